/*
 * Holds one record as parsed by Gson; the @SerializedName annotations map lowercase JSON keys such
 * as actime and ynewprice onto the camel-case properties.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model

import com.google.gson.annotations.SerializedName

/**
 * type is the only var, so it can be changed after parsing; price and dingdan have no annotation,
 * so their JSON keys must match those names exactly.
 */
data class InOutBean(val price:Double,var type:Int,
                     @SerializedName("actime")
                     val acTime:String,
                     val dingdan:String,@SerializedName("begintime")
                     val beginTime:String,
                     @SerializedName("firsttime")
                     val firstTime:String,
                     @SerializedName("yoldprice")
                     val yOldPrice:Double,
                     @SerializedName("ynewprice")
                     val yNewPrice:Double,
                     @SerializedName("uoldprice")
                     val uOldPrice:Double,
                     @SerializedName("unewprice")
                     val uNewPrice:Double)
