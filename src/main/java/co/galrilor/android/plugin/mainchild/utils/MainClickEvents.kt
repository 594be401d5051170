/*
 * Turns taps into screen starts. Game, login and web view pages are opened through RePlugin by
 * plug-in name and class name, with the values they need as string extras. The payment detail page
 * is started directly as an activity of this module.
 */
package co.galrilor.android.plugin.mainchild.utils

import android.app.Activity
import android.content.Intent
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListDetailActivity
import co.galrilor.android.plugin.mainchild.ui.yuebao.paylist.PayListFragment
import com.qihoo360.replugin.RePlugin

/**
 * Where the module's taps lead: the games and the login screen live in other plug-ins.
 */
object MainClickEvents {
    private const val GAME_PLUGIN = "co.galrilor.android.plugin.game"

    /**
     * Started from CommonInit.ctx rather than from an Activity, so it can be called with no screen
     * at hand, as the login dialog's button does.
     */
    fun startLogin() {
        RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                "com.galrilor.android.plugin.user.login.LoginActivity")
    }

    fun clickLotto(activity: Activity, game_id: String?, type: String?) {
        val intent = Intent().putExtra("currentGameId", game_id).putExtra("type", type)
        // Example: game 9 of type 1 opens the game plug-in's LotteryActivity with currentGameId
        // "9" and type "1".
        RePlugin.startActivity(activity, intent, GAME_PLUGIN, "$GAME_PLUGIN.LotteryActivity")
    }

    fun clickJDTZ(activity: Activity, bean: HomeSpeciesBean) {
        val intent = Intent().putExtra("currentGameId", bean.game_id)
        RePlugin.startActivity(activity, intent, GAME_PLUGIN, "$GAME_PLUGIN.JdtzActivity")
    }

    fun clickDZYX(activity: Activity, bean: HomeSpeciesBean) {
        val intent = Intent().putExtra("gameid", bean.gameid).putExtra("tag", bean.tag).putExtra("type", bean.type)
        RePlugin.startActivity(activity, intent, GAME_PLUGIN, "$GAME_PLUGIN.ElectronicGameActivity")
    }

    fun clickBYYX(activity: Activity, url: String, type: String) {
        // The title is fixed; only the URL and the type come from the sign-in reply.
        val intent = Intent().putExtra("url", url).putExtra("title", "捕鱼").putExtra("type", type)
        RePlugin.startActivity(activity, intent, "co.galrilor.android.plugin.webview", "co.galrilor.android.plugin.webview.WebViewActivity")
    }

    fun intentToPayListDetailActivity(activity: Activity, bean: InOutBean) {
        // A plain explicit Intent to an activity of this module. Six fields of the InOutBean
        // travel under PayListFragment's key constants.
        val intent = Intent(activity, PayListDetailActivity::class.java)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_TYPE, bean.type)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_PRICE, bean.price)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_NEW_PRICE, bean.yNewPrice)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_TRANSACTION_TIME, bean.acTime)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_CALCULATE_TIME, bean.beginTime)
        intent.putExtra(PayListFragment.BUNDLE_EXTRA_INCOME_TIME, bean.firstTime)
        activity.startActivity(intent)
    }
}
