/*
 * Loads the balance info for a view and relays the outcome to it, and keeps a price-hiding flag in
 * CacheUtil in step with the view. The constructor fetches an IHttp binder from another plugin
 * through RePlugin and registers itself with the view. getYuEBaoInfo runs the request on a
 * ThreadPoolUtils worker, sending it through that binder when one was found and through exec
 * otherwise. The callback parses the JSON reply into YuEBaoResult with Gson and makes every view
 * call inside HttpUtils.post. onDestory drops the binder, so any later request falls back to exec.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.main

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.mainchild.http.yuEBaoInfoRequest
import co.galrilor.android.plugin.mainchild.utils.CacheUtil
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class YuEBaoPresenter(view: YuEBaoContract.View) : YuEBaoContract.Presenter {


    private val mView = view
    /**
     * The creation time in the tag lets log lines from separate presenter instances be told apart.
     */
    val tag = "TAG_YU_E_BAO_${System.currentTimeMillis()}"

    private var iHttpBinder: IHttp? = null

    init {
        Log.d(tag, "init")
        // When no binder is found, iHttpBinder stays null and every request uses exec instead.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null){
            iHttpBinder = IHttp.Stub.asInterface(binder)
        }
        mView.setPresenter(this)
    }

    /**
     * 獲取餘額寶信息
     */
    override fun getYuEBaoInfo() {
            Log.d(tag, "getYuEBaoInfo")
            // The field is read once here, before the worker runs, so clearing it in onDestory
            // after this point does not change which path this request takes.
            val http = iHttpBinder
            val request = yuEBaoInfoRequest
            try {
                ThreadPoolUtils.execute(Runnable {
                    val callBack = object : HttpCallBack.Stub() {

                        override fun onSuccess(reqObj: String?, res: String) {
                            try {
                                val result: YuEBaoResult =
                                        Gson().fromJson(
                                            res,
                                            YuEBaoResult::class.java
                                        )
                                HttpUtils.post {
                                    Log.d(tag, "get result, result: $result")
                                    // The msg code picks the branch. For example, msg 0 with data
                                    // refreshes the view, but msg 0 with null data does nothing.
                                    // Msg 300 or 301 passes param to shutdown, and any other value
                                    // shows param as an error.
                                    when (result.msg) {
                                        0 -> {
                                            result.data?.let {
                                                mView.refreshYuEBaoInfo(it)
                                            }
                                        }
                                        300,
                                        301 -> {
                                            mView.shutdown(result.param)
                                        }
                                        else -> {
                                            mView.showError(result.param)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // This catch handles a reply that Gson cannot parse into
                                // YuEBaoResult.
                                HttpUtils.post {
                                    Log.d("errLog", e.message)
                                    Log.d(
                                        "Api_Tracker",
                                        "請求失敗, message: 数据格式转换异常！"
                                    )
                                    mView.showError("数据请求失败")
                                }
                            }
                        }

                        override fun onFail(reqObj: String?, errorString: String) {
                            HttpUtils.post {
                                Log.d("Api_Tracker", "請求失敗, message: $errorString")
                                mView.showError("数据请求失败")
                            }
                        }

                        // A timeout reports its own message rather than the generic failure text.
                        override fun on40000Page(reqObj: String) {
                            HttpUtils.post {
                                Log.d("Api_Tracker", "超時, message: $reqObj")
                                mView.showError("请求超时")
                            }
                        }

                    }
                    // A binder whose process has died throws here, on the worker thread.
                    try {
                        if (http == null) {
                            exec(request, callBack)
                        } else {
                            http.callHttp(request, callBack)
                        }
                    } catch (e: Exception) {
                        HttpUtils.post { mView.showError("数据请求失败") }
                    }
                })
            } catch (e: Exception) {
                // This outer catch covers only failures to submit the runnable. It runs on the
                // calling thread, so it calls the view directly without HttpUtils.post.
                Log.d("Api_Tracker", "請求失敗, message: 请求失败，请重试！")
                mView.showError("数据请求失败")
            }
    }

    override fun setPricePrivacy(isHide: Boolean) {
        // The view is shown the value read back from the cache, not isHide itself.
        CacheUtil.setHidePriceState(isHide)
        mView.showPricePrivacy(CacheUtil.getHidePriceState())
    }

    override fun getPricePrivacy() {
        mView.showPricePrivacy(CacheUtil.getHidePriceState())
    }

    override fun onDestory() {
        iHttpBinder = null
    }

    override fun start() {
    }

}
