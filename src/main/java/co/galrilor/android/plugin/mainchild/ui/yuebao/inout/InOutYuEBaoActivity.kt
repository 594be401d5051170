/*
 * One screen moves money either into or out of a balance pool, choosing the direction from the
 * "YuEShowType" extra. initView reads limits and balances from intent extras and from the stored
 * user balance, then sets up the views for that direction. initEvent wires three things: a text
 * watcher that previews both new balances, a fill-all shortcut, and a confirm button. The confirm
 * button validates the amount and passes it to the presenter's inOutPrice. The presenter answers
 * through refreshYuEBao, shutdown or showError, and refreshYuEBao updates the stored user balance
 * before opening the detail screen.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutType
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.android.plugin.mainchild.utils.OnDebounceClickListener
import co.galrilor.android.plugin.mainchild.utils.getUserPrice
import co.galrilor.android.plugin.mainchild.utils.setUserPrice
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

/**
 * These are the accepted values of the "YuEShowType" extra: PUT_INT means transfer in and PUT_OUT
 * means transfer out.
 */
const val PUT_INT = "PUT_INT"
const val PUT_OUT = "PUT_OUT"

/**
 * 余额宝转入/转出
 */

class InOutYuEBaoActivity : BaseMvpActivity<InOutYuEBaoContract.Presenter>(), InOutYuEBaoContract.View {

    /**
     * showType drives the titles, input type, previews and validation. Any value other than the
     * two constants leaves the views as laid out, makes both preview calculations return 0.0 and
     * makes validation reject every amount.
     */
    private var showType: String = PUT_INT
    private var minIntoPrice: Double = 0.0
    private var canIntoPrice: Double = 0.0
    /**
     * This is a snapshot of the stored user balance taken in initView, and only the previews use
     * it.
     */
    private var userPrice: Double = 0.0
    private var mYuEBaoPrice: Double = 0.0
    private var alreadyDama: Double = 0.0
    private var damaMultiple: Double = 0.0
    /**
     * This holds the field's text as it was before the latest edit, so afterTextChanged can
     * restore it when the new text is rejected.
     */
    private var tmpEditString = ""

    override fun bindLayout(): Int {
        return R.layout.activity_inout_yuebao
    }

