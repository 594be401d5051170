/*
 * Tests the hall fragment, which lists games in tabs built from a stored order and sits in a bare
 * Host activity. open stores the order and adds a fresh hall to container 1. It also keeps the
 * hall in halls, so the After hook can drop its EventBus registration. load sets replies for the
 * hot and H5 game lists, waits for both requests, and lays the window out around choosing a tab.
 * The tests then tap rows and read the next started activity from the application's shadow: each
 * game's tag, type, enable flag and the sign-in state decide which screen opens. Server errors
 * become toasts or the login screen.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.mainchild.more.SP_NEW_SORT_TAG_ALL
import co.galrilor.android.plugin.mainchild.ui.homehotmore.LottoHallFragment
import co.galrilor.android.plugin.mainchild.ui.homehotmore.MoreCpFragment
import co.galrilor.android.plugin.mainchild.ui.homehotmore.MoreOtherFragment
import co.galrilor.android.test.login.LoginUtil
import kotlinx.android.synthetic.main.fragment_hot_item.*
import kotlinx.android.synthetic.main.fragment_hot_item.view.*
import kotlinx.android.synthetic.main.fragment_lotto_hall.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The package prefix of every component name that next checks.
 */
private const val G = "co.galrilor.android.plugin"
private const val HOT = "game/getGameHot"
private const val H5 = "game/getH5GameList"
private const val ELE = "game/eleLogin"

/**
 * Fills both spellings of the tag and id keys with the same value, so it does not matter which key
 * the fragment reads. enable "0" marks a game as closed.
 */
private fun g(type: String, tag: String, id: String, name: String, enable: String = "1") =
    """{"type":"$type","js_tag":"$tag","tag":"$tag","enable":"$enable","game_id":"$id","gameid":"$id","pt_name":"$name"}"""

/**
 * Wraps games in a msg 0 body, the shape both game lists reply with.
 */
private fun list(vararg games: String) = """{"msg":0,"param":"","data":[${games.joinToString(",")}]}"""

/**
 * Game rows hold tv_game_name, while the lottery-type rows are TextViews themselves; hence the
 * fallback.
 */
private fun RecyclerView.texts() =
    (0 until childCount).map { (getChildAt(it).findViewById<TextView>(R.id.tv_game_name) ?: getChildAt(it) as TextView).text.toString() }

/**
 * Goes through the view holder for an adapter position, which exists only after a layout pass.
 */
private fun RecyclerView.tap(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()

/** The host app's screen that holds the hall. */
class Host : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Id 1 is the container that open adds the hall to.
        setContentView(FrameLayout(this).apply { id = 1 })
    }
}

class LottoHallFragmentTest : ServerTest() {
    /**
     * Every hall the test makes, a restored one included, so that none stays registered on the
     * process-wide default EventBus after a test.
     */
    private val halls = mutableListOf<LottoHallFragment>()
    private lateinit var host: ActivityController<Host>
    /**
     * The application-level shadow, where the started activities are read rather than from the
     * host.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun unregister() = halls.filter { EventBus.getDefault().isRegistered(it) }.forEach { EventBus.getDefault().unregister(it) }

    /**
     * The default order gives three tabs: lottery, electronic and fishing.
     */
    private fun open(order: String? = """[{"api":"getGameCaipiao"},{"api":"getGameDianzi"},{"api":"getGameBuyu"}]""", select: String = "") =
        Robolectric.buildActivity(Host::class.java).setup().also {
            host = it
            // A null order leaves the preference as it was. The order is written before the hall
            // is added, so the new hall sees it.
            if (order != null) Preference.spSetString(SP_NEW_SORT_TAG_ALL, order)
            // The selected API is set before the commit, so the hall can pick its tab before the
            // games arrive.
            val hall = LottoHallFragment().also { halls += it; it.setSelectApi(select) }
            // commitNow attaches the hall at once, before open returns.
            it.get().supportFragmentManager.beginTransaction().add(1, hall).commitNow()
        }

    /** Opens the hall with the usual replies, lets both lists land and shows tab [tab]. */
    private fun load(tab: Int, select: String = ""): LottoHallFragment {
        // The hot list has two ssc games (the second closed), one k3 game, three games with other
        // tags, and a type 2 game.
        reply(HOT, list(g("1", "k3", "9", "江苏快三"), g("1", "ssc", "7", "重庆时时彩"), g("1", "ssc", "8", "天津时时彩", "0"),
            g("1", "jingcai_key", "20", "竞彩"), g("1", "pkniuniu", "21", "牛牛"), g("1", "tzyx", "22", "投注"), g("2", "ty", "30", "足球")))
        // The H5 list has MG open and PT closed with type 1, ag with type 3 and ky with type 2.
        reply(H5, list(g("1", "mg", "5", "MG电子"), g("1", "pt", "10", "PT电子", "0"), g("3", "ag", "6", "捕鱼达人"), g("2", "ky", "4", "开元棋牌")))
        val activity = open(select = select).get()
        waitForRequests(HOT)
        waitForRequests(H5)
        val hall = halls.last()
        lay(activity)
        // With a selected API the hall picks the tab itself, so tab is ignored.
        if (select.isEmpty()) hall.viewPager.currentItem = tab
        lay(activity)
        return hall
    }

