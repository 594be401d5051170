package co.galrilor.android.plugin.mainchild.ui.homehotmore

import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.SortBean

import com.google.gson.reflect.TypeToken

// 防止gson泛型擦除
internal class SortBeanListToken : TypeToken<List<SortBean>>()
