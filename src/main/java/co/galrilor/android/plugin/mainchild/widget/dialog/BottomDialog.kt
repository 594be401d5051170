/*
 * Holds at most one BaseDialog at a time. initBottomDialog dismisses the previous one, inflates
 * the layout into viewLayout and shows the new dialog at once.
 */
package co.galrilor.android.plugin.mainchild.widget.dialog

import android.app.Activity
import android.view.View

/**
 * Shows a layout as a bottom sheet: a BaseDialog placed at the bottom by setLayoutGravity.
 */
class BottomDialog {
    /**
     * Set by initBottomDialog; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewLayout: View
    private var dialog: BaseDialog? = null

    fun initBottomDialog(activity: Activity, layoutRes: Int, themeRes: Int, cancelable: Boolean) {
        dismissDialog()
        viewLayout = View.inflate(activity, layoutRes, null)
        dialog = BaseDialog(activity, themeRes).apply {
            setContentView(viewLayout)
            setCancelable(cancelable)
            BaseDialog.setLayoutGravity(this)
            show()
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
