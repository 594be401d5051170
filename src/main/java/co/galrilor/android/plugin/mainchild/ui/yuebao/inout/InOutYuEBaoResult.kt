/*
 * Result type for the in/out reply, a BaseResult carrying InOutBean.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout

import a.b.c.d.e.http.bean.BaseResult
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean

class InOutYuEBaoResult : BaseResult<InOutBean>() {

}
