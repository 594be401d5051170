/*
 * Fixes the generic result wrapper's payload type to a list of HomeSpeciesBean.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import a.b.c.d.e.http.bean.BaseResult
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean

class GameListResult : BaseResult<List<HomeSpeciesBean>>()
