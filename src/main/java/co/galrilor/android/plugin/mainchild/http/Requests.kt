/*
 * Builds the module's BXRequest objects. Each public function names a server path and its own
 * parameters, and userRequest puts those after the user's credentials in one map.
 */
package co.galrilor.android.plugin.mainchild.http

import a.b.c.d.e.http.BXRequest
import co.galrilor.android.plugin.mainchild.utils.getUserCode
import co.galrilor.android.plugin.mainchild.utils.getUserSessionkey
import co.galrilor.android.plugin.mainchild.utils.getUserToken

/**
 * Every request carries the signed-in user's token, session key and code besides its own
 * parameters.
 */
private fun userRequest(path: String, vararg params: Pair<String, Any>, tag: String = ""): BXRequest {
    // linkedMapOf keeps insertion order: token, session_key, code, then the parameters as given. A
    // parameter with one of those names replaces that credential's value.
    val map = linkedMapOf("token" to getUserToken(), "session_key" to getUserSessionkey(), "code" to getUserCode())
    // Values become strings: a price of 100 gives "100", and a Double 100.0 gives "100.0".
    params.forEach { map[it.first] = it.second.toString() }
    return BXRequest(path, map, tag)
}

fun getHotGameListRequest(tag: String) = userRequest("game/getGameHot", tag = tag)

fun getH5GameListRequest() = userRequest("game/getH5GameList")

fun getEleLoginReq(mg: String, gameid: String) = userRequest("game/eleLogin", "mg" to mg, "gameid" to gameid)

fun getWinListRequest() = userRequest("home/getWinList")

val winListRequest: BXRequest @JvmName("winListRequest") get() = getWinListRequest()

val yuEBaoInfoRequest: BXRequest get() = userRequest("yuebao/getInfo")

fun addPriceToYuebaoRequest(price: Int) = userRequest("yuebao/priceToYuebao", "price" to price)

fun addYueBaoToPriceRequest(price: Double) = userRequest("yuebao/yuebaoToPrice", "price" to price)

fun getLeiJiShouYiRequest(page: Int) = userRequest("yuebao/getIncomeList", "page" to page)

fun getYuBaoPayListRequest(types: Int, days: Int, page: Int) =
    userRequest("yuebao/getPayList", "types" to types, "days" to days, "page" to page)
