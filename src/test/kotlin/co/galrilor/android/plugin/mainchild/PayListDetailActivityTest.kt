/*
 * Checks how PayListDetailActivity renders one transfer from the PayListFragment extras: the type
 * label, which of the in and out layouts is visible, the signed amount and its colour, the dates,
 * and which step is highlighted. Every case builds a fresh activity through open. The calculate
 * and income times are set relative to the current clock, so one step lies in the past and the
 * other in the future.
 */
package co.galrilor.android.plugin.mainchild

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View.GONE
import android.view.View.VISIBLE
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListDetailActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListFragment as F
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import kotlinx.android.synthetic.main.activity_pay_list_detail.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class PayListDetailActivityTest : ServerTest() {
    /**
     * Builds, creates, starts and resumes the activity through setup(). The price 10.5, the new
     * price 110.0 and the transaction time are fixed; only the type and the two step times vary,
     * and those are epoch seconds given as strings.
     */
    private fun open(type: Int, calc: String, income: String) = Robolectric.buildActivity(PayListDetailActivity::class.java,
        Intent().putExtra(F.BUNDLE_EXTRA_TRANSACTION_TYPE, type).putExtra(F.BUNDLE_EXTRA_TRANSACTION_PRICE, 10.5)
            .putExtra(F.BUNDLE_EXTRA_NEW_PRICE, 110.0).putExtra(F.BUNDLE_EXTRA_TRANSACTION_TIME, "1500000000")
            .putExtra(F.BUNDLE_EXTRA_CALCULATE_TIME, calc).putExtra(F.BUNDLE_EXTRA_INCOME_TIME, income)).setup().get()

    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)

    @Test
    fun showsTheTransferByType() {
        // past is one minute ago and future one hour ahead, so the expected colours hold whenever
        // the test runs.
        val past = (System.currentTimeMillis() / 1000 - 60).toString()
        val future = (System.currentTimeMillis() / 1000 + 3600).toString()
        var a = open(0, past, future)
        assertEquals("转入余额宝", a.tv_pay_type.text.toString())
        assertEquals(listOf(VISIBLE, GONE), listOf(a.transactionInLayout.visibility, a.transactionOutLayout.visibility))
        assertEquals("+10.5", a.tv_price.text.toString())
        assertEquals(color(R.color.yu_e_bao_in_txt_color), a.tv_price.currentTextColor)
        // 110.0 is expected to show as 110, without the trailing .0, while 10.5 keeps its fraction
        // and gains a sign.
        assertEquals("110", a.tv_total_price.text.toString())
        // The expected text comes from DateUtil.parse of the same input, so the check does not
        // depend on the JVM's time zone.
        assertEquals(DateUtil.parse("1500000000", "MM-dd HH:mm"), a.tv_transaction_date.text.toString())
        assertEquals(DateUtil.parse("1500000000"), a.tv_in_out_date.text.toString())
        assertEquals(DateUtil.parse(future, "MM-dd HH:mm"), a.tv_income_date.text.toString())
        val orange = color(R.color.orange)
        val gray = color(R.color.gray_74)
        // Type 0 with a past calculate time and a future income time expects the calculate step in
        // orange and the income step still in gray.
        assertEquals(listOf(orange, orange, gray, gray), listOf(a.tv_calculate_date, a.tv_calculate, a.tv_income_date,
            a.tv_income).map { it.currentTextColor })

        // Type 1 swaps the two times, so the expected colours swap as well: calculate is gray and
        // income is orange.
        a = open(1, future, past)
        assertEquals("转出余额宝", a.tv_pay_type.text.toString())
        assertEquals(listOf(GONE, VISIBLE), listOf(a.transactionInLayout.visibility, a.transactionOutLayout.visibility))
        assertEquals("-10.5", a.tv_price.text.toString())
        assertEquals(color(R.color.yu_e_bao_out_txt_color), a.tv_price.currentTextColor)
        assertEquals(DateUtil.parse("1500000000", "MM-dd HH:mm"), a.tv_transaction_out_date.text.toString())
        assertEquals(listOf(gray, orange), listOf(a.tv_calculate_date, a.tv_income_date).map { it.currentTextColor })

        // An unknown type such as 7 is expected to show the label for a wrong type and to hide
        // both layouts.
        a = open(7, past, past)
        assertEquals("类型错误", a.tv_pay_type.text.toString())
        assertEquals(listOf(GONE, GONE), listOf(a.transactionInLayout.visibility, a.transactionOutLayout.visibility))
    }
}
