/*
 * Binds HomeSpeciesBean items to item_home_hot_more cells whose layout follows currGameType:
 * vertical for a grid cell, horizontal for a list row. Each bind resets the badge and the icon
 * before filling them, because a holder is reused for other games.
 */
package co.galrilor.android.plugin.mainchild.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.more.setHomeDZIcon
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.tools.setGlideBgDrawble

/**
 * Game cells: a grid cell (COMMON_TYPE) or a list row ("MG_TYPE-2" with the platform badge,
 * "MG_TYPE-3" without).
 */
class HomeHotMoreAdapter(activity: Activity, beans: MutableList<HomeSpeciesBean>)
    : BxRecyclerViewAdapter<HomeSpeciesBean>(activity, R.layout.item_home_hot_more, beans) {

    val MG_TYPE = "MG_TYPE"
    val COMMON_TYPE = "COMMON_TYPE"
    /**
     * Read on every bind, so a change reaches only the cells bound afterwards.
     */
    private var currGameType = COMMON_TYPE

    fun setCurrGameType(type: String) {
        currGameType = type
    }

    override fun convert(holder: RecyclerViewHolder, bean: HomeSpeciesBean, position: Int) {
        // Any type starting with MG_TYPE is a row, so "MG_TYPE-2" and "MG_TYPE-3" both lie
        // horizontal; every other value is vertical.
        val isRow = currGameType.startsWith(MG_TYPE)
        holder.getView<LinearLayout>(R.id.ll_game_item).orientation = if (isRow) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        holder.setText(R.id.tv_game_name, bean.pt_name ?: "")
        val badge = holder.getView<ImageView>(R.id.iv_game_badge)
        badge.visibility = android.view.View.GONE
        if (currGameType == "$MG_TYPE-2") {
            setHomeDZIcon(badge, bean.tag ?: "")
        }
        val icon = holder.getView<ImageView>(R.id.iv_game_icon)
        icon.setImageDrawable(null)
        val url = bean.icon ?: ""
        // Only URLs starting with http, https included, are loaded. Any other icon leaves the
        // cell's image empty.
        if (url.startsWith("http")) {
            mContext.setGlideBgDrawble(url, { icon.setImageDrawable(it) }, {})
        }
    }
}
