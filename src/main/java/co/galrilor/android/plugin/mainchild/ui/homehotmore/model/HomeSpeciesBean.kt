/*
 * Gson fills these fields by their JSON names. Both game_id and gameid exist: clickJDTZ reads
 * game_id and clickDZYX reads gameid.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

/**
 * One game of the hall as the server sends it. isMore marks the "more games" entry that the
 * helpers in more/UIUtils.kt add.
 */
class HomeSpeciesBean {
    var enable: String? = null
    var type: String? = null
    var tag: String? = null
    var js_tag: String = ""
    var game_id: String? = null
    var gameid: String? = null
    var pt_name: String? = null
    var icon: String? = null
    var isMore: Boolean = false
}
