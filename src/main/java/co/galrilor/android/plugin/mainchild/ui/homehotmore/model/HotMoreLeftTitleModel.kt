/*
 * Maps a short tag to a display label and a sort rank when the object is built, orders instances
 * by that rank, and treats two instances as equal whenever their tags match. The label and rank
 * are set only in init, so reassigning js_tag later updates equality and hashing but not the label
 * or the order.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore.model

class HotMoreLeftTitleModel(js_tag: String) : Comparable<HotMoreLeftTitleModel> {
    var js_tag: String
    var js_name: String? = null
    var isSelelct = false
    var sotrNum = 0

    init {
        this.js_tag = js_tag
        initJsName()
    }

    private fun initJsName() {
        // Unknown tags get rank 30, so they sort after all seven known tags (ranks 0 to 6) and tie
        // with one another.
        when (js_tag) {
            "ssc" -> {
                js_name = "时时彩"
                sotrNum = 0
            }
            "k3" -> {
                js_name = "快三"
                sotrNum = 1
            }
            "pk10" -> {
                js_name = "PK拾"
                sotrNum = 2
            }
            "pcdd" -> {
                js_name = "PC蛋蛋"
                sotrNum = 3
            }
            "11x5" -> {
                js_name = "11选5"
                sotrNum = 4
            }
            "3d" -> {
                js_name = "3D"
                sotrNum = 5
            }
            "lhc" -> {
                js_name = "六合彩"
                sotrNum = 6
            }
            else -> {
                js_name = "其他"
                sotrNum = 30
            }
        }
    }

    /**
     * Two different unknown tags compare as 0 here even though equals reports them as different.
     */
    override fun compareTo(other: HotMoreLeftTitleModel): Int {
        return sotrNum - other.sotrNum
    }

    /**
     * Only js_tag counts, so models that differ in isSelelct or sotrNum still match. hashCode uses
     * the same field, which keeps hash-based collections consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is HotMoreLeftTitleModel) {
            other.js_tag == js_tag
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return js_tag.hashCode()
    }

}
