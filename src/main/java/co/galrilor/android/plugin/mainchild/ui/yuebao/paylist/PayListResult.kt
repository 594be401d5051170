/*
 * Gives Gson a concrete type for BaseResult holding InOutBean list data.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import a.b.c.d.e.http.bean.BaseResult
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean

class PayListResult: BaseResult<ArrayList<InOutBean>>() {

}
