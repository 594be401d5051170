/*
 * Stand-in for the home plug-in's contract (not in this repository): WinListContract is the
 * view/presenter pair of the winners list.
 */
package co.galrilor.android.plugin.main.ui.home;

import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeNoticeBean;
import co.galrilor.ui.tocleanmvp.base.BasePresenter;
import co.galrilor.ui.tocleanmvp.base.BaseView;

import java.util.List;

public interface WinListContract {
    interface View extends BaseView<Presenter> {
        void refreshWinList(List<HomeNoticeBean> list);

        void dismissLoading(String msg);
    }

    interface Presenter extends BasePresenter {
        void getWinUserLists();
    }
}
