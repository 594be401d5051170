/*
 * Maps a game-type key to a display label and a sort rank when the object is built, and orders
 * instances by that rank. The label and rank are set only in init, so reassigning game_type later
 * leaves them unchanged.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

import co.galrilor.android.plugin.mainchild.more.MORE_BY
import co.galrilor.android.plugin.mainchild.more.MORE_CP
import co.galrilor.android.plugin.mainchild.more.MORE_DZ
import co.galrilor.android.plugin.mainchild.more.MORE_QP
import co.galrilor.android.plugin.mainchild.more.MORE_SM
import co.galrilor.android.plugin.mainchild.more.MORE_SX
import co.galrilor.android.plugin.mainchild.more.MORE_TY

class HomeHotTitleModel(game_type: String) : Comparable<HomeHotTitleModel> {
    var game_type: String
    var js_name: String? = null
    var sotrNum = 0

    init {
        this.game_type = game_type
        initJsName()
    }

    private fun initJsName() {
        // Any key other than the seven constants gets the same label and rank as MORE_DZ, so such
        // a model compares equal to a MORE_DZ one.
        when (game_type) {
            MORE_CP -> {
                js_name = "彩票"
                sotrNum = 0
            }
            MORE_TY -> {
                js_name = "皇冠体育"
                sotrNum = 1
            }
            MORE_DZ -> {
                js_name = "电子游戏"
                sotrNum = 2
            }
            MORE_QP -> {
                js_name = "棋牌"
                sotrNum = 3
            }
            MORE_BY -> {
                js_name = "捕鱼"
                sotrNum = 4
            }
            MORE_SM -> {
                js_name = "赛马"
                sotrNum = 5
            }
            MORE_SX -> {
                js_name = "真人"
                sotrNum = 6
            }
            else -> {
                js_name = "电子游戏"
                sotrNum = 2
            }
        }
    }

    override fun compareTo(other: HomeHotTitleModel): Int {
        // Returns the difference of the ranks, so a negative result puts this first: TY (1)
        // against BY (4) gives 1 - 4 = -3. The ranks set in init are 0 to 6, which keeps the
        // subtraction small.
        return sotrNum - other.sotrNum
    }

}
