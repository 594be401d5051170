/*
 * Binds BaseResult to LeiJiShouYiBean so Gson has a concrete type for the response.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi

import a.b.c.d.e.http.bean.BaseResult
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model.LeiJiShouYiBean

class LeiJiShouYiResult: BaseResult<LeiJiShouYiBean>()
