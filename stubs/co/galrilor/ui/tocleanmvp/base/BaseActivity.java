/*
 * Stand-in for the app's MVP base library (not in this repository): BaseActivity inflates the
 * layout from bindLayout() and then runs initView, (BaseMvpActivity: initPresenter), initData and
 * initEvent in that order.
 */
package co.galrilor.ui.tocleanmvp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import co.galrilor.android.commonlib.utils.CommonInit;

public abstract class BaseActivity extends FragmentActivity {
    /** Log tag of the screen. */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    protected abstract int bindLayout();

    protected abstract void initView(View rootView);

    protected void initData() {
    }

    protected void initEvent() {
    }

    /** Runs after initView and before initData; BaseMvpActivity creates its presenter here. */
    void onPresenterHook() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        CommonInit.ctx = getApplicationContext();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View root = getLayoutInflater().inflate(bindLayout(), content, false);
        setContentView(root);
        initView(root);
        onPresenterHook();
        initData();
        initEvent();
    }
}
