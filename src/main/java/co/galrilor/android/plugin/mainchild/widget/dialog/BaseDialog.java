/*
 * A Dialog subclass whose constructor takes an optional theme, plus static helpers that reshape
 * any Dialog's window. Each helper reads the window's current layout attributes and overrides
 * gravity, size and optionally the dim amount. It then sets the window animations from
 * R.style.mystyle and writes the attributes back.
 */
package co.galrilor.android.plugin.mainchild.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import co.galrilor.android.plugin.mainchild.R;

public class BaseDialog extends Dialog {

	/**
	 * Only the first theme value is used; with none, 0 is passed, which Dialog treats as its
	 * default theme.
	 */
	public BaseDialog(Context context, int... theme) {
		super(context,(theme.length>0) ? theme[0] : 0);
	}

    protected Dialog self(){
        return this;
    }

	/**
	 * Bottom-sheet layout: anchored bottom-centre, full width, content height, with the dim amount
	 * left unchanged.
	 */
	public static void setLayoutGravity(Dialog parentDialog) {
		Window window = parentDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.mystyle);
		// Edits to wlp only take effect once they are written back here.
		window.setAttributes(wlp);
	}

	public static void setLayoutGravity(Dialog parentDialog,int gravity,float... dimAmounts) {
		Window window = parentDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = gravity;
		// Only the first dim amount is applied; extra values are ignored.
		if(dimAmounts.length>0) {
			wlp.dimAmount = dimAmounts[0];
		}
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.mystyle);
		window.setAttributes(wlp);
	}

	public static void setLayoutGravity(Dialog parentDialog,int gravity,int width,float... dimAmounts) {
		Window window = parentDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = gravity;
        if(dimAmounts.length>0) {
            wlp.dimAmount = dimAmounts[0];
        }
		// A width of 0 or less falls back to MATCH_PARENT. Because MATCH_PARENT is -1 and
		// WRAP_CONTENT is -2, passing WRAP_CONTENT also yields full width.
		if(width>0){
			wlp.width = width;
		}else{
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(R.style.mystyle);
		window.setAttributes(wlp);
	}

	public static void setLayoutGravity(Dialog parentDialog,int gravity,int width, int height,float... dimAmounts) {
		Window window = parentDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = gravity;
		if(dimAmounts.length>0) {
			wlp.dimAmount = dimAmounts[0];
		}
		if(width>0){
			wlp.width = width;
		}else{
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
		// Height follows the same rule: 0 or less gives WRAP_CONTENT, while 600 is applied as 600
		// pixels.
		if(height>0){
			wlp.height = height;
		}else{
			wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		window.setWindowAnimations(R.style.mystyle);
		window.setAttributes(wlp);
	}
}
