/*
 * Loads one page of accumulated earnings for the view and reports the outcome back to it. The
 * request is built on the calling thread and sent on a worker thread. It goes through the plugin
 * HTTP binder when one was fetched, and is executed directly otherwise. Each callback parses or
 * logs on its own thread, then reaches the view only inside HttpUtils.post. The binder field is
 * set once in init and cleared by onDestory.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.mainchild.http.getLeiJiShouYiRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class LeiJiShouYiPresenter(view: LeiJiShouYiContract.View): LeiJiShouYiContract.Presenter{
    private val mView = view
    /**
     * The timestamp suffix gives each presenter instance its own log tag.
     */
    val tag = "TAG_LEI_JI_SHOU_YI_${System.currentTimeMillis()}"
    private var iHttpBinder: IHttp? = null
    init {
        Log.d(tag,"init")
        // If the binder cannot be fetched the field stays null, and every request takes the direct
        // exec path.
        RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.run { iHttpBinder = IHttp.Stub.asInterface(this) }
        // The view is handed this presenter during construction, so it can call back before start
        // runs.
        mView.setPresenter(this)
    }

    override fun start() {

    }

    override fun onDestory() {
        // After this, any later getLeiJiShouYi call falls back to direct execution instead of
        // failing.
        iHttpBinder = null
    }

    override fun getLeiJiShouYi(page: Int) {
        Log.d(tag, "getLeiJiShouYi")
        // The field is read once, so an onDestory that runs while the task is queued cannot switch
        // the path mid-request.
        val iHttp = iHttpBinder
        val bxRequest = getLeiJiShouYiRequest(page)
        try{
            ThreadPoolUtils.execute {
                val onHttpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val result: LeiJiShouYiResult = Gson().fromJson(res, LeiJiShouYiResult::class.java)
                            HttpUtils.post {
                                Log.d("Api_Tracker","收到累計收益列表, page($page)")
                                // A msg of 0 refreshes the list. Success with null data updates
                                // nothing. Codes 300 and 301 shut the view down with param, and
                                // any other code shows param as an error.
                                when(result.msg){
                                    0 -> result.data?.let { mView.refreshLeiJiShouYi(it) }
                                    300, 301 -> mView.shutdown(result.param)
                                    else -> mView.showError(result.param)
                                }
                            }
                        }catch (e: Exception){
                            // Reached when the body cannot be parsed into LeiJiShouYiResult, so
                            // the view gets a generic error instead of a crash.
                            HttpUtils.post {
                                Log.d("errLog",e.message)
                                Log.d("Api_Tracker","請求失敗, message: 数据格式转换异常！")
                                mView.showError("数据请求失败")
                            }
                        }

                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            Log.d("Api_Tracker","請求失敗, message: $errorString")
                            mView.showError("数据请求失败")
                        }
                    }

                    // This callback is treated as a timeout and shown as such.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            Log.d("Api_Tracker","超時, message: $reqObj")
                            mView.showError("请求超时")
                        }
                    }

                }
                // without the plugin binder the request is executed directly; a binder whose
                // process has died throws here, on the worker thread
                try {
                    if(iHttp == null) bxRequest.exec(onHttpCallBack)
                    else iHttp.callHttp(bxRequest, onHttpCallBack)
                } catch (e: Exception) {
                    HttpUtils.post { mView.showError("数据请求失败") }
                }
            }
        }catch (e: Exception){
            // Only failures in submitting the task land here. Exceptions inside the worker are
            // caught by its own handlers.
            Log.d("Api_Tracker","請求失敗, message: 请求失败，请重试！")
            mView.showError("数据请求失败")
        }
    }
}
