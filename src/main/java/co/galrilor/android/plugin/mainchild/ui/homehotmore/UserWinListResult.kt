package co.galrilor.android.plugin.mainchild.ui.homehotmore

import a.b.c.d.e.http.bean.BaseResult

import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeNoticeBean

/**
 * 中奖用户列表返回参数
 */
class UserWinListResult:BaseResult<List<HomeNoticeBean>>()
