/*
 * Loads the user win list through an HTTP service held by another plugin and hands the outcome to
 * a view. The constructor looks up that plugin's binder and registers itself with the view. start
 * or getWinUserLists then builds the request, runs the send on a pooled worker, and receives
 * results through a binder callback. Each callback does its view work inside HttpUtils.post.
 * onDestory drops only the binder, not the view.
 */
package co.galrilor.android.plugin.mainchild.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.main.ui.home.WinListContract
import co.galrilor.android.plugin.mainchild.http.getWinListRequest
import co.galrilor.android.plugin.mainchild.ui.homehotmore.UserWinListResult
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class WinListPresenter(mWinListView: WinListContract.View): WinListContract.Presenter {

    /**
     * Nullable, yet every callback dereferences it with !!.
     */
    var mWinListView:WinListContract.View? = mWinListView

    private var iHttpBinder: IHttp? = null

    init {
        // When fetchBinder yields null, iHttpBinder stays null and later requests send nothing.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http","pluginHttpBinder")
        binder?.let {
            iHttpBinder = IHttp.Stub.asInterface(it)
        }

        // Registration runs inside init, so the view gets this presenter before the constructor
        // returns.
        mWinListView.setPresenter(this)
    }

    override fun getWinUserLists() {
        // This snapshot of the field means a request already scheduled keeps its binder even if
        // onDestory clears the field meanwhile.
        val iHttp = iHttpBinder
        val bxRequest = getWinListRequest()
        try {
            ThreadPoolUtils.execute(object : Runnable {
                override fun run() {
                    // A binder whose process has died throws here, on the worker thread.
                    try {
                        // With a null binder the safe call sends nothing, so no callback fires and
                        // dismissLoading is never reached.
                        iHttp?.callHttp(bxRequest,object :HttpCallBack.Stub(){
                            override fun onSuccess(reqObj: String?, res: String) {

                                try {
                                    // Gson returns null for an empty body, which fails the
                                    // non-null declaration here. Malformed JSON throws too, and
                                    // both end in the generic format message.
                                    val userWinListResult: UserWinListResult = Gson().fromJson(res, UserWinListResult::class.java)
                                    HttpUtils.post {
                                        // A msg of 0 counts as success; any other value passes
                                        // param to the view as the message.
                                        if (userWinListResult.msg == 0) {
                                            // A success with null data calls nothing on the view,
                                            // leaving the list as it was.
                                            userWinListResult.data?.let {
                                                mWinListView!!.refreshWinList(
                                                    it
                                                )
                                            }
                                        } else {
                                            mWinListView!!.dismissLoading(
                                                userWinListResult.param
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    HttpUtils.post {
                                        Log.d("errLog",e.message)
                                        mWinListView!!.dismissLoading(
                                            "数据格式转换异常！"
                                        )
                                    }
                                }

                            }

                            override fun onFail(reqObj: String?, errorString: String) {
                                HttpUtils.post {
                                    mWinListView!!.dismissLoading(errorString)
                                }
                            }

                            // This callback calls MainClickEvents.startLogin and never touches the
                            // view, so its loading state is left unchanged.
                            override fun on40000Page(reqObj: String) {
                                HttpUtils.post {
                                    MainClickEvents.startLogin()
                                }
                            }

                        })
                    } catch (e: Exception) {
                        HttpUtils.post { mWinListView!!.dismissLoading("请求失败，请重试！") }
                    }
                }

            })
        }catch (e: Exception) {
            // This only catches failures while submitting the task. Errors inside the request
            // arrive through onFail, the parse catch or the send's own catch.
            mWinListView!!.dismissLoading(
                "请求失败，请重试！"
            )
        }
    }

    override fun start() {
        // start only triggers one fetch.
        getWinUserLists()
    }

    override fun onDestory() {
        // Only later calls lose the binder; a request already running still reports to
        // mWinListView.
        iHttpBinder = null
    }
}
