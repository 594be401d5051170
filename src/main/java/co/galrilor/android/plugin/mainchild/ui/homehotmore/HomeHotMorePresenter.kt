/*
 * Loads the hot game list and the H5 game list, and fetches a per-game "ele login" string, handing
 * each result or error to mView. Each request is sent on a ThreadPoolUtils worker, through the
 * IHttp binder fetched from the http plugin in init or, when there is none, through the in-process
 * exec path. Every callback hands its view work to HttpUtils.post. The binder and the tag are
 * shared state: onDestory removes requests by tag and nulls the binder, so any later request goes
 * through exec.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import a.b.c.d.e.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.mainchild.http.getEleLoginReq
import co.galrilor.android.plugin.mainchild.http.getH5GameListRequest
import co.galrilor.android.plugin.mainchild.http.getHotGameListRequest
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

/**
 * 首页热门更多页面presenter
 */
class HomeHotMorePresenter(val mView: HomeContract.HotMoreView) : HomeContract.HotMorePresenter {

    /**
     * The millisecond timestamp gives each presenter its own tag, so onDestory's removeHttpByTag
     * targets only this presenter's hot-list requests. Two presenters built in the same
     * millisecond would share one tag.
     */
    val tag: String = "TAG_HOME_HOT_MORE_${System.currentTimeMillis()}"

    override fun start() {

    }

