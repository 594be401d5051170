/*
 * Shows a non-cancelable dialog from dialog_yu_e_bao whose close and service buttons each dismiss
 * it and then call the optional listener.
 */
package co.galrilor.android.plugin.mainchild.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import co.galrilor.android.plugin.mainchild.R

class YuEBaoDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId){

    /**
     * Optional: when it is null, the buttons still dismiss the dialog but no callback runs.
     */
    var listener: OnDialogItemClickListener? = null

    init {
        val view = View.inflate(context, R.layout.dialog_yu_e_bao, null)

        val closeBtn = view.findViewById<ImageButton>(R.id.btn_close)
        val btnService = view.findViewById<Button>(R.id.btn_service)
        closeBtn.setOnClickListener {
            dismiss()
            listener?.onCloseListener()
        }
        btnService.setOnClickListener {
            dismiss()
            listener?.onServiceListener()
        }

        // Back press and outside taps will not close the dialog, which leaves the two buttons to
        // dismiss it.
        setCancelable(false)
        setContentView(view)

    }

    interface OnDialogItemClickListener {

        fun onCloseListener()
        fun onServiceListener()
    }
}
