/*
 * Stand-in for the app's common library (not in this repository): TitleBar is a screen's top bar
 * with a back button on the left, a centred title and an optional clickable text on the right
 * (hidden while empty). The layout attributes titleText and rightText set the initial texts.
 */
package co.galrilor.android.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrilor.android.commonlib.R;

public class TitleBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        leftView = new TextView(context);
        leftView.setText("\u2039 返回");
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setCompoundDrawablePadding(dp(4));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, lp);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        try {
            titleView.setText(a.getString(R.styleable.TitleBar_titleText));
            setRightTextInternal(a.getString(R.styleable.TitleBar_rightText));
        } finally {
            a.recycle();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void setRightTextInternal(String text) {
        rightView.setText(text);
        rightView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    /** Drawable ids go left and right of the text; 0 means none. */
    public void setRightText(String text, int leftDrawableRes, int rightDrawableRes) {
        setRightTextInternal(text);
        rightView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, rightDrawableRes, 0);
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    public void setOnLeftImageClick(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setOnRightTextClick(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
