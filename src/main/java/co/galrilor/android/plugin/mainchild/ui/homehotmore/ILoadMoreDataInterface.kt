/*
 * Contract for supplying HomeSpeciesBean lists per tab tag, split into two loaders.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean

interface ILoadMoreDataInterface {
    fun loadDzDatas(tabTag: String): List<HomeSpeciesBean>?
    fun loadCpDatas(tabTag: String): List<HomeSpeciesBean>?
}