    override fun initView(view: View?) {

        // A missing numeric extra falls back to 0.0, and a missing type to PUT_INT.
        intent?.let {
            showType = it.getStringExtra("YuEShowType") ?: PUT_INT
            minIntoPrice = it.getDoubleExtra("paramMinIntoPrice", 0.0)
            alreadyDama = it.getDoubleExtra("paramAlreadyDama", 0.0)
            damaMultiple = it.getDoubleExtra("paramDamaMultiple", 0.0)
            canIntoPrice = it.getDoubleExtra("paramCanIntoPrice", 0.0)
            mYuEBaoPrice = it.getDoubleExtra("paramPrice", 0.0)

        }

        when (showType) {
            PUT_INT -> {
                findViewById<TitleBar>(R.id.appTitlebar).setTitleText("转入余额宝")
                findViewById<LinearLayout>(R.id.ll_in_money).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_out_money).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_money).text = "确认转入"
                findViewById<TextView>(R.id.tv_yuebao_tip).text = getString(R.string.in_yuebao_tip)
                findViewById<EditText>(R.id.et_price).hint = "请输入转入金额"
                // Transfer in accepts whole numbers only, while transfer out also allows decimals.
                findViewById<EditText>(R.id.et_price).inputType = InputType.TYPE_CLASS_NUMBER
            }
            PUT_OUT -> {
                findViewById<TitleBar>(R.id.appTitlebar).setTitleText("转出余额宝")
                findViewById<LinearLayout>(R.id.ll_in_money).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_out_money).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_confirm_money).text = "确认转出"
                findViewById<TextView>(R.id.tv_yuebao_tip).text = getString(R.string.out_yuebao_tip)
                val canPrice = HomeCommutils.getStringOutE(mYuEBaoPrice)
                val canOutPriceText = "（可转出金额：" + canPrice + "元）"
                findViewById<TextView>(R.id.tv_can_out_price).text = canOutPriceText
                findViewById<EditText>(R.id.et_price).hint = "请输入转出金额"
                findViewById<EditText>(R.id.et_price).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }

        // The minimum and the available-in amounts are shown truncated by toInt, so 99.9 displays
        // as 99.
        findViewById<TextView>(R.id.tv_min_into_price).text = minIntoPrice.toInt().toString()
        findViewById<TextView>(R.id.tv_need_dama).text = HomeCommutils.getStringOutE(alreadyDama)
        findViewById<TextView>(R.id.tv_dama_multiple).text = HomeCommutils.getStringOutE(damaMultiple)
        findViewById<TextView>(R.id.tv_can_into_price).text = canIntoPrice.toInt().toString()
        userPrice = getUserPrice().toDouble()
        findViewById<TextView>(R.id.tv_user_price).text = HomeCommutils.getStringOutE(userPrice)
        // The new-balance fields start equal to the current balances and change only once the user
        // types.
        findViewById<TextView>(R.id.tv_new_price).text = HomeCommutils.getStringOutE(userPrice)
        findViewById<TextView>(R.id.tv_yuebao_price).text = HomeCommutils.getStringOutE(mYuEBaoPrice)
        findViewById<TextView>(R.id.tv_yuebao_new_price).text = HomeCommutils.getStringOutE(mYuEBaoPrice)

        findViewById<TextView>(R.id.tv_confirm_money).setDefLoginBtnSelector()
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.appTitlebar).setOnLeftImageClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // Confirm first rejects an empty field, then applies validPriceEnabled. Only an amount
        // that passes reaches the presenter, together with showType as the direction.
        findViewById<TextView>(R.id.tv_confirm_money).setOnClickListener(object : OnDebounceClickListener() {
            override fun onDebounceClick(v: View?) {
                val edit = findViewById<EditText>(R.id.et_price)
                val editString = edit.text.toString()
                if (editString.isNullOrEmpty()) {
                    Toast.makeText(this@InOutYuEBaoActivity, "请输入金额!", Toast.LENGTH_SHORT).show()
                    return
                }

                if (!validPriceEnabled(editString)) return
                mPresenter.inOutPrice(editString.toDouble(), showType)
            }
        })
        findViewById<EditText>(R.id.et_price).addTextChangedListener(object : TextWatcher {
            // Each non-empty edit either refreshes both previews, if checkEditingPriceValid
            // accepts it, or puts back tmpEditString. An empty field leaves the previews showing
            // their last values.
            override fun afterTextChanged(s: Editable?) {
                val price = s?.toString() ?: ""
                if (price.isNotEmpty()) {

                    if (HomeCommutils.checkEditingPriceValid(price)) {
                        findViewById<TextView>(R.id.tv_new_price).text = HomeCommutils.getStringOutE(calculateNewPrice(price))
                        findViewById<TextView>(R.id.tv_yuebao_new_price).text = HomeCommutils.getStringOutE(calculateYuEBaoNewPrice(price))
                    } else {
                        // Calling setText here runs the watcher again, this time with the restored
                        // text.
                        findViewById<EditText>(R.id.et_price).setText(tmpEditString)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tmpEditString = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<TextView>(R.id.tv_all_in).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (showType) {
                    // Fill-all enters the truncated canIntoPrice for transfer in and the whole
                    // pool balance for transfer out. Because it goes through setText, the watcher
                    // updates the previews too.
                    PUT_INT -> findViewById<EditText>(R.id.et_price).setText(canIntoPrice.toInt().toString())
                    PUT_OUT -> findViewById<EditText>(R.id.et_price).setText(HomeCommutils.getStringOutE(mYuEBaoPrice))
                }
            }

        })
    }

    override fun initPresenter() {
        // The created instance is not kept here; mPresenter is assigned only in setPresenter.
        InOutYuEBaoPresenter(this)
    }

    /**
     * This runs on success. The stored balance is read again rather than taken from userPrice,
     * then debited by data.price for transfer in or credited for transfer out. For example, a
     * stored 500 with a 200 transfer in is saved as "300.0". The bean's type is set before it is
     * handed to the detail screen.
     */
    override fun refreshYuEBao(data: InOutBean) {
        Log.d(TAG, "refreshYuEBao, (轉入/出 成功), info: $data")
        val original = getUserPrice().toDouble()
        if (showType == PUT_INT) {
            Toast.makeText(this, "转入成功", Toast.LENGTH_SHORT).show()
            data.type = InOutType.In.value
            setUserPrice((original - data.price).toString())
        } else if (showType == PUT_OUT) {
            Toast.makeText(this, "转出成功", Toast.LENGTH_SHORT).show()
            data.type = InOutType.Out.value
            setUserPrice((original + data.price).toString())
        }

        finish()
        MainClickEvents.intentToPayListDetailActivity(this, data)
    }

    override fun shutdown(reason: String) {
        // The reason is returned under "shutdown_reason" with RESULT_OK so that the caller can
        // read it.
        setResult(Activity.RESULT_OK, Intent().putExtra("shutdown_reason", reason))
        finish()
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun setPresenter(presenter: InOutYuEBaoContract.Presenter?) {
        // A null presenter throws here instead of leaving mPresenter unset.
        mPresenter = presenter ?: throw IllegalStateException("Required value was null.")
    }

    /**
     * This previews the user balance after the transfer. With userPrice 500, typing "200" gives
     * 300.0 for transfer in and 700.0 for transfer out.
     */
    fun calculateNewPrice(price: String): Double {
        if (price.isEmpty()) return 0.0
        val inPrice = price.toDouble()
        val dealPrice: Double
        if (showType == PUT_OUT) {
            dealPrice = userPrice + inPrice
        } else if (showType == PUT_INT) {
            dealPrice = userPrice - inPrice
        } else {
            dealPrice = 0.0
        }
        return dealPrice
    }

    /**
     * This is the mirror of calculateNewPrice for the pool. With a pool of 1000, typing "250"
     * gives 1250.0 for transfer in and 750.0 for transfer out.
     */
    fun calculateYuEBaoNewPrice(price: String): Double {
        if (price.isEmpty()) return 0.0
        val inPrice = price.toDouble()
        val dealPrice: Double
        if (showType == PUT_OUT) {
            dealPrice = mYuEBaoPrice - inPrice
        } else if (showType == PUT_INT) {
            dealPrice = mYuEBaoPrice + inPrice
        } else {
            dealPrice = 0.0
        }
        return dealPrice
    }

    /**
     * An empty or zero amount is rejected. Transfer in needs minIntoPrice ≤ amount ≤ canIntoPrice,
     * with both ends included, so with min 100 and max 5000 the value 100 passes and 99 fails.
     * Transfer out only needs amount ≤ mYuEBaoPrice. Every failure shows the same toast.
     */
    private fun validPriceEnabled(price: String): Boolean {
        if (price.isEmpty()) {
            Toast.makeText(this, "金额有误\n请重新确认", Toast.LENGTH_SHORT).show()
            return false
        }

        val inPrice = price.toDouble()
        if (inPrice == 0.0) {
            Toast.makeText(this, "金额有误\n请重新确认", Toast.LENGTH_SHORT).show()
            return false
        }
        val isValid: Boolean = if (showType == PUT_INT) {
            inPrice in minIntoPrice..canIntoPrice
        } else if (showType == PUT_OUT) {
            inPrice <= mYuEBaoPrice
        } else {
            false
        }
        if (!isValid) {
            Toast.makeText(this, "金额有误\n请重新确认", Toast.LENGTH_SHORT).show()
        }
        return isValid
    }


    /**
     * The presenter's message is shown as a short toast.
     */
    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
