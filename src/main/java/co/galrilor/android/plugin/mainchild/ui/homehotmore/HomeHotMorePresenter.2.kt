package co.galrilor.android.plugin.mainchild.ui.homehotmore

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.bean.BaseStringResult
import lib.http.ext.exec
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
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

class HomeHotMorePresenter(private val mView: HomeContract.HotMoreView) :
    HomeContract.HotMorePresenter {

    /**
     * The timestamp makes this tag differ between presenter instances, so removeHttpByTag in
     * onDestory is aimed only at this instance's requests. Only the hot-list request is built with
     * it here.
     */
    val tag = "TAG_HOME_HOT_MORE_${System.currentTimeMillis()}"

    private var iHttpBinder: IHttp? = null

    init {
        // Fetched once, at construction. If the http plugin provides no binder, every request uses
        // the in-process exec path.
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (binder != null)
            iHttpBinder = IHttp.Stub.asInterface(binder)

        mView?.setPresenter(this)
    }

    override fun start() {
    }

    override fun getHotGameList() {
        // This local copy lets the queued Runnable keep the binder it was created with, even if
        // onDestory nulls the field later. Being a val, it also smart-casts to non-null on the
        // callHttp branch.
        val iHttpBinder = this.iHttpBinder
        val request = getHotGameListRequest(tag)
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        // Parsing runs on the callback's thread. Only the view update is handed to
                        // HttpUtils.post.
                        try {
                            val gameListResult: GameListResult =
                                Gson().fromJson(res, GameListResult::class.java)
                            HttpUtils.post {
                                // A msg of 0 means success. Any other value shows the server's
                                // param text.
                                if (gameListResult.msg == 0) {
                                    if (gameListResult.data != null && !gameListResult.data!!.isEmpty()) {
                                        mView?.refreshHotGameList(gameListResult.data)
                                        // This returns from the post lambda only, which skips the
                                        // no-data message.
                                        return@post
                                    }
                                    mView.dismissLoading("暂无数据")
                                } else {
                                    mView?.dismissLoading(gameListResult.param)
                                }
                            }
                        } catch (e: Exception) {
                            // A malformed response body makes Gson throw, which ends the loading
                            // state with a format-error message.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView.dismissLoading("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.dismissLoading(errorString)
                        }
                    }

                    // The session has expired, so the user plugin's login screen is opened and the
                    // view gets no result for this request.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(
                                CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                // Without the plugin binder the request is sent in-process
                if (iHttpBinder == null) {
                    exec(request, callBack)
                } else {
                    iHttpBinder.callHttp(request, callBack)
                }
            })

        } catch (e: Exception) {
            // This only catches a failure to submit the Runnable. Exceptions thrown inside the
            // Runnable are not caught here.
            mView.dismissLoading("请求失败，请重试！")
        }
    }

    override fun getH5GameList() {
        val iHttpBinder = this.iHttpBinder
        val request = getH5GameListRequest()
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val gameListResult: GameListResult =
                                Gson().fromJson(res, GameListResult::class.java)
                            HttpUtils.post {
                                if (gameListResult.msg == 0) {
                                    if (gameListResult.data != null && !gameListResult.data!!.isEmpty()) {
                                        mView?.refreshH5GameList(gameListResult.data)
                                        return@post
                                    }
                                    mView.dismissLoading("暂无数据")
                                } else {
                                    mView?.dismissLoading(gameListResult.param)
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView.dismissLoading("数据格式转换异常！")
                            }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.dismissLoading(errorString)
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(
                                CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                // Without the plugin binder the request is sent in-process
                if (iHttpBinder == null) {
                    exec(request, callBack)
                } else {
                    iHttpBinder.callHttp(request, callBack)
                }
            })

        } catch (e: Exception) {
            mView.dismissLoading("请求失败，请重试！")
        }
    }

    override fun getEleLogin(bean: HomeSpeciesBean, mg: String, gameid: String, type: String) {
        val iHttpBinder = this.iHttpBinder
        val request = getEleLoginReq(mg, gameid)
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val baseStringResult: BaseStringResult =
                                Gson().fromJson(res, BaseStringResult::class.java)
                            HttpUtils.post {
                                // Re-serialising to JSONObject lets optString read msg, param and
                                // data as strings whatever their field types are. For example, msg
                                // 0 becomes "0", and a missing key becomes "".
                                val json = JSONObject(Gson().toJson(baseStringResult))
                                val msg = json.optString("msg")
                                val param = json.optString("param")
                                val data = json.optString("data")
                                if ("0" == msg) {
                                    mView?.refreshEleLogin(bean, data, type)
                                } else {
                                    // An empty or missing server message falls back to a generic
                                    // error text.
                                    if (TextUtils.isEmpty(param))
                                        mView?.dismissLoading("请求错误!")
                                    else
                                        mView?.dismissLoading(param)
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.dismissLoading("请求失败!")
                            }
                        }
                    }

                    // The transport error text is ignored here, and a fixed message is shown
                    // instead.
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.dismissLoading("请求失败!")
                        }
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(
                                CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user",
                                "com.galrilor.android.plugin.user.login.LoginActivity"
                            )
                        }
                    }
                }
                // Without the plugin binder the request is sent in-process
                if (iHttpBinder == null) {
                    exec(request, callBack)
                } else {
                    iHttpBinder.callHttp(request, callBack)
                }
            })
        } catch (e: Exception) {
            mView?.dismissLoading("请求失败!")
        }
    }

    /**
     * Once the binder is cleared, any later request from this presenter goes through exec
     * in-process instead of the plugin binder.
     */
    override fun onDestory() {
        if (iHttpBinder != null) {
            iHttpBinder?.removeHttpByTag(tag)
            iHttpBinder = null
        }
    }
}
