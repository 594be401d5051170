package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

/**
 * One entry of the game navigation order, e.g. {"api":"getGameZuqiu","hot":"0","id":"7","name":"体育"}.
 */
class SortBean(var api: String, var hot: String?, var id: String?, var name: String?)
