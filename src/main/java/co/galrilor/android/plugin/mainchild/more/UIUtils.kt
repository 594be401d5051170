/*
 * Top-level helpers for a home screen's game tabs: sizing the tab layouts, picking provider badge
 * icons, copying text to the clipboard and building per-category lists of HomeSpeciesBean.
 * getHomeMoreDatas groups a flat game list into an ordered map keyed by the MORE_ strings, and
 * addAllHomeBean and addMoreHomeBean then put marker beans at the head and tail of one category's
 * list. getCacheDZGameLists reads a cached list from the database, and initSortDefaultData seeds
 * the stored tab order when none is saved yet.
 */
package co.galrilor.android.plugin.mainchild.more

import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import co.galrilor.android.commonlib.db.table.LotteryWanfaDao
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean

/**
 * Six of these keys match the api values in the default JSON written by initSortDefaultData;
 * MORE_CP and MORE_RM are not among them.
 */
var MORE_BY = "getGameBuyu"
var MORE_CP = "getGameCaipiao"
var MORE_DZ = "getGameDianzi"
var MORE_QP = "getGameQipai"
var MORE_RM = "getGameHot"
var MORE_SX = "getGameZhenren"
var MORE_SM = "getGameSaima"
var MORE_TY = "getGameZuqiu"

fun loadHomeTabWidth(windowWidth: Int, layout1: RelativeLayout, layout2: LinearLayout, layout3: LinearLayout, layout4: LinearLayout, layout5: LinearLayout, layout6: LinearLayout, layout7: LinearLayout) {
    // Truncates to whole pixels so that about 4.8 tabs fill the window, e.g. 1080 / 4.8 = 225.
    val item = (windowWidth / 4.8).toInt()
    setLayoutWidthFormRl(item, layout1)
    setLayoutWidthFormLL(item, layout2)
    setLayoutWidthFormLL(item, layout3)
    setLayoutWidthFormLL(item, layout4)
    setLayoutWidthFormLL(item, layout5)
    setLayoutWidthFormLL(item, layout6)
    setLayoutWidthFormLL(item, layout7)
}

// 直接修改RelativeLayout对象的控件宽度
fun setLayoutWidthFormRl(showWidth: Int, layout: RelativeLayout) {
    // Writing the params back through the setter is what makes the view lay itself out again with
    // the new width.
    val params = layout.layoutParams
    params.width = showWidth
    layout.layoutParams = params
}

// 直接修改layout对象的控件宽度
fun setLayoutWidthFormLL(showWidth: Int, layout: LinearLayout) {
    val params = layout.layoutParams
    params.width = showWidth
    layout.layoutParams = params
}

fun setHomeDZIcon(mImgHotOrFG: ImageView, tag: String) {
    // An unlisted tag changes nothing, so a recycled view keeps whatever visibility and background
    // it had before.
    when (tag) {
        "fg" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_fg)
        }
        "jjqp" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_jj)
        }
        "jdb" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_jdb)
        }
        "ky" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_ky)
        }
        "mg" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_mg)
        }
        "cq9" -> {
            mImgHotOrFG.visibility = View.VISIBLE
            mImgHotOrFG.setBackgroundResource(R.mipmap.hot_cq9)
        }
    }
}

