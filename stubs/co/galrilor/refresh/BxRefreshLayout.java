/*
 * Stand-in for the app's pull-to-refresh library (not in this repository): BxRefreshLayout wraps
 * one scrolling list (child 0). A pull down while the list is at its top calls onRefresh, a pull
 * up while it is at its bottom calls onLoadMore, each only while enabled. No pull animation.
 */
package co.galrilor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BxRefreshLayout extends FrameLayout {
    private static final int MIN_PULL_DP = 24;

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int minPull;

    public BxRefreshLayout(Context context) {
        this(context, null);
    }

    public BxRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minPull = ViewConfiguration.get(context).getScaledTouchSlop()
                + (int) (MIN_PULL_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshListenerAdapter l) {
        this.listener = l;
    }

    public void setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        this.enableLoadMore = enable;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                onPullEnd(ev.getY() - downY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPullEnd(float dy) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (listener == null || child == null || refreshing || loadingMore) {
            return;
        }
        if (dy >= minPull && enableRefresh && !child.canScrollVertically(-1)) {
            refreshing = true;
            listener.onRefresh(this);
        } else if (-dy >= minPull && enableLoadMore && !child.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }
}
