/*
 * Stand-in for the app's pull-to-refresh library (not in this repository):
 * RefreshListenerAdapter receives BxRefreshLayout's pull-down (refresh) and pull-up (load more)
 * gestures; both do nothing unless overridden.
 */
package co.galrilor.refresh;

public abstract class RefreshListenerAdapter {
    public void onRefresh(BxRefreshLayout refreshLayout) {
    }

    public void onLoadMore(BxRefreshLayout refreshLayout) {
    }
}
