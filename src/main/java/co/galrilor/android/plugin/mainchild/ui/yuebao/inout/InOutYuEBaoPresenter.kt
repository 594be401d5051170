/*
 * Sends an amount into or out of the YuEBao balance and reports the outcome to the view. The
 * constructor looks up a binder named pluginHttpBinder from plugin a.b.c.d.e.http through
 * RePlugin, and then registers itself with the view. inOutPrice builds a request for the chosen
 * direction and runs it on a pool thread. It sends the request through that binder, or through
 * exec when no binder was found. A callback parses the JSON reply with Gson and passes each
 * outcome through HttpUtils.post before calling the view.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.mainchild.http.addPriceToYuebaoRequest
import co.galrilor.android.plugin.mainchild.http.addYueBaoToPriceRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class InOutYuEBaoPresenter(private val mView: InOutYuEBaoContract.View) : InOutYuEBaoContract.Presenter {

    /**
     * The creation time is part of the tag, so each presenter instance logs under its own tag.
     */
    val tag = "TAG_IN_OUT_YUEBAO_${System.currentTimeMillis()}"

    // 用于接收插件服务提供的本插件要使用的接口
    private var iHttpBinder: IHttp? = null


    init {
        Log.d(tag, "init")
        // fetchBinder may return null, and then iHttpBinder stays null and every request goes
        // through exec.
        RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.let {
            iHttpBinder = IHttp.Stub.asInterface(it)
        }
        mView.setPresenter(this)
    }

    override fun start() {

    }

    override fun inOutPrice(price: Double, inOutType: String) {
        when (inOutType) {
            // PUT_INT truncates the amount to Int, so 12.9 is sent as 12, while PUT_OUT sends the
            // Double unchanged. Any other type yields null, so the also block is skipped and
            // nothing is sent or shown.
            PUT_INT -> addPriceToYuebaoRequest(price.toInt())
            PUT_OUT -> addYueBaoToPriceRequest(price)
            else -> {
                Log.d("Api_Tracker", "type error")
                null
            }
        }?.also { bxRequest ->
            // binder captured at request time; falls back to the in-process http when absent
            val iHttpBinder = this.iHttpBinder
            try {
                ThreadPoolUtils.execute(Runnable {

                    val callback = object : HttpCallBack.Stub() {
                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                // A parse failure jumps to the catch below and is shown as a
                                // generic request failure.
                                val result: InOutYuEBaoResult = Gson().fromJson(res, InOutYuEBaoResult::class.java)
                                HttpUtils.post {
                                    Log.d("Api_Tracker", "it.msg=(${result.msg}), get result, it: $result")

                                    // A msg of 0 refreshes the view only when data is non-null,
                                    // 300 or 301 pass param to shutdown, and any other code shows
                                    // param as the error.
                                    when (result.msg) {
                                        0 -> {
                                            result.data?.apply {
                                                mView.refreshYuEBao(this)
                                            }
                                        }
                                        300, 301 -> {
                                            mView.shutdown(result.param)
                                        }
                                        else -> {
                                            mView.showError(result.param)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    Log.d("Api_Tracker", "数据请求失败, message: 数据格式转换异常！")
                                    mView.showError("数据请求失败")
                                }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                Log.d("Api_Tracker", "数据请求失败, message: $errorString")
                                mView.showError("数据请求失败")
                            }
                        }

                        // This callback shows a timeout message rather than the generic failure.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                Log.d("Api_Tracker", "超時, message: $reqObj")
                                mView.showError("请求超时")
                            }
                        }
                    }
                    // The local copy keeps an already queued request on the binder even if
                    // onDestory clears the field. A binder whose process has died throws here.
                    try {
                        if (iHttpBinder == null) {
                            bxRequest.exec(callback)
                        } else {
                            iHttpBinder.callHttp(
                                bxRequest, callback
                            )
                        }
                    } catch (e: Exception) {
                        HttpUtils.post { mView.showError("数据请求失败") }
                    }
                })
            } catch (e: Exception) {
                // This catches a failure to queue the task; the runnable catches its own send.
                Log.d("Api_Tracker", "数据请求失败, message: 请求失败，请重试！")
                mView.showError("数据请求失败")
            }
        }
    }

    override fun onDestory() {
        // Calls to inOutPrice made after this send through exec.
        iHttpBinder = null
    }
}
