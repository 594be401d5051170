/*
 * Wraps a HomeSpeciesBean in a nullable field that callers can reassign.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

class EventByLoginBean(homeBean: HomeSpeciesBean){
    var bean :HomeSpeciesBean?
    init {
        this.bean = homeBean
    }
}
