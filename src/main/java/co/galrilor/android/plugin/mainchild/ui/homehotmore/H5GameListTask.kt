/*
 * Runnable that sends one game-list request and routes the callback's outcome to presenter.mView
 * through HttpUtils.post. run builds an HttpCallBack.Stub, then passes it with bx to the bound
 * IHttp, or to bx.exec when there is no binder. The response is parsed in the callback, and only
 * view work is posted. A parse error, a reported failure, a non-zero msg or a throwing call each
 * end in dismissLoading with a message, while on40000Page opens login instead.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import com.google.gson.Gson

/**
 * 功能：请求H5游戏列表，并把结果交给页面
 */
class H5GameListTask(
        private val iHttpBinder: IHttp?,
        private val bx: BXRequest,
        private val presenter: HomeHotMorePresenter,
        otherPresenter: HomeHotMorePresenter
) : Runnable {

    override fun run() {
        // Extending HttpCallBack.Stub makes the callback a Binder object, so it can be handed
        // across the IHttp binder call.
        val callBack: HttpCallBack = object : HttpCallBack.Stub() {
            override fun onSuccess(reqObj: String?, res: String) {

                try {
                    // A malformed body throws here, and the catch below turns it into a conversion
                    // message for the view.
                    val result: GameListResult = Gson().fromJson(res, GameListResult::class.java)
                    // Parsing is finished before posting, so the posted block only reads result
                    // and calls the view.
                    HttpUtils.post {
                        // msg 0 means success, and any other value shows param as the
                        // message. On success with null data the loading is dismissed.
                        if (result.msg==0) {
                            if (result.data != null) {
                                presenter.mView.refreshHotMoreView(result.data as List<HomeSpeciesBean>)
                            } else {
                                presenter.mView.dismissLoading("暂无数据")
                            }
                        }else{
                            presenter.mView.dismissLoading(result.param)
                        }
                    }
                } catch (e: Exception) {
                    // The exception text is not shown to the user, only a fixed conversion-error
                    // message.
                    HttpUtils.post {
                        presenter.mView.dismissLoading("数据转换异常！")
                    }
                }
            }

            override fun onFail(reqObj: String?, errorString: String) {
                HttpUtils.post {
                    // The transport's errorString is shown to the user unchanged.
                    presenter.mView.dismissLoading(errorString)
                }
            }

            // on40000Page does not dismiss loading here; it only starts the login flow.
            override fun on40000Page(reqObj: String) {

                HttpUtils.post {
                    MainClickEvents.startLogin()
                }
            }
        }
        // Prefer the bound IHttp; without one, bx.exec sends the same request with the same
        // callback.
        // A binder whose process has died throws here.
        try {
            iHttpBinder?.callHttp(bx, callBack) ?: bx.exec(callBack)
        } catch (e: Exception) {
            // The request did not start, so a generic retry message is shown and no callback will
            // follow.
            HttpUtils.post { presenter.mView.dismissLoading("请求失败，请重试！") }
        }
    }

}
