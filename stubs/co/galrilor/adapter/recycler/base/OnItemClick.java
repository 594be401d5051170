/*
 * Stand-in for the app's RecyclerView adapter library (not in this repository): OnItemClick is
 * the row click / long-click listener of BxRecyclerViewAdapter.
 */
package co.galrilor.adapter.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClick {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
}
