/*
 * String keys for the more helpers: the api names of two tabs and the preference keys that hold
 * the game navigation order.
 */
package co.galrilor.android.plugin.mainchild.more

/**
 * Tab keys of the fishing (BY) and live (SX) games; the same apis as MORE_BY and MORE_SX.
 */
const val SORT_TAG_BY = "getGameBuyu"
const val SORT_TAG_SX = "getGameZhenren"

/**
 * Preference keys of the game navigation order: the default order, and the full order that the
 * host stores (a JSON list of SortBean).
 */
const val SP_NEW_SORT_TAG = "sp_new_sort_tag"
const val SP_NEW_SORT_TAG_ALL = "sp_new_sort_tag_all"
