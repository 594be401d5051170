/*
 * Tests the transaction list screen. Each of its tabs holds a PayListFragment that asks
 * yuebao/getPayList with a types value for the tab, a days value for the picked range, and a page.
 * page sets the next reply from rows built by row; open starts the activity, lays it out and waits
 * for the first request. shown finds the visible tab's view, pick chooses a range from the title
 * bar's sheet, tab switches tabs and runs the pager's scroll, and pull drags the shown list. The
 * request log shows which tab, range and page each action asks for.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity.RESULT_OK
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListDetailActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListFragment as F
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import kotlinx.android.synthetic.main.activity_yuebao_paylist.*
import kotlinx.android.synthetic.main.fragment_pay_list.view.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PayListActivityTest : ServerTest() {
    private val path = "yuebao/getPayList"
    private lateinit var a: PayListActivity

    private fun page(vararg rows: String) = reply(path, """{"msg":0,"param":"","data":[${rows.joinToString(",")}]}""")

    /**
     * type 0 is a transfer in and 1 a transfer out. actime, begintime and firsttime become the
     * three time extras, and ynewprice fills the balance column.
     */
    private fun row(type: Int, price: Double) = """{"price":$price,"type":$type,"actime":"1500000000","dingdan":"d",
        "begintime":"1500003600","firsttime":"1500090000","yoldprice":1,"ynewprice":110.5,"uoldprice":0,"unewprice":0}"""

    private fun lay(v: View) {
        v.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun open() = Robolectric.buildActivity(PayListActivity::class.java).setup().also {
        a = it.get()
        lay(a.window.decorView)
        waitForRequests(path)
    }

    /** The shown tab's view, laid out. */
    private fun shown(): View {
        lay(a.window.decorView)
        // Several tab fragments can have views at once, so userVisibleHint picks the one on
        // screen.
        return a.supportFragmentManager.fragments.first { (it as F).userVisibleHint && it.view != null }.view!!
    }

    /**
     * Joins the given text views of each row with spaces.
     */
    private fun texts(rv: RecyclerView, vararg ids: Int) = (0 until rv.childCount).map { i ->
        ids.joinToString(" ") { rv.getChildAt(i).findViewById<TextView>(it).text }
    }

    @Test
    fun showsTheListPicksARangeAndOpensARow() {
        page(row(0, 10.5), row(1, 3.0))
        open()
        assertEquals(listOf("全部", "转入", "转出"), (a.indicator.getChildAt(0) as ViewGroup).let { g ->
            (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } })
        val rv = shown().recyclerView
        val t = DateUtil.parse("1500000000")
        // Type 0 shows the in label with a plus and type 1 the out label with a minus. 3.0 shows
        // as 3, and the last column is ynewprice.
        assertEquals(listOf("转入 +10.5 $t 110.5", "转出 -3 $t 110.5"),
            texts(rv, R.id.tv_in_out, R.id.tv_price, R.id.tv_time, R.id.tv_all_price))
        // In and out prices take different colours.
        assertEquals(listOf(R.color.yu_e_bao_in_txt_color, R.color.yu_e_bao_out_txt_color).map { ContextCompat.getColor(a, it) },
            (0..1).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_price).currentTextColor })

        rv.getChildAt(1).performClick()
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(PayListDetailActivity::class.java.name, detail.component!!.className)
        // The detail gets the type, the amount, the new balance and the three times as raw
        // strings.
        assertEquals(listOf(1, 3.0, 110.5, "1500000000", "1500003600", "1500090000"), detail.extras!!.let {
            listOf(F.BUNDLE_EXTRA_TRANSACTION_TYPE, F.BUNDLE_EXTRA_TRANSACTION_PRICE, F.BUNDLE_EXTRA_NEW_PRICE,
                F.BUNDLE_EXTRA_TRANSACTION_TIME, F.BUNDLE_EXTRA_CALCULATE_TIME, F.BUNDLE_EXTRA_INCOME_TIME).map(it::get) })

        val ranges = pick(2)
        // Five ranges; index 2 becomes the title bar's right text.
        assertEquals(listOf("今天", "本周", "本月", "上月", "近三个月"), texts(ranges, R.id.tv_dialog_item))
        // The range change reloads the list with days=2.
        waitForRequests(path, 2)
        assertEquals("本月", a.appTitlebar.rightText.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        tab(2)
        waitForRequests(path, 3)
        // The range reaches the out tab, which asks with types=1&days=1.
        pick(1) // on 转出, while 全部 has no view
        waitForRequests(path, 4)
        tab(0)
        // Back on the first tab, the list reloads with the range picked on the other tab, days=1.
        waitForRequests(path, 5)
        assertEquals(listOf("+10.5", "-3"), texts(shown().recyclerView, R.id.tv_price))
        // Tab 0 sends types=2 and tab 2 sends types=1. days is the picked range's index, starting
        // at 0, and every request here asks for page 0.
        assertEquals(listOf("2&days=0", "2&days=2", "1&days=2", "1&days=1", "2&days=1").map { "token=token-1&session_key=&code=&types=$it&page=0" },
            sent(path))
    }

    /** Picks range i in the title bar's sheet; gives the sheet's list. */
    private fun pick(i: Int): RecyclerView {
        a.appTitlebar.getChildAt(2).performClick() // the right text
        val sheet = ShadowDialog.getLatestDialog()
        lay(sheet.window!!.decorView)
        // The sheet's window is laid out first, so the recycler has children to click.
        return sheet.findViewById<RecyclerView>(R.id.dialog_betting_recycler).apply { getChildAt(i).performClick() }
    }

    private fun tab(i: Int) {
        (a.indicator.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
        // Laying out after the click gives the pager a size to scroll within.
        lay(a.window.decorView)
        repeat(2) { // frames run the pager's smooth scroll to its end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            a.window.decorView.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))
        }
    }

    @Test
    fun anEmptyPageShowsTheEmptyViewAndPullingUpAppends() {
        page()
        open()
        assertEquals(View.VISIBLE, shown().emptyLayout.visibility)
        page(row(0, 1.0))
        // After an empty first page this pull asks for page 0 again; the next pull asks for page
        // 1.
        pull()
        page(row(1, 2.0))
        pull()
        assertEquals(listOf("+1", "-2"), texts(shown().recyclerView, R.id.tv_price))
        tab(2)
        // The out tab's first load is the fourth request in all.
        waitForRequests(path, 4)
        tab(0) // keeps its rows and its page
        // Returning sends no request, and the next pull continues at page 2.
        assertEquals(listOf("+1", "-2"), texts(shown().recyclerView, R.id.tv_price))
        pull()
        pull(600f) // down: refresh
        // The pages the first tab asks for: first load, two loads more, one more after switching
        // back, then a refresh back to 0.
        assertEquals(listOf("0", "0", "1", "2", "0"), sent(path).filter { "types=2" in it }.map { it.substringAfter("page=") })
    }

    /** Drags the list by dy: up (load more) unless told. */
    private fun pull(dy: Float = -600f) {
        val n = sent(path).size
        val l = shown().bxRefreshLayout
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 900f, 0))
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500f, 900f + dy, 0))
        waitForRequests(path, n + 1)
    }

    @Test
    fun aRecreatedScreenKeepsItsPagesAndRanges() {
        page(row(0, 10.5))
        val c = open()
        // The rebuilt visible tab loads again, still with days=0.
        c.recreate() // as after the process was stopped in the background
        a = c.get()
        lay(a.window.decorView)
        waitForRequests(path, 2)
        assertTrue((a.supportFragmentManager.fragments.first { (it as F).userVisibleHint } as F).isActive)
        // Range 3 applies to the restored visible tab and asks with days=3.
        pick(3) // reaches the restored page on screen
        waitForRequests(path, 3)
        assertEquals(listOf("+10.5"), texts(shown().recyclerView, R.id.tv_price))
        assertEquals(listOf("2&days=0", "2&days=0", "2&days=3").map { "token=token-1&session_key=&code=&types=$it&page=0" },
            sent(path))
    }

    @Test
    fun msg301ClosesWithTheReason() {
        reply(path, """{"msg":301,"param":"kicked","data":null}""")
        open()
        waitUntil { a.isFinishing }
        // msg 301 also finishes the screen with RESULT_OK and its param as shutdown_reason.
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals("kicked", shadowOf(a).resultIntent.getStringExtra("shutdown_reason"))
    }
}
