/*
 * Fetches one page of list data for a view and reports the outcome back to it. loadData builds a
 * request from types, days and pageId, then sends it on a ThreadPoolUtils worker. It uses the http
 * plugin binder when one was fetched and runs the request in-process otherwise. Gson parses the
 * reply into PayListResult, and each view callback from the worker is wrapped in HttpUtils.post.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import lib.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.util.Log
import co.galrilor.android.plugin.mainchild.http.getYuBaoPayListRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class PayListPresenter (val mView:PayListContract.View?): PayListContract.Presenter {

    /**
     * The timestamp suffix gives each presenter instance its own log tag.
     */
    val tag = "TAG_PAY_LIST_" + System.currentTimeMillis()

    private var iHttpBinder: IHttp? = null

    init {
        Log.d(tag, "init")

        // A null binder leaves iHttpBinder null, so every request falls back to request.exec.
        val iBinder =
            RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(iBinder)
        }

        if (null != mView) {
            mView.setPresenter(this)
        }
    }

    override fun loadData(
        more: Boolean,
        types: Int,
        days: Int
    ){

        // A fresh load restarts at page 0, while a load-more keeps the count advanced by earlier
        // non-empty pages.
        if (!more){
            pageId = 0
        }

        // The binder is captured now, so a later onDestory does not affect a request that is
        // already queued.
        val binder = iHttpBinder
        // pageId is read at this point, so two loads started before any reply both request the
        // same page.
        val request = getYuBaoPayListRequest(types,days,pageId)
        try {
            ThreadPoolUtils.execute(Runnable {
                val callBack = object : HttpCallBack.Stub(){
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            val result = Gson().fromJson(res, PayListResult::class.java)
                            HttpUtils.post {
                                // msg 300 or 301 passes param to shutdown, msg 0 delivers data,
                                // and any other code passes param to loadErr.
                                when(result.msg){
                                    300,301 ->{
                                        mView?.shutdown(result.param)
                                    }
                                    0 ->{
                                        val data = result.data
                                        // With msg 0 and null data, the view gets no callback at
                                        // all.
                                        if (data != null) {
                                            if (data.isNotEmpty()) {
                                                // For example, a first page of 20 items sets pageId
                                                // to 1, and an empty page keeps it.
                                                pageId++
                                                mView?.loadSucc(more,data)
                                            }else{
                                                mView?.loadSucc(more,arrayListOf())

                                            }
                                        }
                                    }
                                    else ->{
                                        mView?.loadErr(result.param)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            // A malformed body or a Gson failure gets the same generic error as
                            // onFail.
                            HttpUtils.post {
                                Log.d("errLog", e.message)
                                mView?.loadErr("数据请求失败")
                            }
                        }
                    }
                    override fun onFail(reqObj: String?, errorString: String) {
                        HttpUtils.post {
                            mView?.loadErr("数据请求失败")
                        }
                    }
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            mView?.loadErr("请求超时")
                        }
                    }
                }
                // Without the http plugin binder the request runs in-process. A binder whose
                // process has died throws here, on the worker thread.
                try {
                    if (binder == null) {
                        request.exec(callBack)
                    } else {
                        binder.callHttp(request, callBack)
                    }
                } catch (e: Exception) {
                    HttpUtils.post { mView?.loadErr("数据请求失败") }
                }
            })
        } catch (e: Exception) {
            // This is reached only if execute itself throws, and it calls the view directly
            // without posting.
            mView?.loadErr("数据请求失败")
        }

    }

    override fun onDestory() {
        iHttpBinder = null
    }

    override fun start() {
    }

    /**
     * This is the next page index and is only incremented inside a posted success block.
     */
    var pageId = 0


}
