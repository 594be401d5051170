/*
 * Pairs a view with a presenter: the presenter loads data by type and day count, and the view
 * receives rows, an error message or a shutdown reason.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

class PayListContract {
    interface View : BaseView<Presenter> {
        fun loadSucc(more: Boolean, data: MutableList<InOutBean>)
        fun loadErr(msg: String)
        fun shutdown(reason: String)
    }

    interface Presenter : BasePresenter {
        fun loadData(more: Boolean, types: Int, days: Int)
    }
}
