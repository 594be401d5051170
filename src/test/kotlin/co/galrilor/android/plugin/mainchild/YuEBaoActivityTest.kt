/*
 * Runs YuEBaoActivity against the server's yuebao/getInfo reply. The tests cover how the info is
 * shown, how each resume fetches the info again and reports failures as toasts, how the
 * hidden-amounts setting carries over to a new activity, and where each button leads. Tests that
 * reuse one controller call pause().resume() after changing the reply, because a request is
 * expected on every resume. Posts records the String events on the default EventBus, and that is
 * how the close reason is observed.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import co.galrilor.android.plugin.mainchild.ui.yuebao.main.YuEBaoActivity
import kotlinx.android.synthetic.main.activity_yuebao.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class YuEBaoActivityTest : ServerTest() {
    class Posts {
        val got = mutableListOf<String>()
        /**
         * The default EventBus is shared by the whole process, so each test unregisters its Posts
         * before asserting, and later events cannot reach it.
         */
        @Subscribe fun on(s: String) { got += s }
    }

    /**
     * lilv_month 3.99 and lilv_year 12.34 are expected to show as 3.9 and 12.3, cut to one decimal
     * rather than rounded, while lilv_day 0.00012 is shown in full.
     */
    private val info = """{"msg":0,"param":"","data":{"price":1234.5,"yes_win":1.25,"total_incom":88.8,
        "today_win":0.5,"lilv_day":0.00012,"lilv_month":3.99,"lilv_year":12.34,"min_into_price":10,
        "can_into_price":500,"already_dama":20,"dama_mutiple":2,"details":"http://details"}}"""

    @Test
    fun showsTheInfoFromTheServer() {
        reply("yuebao/getInfo", info)
        val activity = Robolectric.buildActivity(YuEBaoActivity::class.java).setup().get()
        waitUntil { activity.tv_total_price.text.toString() == "1234.5" }
        assertEquals("1.25", activity.tv_before_price.text.toString())
        assertEquals("88.8", activity.tv_total_income.text.toString())
        assertEquals("0.5", activity.tv_today_win.text.toString())
        assertEquals("0.00012", activity.tv_lilv_day.text.toString())
        assertEquals("3.9", activity.tv_lilv_month.text.toString())
        assertEquals("12.3", activity.tv_lilv_year.text.toString())
        assertEquals(listOf("token=token-1&session_key=&code="), sent("yuebao/getInfo"))
        assertTrue(activity.isActive)
    }

    private fun amounts(a: YuEBaoActivity) =
        listOf(a.tv_total_price, a.tv_before_price, a.tv_total_income, a.tv_today_win).map { it.text.toString() }

    @Test
    fun eachResumeRequestsAndHandlesTheReply() {
        val posts = Posts().also { EventBus.getDefault().register(it) }
        val c = Robolectric.buildActivity(YuEBaoActivity::class.java).setup()
        // A 404 and a body that is not JSON are expected to give the same failure toast. Code
        // 40000 gives a toast of its own.
        val replies = listOf( // no reply file first: 404
            null to "数据请求失败", """{"msg":7,"param":"维护中"}""" to "维护中",
            "not json" to "数据请求失败", """{"msg":40000,"param":""}""" to "请求超时")
        replies.forEachIndexed { i, (body, toast) ->
            if (body != null) { reply("yuebao/getInfo", body); c.pause().resume() }
            waitForRequests("yuebao/getInfo", i + 1)
            waitUntil { ShadowToast.shownToastCount() == i + 1 }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // Code 301 is expected to finish the activity and to post YU_E_BAO: followed by the param
        // on the EventBus.
        reply("yuebao/getInfo", """{"msg":301,"param":"closed"}""")
        c.pause().resume()
        waitUntil { c.get().isFinishing }
        EventBus.getDefault().unregister(posts)
        assertEquals(listOf("YU_E_BAO:closed"), posts.got)
    }

    @Test
    fun theHiddenAmountsStayHiddenOnANewScreen() {
        reply("yuebao/getInfo", info)
        val first = Robolectric.buildActivity(YuEBaoActivity::class.java).setup().get()
        waitUntil { amounts(first)[0] == "1234.5" }
        // Hiding is expected to replace all four amounts with five asterisks. The setting must
        // persist, because the second activity starts out hidden.
        first.btn_hide_price.performClick()
        assertEquals(List(4) { "*****" }, amounts(first))
        val second = Robolectric.buildActivity(YuEBaoActivity::class.java).setup().get()
        // The test waits on tv_lilv_month because the masked amounts cannot show when the reply
        // has landed.
        waitUntil { second.tv_lilv_month.text.toString() == "3.9" }
        assertEquals(List(4) { "*****" }, amounts(second))
        second.btn_hide_price.performClick()
        assertEquals(listOf("1234.5", "1.25", "88.8", "0.5"), amounts(second))
    }

    /**
     * Returns the simple class name of the started component, and throws a NullPointerException if
     * nothing was started.
     */
    private fun cls(i: Intent?) = i!!.component!!.className.substringAfterLast('.')

    @Test
    fun theWaysOut() {
        val c = Robolectric.buildActivity(YuEBaoActivity::class.java).setup()
        val a = c.get()
        fun click(v: android.view.View): Intent? {
            // The clock moves on one second before each click, so consecutive clicks are not
            // swallowed as repeats.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            v.performClick()
            return shadowOf(a).nextStartedActivity
        }
        waitForRequests("yuebao/getInfo") // 404: no info
        // Before any info has arrived, put-in still opens a screen, but the intent carries no
        // amounts.
        assertFalse(click(a.tv_put_in)!!.hasExtra("paramPrice"))
        reply("yuebao/getInfo", info)
        c.pause().resume()
        waitUntil { amounts(a)[0] == "1234.5" }
        val inIntent = click(a.tv_put_in)!!
        assertEquals("InOutYuEBaoActivity", cls(inIntent))
        assertEquals("PUT_INT", inIntent.getStringExtra("YuEShowType"))
        // The info's numbers are expected as double extras: min_into_price 10, already_dama 20,
        // dama_mutiple 2, can_into_price 500 and price 1234.5. A value of -1.0 would mean the
        // extra is missing.
        assertEquals(listOf(10.0, 20.0, 2.0, 500.0, 1234.5),
            listOf("MinIntoPrice", "AlreadyDama", "DamaMultiple", "CanIntoPrice", "Price")
                .map { inIntent.getDoubleExtra("param$it", -1.0) })
        val outIntent = click(a.tv_put_out)!!
        assertEquals("InOutYuEBaoActivity", cls(outIntent))
        assertEquals("PUT_OUT", outIntent.getStringExtra("YuEShowType"))
        assertEquals(1234.5, outIntent.getDoubleExtra("paramPrice", -1.0), 0.0)
        assertEquals("LeiJiShouYiActivity", cls(click(a.ll_leiji_shouyi)))
        // The title bar's third child serves as the pay-list button.
        val payList = click(a.appTitlebar.getChildAt(2) as TextView)!!
        assertEquals("PayListActivity", cls(payList))
        val web = click(a.tv_details_yue)!!
        assertEquals("co.galrilor.android.plugin.webview", web.component!!.packageName)
        assertEquals("co.galrilor.android.plugin.webview.WebViewActivity", web.component!!.className)
        assertEquals("http://details" to "查看详情", web.getStringExtra("url") to web.getStringExtra("title"))

        // With the details field emptied, a tap on it is expected to start nothing. The price
        // changes to 7 so the test can tell that the new reply has landed.
        reply("yuebao/getInfo", info.replace("http://details", "").replace("1234.5", "7"))
        c.pause().resume()
        waitUntil { amounts(a)[0] == "7" }
        assertNull(click(a.tv_details_yue))

        val posts = Posts().also { EventBus.getDefault().register(it) }
        // A result from the pay list that carries shutdown_reason is expected to finish the screen
        // and to post YU_E_BAO: followed by that reason.
        shadowOf(a).receiveResult(payList, Activity.RESULT_OK, Intent().putExtra("shutdown_reason", "x"))
        EventBus.getDefault().unregister(posts)
        assertTrue(a.isFinishing)
        assertEquals(listOf("YU_E_BAO:x"), posts.got)
    }
}
