/*
 * Number formatting, amount checking and small shared helpers for the home screens. The number
 * helpers all build BigDecimal from value.toString(), so 0.1 starts as "0.1" rather than as its
 * binary expansion.
 */
package co.galrilor.android.plugin.mainchild.utils

import android.app.Activity
import android.app.AlertDialog
import co.galrilor.android.commonlib.db.table.LotteryWanfaDao
import co.galrilor.android.plugin.mainchild.more.CacheUtils
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import java.math.BigDecimal
import java.math.RoundingMode

object HomeCommutils {

    /**
     * Plain decimal text, never E notation, rounded to 8 places (enough for the rates) so that
     * float noise goes, without trailing zeros: 70.0 gives "70", 100.3 + 0.1 gives "100.4".
     */
    fun getStringOutE(value: Double): String =
        BigDecimal(value.toString()).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /**
     * Plain decimal text rounded to the given number of digits: (1.5, 4) gives "1.5000".
     */
    fun getStringOutE(value: Double, digits: Int): String =
        BigDecimal(value.toString()).setScale(digits, RoundingMode.HALF_UP).toPlainString()

    /**
     * Floored, not rounded: (3.99, 1) gives "3.9".
     */
    fun getFloorDoubleWithDigit(value: Double, digits: Int): String =
        BigDecimal(value.toString()).setScale(digits, RoundingMode.FLOOR).toPlainString()

    /**
     * An amount being typed: digits, then at most four decimals, as the server's amounts carry
     * ("12", "12.", "1234.5678").
     */
    fun checkEditingPriceValid(price: String): Boolean = Regex("\\d+(\\.\\d{0,4})?").matches(price)

    /**
     * The target is named with its package because an unqualified isLotto here would resolve to
     * this member and call itself.
     */
    fun isLotto(js_tag: String): Boolean = co.galrilor.android.plugin.mainchild.more.isLotto(js_tag)

    /**
     * The hall's games as the app cached them; empty when nothing is cached.
     */
    fun getCacheGameLists(): List<HomeSpeciesBean> {
        val rows = LotteryWanfaDao().findListByKeyValues("js_tag", "main_home_game")
        // Only the first row with that js_tag is read.
        return if (rows.isEmpty()) emptyList() else CacheUtils.jsonToArrayList(rows[0].jsonlist, HomeSpeciesBean::class.java)
    }

    fun showLoginDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage("请先登录")
            .setPositiveButton("去登录") { _, _ -> MainClickEvents.startLogin() }
            .setNegativeButton("取消", null)
            .show()
    }
}
