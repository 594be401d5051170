/*
 * The flag is stored as the text "true" or "false". A missing key reads as false, and so does any
 * stored text other than "true" in any letter case.
 */
package co.galrilor.android.plugin.mainchild.utils

import co.galrilor.android.commonlib.utils.Preference

/**
 * Settings of the 余额宝 screens kept across screens in the app's preferences.
 */
object CacheUtil {
    private const val HIDE_PRICE = "yu_e_bao_hide_price"

    fun setHidePriceState(isHide: Boolean) {
        Preference.spSetString(HIDE_PRICE, isHide.toString())
    }

    fun getHidePriceState(): Boolean = Preference.spGetString(HIDE_PRICE, "false").toBoolean()
}
