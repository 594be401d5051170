/*
 * Exercises the module's plain helpers through their results in preferences, the database, the
 * clipboard, views and a recording view of the presenter. The network test sets a reply for each
 * path and runs each task on its own thread. It waits until the view has recorded something new
 * before setting the next reply, so the recorded order is fixed.
 */
package co.galrilor.android.plugin.mainchild

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import co.galrilor.android.commonlib.db.table.LotteryWanfaDao
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.mainchild.conf.HTTP_OSS
import co.galrilor.android.plugin.mainchild.conf.getOssImageVHoldUrl
import co.galrilor.android.plugin.mainchild.http.getH5GameListRequest
import co.galrilor.android.plugin.mainchild.http.getHotGameListRequest
import co.galrilor.android.plugin.mainchild.more.*
import co.galrilor.android.plugin.mainchild.ui.homehotmore.*
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.widget.dialog.YuEBaoDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HelpersTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Beans carry only a type, since the grouping test needs nothing else.
     */
    private fun bean(t: String) = HomeSpeciesBean().apply { type = t }

    @Test
    fun groupsGamesIntoTabsAndAddsEntries() {
        val map = getHomeMoreDatas(listOf("1", "2", "3", "5", "6", "9").map(::bean))!!
        // Every tab key is present, even one with no games, and in this fixed order. Types "3" and
        // "9" fall in none of the lists.
        assertEquals(listOf("getGameCaipiao", "getGameZuqiu", "getGameDianzi", "getGameQipai", "getGameBuyu", "getGameSaima", "getGameZhenren"), map.keys.toList())
        assertEquals(listOf(listOf("1"), listOf("2", "5"), listOf(), listOf(), listOf(), listOf("6"), listOf()), map.values.map { l -> l.map { it.type } })
        map[SORT_TAG_BY]!! += bean("x"); map[SORT_TAG_SX]!! += bean("x")
        // addMoreHomeBean appends an isMore entry with the given name only to a non-empty list.
        // MORE_CP gains one, and the empty MORE_DZ stays empty.
        addMoreHomeBean(map, MORE_CP, "更多"); addMoreHomeBean(map, MORE_DZ, "更多")
        // addAllHomeBean puts an entry at the front of each non-empty list. The lists of BY, SX
        // and MORE_TY get one with types "3", "4" and "", and the empty MORE_QP stays empty.
        for (k in listOf(SORT_TAG_BY, SORT_TAG_SX, MORE_TY, MORE_QP)) addAllHomeBean(map, k, "全部")
        assertEquals(listOf("1", null), map[MORE_CP]!!.map { it.type })
        assertTrue(map[MORE_CP]!![1].isMore); assertEquals("更多", map[MORE_CP]!![1].pt_name)
        assertTrue(map[MORE_DZ]!!.isEmpty() && map[MORE_QP]!!.isEmpty())
        assertEquals(listOf("3", "4", ""), listOf(SORT_TAG_BY, SORT_TAG_SX, MORE_TY).map { map[it]!![0].type })
        val all = map[MORE_TY]!![0]
        // MORE_TY held types "2" and "5", so with the front entry its size is 3.
        assertEquals(listOf("ALL_SHOW", "全部", "3"), listOf(all.icon, all.pt_name, map[MORE_TY]!!.size.toString()))
        assertFalse(all.isMore)
    }

    @Test
    fun storedAndCachedData() {
        initSortDefaultData()
        assertTrue(Preference.spGetString(SP_NEW_SORT_TAG, "")!!.startsWith("""[{"api":"getGameZuqiu","hot":"0","id":"7","name":"体育"},"""))
        // initSortDefaultData leaves an existing value alone, even the empty list "[]".
        Preference.spSetString(SP_NEW_SORT_TAG, "[]"); initSortDefaultData()
        assertEquals("[]", Preference.spGetString(SP_NEW_SORT_TAG, ""))

        assertTrue(getCacheDZGameLists().isEmpty())
        val db = LotteryWanfaDao().writableDatabase
        for ((tag, name) in listOf("main_home_dz_game" to "dz", "main_home_game" to "cp"))
            // Each getter reads only the row with its own js_tag: main_home_dz_game for the
            // electronic games and main_home_game for the hall.
            db.insert("lottery_wanfa", null, ContentValues().apply { put("js_tag", tag); put("jsonlist", """[{"pt_name":"$name","type":"3"}]""") })
        assertEquals(listOf("dz"), getCacheDZGameLists().map { it.pt_name })
        assertEquals(listOf("cp"), HomeCommutils.getCacheGameLists().map { it.pt_name })

        Preference.spSetString("oss-images-root-https", "http://r1/"); Preference.spSetString("oss-images-cp", "v9")
        val url = getOssImageVHoldUrl(imagePath = "/a.png")
        // Whatever root is stored, the URL must start with one of HTTP_OSS and carry the stored cp
        // version, v9, before the image path.
        assertTrue(url, url in HTTP_OSS.map { it + "vendor/androidres/images/cp/v9/a.png" })
        assertTrue(getOssImageVHoldUrl("x", "v1").endsWith("vendor/androidres/images/x/v1"))
    }

    @Test
    fun clipboardBadgeAndTabWidth() {
        // An empty order is not copied: the clipboard keeps "A1" and only one toast is counted.
        copyOrder(app, "A1"); copyOrder(app, "")
        assertEquals("A1", (app.getSystemService(ClipboardManager::class.java)).text.toString())
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast()); assertEquals(1, ShadowToast.shownToastCount())

        val (known, unknown) = List(2) { ImageView(app).apply { visibility = View.GONE } }
        // A known tag shows the badge with its mipmap; an unknown tag leaves it hidden with no
        // background.
        setHomeDZIcon(known, "mg"); setHomeDZIcon(unknown, "pt")
        assertEquals(View.VISIBLE, known.visibility)
        assertEquals(R.mipmap.hot_mg, shadowOf(known.background).createdFromResId)
        assertEquals(View.GONE, unknown.visibility); assertNull(unknown.background)

        val ll = List(6) { LinearLayout(app).apply { layoutParams = LayoutParams(0, 0) } }
        val rl = RelativeLayout(app).apply { layoutParams = LayoutParams(0, 0) }
        // All seven views get the same width, which is 208 for the 1000 given here.
        loadHomeTabWidth(1000, rl, ll[0], ll[1], ll[2], ll[3], ll[4], ll[5])
        assertEquals(List(7) { 208 }, (ll + rl).map { it.layoutParams.width })
    }

    @Test
    fun yuEBaoDialogClosesOnlyThroughItsButtons() {
        val calls = mutableListOf<String>()
        val d = YuEBaoDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), 0)
        d.listener = object : YuEBaoDialog.OnDialogItemClickListener {
            override fun onCloseListener() { calls += "close" }
            override fun onServiceListener() { calls += "service" }
        }
        for (id in listOf(R.id.btn_close, R.id.btn_service)) {
            // Back does not close the dialog. Each button closes it and calls its own listener
            // once.
            d.show(); d.onBackPressed(); assertTrue(d.isShowing)
            d.findViewById<View>(id).performClick(); assertFalse(d.isShowing)
        }
        assertEquals(listOf("close", "service"), calls)
    }

    class HotView : HomeContract.HotMoreView {
        val seen = mutableListOf<String?>()
        override fun setPresenter(p: HomeContract.HotMorePresenter) {}
        override fun isActive() = true
        override fun refreshHotMoreView(gameList: List<HomeSpeciesBean>) { seen += gameList.joinToString { it.pt_name!! } }
        override fun refreshEleLogin(bean: HomeSpeciesBean, url: String, type: String) {}
        override fun dismissLoading(param: String) { seen += param }
        override fun refreshH5GameList(gameList: List<HomeSpeciesBean>?) {}
    }

    @Test
    fun gameListTasksHandTheReplyToTheView() {
        val v = HotView(); val p = HomeHotMorePresenter(v)
        val tasks = listOf("game/getGameHot" to { HotGameListTask(null, getHotGameListRequest("t"), p, p) },
            "game/getH5GameList" to { H5GameListTask(null, getH5GameListRequest(), p, p) })
        // For each path, a data reply (msg 0) comes first and an error reply (msg 2) second. The
        // expected list records the names from the first and the param from the second.
        for ((path, task) in tasks) for (body in listOf("""{"msg":0,"data":[{"pt_name":"$path"}]}""", """{"msg":2,"param":"no $path"}""")) {
            reply(path, body); val n = v.seen.size
            // waitUntil returns once the view has one more entry, so the next reply is set only
            // after this task has delivered its result.
            Thread(task()).start(); waitUntil { v.seen.size > n }
        }
        assertEquals(listOf("game/getGameHot", "no game/getGameHot", "game/getH5GameList", "no game/getH5GameList"), v.seen)
    }
}