    override fun getHotGameList() {
        // The binder is copied into a local when the method is called, so an onDestory that runs
        // later does not change the path this request already took.
        val iHttp = iHttpBinder
        // The request is built on the calling thread with this presenter's tag. That tag is what
        // lets onDestory remove it.
        val refreshReq = getHotGameListRequest(tag)
        // This try covers handing the task to the pool; the worker catches a failed send itself.
        try {
            ThreadPoolUtils.execute {
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // When Gson returns null, for example for an empty body, result?.run
                            // skips the whole block and no view method is called.
                            val result: GameListResult? = Gson().fromJson(res, GameListResult::class.java)
                            HttpUtils.post {
                                result?.run {
                                    // msg 0 means success. Any other value shows param. On success
                                    // a null data dismisses the loading.
                                    if (msg == 0) {
                                        if (data != null) {
                                            mView.refreshHotMoreView(data!!)
                                        } else {
                                            mView.dismissLoading("暂无数据")
                                        }
                                    } else {
                                        mView.dismissLoading(param)
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            // This catches failures in fromJson only. The posted block runs later,
                            // so exceptions thrown inside it are not caught here.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView.dismissLoading("数据格式转换异常！")
                            }
                        }
                    }

                    // The error text from the transport or plugin goes to the view unchanged.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView.dismissLoading(errorString)
                        }
                    }

                    // Login is started through MainClickEvents, and dismissLoading is not called
                    // on this path.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            MainClickEvents.startLogin()
                        }
                    }
                }
                // With no binder fetched, or after onDestory has cleared it, the request goes
                // through the in-process exec path instead. A binder whose process has died
                // throws here, on the worker thread.
                try {
                    if (iHttp == null) {
                        exec(refreshReq, httpCallBack)
                    } else {
                        iHttp.callHttp(refreshReq, httpCallBack)
                    }
                } catch (e: Exception) {
                    HttpUtils.post { mView.dismissLoading("请求失败，请重试！") }
                }
            }
        } catch (e: Exception) {
            mView.dismissLoading("请求失败，请重试！")
        }
    }

    /**
     * Property initializers and init blocks run in their textual order. This field is therefore
     * set to null before the init block below assigns the fetched binder.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // Asks RePlugin for the binder published under this plugin name and binder name. A null
        // result leaves iHttpBinder null, and every request then goes through exec.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null) {
            // asInterface wraps the raw IBinder in an IHttp interface, so callHttp and
            // removeHttpByTag can be called on it.
            iHttpBinder = IHttp.Stub.asInterface(binder)

        }
        // The presenter registers with the view only after the binder lookup has finished.
        mView.setPresenter(this)
    }

    override fun getH5GameList() {
        val iHttp = iHttpBinder
        // This request is built without the presenter's tag, unlike the hot list request.
        val refreshReq = getH5GameListRequest()
        try {
            ThreadPoolUtils.execute{
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // This parses into the same GameListResult type as the hot list. Only
                            // the view method called on success differs.
                            val result: GameListResult? = Gson().fromJson(res, GameListResult::class.java)
                            HttpUtils.post {
                                result?.run {
                                    if (msg == 0) {
                                        // Unlike the hot list, an empty list on success is also
                                        // reported as "暂无数据" rather than passed on.
                                        if (data != null && data!!.isNotEmpty()) {
                                            mView.refreshH5GameList(data!!)
                                        } else {
                                            mView.dismissLoading("暂无数据")
                                        }
                                    } else {
                                        mView.dismissLoading(param)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                // Only a JSON parse failure reaches this message. A server error
                                // goes through param below instead.
                                Log.d("errLog", e.message)
                                mView.dismissLoading("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView.dismissLoading(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            MainClickEvents.startLogin()
                        }
                    }
                }
                try {
                    if (iHttp == null) {
                        exec(refreshReq, httpCallBack)
                    } else {
                        iHttp.callHttp(refreshReq, httpCallBack)
                    }
                } catch (e: Exception) {
                    // A failed send on the worker is reported back through HttpUtils.post, the
                    // same way as a callback result.
                    HttpUtils.post { mView.dismissLoading("请求失败，请重试！") }
                }
            }
        } catch (e: Exception) {
            mView.dismissLoading("请求失败，请重试！")
        }
    }

    override fun getEleLogin(bean: HomeSpeciesBean, tag: String, gameid: String, type: String) {
        val iHttp = iHttpBinder
        // The tag parameter shadows the tag field, so this request carries the caller's tag, not
        // the presenter's. onDestory's removeHttpByTag(tag) may therefore not reach it.
        val req = getEleLoginReq(tag, gameid)
        try {
            ThreadPoolUtils.execute {
                val httpCallBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val result: BaseStringResult? = Gson().fromJson(res, BaseStringResult::class.java)
                            HttpUtils.post {
                                if (null != result) {
                                    // The result is serialized back to JSON and read with
                                    // optString, so msg, param and data come out as strings
                                    // whatever their field types are. For example, a numeric msg
                                    // of 0 is written as 0 and read back as "0", which matches. A
                                    // null msg is left out by Gson, optString returns "", and the
                                    // code takes the error branch.
                                    val json = Gson().toJson(result)
                                    val obj = JSONObject(json)
                                    val msg = obj.optString("msg")
                                    val param = obj.optString("param")
                                    val data = obj.optString("data")
                                    if ("0" == msg) {
                                        // bean and type are passed through unchanged, together
                                        // with data as a string. If data was absent, that string
                                        // is "".
                                        mView.refreshEleLogin(bean, data, type)
                                    } else {
                                        // An empty or missing param falls back to the fixed
                                        // "请求错误!" text.
                                        if (TextUtils.isEmpty(param)) {
                                            mView.dismissLoading("请求错误!")
                                        } else {
                                            mView.dismissLoading(param)
                                        }
                                    }
                                } else {
                                    // This branch runs when Gson returns null for the body.
                                    mView.dismissLoading("请求失败!")
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView.dismissLoading("请求失败!")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            // Unlike the two list methods, this ignores errorString and always
                            // shows the same fixed message.
                            mView.dismissLoading("请求失败!")
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // This opens the user plugin's LoginActivity directly through RePlugin
                            // with CommonInit.ctx and an empty Intent, instead of calling
                            // MainClickEvents.startLogin like the list methods do.
                            RePlugin.startActivity(
                                    CommonInit.ctx,
                                    Intent(),
                                    "co.galrilor.android.plugin.user",
                                    "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                try {
                    if (iHttp == null) {
                        exec(req, httpCallBack)
                    } else {
                        // A binder call can throw on the worker, for example when the binder's
                        // process has died. The catch below turns that into a dismissLoading.
                        iHttp.callHttp(req, httpCallBack)
                    }
                } catch (e: Exception) {
                    HttpUtils.post { mView.dismissLoading("请求失败!") }
                }

            }
        } catch (e: Exception) {
            // This only catches an exception thrown while handing the task to the pool. It runs on
            // the calling thread, which is why it calls the view directly without HttpUtils.post.
            mView.dismissLoading("请求失败!")
        }
    }

    /**
     * After this, iHttpBinder is null and any later request uses exec. Workers already running
     * keep the binder they copied when their request started.
     */
    override fun onDestory() {
        if (iHttpBinder != null) {
            // Removal goes through the binder only. Requests that were sent through exec are not
            // touched here.
            iHttpBinder?.removeHttpByTag(tag)
            iHttpBinder = null
        }
    }


}
