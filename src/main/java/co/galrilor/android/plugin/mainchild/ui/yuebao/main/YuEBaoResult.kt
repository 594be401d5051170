/*
 * Binds BaseResult to YuEBaoInfoBean so that Gson has a concrete type to parse into.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.main

import a.b.c.d.e.http.bean.BaseResult
import co.galrilor.android.plugin.mainchild.ui.yuebao.main.model.YuEBaoInfoBean

class YuEBaoResult: BaseResult<YuEBaoInfoBean>()
