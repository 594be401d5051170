/*
 * Runs two WinListPresenter classes, the one in ui.winlist and the older one in presenter, against
 * a recording View. Both must hand themselves to the view, post home/getWinList with the cached
 * token and render the same rows. The second test drives the newer presenter through a missing
 * reply, a server error, a body that is not JSON and code 40000. It checks the message passed to
 * dismissLoading each time, and expects 40000 to start the login activity without sending another
 * message.
 */
package co.galrilor.android.plugin.mainchild

import android.content.ComponentName
import co.galrilor.android.plugin.main.ui.home.WinListContract
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeNoticeBean
import co.galrilor.android.plugin.mainchild.ui.winlist.WinListPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import co.galrilor.android.plugin.mainchild.presenter.WinListPresenter as OldWinListPresenter

class WinListPresenterTest : ServerTest() {
    class View : WinListContract.View {
        var given: WinListContract.Presenter? = null
        val rows = mutableListOf<String>()
        val msgs = mutableListOf<String?>()
        override fun setPresenter(p: WinListContract.Presenter) { given = p }
        override fun isActive() = true
        /**
         * Each winner is flattened to one "username game_name price" string, so the rows of both
         * views can be compared as plain lists.
         */
        override fun refreshWinList(list: List<HomeNoticeBean>) { list.forEach { rows += "${it.username} ${it.game_name} ${it.price}" } }
        override fun dismissLoading(msg: String?) { msgs += msg }
    }

    @Test
    fun bothPresentersShowTheWinners() {
        reply("home/getWinList", """{"msg":0,"param":"","data":[{"username":"u1","game_name":"g1","price":"5"}]}""")
        val v1 = View(); val v2 = View()
        val p1 = WinListPresenter(v1); val p2 = OldWinListPresenter(v2)
        assertSame(p1, v1.given); assertSame(p2, v2.given)
        p1.getWinUserLists(); p2.start()
        waitUntil { v1.rows.isNotEmpty() && v2.rows.isNotEmpty() }
        assertEquals(listOf("u1 g1 5"), v1.rows); assertEquals(v1.rows, v2.rows)
        // Each presenter is expected to send exactly one request. Its form carries token-1, the
        // User-token cached in ServerTest, with an empty session_key and an empty code.
        assertEquals(List(2) { "token=token-1&session_key=&code=" }, sent("home/getWinList"))
    }

    @Test
    fun errorsReachTheViewAnd40000OpensLogin() {
        val v = View(); val p = WinListPresenter(v)
        // Each call waits until the view holds n messages in total, so the calls must run in the
        // order below.
        fun ask(body: String?, n: Int) {
            body?.let { reply("home/getWinList", it) }
            p.start(); waitUntil { v.msgs.size == n }
        }
        // No reply file exists yet, so the server answers 404.
        ask(null, 1)
        ask("""{"msg":3,"param":"busy"}""", 2)
        ask("oops", 3)
        assertEquals(listOf("HTTP 404 Not Found", "busy", "数据格式转换异常！"), v.msgs)
        reply("home/getWinList", """{"msg":40000}""")
        p.start()
        var started: ComponentName? = null
        // Code 40000 goes to on40000Page rather than to the view, so the test polls for a started
        // activity instead of a message.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { started = it.component } != null }
        assertEquals(ComponentName("co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity"), started)
        // The count stays at 3 because the 40000 reply must not reach dismissLoading.
        assertEquals(3, v.msgs.size)
    }
}
