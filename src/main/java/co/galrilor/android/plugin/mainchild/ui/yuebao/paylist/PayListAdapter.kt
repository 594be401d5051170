/*
 * Binds one InOutBean to each item_pay row. The bean's type chooses a label, a signed amount and a
 * text colour, while the transaction time and the account amount are formatted from the bean.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.util.Log

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutType.*
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils

class PayListAdapter(activity: Activity, data: MutableList<InOutBean>?)
    : BxRecyclerViewAdapter<InOutBean>(activity, R.layout.item_pay, data) {

    /**
     * bean.type is compared with the InOutType In and Out values. In gives a "+" prefix and the in
     * colour, and Out gives a "-" prefix and the out colour; both prefixes go on the amount
     * formatted by getStringOutE.
     */
    override fun convert(holder: RecyclerViewHolder, bean: InOutBean, position: Int) {

        var priceStr = "金额"
        var typeStr = "转出/入"
        var color = 0
        when (bean.type) {
            In.value -> {
                typeStr = "转入"
                priceStr = "+" + HomeCommutils.getStringOutE(bean.price) //格式化
                color = ContextCompat.getColor(mContext, R.color.yu_e_bao_in_txt_color)
            }    //转入
            Out.value -> {
                typeStr = "转出"
                priceStr = "-" + HomeCommutils.getStringOutE(bean.price) //格式化
                color = ContextCompat.getColor(mContext, R.color.yu_e_bao_out_txt_color)
            }    //转出
            else -> {
                Log.d("error", "something wrong")
            }
        }
        holder.setText(R.id.tv_in_out, typeStr) //转入or转出
        holder.setText(R.id.tv_price, priceStr)   //金钱数目
        holder.setTextColor(R.id.tv_price, color) //金钱颜色
        holder.setText(R.id.tv_time, DateUtil.parse(bean.acTime)) //交易时间
        holder.setText(R.id.tv_all_price, HomeCommutils.getStringOutE(bean.yNewPrice))  //账户金额
    }
}
