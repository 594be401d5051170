/*
 * Binds HotMoreLeftTitleModel tags to item_more_left_tag rows. The adapter only reads each model's
 * isSelelct flag, so the selection changes through the models and a refresh of the list.
 */
package co.galrilor.android.plugin.mainchild.adapter

import android.app.Activity
import android.support.v4.content.ContextCompat
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.conf.defColInt
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HotMoreLeftTitleModel

/**
 * The left column of lotto tags; the selected tag is drawn in the default colour on white.
 */
class MoreLeftTagAdapter(activity: Activity, titles: MutableList<HotMoreLeftTitleModel>)
    : BxRecyclerViewAdapter<HotMoreLeftTitleModel>(activity, R.layout.item_more_left_tag, titles) {

    override fun convert(holder: RecyclerViewHolder, bean: HotMoreLeftTitleModel, position: Int) {
        holder.setText(R.id.tv_tag_name, bean.js_name ?: "")
        // Both branches set the text colour and the background, so a reused row never keeps the
        // look of the tag it showed before.
        if (bean.isSelelct) {
            holder.setTextColor(R.id.tv_tag_name, defColInt)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            holder.setTextColor(R.id.tv_tag_name, ContextCompat.getColor(mContext, R.color.default_txt_color))
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.default_layout_bg))
        }
    }
}
