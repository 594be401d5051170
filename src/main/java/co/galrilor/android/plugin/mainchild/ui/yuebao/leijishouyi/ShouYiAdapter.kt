/*
 * Fills each item_shou_yi row from a ShouYiBean with its formatted date, the earned amount and the
 * total amount.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi

import android.app.Activity
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model.ShouYiBean
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils

class ShouYiAdapter(activity: Activity, data: MutableList<ShouYiBean>?): BxRecyclerViewAdapter<ShouYiBean>(activity, R.layout.item_shou_yi, data) {

    override fun convert(holder: RecyclerViewHolder, bean: ShouYiBean, position: Int) {
        holder.run {
            setText(R.id.shou_yi_date, DateUtil.parse(bean.time))
            // Both amounts use the same formatter with argument 4 so they render alike. Only the
            // earned amount gets a leading plus sign.
            setText(R.id.shou_yi_count, "+${HomeCommutils.getStringOutE(bean.price, 4)}")
            setText(R.id.shou_yi_total_count, HomeCommutils.getStringOutE(bean.priceOld, 4))
        }
    }
}
