/*
 * Shows the details of one transfer record from the extras that PayListFragment's key constants
 * name. initView reads every extra, then picks the in or out layout by the type. It gives the
 * amount a sign and a color, and formats each time string. The calculate and income rows are
 * tinted gray while their time is still ahead and orange once it has passed.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import android.support.v4.content.ContextCompat
import android.view.View

import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutType
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import java.util.Date

import kotlinx.android.synthetic.main.activity_pay_list_detail.*
import org.jetbrains.anko.textColor

class PayListDetailActivity : BaseActivity() {

    override fun initView(rootView: View?) {
        // 获取前一个页面传递过来的数据
        // A missing extra gives -1, and any value that matches neither In nor Out takes the last
        // branch and hides both layouts.
        val transactionType: Int = intent.getIntExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_TYPE, -1)
        // A missing amount extra reads as 0.0, so the price views show a formatted zero rather
        // than staying blank.
        val transactionPrice: Double = intent.getDoubleExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_PRICE,0.0)
        val newPrice: Double = intent.getDoubleExtra(PayListFragment.BUNDLE_EXTRA_NEW_PRICE,0.0)
        // These three strings are later read by getTimeTextColor as whole seconds since the epoch.
        val transactionTime: String = intent.getStringExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_TIME) ?: ""  // 转入转出时间
        val calculateTime: String = intent.getStringExtra(PayListFragment.BUNDLE_EXTRA_CALCULATE_TIME) ?: ""      // 计息时间
        val incomeTime: String = intent.getStringExtra(PayListFragment.BUNDLE_EXTRA_INCOME_TIME) ?: ""    // 入账时间

        val typeText: String
        var priceText = ""
        var priceTextColor = 0

        if(transactionType == InOutType.In.value) {
            typeText = "转入余额宝"
            // 设置转入布局可见，转出布局隐藏
            transactionInLayout.visibility = View.VISIBLE
            transactionOutLayout.visibility = View.GONE
            priceText = "+" + HomeCommutils.getStringOutE(transactionPrice)
            priceTextColor = ContextCompat.getColor(mContext, R.color.yu_e_bao_in_txt_color)
        }else if(transactionType == InOutType.Out.value) {
            typeText = "转出余额宝"
            // 设置转入布局隐藏，转出布局可见
            transactionInLayout.visibility = View.GONE
            transactionOutLayout.visibility = View.VISIBLE
            priceText = "-" + HomeCommutils.getStringOutE(transactionPrice)
            priceTextColor = ContextCompat.getColor(mContext, R.color.yu_e_bao_out_txt_color)
        }else {
            typeText = "类型错误"
            // 设置转入布局隐藏，转出布局隐藏
            transactionInLayout.visibility = View.GONE
            transactionOutLayout.visibility = View.GONE
        }

        // 设置类型 Text、金额( + 号 或者 - 号 )Text 以及Text颜色
        tv_pay_type.text = typeText
        tv_price.text = priceText
        tv_price.textColor = priceTextColor

        // 设置总金额
        tv_total_price.text = HomeCommutils.getStringOutE(newPrice)

        // 设置时间
        tv_transaction_date.text = DateUtil.parse(transactionTime , "MM-dd HH:mm")
        tv_transaction_out_date.text = DateUtil.parse(transactionTime , "MM-dd HH:mm")
        // The one-argument overload uses DateUtil's own default pattern, unlike the "MM-dd HH:mm"
        // lines around it.
        tv_in_out_date.text = DateUtil.parse(transactionTime)
        tv_calculate_date.text = DateUtil.parse( calculateTime ,"MM-dd HH:mm")
        tv_income_date.text = DateUtil.parse( incomeTime ,"MM-dd HH:mm")

        // 设置时间文字颜色
        tv_calculate_date.textColor = getTimeTextColor(calculateTime)
        tv_calculate.textColor = getTimeTextColor(calculateTime)
        tv_income_date.textColor = getTimeTextColor(incomeTime)
        tv_income.textColor = getTimeTextColor(incomeTime)
    }

    override fun initEvent() {
        super.initEvent()
        // 标题栏点击监听
        appTitlebar.setOnLeftImageClick(View.OnClickListener { finish() })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_pay_list_detail
    }

    /**
     * Turns seconds into milliseconds before comparing with now. For example, "1000" becomes
     * 1,000,000 ms. after() is strict, so a time equal to now falls to orange.
     */
    private fun getTimeTextColor(time: String): Int{
        val dateColor: Int
        val nowDate = Date(System.currentTimeMillis())
        val timestamp: Long = time.toLong() * 1000
        val timeDate = Date(timestamp)
        if (timeDate.after(nowDate)) {
            dateColor = ContextCompat.getColor(mContext, R.color.gray_74)  // 设置浅灰色
        }else {
            dateColor = ContextCompat.getColor(mContext, R.color.orange)  // 设置橘黄色
        }
        return dateColor
    }
}
