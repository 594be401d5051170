/*
 * Pairs the income screen's view and presenter. The view asks for a page by number, and the
 * presenter answers through refreshLeiJiShouYi, showError or shutdown.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi

import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model.LeiJiShouYiBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

class LeiJiShouYiContract {

    interface Presenter : BasePresenter {
        /*获取理财收益接口*/
        fun getLeiJiShouYi(page: Int)
    }

    interface View : BaseView<Presenter> {
        fun refreshLeiJiShouYi(leiJiShouYi: LeiJiShouYiBean)

        fun showError(message: String)

        fun shutdown(reason: String)
    }
}
