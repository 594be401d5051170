package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

/**
 * One row of the winners list.
 */
class HomeNoticeBean(var username: String?, var game_name: String?, var price: String?)
