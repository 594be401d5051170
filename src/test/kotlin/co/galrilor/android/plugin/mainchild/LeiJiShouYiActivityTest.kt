/*
 * Checks the income list screen against pages returned for yuebao/getIncomeList. page sets the
 * next reply from a month sum, a total sum and rows built by row. open starts the activity and
 * waits for its first request. pull drags the refresh layout and waits for exactly one more
 * request. rows lays the window out first, so the recycler has bound children to read. A refresh
 * updates the sums; a later page only appends rows.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity.RESULT_OK
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.LeiJiShouYiActivity
import co.galrilor.android.plugin.mainchild.utils.DateUtil
import kotlinx.android.synthetic.main.activity_leijishouyi.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LeiJiShouYiActivityTest : ServerTest() {
    private val path = "yuebao/getIncomeList"
    private lateinit var a: LeiJiShouYiActivity

    private fun page(month: Double, total: Double, vararg rows: String) = reply(path,
        """{"msg":0,"param":"","data":{"sum_month":$month,"sum_total_income":$total,"list":[${rows.joinToString(",")}]}}""")

    /**
     * The time goes in as a string and is shown through DateUtil.parse.
     */
    private fun row(t: Int, p: Double, old: Double) = """{"time":"$t","price":$p,"price_old":$old,"price_new":0}"""

    private fun open() {
        a = Robolectric.buildActivity(LeiJiShouYiActivity::class.java).setup().get()
        waitForRequests(path)
    }

    private fun lay() = a.window.decorView.run {
        // Without a measure and layout pass the views have no size, so touches miss and the
        // recycler binds no children.
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Pulls the list down (dy > 0) or up, and waits for the page it asks for. */
    private fun pull(dy: Float) {
        val n = sent(path).size
        lay()
        // The gesture goes straight from down to up at the same x. A positive dy ends lower and
        // pulls down to refresh; a negative one pulls up to load more.
        a.bxRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 800f, 0))
        a.bxRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500f, 800f + dy, 0))
        // The count taken before the drag lets the wait end on the request this drag caused.
        waitForRequests(path, n + 1)
    }

    private fun rows(): List<String> {
        lay()
        // Each row reads as date, change and total, joined by spaces.
        return (0 until a.recyclerView.childCount).map { i ->
            listOf(R.id.shou_yi_date, R.id.shou_yi_count, R.id.shou_yi_total_count)
                .joinToString(" ") { a.recyclerView.getChildAt(i).findViewById<TextView>(it).text }
        }
    }

    @Test
    fun showsTotalsAndPagesAndRefreshes() {
        page(1.25, 12.5, row(1500000000, 0.5, 100.0), row(1500086400, 0.12345, 100.5))
        open()
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // shown on open, closed by the reply
        // Sums show with four decimals and a trailing unit.
        assertEquals("12.5000 元", a.tv_total_income.text.toString())
        assertEquals("1.2500 元", a.tv_month_income.text.toString())
        val d1 = DateUtil.parse("1500000000")
        val d2 = DateUtil.parse("1500086400")
        // Prices get a plus sign and are rounded to four places, so 0.12345 shows as 0.1235;
        // price_old fills the last column.
        assertEquals(listOf("$d1 +0.5000 100.0000", "$d2 +0.1235 100.5000"), rows())
        assertEquals(View.GONE, a.emptyLayout.visibility)
        assertTrue(a.isActive)

        page(9.0, 9.0, row(1500172800, 2.0, 3.0))
        // Pulling up asks for page 1 and appends its row after the first two.
        pull(-600f)
        assertEquals(3, rows().size)
        assertEquals("${DateUtil.parse("1500172800")} +2.0000 3.0000", rows()[2])
        // The total stays at 12.5 even though page 1 reported 9.0.
        assertEquals("12.5000 元", a.tv_total_income.text.toString())

        page(0.0, 7.0)
        // Pulling down asks for page 0 again and replaces the list.
        pull(600f)
        assertEquals(listOf<String>(), rows())
        // An empty page 0 shows the empty layout but still takes its sums.
        assertEquals(View.VISIBLE, a.emptyLayout.visibility)
        assertEquals("7.0000 元", a.tv_total_income.text.toString())
        assertEquals("0.0000 元", a.tv_month_income.text.toString())
        // The pages asked, in order: first load, load more, refresh.
        assertEquals(listOf(0, 1, 0).map { "token=token-1&session_key=&code=&page=$it" }, sent(path))
    }

    @Test
    fun anEmptyLaterPageIsAskedAgain() {
        page(0.0, 0.0, row(1500000000, 1.0, 1.0))
        open()
        // An empty reply leaves the next page unchanged, so the two following pulls both ask for
        // page 1.
        page(0.0, 0.0)
        pull(-600f)
        pull(-600f)
        page(0.0, 0.0, row(1500000000, 2.0, 1.0))
        pull(-600f)
        reply(path, """{"msg":1,"param":"busy"}""") // a failed page is asked again too
        pull(-600f)
        page(0.0, 0.0, row(1500000000, 3.0, 1.0))
        pull(-600f)
        // Page 2 is asked only after page 1 came back filled. The failed page 2 is asked once
        // more.
        assertEquals(listOf("0", "1", "1", "1", "2", "2"), sent(path).map { it.substringAfter("page=") })
        // One row each from pages 0, 1 and 2.
        assertEquals(3, rows().size)
    }

    @Test
    fun msg300ClosesWithTheReason() {
        reply(path, """{"msg":300,"param":"logged out","data":null}""")
        open()
        // msg 300 finishes the screen with RESULT_OK and the param as shutdown_reason.
        waitUntil { a.isFinishing }
        assertEquals(RESULT_OK, shadowOf(a).resultCode)
        assertEquals("logged out", shadowOf(a).resultIntent.getStringExtra("shutdown_reason"))
    }
}