    /**
     * Idling runs posted work, and laying out again binds the views that work created. A second
     * round lets a further wave settle.
     */
    private fun lay(a: Activity) = repeat(2) {
        shadowOf(Looper.getMainLooper()).idle()
        a.window.decorView.run { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY)); layout(0, 0, 1080, 1920) }
    }

    private fun page(hall: LottoHallFragment, i: Int) = (hall.viewPager.adapter as FragmentPagerAdapter).getItem(i)!!

    /**
     * Each call consumes one started activity and checks its short component name and string
     * extras.
     */
    private fun next(component: String, vararg extras: Pair<String, String>) = app.nextStartedActivity.also { i ->
        assertEquals(component, i.component!!.flattenToShortString())
        extras.forEach { assertEquals(it.second, i.getStringExtra(it.first)) }
    }

    @Test
    fun showsTheTabsInStoredOrderAndTheLottoGamesByTag() {
        val hall = load(0)
        val tabs = hall.indicator.getChildAt(0) as ViewGroup
        // The tab titles follow the stored order.
        assertEquals(listOf("彩票", "电子游戏", "捕鱼"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertTrue(page(hall, 1) is MoreOtherFragment && page(hall, 2) is MoreOtherFragment)
        // Each list is asked once, with only the session fields.
        assertEquals(List(2) { "token=token-1&session_key=&code=" }, sent(HOT) + sent(H5))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(hall.isActive)
        val cp = page(hall, 0) as MoreCpFragment
        // ssc and k3 get their own types, while jingcai_key, pkniuniu and tzyx fall under the
        // third. The type 2 game shows under none of them.
        assertEquals(listOf("时时彩", "快三", "其他"), cp.lottery_type_recyclerview.texts())
        // The first type starts selected, and closed games are still listed.
        assertEquals(listOf("重庆时时彩", "天津时时彩"), cp.game_recyclerview.texts())
        cp.lottery_type_recyclerview.tap(1)
        lay(hall.activity!!)
        assertEquals(listOf("江苏快三"), cp.game_recyclerview.texts())
        cp.game_recyclerview.tap(0)
        // A k3 game opens LotteryActivity with its id and type.
        next("$G.game/.LotteryActivity", "currentGameId" to "9", "type" to "1")
        for (i in listOf(1, 2, 1, 0)) hall.viewPager.currentItem = i // the lotto tab's view is dropped and brought back
        lay(hall.activity!!)
        // Coming back rebuilds the view with the first type selected again.
        assertEquals(listOf("时时彩"), cp.titles.filter { it.isSelelct }.map { it.js_name })
        assertEquals(listOf("重庆时时彩", "天津时时彩"), cp.view!!.game_recyclerview.texts()) // the shown view, not a cached one
    }

    @Test
    fun aRecreatedHostShowsTheRestoredTabs() {
        load(0)
        host.recreate() // as after the process was stopped in the background
        // The restored hall is the one the fragment manager brought back, not one made by open.
        val hall = host.get().supportFragmentManager.fragments.single() as LottoHallFragment
        halls += hall
        // The recreated hall asks for the H5 list a second time and gets the reply set in load.
        waitForRequests(H5, 2)
        lay(host.get())
        assertEquals(listOf("重庆时时彩", "天津时时彩"), (page(hall, 0) as MoreCpFragment).game_recyclerview.texts())
        hall.viewPager.currentItem = 1
        lay(host.get())
        // Only type 1 H5 games show on the electronic tab; PT is listed though closed.
        assertEquals(listOf("MG电子", "PT电子"), (page(hall, 1) as MoreOtherFragment).game_recyclerview.texts())
    }

    @Test
    fun gamesOpenByTagOnlyWhenOpenAndSignedIn() {
        val hall = load(0)
        val cp = page(hall, 0) as MoreCpFragment
        cp.game_recyclerview.tap(1)
        // A closed game shows a toast and starts nothing.
        assertEquals("该彩种正在维护!", ShadowToast.getTextOfLatestToast())
        assertNull(app.peekNextStartedActivity())
        cp.lottery_type_recyclerview.tap(2)
        lay(hall.activity!!)
        assertEquals(listOf("竞彩", "牛牛", "投注"), cp.game_recyclerview.texts())
        // Each tag opens its own screen, with ids 20, 21 and 22 in row order.
        for ((i, c) in listOf("smg/.activity.Main", "gameracing/.activity.PkTenNn", "game/.Jdtz").withIndex()) {
            cp.game_recyclerview.tap(i)
            next("$G.${c}Activity", "currentGameId" to "${20 + i}")
        }
        hall.viewPager.currentItem = 1
        lay(hall.activity!!)
        val dz = (page(hall, 1) as MoreOtherFragment).game_recyclerview
        assertEquals(listOf("MG电子", "PT电子"), dz.texts())
        // An empty token counts as signed out.
        LoginUtil.setCacheValue("User-token", "", 0)
        dz.tap(0)
        // When signed out, an electronic game asks for sign-in first and starts nothing.
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(app.peekNextStartedActivity())
        LoginUtil.setCacheValue("User-token", "token-1", 0)
        dz.tap(1)
        // The closed check still applies once signed in.
        assertEquals("该彩种正在维护!", ShadowToast.getTextOfLatestToast())
        assertNull(app.peekNextStartedActivity())
        dz.tap(0)
        next("$G.game/.ElectronicGameActivity", "gameid" to "5", "tag" to "mg", "type" to "1")
    }

    @Test
    fun aFishingGameSignsInThroughTheServerAndOpensTheWebView() {
        reply(ELE, """{"msg":0,"param":"","data":"http://by/play"}""")
        // The selected API picks tab 2 even though it is set before the lists arrive.
        val hall = load(2, "getGameBuyu") // chosen before the games arrive
        assertEquals(2, hall.viewPager.currentItem)
        val by = (page(hall, 2) as MoreOtherFragment).game_recyclerview
        assertEquals(listOf("捕鱼达人"), by.texts())
        by.tap(0)
        waitUntil { app.peekNextStartedActivity() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the web view follows the game's page
        // The sign-in request sends the game's tag as mg, along with its id.
        assertEquals(listOf("token=token-1&session_key=&code=&mg=ag&gameid=6"), sent(ELE))
        // the latest first: the game's page, then the web view on top of it
        next("$G.webview/.WebViewActivity", "url" to "http://by/play", "title" to "捕鱼", "type" to "3")
        // The game's page keeps type 3 from the game.
        next("$G.game/.ElectronicGameActivity", "gameid" to "6", "tag" to "ag", "type" to "3")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A failure shows its param, or a generic message when the body has none.
        for ((body, toast) in listOf("""{"msg":1,"param":"余额不足"}""" to "余额不足", """{"msg":1}""" to "请求错误!")) {
            reply(ELE, body)
            by.tap(0)
            waitUntil { ShadowToast.getTextOfLatestToast() == toast }
        }
        // msg 40000 opens the login screen instead of showing a toast.
        reply(ELE, """{"msg":40000}""")
        by.tap(0)
        waitUntil { app.peekNextStartedActivity() != null }
        next("$G.user/com.galrilor.android.plugin.user.login.LoginActivity")
        host.destroy()
        // Destroying the host unregisters the hall from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(hall))
    }

    @Test
    fun serverErrorsShowTheirMessageOrOpenTheLogin() {
        val ok = list(g("1", "ssc", "7", "重庆时时彩"))
        val bad = "<html>"
        val login = """{"msg":40000}"""
        // Each case breaks one list. A msg error shows its param, unparsable HTML shows the format
        // message, and msg 40000 (toast null) opens the login screen.
        for ((hot, h5, toast) in listOf(Triple("""{"msg":1,"param":"热门维护"}""", ok, "热门维护"), Triple(bad, ok, "数据格式转换异常！"),
                Triple(ok, """{"msg":2,"param":"H5维护"}""", "H5维护"), Triple(ok, bad, "数据格式转换异常！"), Triple(login, ok, null), Triple(ok, login, null))) {
            // Resetting clears earlier toasts, so the wait matches only this round's toast.
            ShadowToast.reset()
            reply(HOT, hot)
            reply(H5, h5)
            open()
            if (toast != null) waitUntil { ShadowToast.getTextOfLatestToast() == toast } else {
                waitUntil { app.peekNextStartedActivity() != null }
                // started from the application context, so in a new task
                assertEquals(FLAG_ACTIVITY_NEW_TASK, next("$G.user/com.galrilor.android.plugin.user.login.LoginActivity").flags)
            }
        }
    }

    @Test
    fun withoutAStoredOrderNothingIsBuiltOrRequested() {
        // An absent order and an empty list each leave the hall without tabs.
        for (order in listOf(null, "[]")) open(order)
        // The sleep and the idle give a late request or dialog time to appear before the checks.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Each hall stays hidden, with no adapter.
        assertTrue(halls.all { it.viewPager.adapter == null && it.view!!.visibility == View.GONE })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(emptyList<String>(), server.requests())
    }
}
