/*
 * Stand-in for the app's MVP base library (not in this repository): BaseFragment inflates
 * getLayoutResouceId() once and hands the same root view back whenever the pager re-creates the
 * fragment's view. Once the view exists it runs initView, (BaseMvpFragment:
 * initPresenter), initEvents, then lazyLoad if the fragment is visible to the user. It calls
 * lazyLoad again each time setUserVisibleHint(true) arrives after the view exists.
 */
package co.galrilor.ui.tocleanmvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.galrilor.android.commonlib.utils.CommonInit;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private View rootView;

    protected abstract int getLayoutResouceId();

    protected abstract void initView();

    protected void initEvents() {
    }

    protected void lazyLoad() {
    }

    public void performClick(View view) {
    }

    /** Runs after initView and before initEvents; BaseMvpFragment creates its presenter here. */
    void onPresenterHook() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        CommonInit.ctx = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResouceId(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        onPresenterHook();
        initEvents();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }
}
