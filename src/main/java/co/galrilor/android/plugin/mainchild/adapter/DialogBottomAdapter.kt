/*
 * Binds each string of the given list to the tv_dialog_item text of an item_dialog_bottom row. The
 * list passed in is the adapter's data and keeps its order.
 */
package co.galrilor.android.plugin.mainchild.adapter

import android.content.Context
import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.mainchild.R

/**
 * Rows of a bottom sheet, one text each.
 */
class DialogBottomAdapter(context: Context, strings: MutableList<String>)
    : BxRecyclerViewAdapter<String>(context, R.layout.item_dialog_bottom, strings) {

    override fun convert(holder: RecyclerViewHolder, bean: String, position: Int) {
        holder.setText(R.id.tv_dialog_item, bean)
    }
}
