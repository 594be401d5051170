/*
 * Stand-in for the app's MVP base library (not in this repository): BaseMvpFragment is a
 * BaseFragment with a presenter, created once per fragment: initPresenter runs after the first
 * initView, before initEvents and lazyLoad; the presenter is told onDestory when the fragment is destroyed.
 */
package co.galrilor.ui.tocleanmvp.base;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P presenter;

    protected abstract void initPresenter();

    @Override
    void onPresenterHook() {
        if (presenter == null) {
            initPresenter();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestory();
        }
        super.onDestroy();
    }
}
