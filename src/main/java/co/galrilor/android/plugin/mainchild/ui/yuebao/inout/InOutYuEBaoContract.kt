/*
 * Defines the view and presenter pair for the transfer screen: the presenter takes an amount and a
 * direction, and the view gets success data, a shutdown reason or an error.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout

import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

class InOutYuEBaoContract() {

    interface View : BaseView<Presenter> {

        fun refreshYuEBao( data: InOutBean)

        fun shutdown(reason: String)

        fun showError(message: String)

    }

    interface Presenter : BasePresenter {

        /**
         * inOutType carries PUT_INT or PUT_OUT from the activity.
         */
        fun inOutPrice(price: Double, inOutType: String)

    }

}
