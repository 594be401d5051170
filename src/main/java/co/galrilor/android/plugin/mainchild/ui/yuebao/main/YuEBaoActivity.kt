/*
 * Shows a balance-account screen whose data comes from a presenter through YuEBaoContract. Each
 * time the screen resumes, it asks the presenter for the account info and for the hide-amounts
 * setting. The presenter answers through refreshYuEBaoInfo and showPricePrivacy. Both of these
 * funnel into setPriceWithHideState, which shows either the cached formatted amounts or a mask.
 * Every child screen is opened with the same request code. A RESULT_OK from any of them closes
 * this screen and may broadcast a shutdown reason.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.main

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Toast

import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.InOutYuEBaoActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.PUT_INT
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.PUT_OUT
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.LeiJiShouYiActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.main.model.YuEBaoInfoBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListActivity
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.utils.OnDebounceClickListener
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.qihoo360.replugin.RePlugin

import kotlinx.android.synthetic.main.activity_yuebao.*

import org.greenrobot.eventbus.EventBus

class YuEBaoActivity : BaseMvpActivity<YuEBaoContract.Presenter>(), YuEBaoContract.View {

    companion object {
        /**
         * Shared by every startActivityForResult call here, so onActivityResult cannot tell which
         * child screen returned.
         */
        const val BLACK_LIST_REQUEST_CODE = 10001
    }

    /**
     * Changes only in showPricePrivacy, so the toggle button reflects what the presenter last
     * reported, not the last tap.
     */
    private var hidePrice = false
    private var yuEBaoInfo: YuEBaoInfoBean? = null
    /**
     * These four formatted strings are cached so that toggling the mask redraws without
     * refetching. They stay empty, so the views show blank, until the first refreshYuEBaoInfo
     * call.
     */
    private var strTotalPrice = ""
    private var strBeforePrice = ""
    private var strTotalIncome = ""
    private var strTodayIncome = ""
    private val strMosaic = "*****"

    override fun bindLayout(): Int = R.layout.activity_yuebao

    override fun initView(view: View?) {
    }

    override fun initEvent() {
        appTitlebar.setOnLeftImageClick(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                finish()
            }
        })
        appTitlebar.setOnRightTextClick(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                val intent = Intent(this@YuEBaoActivity, PayListActivity::class.java)
                startActivityForResult(intent, BLACK_LIST_REQUEST_CODE)
            }
        })
        tv_put_in.setOnClickListener(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                val intent = Intent(this@YuEBaoActivity, InOutYuEBaoActivity::class.java)
                intent.putExtra("YuEShowType", PUT_INT)
                // When the info has not loaded yet, the transfer screen receives only YuEShowType
                // and none of the amount extras.
                yuEBaoInfo?.run {
                    intent.putExtra("paramMinIntoPrice", minIntoPrice)
                    intent.putExtra("paramAlreadyDama", alreadyDama)
                    intent.putExtra("paramDamaMultiple", damaMultiple)
                    intent.putExtra("paramCanIntoPrice", canIntoPrice)
                    intent.putExtra("paramPrice", price)
                }
                startActivityForResult(intent, BLACK_LIST_REQUEST_CODE)
            }
        })
        tv_put_out.setOnClickListener(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                val intent = Intent(this@YuEBaoActivity, InOutYuEBaoActivity::class.java)
                intent.putExtra("YuEShowType", PUT_OUT)
                // Same extras as the transfer-in handler; only the YuEShowType value differs.
                yuEBaoInfo?.run {
                    intent.putExtra("paramMinIntoPrice", minIntoPrice)
                    intent.putExtra("paramAlreadyDama", alreadyDama)
                    intent.putExtra("paramDamaMultiple", damaMultiple)
                    intent.putExtra("paramCanIntoPrice", canIntoPrice)
                    intent.putExtra("paramPrice", price)
                }
                startActivityForResult(intent, BLACK_LIST_REQUEST_CODE)
            }
        })
        ll_leiji_shouyi.setOnClickListener(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                val intent = Intent(this@YuEBaoActivity, LeiJiShouYiActivity::class.java)
                startActivityForResult(intent, BLACK_LIST_REQUEST_CODE)
            }
        })
        tv_details_yue.setOnClickListener(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                // The web view plugin is launched only when the details URL is non-null and
                // non-empty. Otherwise the tap does nothing.
                yuEBaoInfo?.let {
                    val details = it.details
                    if (details != null && details.isNotEmpty()) {
                        val intent = Intent()
                        intent.putExtra("url", details)
                        intent.putExtra("title", "查看详情")
                        RePlugin.startActivity(this@YuEBaoActivity, intent, "co.galrilor.android.plugin.webview", "co.galrilor.android.plugin.webview.WebViewActivity")
                    }
                }
            }
        })
        btn_hide_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the opposite of the currently shown state. This listener is not debounced,
                // so two quick taps both send the same inverted value.
                mPresenter.setPricePrivacy(!hidePrice)
            }
        })
    }

    override fun initPresenter() {
        YuEBaoPresenter(this)
    }

    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: YuEBaoContract.Presenter?) {
        // A null presenter fails fast with IllegalStateException instead of leaving mPresenter
        // unset.
        mPresenter = presenter
                ?: throw IllegalStateException("Required value was null.")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the child screens, so their changes show up
        // without extra wiring.
        mPresenter.getYuEBaoInfo()
        mPresenter.getPricePrivacy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The requestCode is not checked. Any child that finishes with RESULT_OK closes this
        // screen, using its "shutdown_reason" extra when present.
        if (resultCode == Activity.RESULT_OK) {
            goBlack(data?.getStringExtra("shutdown_reason"))
        }
    }

    override fun refreshYuEBaoInfo(data: YuEBaoInfoBean) {
        yuEBaoInfo = data
        // Only these four amounts are cached and masked. The three rate fields below are written
        // straight to their views and stay visible when amounts are hidden.
        strTotalPrice = HomeCommutils.getStringOutE(data.price)
        strBeforePrice = HomeCommutils.getStringOutE(data.yesterdayWin)
        strTotalIncome = HomeCommutils.getStringOutE(data.totalIncome)
        strTodayIncome = HomeCommutils.getStringOutE(data.todayWin)
        tv_lilv_day.text = HomeCommutils.getStringOutE(data.lilvDay)
        // Month and year rates go through getFloorDoubleWithDigit with 1, while the daily rate
        // uses getStringOutE.
        tv_lilv_month.text = HomeCommutils.getFloorDoubleWithDigit(data.lilvMonth, 1)
        tv_lilv_year.text = HomeCommutils.getFloorDoubleWithDigit(data.lilvYear, 1)
        // Applies the current mask state, so fresh data never exposes amounts while hiding is on.
        setPriceWithHideState()
    }

    override fun shutdown(reason: String) {
        goBlack(reason)
    }

    override fun showPricePrivacy(isHide: Boolean) {
        // The icon and the amount texts are both updated here, so they cannot disagree after this
        // call.
        hidePrice = isHide
        if (hidePrice) {
            btn_hide_price.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_hide_price))
        } else {
            btn_hide_price.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_show_price))
        }
        setPriceWithHideState()
    }

    private fun setPriceWithHideState() {
        if (hidePrice) {
            tv_total_price.text = strMosaic
            tv_before_price.text = strMosaic
            tv_total_income.text = strMosaic
            tv_today_win.text = strMosaic
        } else {
            tv_total_price.text = strTotalPrice
            tv_before_price.text = strBeforePrice
            tv_total_income.text = strTotalIncome
            tv_today_win.text = strTodayIncome
        }
    }

    /**
     * Closes this screen first. A non-null reason is then posted to the default EventBus as the
     * string "YU_E_BAO:" followed by the reason. A null reason only finishes.
     */
    private fun goBlack(reason: String?) {
        finish()
        reason?.let {
            EventBus.getDefault().post("YU_E_BAO:$it")
        }
    }

    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
