/*
 * Loads the win list over HTTP and reports the outcome to a WinListContract view. The constructor
 * looks up the HTTP plugin's binder through RePlugin and registers itself with the view. start or
 * getWinUserLists then sends the request from ThreadPoolUtils, parses the reply with Gson and
 * hands each outcome to the view through HttpUtils.post. A msg of 0 with data refreshes the list,
 * and any other msg passes param to dismissLoading. Failures pass an error text, and the
 * on40000Page callback starts login. After onDestory clears the binder, later requests go through
 * exec.
 */
package co.galrilor.android.plugin.mainchild.ui.winlist

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.main.ui.home.WinListContract
import co.galrilor.android.plugin.mainchild.http.winListRequest
import co.galrilor.android.plugin.mainchild.ui.homehotmore.UserWinListResult
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class WinListPresenter(mWinListView: WinListContract.View) : WinListContract.Presenter {
    private var iHttpBinder: IHttp? = null
    private var mWinListView: WinListContract.View? = null

    init {
        // When fetchBinder yields null, the field stays null, and requests fall back to exec.
        iHttpBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.let {IHttp.Stub.asInterface(it)}
        this.mWinListView = mWinListView
        mWinListView.setPresenter(this)
    }

    override fun getWinUserLists() {
        // A local copy keeps the null check and the call on the same value, even if onDestory
        // clears the field while the task is queued.
        val iHttpBinder = this.iHttpBinder
        val request: BXRequest = winListRequest
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val result: UserWinListResult = Gson().fromJson(res, UserWinListResult::class.java)
                            HttpUtils.post {
                                result.run {
                                    // A msg of 0 with null data calls nothing on the view, so
                                    // dismissLoading is not reached.
                                    if (msg == 0) {
                                        if (this.data != null) {
                                            mWinListView!!.refreshWinList(this.data)
                                        }
                                    } else {
                                        mWinListView!!.dismissLoading(param)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mWinListView!!.dismissLoading("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post { mWinListView!!.dismissLoading(errorString) }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post { MainClickEvents.startLogin() }
                    }
                }
                // Without the HTTP plugin's binder the request goes through exec instead. A
                // binder whose process has died throws here, on the worker thread.
                try {
                    if (iHttpBinder == null) {
                        request.exec(callBack)
                    } else {
                        iHttpBinder.callHttp(request, callBack)
                    }
                } catch (e: Exception) {
                    HttpUtils.post { mWinListView!!.dismissLoading("请求失败，请重试！") }
                }
            })
        } catch (e: java.lang.Exception) {
            mWinListView!!.dismissLoading("请求失败，请重试！")
        }
    }

    override fun start() {
        getWinUserLists()
    }

    /**
     * Only the binder is dropped, and the view reference is kept.
     */
    override fun onDestory() {
        iHttpBinder = null
    }

}
