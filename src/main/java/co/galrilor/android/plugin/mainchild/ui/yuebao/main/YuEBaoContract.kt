/*
 * Pairs the balance screen with its presenter. The presenter loads account info and the
 * hide-amounts flag, and pushes results, errors or a shutdown reason back through View.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.main

import co.galrilor.android.plugin.mainchild.ui.yuebao.main.model.YuEBaoInfoBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

class YuEBaoContract {
    interface View : BaseView<Presenter> {
        fun refreshYuEBaoInfo(data: YuEBaoInfoBean)
        fun shutdown(reason: String)
        fun showPricePrivacy(isHide: Boolean)
        fun showError(message: String)
    }

    interface Presenter : BasePresenter {
        fun getYuEBaoInfo()
        fun getPricePrivacy()
        fun setPricePrivacy(isHide: Boolean)
    }
}
