/*
 * One earnings entry: a day's earnings with the total before and after it, plus a fixed
 * placeholder entry.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model

import com.google.gson.annotations.SerializedName

data class ShouYiBean(
        val time: String,
        val price: Double,//日收益
        @SerializedName("price_old")
        val priceOld: Double,//之前的总收益
        @SerializedName("price_new")
        val priceNew: Double//最新的总收益
) {
    companion object {
        /**
         * Builds a fresh entry whose time is "EndOfData" and whose three amounts are all 0.0.
         */
        fun emptyBean(): ShouYiBean {
            return ShouYiBean("EndOfData", 0.0, 0.0, 0.0)
        }
    }
}
