/*
 * Tests the InOutYuEBaoActivity screen in both directions, moving money into or out of the YuEBao
 * balance. Robolectric builds the screen with the extras open passes: a minimum of 10, a ceiling
 * of 60.5 for transfers in, and the YuEBao balance (50 by default). confirm types an amount and
 * clicks confirm. The reply set for the path before opening decides what follows. The tests then
 * read back the request bodies, the toasts, the cached "User-price" and the next started activity;
 * the sums below assume the cached balance starts at 100.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity
import android.content.Intent
import android.view.View
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.InOutYuEBaoActivity
import co.galrilor.android.test.login.LoginUtil
import kotlinx.android.synthetic.main.activity_inout_yuebao.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class InOutYuEBaoActivityTest : ServerTest() {
    private fun open(type: String, yuEBao: Double = 50.0) = Robolectric.buildActivity(InOutYuEBaoActivity::class.java,
        Intent().putExtra("YuEShowType", type).putExtra("paramMinIntoPrice", 10.0)
            .putExtra("paramCanIntoPrice", 60.5).putExtra("paramPrice", yuEBao)).setup().get()

    private fun confirm(a: InOutYuEBaoActivity, text: String): String? {
        a.et_price.setText(text)
        // The shadow clock moves on a second before each click. Only the latest toast is returned,
        // so a check that needs every toast counts them with shownToastCount.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        a.tv_confirm_money.performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * A msg 0 success body. Its price, type and times reach the detail screen's extras, and
     * ynewprice 80 becomes new_price.
     */
    private fun bean(price: Double) = """{"msg":0,"param":"","data":{"price":$price,"type":9,
        "actime":"t1","begintime":"t2","firsttime":"t3","ynewprice":80}}"""

    @Test
    fun transferIn() {
        reply("yuebao/priceToYuebao", bean(30.0))
        val a = open("PUT_INT")
        assertEquals("转入余额宝", a.appTitlebar.titleText.toString())
        // A transfer in shows only the in-money row; a transfer out swaps the two.
        assertEquals(View.VISIBLE to View.GONE, a.ll_in_money.visibility to a.ll_out_money.visibility)
        assertEquals("请输入转入金额", a.et_price.hint.toString())
        assertTrue(a.isActive)
        confirm(a, "30")
        waitUntil { a.isFinishing }
        assertFalse(a.isActive)
        // The body carries the session fields, then the price exactly as typed.
        assertEquals(listOf("token=token-1&session_key=&code=&price=30"), sent("yuebao/priceToYuebao"))
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast())
        // The cached balance drops by the amount: 100 - 30 = 70.0.
        assertEquals("70.0", LoginUtil.getCacheValue("User-price"))
        val next = shadowOf(a).nextStartedActivity
        assertTrue(next.component!!.className.endsWith(".PayListDetailActivity"))
        // transaction_type 0 marks a transfer in; the out test expects 1.
        assertEquals(0, next.getIntExtra("transaction_type", -1))
        assertEquals(30.0, next.getDoubleExtra("transaction_price", 0.0), 0.0)
        assertEquals(80.0, next.getDoubleExtra("new_price", 0.0), 0.0)
        // actime, begintime and firsttime map, in that order, to the three time extras.
        assertEquals(listOf("t1", "t2", "t3"), listOf("transaction_time", "calculate_time", "income_time")
            .map { next.getStringExtra(it) })
        // without a type extra the screen is a transfer in
        assertEquals("转入余额宝", Robolectric.buildActivity(InOutYuEBaoActivity::class.java).setup().get().appTitlebar.titleText.toString())
    }

    @Test
    fun transferOut() {
        reply("yuebao/yuebaoToPrice", bean(20.5))
        val a = open("PUT_OUT")
        assertEquals("转出余额宝", a.appTitlebar.titleText.toString())
        assertEquals(View.GONE to View.VISIBLE, a.ll_in_money.visibility to a.ll_out_money.visibility)
        // For a transfer out the ceiling is the YuEBao balance extra, 50.
        assertEquals("（可转出金额：50元）", a.tv_can_out_price.text.toString())
        confirm(a, "20.5")
        waitUntil { a.isFinishing }
        assertEquals(listOf("token=token-1&session_key=&code=&price=20.5"), sent("yuebao/yuebaoToPrice"))
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast())
        // A transfer out adds to the cached balance: 100 + 20.5 = 120.5.
        assertEquals("120.5", LoginUtil.getCacheValue("User-price"))
        assertEquals(1, shadowOf(a).nextStartedActivity.getIntExtra("transaction_type", -1))
    }

    /**
     * Reads, in order, the typed amount, the balance after the transfer and the YuEBao balance
     * after it.
     */
    private fun previews(a: InOutYuEBaoActivity) =
        listOf(a.et_price, a.tv_new_price, a.tv_yuebao_new_price).map { it.text.toString() }

    @Test
    fun previewsInputCheckAndAll() {
        val a = open("PUT_INT")
        a.et_price.setText("30")
        // With 30 in, the balance is 100 - 30 = 70 and YuEBao is 50 + 30 = 80.
        assertEquals(listOf("30", "70", "80"), previews(a))
        a.et_price.setText("1.23456")
        // An input with more decimals than allowed is refused, so all three fields keep their
        // values.
        assertEquals(listOf("30", "70", "80"), previews(a))
        a.tv_all_in.performClick()
        // All-in fills 60 under the 60.5 ceiling, giving 100 - 60 = 40 and 50 + 60 = 110.
        assertEquals(listOf("60", "40", "110"), previews(a))
        val b = open("PUT_OUT")
        b.et_price.setText("20")
        // With 20 out, the balance is 100 + 20 = 120 and YuEBao is 50 - 20 = 30.
        assertEquals(listOf("20", "120", "30"), previews(b))
        b.tv_all_in.performClick()
        // All-out takes the whole YuEBao balance of 50.
        assertEquals(listOf("50", "150", "0"), previews(b))
        LoginUtil.setCacheValue("User-price", "100.3", 0)
        val c = open("PUT_OUT", 1234.5678)
        c.et_price.setText("34.1")
        // Decimals carry through: 100.3 + 34.1 = 134.4 and 1234.5678 - 34.1 = 1200.4678.
        assertEquals(listOf("34.1", "134.4", "1200.4678"), previews(c))
        c.tv_all_in.performClick()
        assertEquals(listOf("1234.5678", "1334.8678", "0"), previews(c))
    }

    @Test
    fun refusesEmptyAndOutOfRange() {
        val a = open("PUT_INT")
        assertEquals("请输入金额!", confirm(a, ""))
        // 9 falls under the minimum of 10, and 61 is over the 60.5 ceiling.
        for (text in listOf("9", "61")) assertEquals("金额有误\n请重新确认", confirm(a, text))
        val b = open("PUT_OUT")
        // Transfers out refuse zero and anything above the YuEBao balance of 50.
        for (text in listOf("0", "50.01")) assertEquals("金额有误\n请重新确认", confirm(b, text))
        // One toast per refused input: the empty one plus four out of range.
        assertEquals(5, ShadowToast.shownToastCount())
        Thread.sleep(200)
        // The short sleep gives any stray request time to arrive before the test asserts that none
        // was sent.
        assertEquals(emptyList<String>(), server.requests())
    }

    @Test
    fun shutdownAndOtherMessages() {
        // msg 300 finishes the screen, and its param is handed back as the reason.
        reply("yuebao/priceToYuebao", """{"msg":300,"param":"closed"}""")
        val a = open("PUT_INT")
        confirm(a, "30")
        waitUntil { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("closed", shadowOf(a).resultIntent.getStringExtra("shutdown_reason"))
        reply("yuebao/priceToYuebao", """{"msg":7,"param":"余额不足"}""")
        confirm(open("PUT_INT"), "30")
        waitUntil { ShadowToast.getTextOfLatestToast() == "余额不足" }
        // Any other msg shows its param as a toast and leaves the cached balance at 100.
        assertEquals("100", LoginUtil.getCacheValue("User-price"))
    }
}
