/*
 * Gson models for the cumulative-earnings screen: monthly and total sums plus a list of per-day
 * earnings entries.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LeiJiShouYiBean(
        @SerializedName("sum_month")
        val sumMonth: Double,
        @SerializedName("sum_total_income")
        val sumTotalIncome: Double,
        val list: ArrayList<ShouYiBean>

)
