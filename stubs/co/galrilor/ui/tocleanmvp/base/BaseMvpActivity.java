/*
 * Stand-in for the app's MVP base library (not in this repository): BaseMvpActivity is a
 * BaseActivity with a presenter. initPresenter runs right after initView (before initData and
 * initEvent); the presenter is told onDestory when the activity is destroyed.
 */
package co.galrilor.ui.tocleanmvp.base;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    protected abstract void initPresenter();

    @Override
    void onPresenterHook() {
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        super.onDestroy();
    }
}