fun copyOrder(mContext: Context, order: String) {
    try {
        // An empty order returns without a toast.
        if (order.isEmpty())
            return
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setText(order)
        Toast.makeText(mContext, "复制成功!", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(mContext, "复制失败!", Toast.LENGTH_SHORT).show()
    }

}

fun addMoreHomeBean(maps: MutableMap<String, MutableList<HomeSpeciesBean>>, tabTag: String, tvName: String) {
    // tabTag must already be a key of maps, otherwise the !! throws NullPointerException; an empty
    // list gets no marker.
    if (maps[tabTag]!!.isNotEmpty()) {
        val moreHomeBean = HomeSpeciesBean()
        moreHomeBean.isMore = true
        moreHomeBean.pt_name = tvName
        // Appended, so the marker comes after all real games.
        maps[tabTag]!!.add(moreHomeBean)
    }
}

/**
 * 添加进入页面更多游戏的tag
 */
fun addAllHomeBean(maps: MutableMap<String, MutableList<HomeSpeciesBean>>, tabTag: String, tvName: String) {
    if (maps[tabTag]!!.isNotEmpty()) {
        val moreHomeBean = HomeSpeciesBean()
        moreHomeBean.isMore = false
        moreHomeBean.pt_name = tvName
        // The type depends on the tab: SORT_TAG_BY gives "3", SORT_TAG_SX gives "4", and any other
        // tab gives an empty string.
        if (tabTag == SORT_TAG_BY)
            moreHomeBean.type = "3"
        else if (tabTag == SORT_TAG_SX)
            moreHomeBean.type = "4"
        else
            moreHomeBean.type = ""
        moreHomeBean.tag = ""
        moreHomeBean.icon = "ALL_SHOW"
        // Inserted at index 0, so this entry comes before the games and before any tail marker
        // added by addMoreHomeBean.
        maps[tabTag]!!.add(0, moreHomeBean)
    }

}


fun getMoreHomeBean(): HomeSpeciesBean {
    val moreHomeBean = HomeSpeciesBean()
    moreHomeBean.isMore = true
    moreHomeBean.pt_name = "更多游戏"
    return moreHomeBean
}

fun getHomeMoreDatas(gameList: List<HomeSpeciesBean>): MutableMap<String, MutableList<HomeSpeciesBean>>? {
    // The linked map keeps insertion order, so callers iterate the categories as CP, TY, DZ, QP,
    // BY, SM, SX.
    val map = linkedMapOf<String, MutableList<HomeSpeciesBean>>()
    map[MORE_CP] = mutableListOf()
    map[MORE_TY] = mutableListOf()
    map[MORE_DZ] = mutableListOf()
    map[MORE_QP] = mutableListOf()
    map[MORE_BY] = mutableListOf()
    map[MORE_SM] = mutableListOf()
    map[MORE_SX] = mutableListOf()
    for (gameTypeBean in gameList) {
        // Only types "1", "2", "5" and "6" are kept: type "5" goes to MORE_TY like "2", and any
        // other type is dropped. So the DZ, QP, BY and SX lists come back empty.
        when (gameTypeBean.type) {
        //彩票
            "1" -> {
                map[MORE_CP]!!.add(gameTypeBean)
            }
            "2", "5" -> {
                map[MORE_TY]!!.add(gameTypeBean)
            }
            "6" -> {
                map[MORE_SM]!!.add(gameTypeBean)
            }
        }
    }
    // Never null, despite the nullable return type.
    return map
}

/**
 * 电子游戏单独处理
 */
fun getCacheDZGameLists(): List<HomeSpeciesBean> {
    val datas = mutableListOf<HomeSpeciesBean>()
    //获取电子缓存
    val cacheDZGames = LotteryWanfaDao().findListByKeyValues("js_tag", "main_home_dz_game")
    // Only the first matching row is parsed; without a row the result is an empty list.
    if (cacheDZGames.isNotEmpty()) {
        val dzGameList = CacheUtils.jsonToArrayList(cacheDZGames[0].jsonlist, HomeSpeciesBean::class.java)
        for (speciesBean in dzGameList) {
            datas.add(speciesBean)
        }
    }
    return datas
}

fun isLotto(js_tag: String): Boolean {
    // Exact, case-sensitive match against seven tags.
    return when (js_tag) {
        "ssc", "11x5", "3d", "pcdd", "k3", "lhc", "pk10" -> true
        else -> false
    }
}

fun setTextForHtmlNew(html: String): Spanned? {
    // From API 24 on, the flagged overload is used with legacy mode; older devices use the
    // one-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(html)
    }
}

/**
 * 初始化游戏导航默认数据
 */
fun initSortDefaultData() {
    //初始化列表数据
    val sortTags = Preference.spGetString(SP_NEW_SORT_TAG, "")
    // Seeds the default order only when nothing is stored, so a saved order is never overwritten.
    if (sortTags.isNullOrEmpty()) {
        Preference.spSetString(SP_NEW_SORT_TAG, "[{\"api\":\"getGameZuqiu\",\"hot\":\"0\",\"id\":\"7\",\"name\":\"体育\"},{\"api\":\"getGameZhenren\",\"hot\":\"0\",\"id\":\"6\",\"name\":\"真人\"},{\"api\":\"getGameBuyu\",\"hot\":\"0\",\"id\":\"4\",\"name\":\"捕鱼\"},{\"api\":\"getGameSaima\",\"hot\":\"0\",\"id\":\"8\",\"name\":\"赛马\"},{\"api\":\"getGameQipai\",\"hot\":\"0\",\"id\":\"3\",\"name\":\"棋牌\"},{\"api\":\"getGameDianzi\",\"hot\":\"0\",\"id\":\"5\",\"name\":\"电子\"}]")
    }
}
