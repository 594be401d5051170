/*
 * Drives HomeHotMoreActivity and its HomeHotItemFragment with set server replies. open sets the
 * hot list reply before building the activity, waits for the game grid to fill and lays the screen
 * out. Taps go through view holders, which exist only after layout, so every data change is
 * followed by lay. Started activities are read back with next, which takes one per call, so its
 * calls follow the order the test expects.
 */
package co.galrilor.android.plugin.mainchild

import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import android.widget.TextView
import co.galrilor.android.plugin.mainchild.fragment.HomeHotItemFragment
import co.galrilor.android.plugin.mainchild.more.MORE_BY
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_home_hot_more.*
import kotlinx.android.synthetic.main.fragment_hot_item.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomeHotMoreActivityTest : ServerTest() {
    /**
     * Prefix of the game plug-in's short component names, such as
     * co.galrilor.android.plugin.game/.LotteryActivity.
     */
    private val game = "co.galrilor.android.plugin.game/."

    /**
     * The same value goes into both js_tag and tag, and into both game_id and gameid, so a reader
     * of either field gets it.
     */
    private fun g(type: String, tag: String, id: String, name: String) =
        """{"type":"$type","js_tag":"$tag","tag":"$tag","enable":"1","game_id":"$id","gameid":"$id","pt_name":"$name"}"""

    private fun list(vararg games: String) = """{"msg":0,"param":"","data":[${games.joinToString(",")}]}"""

    /** Opens the screen for api once its games are in, and returns its game list. */
    private fun open(api: String?, hot: String): HomeHotItemFragment {
        // The reply is set before setup because the activity asks for the hot list while it
        // starts.
        reply("game/getGameHot", hot)
        val a = Robolectric.buildActivity(HomeHotMoreActivity::class.java, Intent().putExtra("api", api)).setup().get()
        val f = a.supportFragmentManager.fragments.single() as HomeHotItemFragment
        waitUntil { f.game_recyclerview.adapter!!.itemCount > 0 }
        f.lay()
        return f
    }

    /**
     * Two rounds of running the main looper and laying out at 1080 by 1920, so the RecyclerViews
     * bind and place their rows.
     */
    private fun HomeHotItemFragment.lay() = repeat(2) {
        shadowOf(Looper.getMainLooper()).idle()
        activity!!.window.decorView.run { measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY)); layout(0, 0, 1080, 1920) }
    }

    private fun RecyclerView.texts() =
        (0 until childCount).map { (getChildAt(it).findViewById<TextView>(R.id.tv_game_name) ?: getChildAt(it) as TextView).text.toString() }

    private fun RecyclerView.tap(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    private fun next(component: String, vararg extras: Pair<String, String>) =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { i ->
            assertEquals(component, i.component!!.flattenToShortString())
            extras.forEach { assertEquals(it.second, i.getStringExtra(it.first)) }
        }

    @Test
    fun showsTheLottoGamesByTagAndOpensOne() {
        // With no api the screen uses MORE_CP. The tag column does not follow the data's order: k3
        // came first, yet 时时彩 leads, jingcai_key lands in 其他, and the first tag starts selected.
        val f = open(null, list(g("1", "k3", "9", "江苏快三"), g("1", "ssc", "7", "重庆时时彩"), g("1", "jingcai_key", "20", "竞彩"), g("2", "ty", "30", "足球")))
        assertEquals("彩票", (f.activity as HomeHotMoreActivity).appTitlebar.titleText.toString())
        assertEquals(View.VISIBLE, f.lottery_type_recyclerview.visibility)
        assertEquals(listOf("时时彩", "快三", "其他"), f.lottery_type_recyclerview.texts())
        assertEquals(listOf("重庆时时彩"), f.game_recyclerview.texts())
        f.lottery_type_recyclerview.tap(1)
        f.lay()
        assertEquals(listOf("江苏快三"), f.game_recyclerview.texts())
        f.game_recyclerview.tap(0)
        next("${game}LotteryActivity", "currentGameId" to "9", "type" to "1")
        // A lotto category never asks for the H5 list.
        assertEquals(listOf<String>(), sent("game/getH5GameList"))
        // a new data set without 快三 drops its tag
        f.setDatas(beans(g("1", "ssc", "7", "重庆时时彩"), g("2", "ty", "30", "足球")), "0")
        f.lay()
        assertEquals(listOf("时时彩", "其他"), f.lottery_type_recyclerview.texts())
        f.lottery_type_recyclerview.tap(1)
        f.lay()
        assertEquals(listOf("足球"), f.game_recyclerview.texts())
        // a single group leaves the tag column out
        assertEquals(View.GONE, open(null, list(g("1", "ssc", "7", "重庆时时彩"))).lottery_type_recyclerview.visibility)
    }

    private fun beans(vararg games: String) = games.map { Gson().fromJson(it, HomeSpeciesBean::class.java) }

    @Test
    fun eachPageGivenDataBeforeItsViewsShowsItsOwn() {
        val first = HomeHotItemFragment().apply { setDatas(beans(g("1", "ssc", "7", "重庆时时彩")), "0") }
        // A second fragment given other data must not change what the first fragment shows.
        HomeHotItemFragment().setDatas(beans(g("1", "k3", "9", "江苏快三")), "2")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setContentView(FrameLayout(host).apply { id = 1 })
        host.supportFragmentManager.beginTransaction().add(1, first).commitNow()
        first.lay()
        assertEquals(listOf("重庆时时彩"), first.game_recyclerview.texts())
    }

    @Test
    fun aFishingGameSignsInThroughTheServerAndOpensTheWebView() {
        // The H5 reply holds two fishing games of type "3", one of them disabled, and one type "1"
        // game that the fishing screen leaves out.
        reply("game/getH5GameList", """{"msg":0,"param":"","data":[{"type":"3","tag":"ag","gameid":"6","enable":"1","pt_name":"捕鱼达人"},
            {"type":"3","tag":"bg","gameid":"8","enable":"0","pt_name":"BG捕鱼"},{"type":"1","tag":"mg","gameid":"5","pt_name":"MG电子"}]}""")
        reply("game/eleLogin", """{"msg":0,"param":"","data":"http://by/play"}""")
        // The hot list holds only a lotto, so every fishing game on screen comes from the H5 list.
        val f = open(MORE_BY, list(g("1", "ssc", "7", "重庆时时彩")))
        assertEquals("捕鱼", (f.activity as HomeHotMoreActivity).appTitlebar.titleText.toString())
        assertEquals(listOf("捕鱼达人", "BG捕鱼"), f.game_recyclerview.texts())
        assertTrue((f.activity as HomeHotMoreActivity).isActive)
        // The disabled game only shows a toast. The enabled game sends the sign-in request, whose
        // body starts with the user's token, session key and code.
        f.game_recyclerview.tap(1)
        assertEquals("该彩种正在维护!", ShadowToast.getTextOfLatestToast())
        f.game_recyclerview.tap(0)
        // Sign-in completes through a reply on another thread, so the test waits until an activity
        // has been started.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(listOf("token=token-1&session_key=&code=&mg=ag&gameid=6"), sent("game/eleLogin"))
        // the latest first: the web view opens on top of the game's page
        next("co.galrilor.android.plugin.webview/.WebViewActivity", "url" to "http://by/play", "title" to "捕鱼", "type" to "3")
        next("${game}ElectronicGameActivity", "gameid" to "6", "tag" to "ag", "type" to "3")
    }
}
