/*
 * Reserves width pixels to the right of and below each child, and paints those strips in onDraw,
 * behind the children.
 */
package co.galrilor.android.plugin.mainchild.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Dividers of the given width and colour on the right and the bottom of every cell.
 */
class GridDividerItemDecoration(private val width: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, width, width)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // With width 2 and a child at 0,0,100,100, the right strip covers 100 to 102 by 0 to
            // 102 and the bottom strip 0 to 102 by 100 to 102. The corner square is painted by
            // both.
            c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + width).toFloat(), (child.bottom + width).toFloat(), paint)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), (child.right + width).toFloat(), (child.bottom + width).toFloat(), paint)
        }
    }
}
