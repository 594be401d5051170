/*
 * Holds one Gson-parsed JSON record of balance, rate, winnings, deposit-limit and dama figures as
 * a single immutable value. Each @SerializedName binds a snake_case JSON key to a property; price
 * and details have no annotation, so their property names are their keys.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.main.model

import com.google.gson.annotations.SerializedName

/**
 * A property name can change freely, but each annotation string must stay spelled exactly as the
 * JSON key, for example "max_incom" and "dama_mutiple", or Gson will not bind that field.
 */
data class YuEBaoInfoBean(
    @SerializedName("create_time")
    val createTime: String? = "",
    @SerializedName("uid")
    val uid: Double,
    val price: Double,
    @SerializedName("max_price")
    val maxPrice: Double,
    @SerializedName("max_incom")
    val maxIncome: Double,
    @SerializedName("total_incom")
    val totalIncome: Double,
    @SerializedName("lilv_pr")
    val lilvPr: Double,
    @SerializedName("lilv_day")
    val lilvDay: Double,
    @SerializedName("lilv_month")
    val lilvMonth: Double,
    @SerializedName("lilv_year")
    val lilvYear: Double,
    @SerializedName("yes_win")
    val yesterdayWin: Double,
    @SerializedName("today_win")
    val todayWin: Double,
    @SerializedName("can_into_price")
    val canIntoPrice: Double,
    @SerializedName("min_into_price")
    val minIntoPrice: Double,


    @SerializedName("user_price")
    val userPrice: Double,
    @SerializedName("dama_mutiple")
    val damaMultiple: Double,
    @SerializedName("already_dama")
    val alreadyDama: Double,
    @SerializedName("need_dama")
    val needDama: Double,


    val details: String

)
