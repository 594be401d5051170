/*
 * Shows one pager page of transfer records of one type over a range of days. The pager adapter
 * builds it with a type and a listener. initView sets up the list, and initEvents wires the
 * pull-to-refresh and load-more gestures. loadData may come from lazyLoad, a visibility change or
 * the adapter's setRange. It goes through the isLoaded guard into refresh, which turns both
 * gestures off and asks the presenter for data. The presenter answers with loadSucc or loadErr,
 * each of which dismisses the dialog and turns the gestures back on.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutBean
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment

import kotlinx.android.synthetic.main.fragment_pay_list.view.*

@SuppressLint("ValidFragment")
class PayListFragment() : BaseMvpFragment<PayListContract.Presenter>(), PayListContract.View
    , OnItemClick {

    // The InOutType value sent to the presenter on every load; it survives re-creation through
    // STATE_TYPE.
    private var type: Int = 0
    // Set by the second constructor or else by onAttach; it is used before any network reply to
    // show the dialog.
    private lateinit var callbackListener: LoadingViewCallbackListener

    // The pager adapter builds each page with this one. The system re-creates a restored page
    // through the empty one: onCreate gives back its type, onAttach its listener (the activity).
    constructor(type: Int, callbackListener: LoadingViewCallbackListener) : this() {
        this.type = type
        this.callbackListener = callbackListener
    }

    private var payListTypeTitle = ""
    private var days: Int = 0
    // Keeps initView to one run per instance, so the list is not given a second adapter or
    // divider.
    private var isLoadUI = false
    // Public because PayListPagerAdapter clears it to force the next loadData to reach the
    // presenter.
    var isLoaded = false
    private var payListAdapter: PayListAdapter? = null
    // Handed to the adapter at creation; later changes go through the adapter's setNewData and
    // addData.
    private var payListData = mutableListOf<InOutBean>()

    // A load-more reply of 1 to pageSize items leaves load-more on; see loadSucc.
    private val pageSize = 10

    // 接口回调
    interface LoadingViewCallbackListener {
        fun shutdownEvent(reason: String)
        fun showDialog()
        fun dismissDialog()
    }

    companion object {
        //余额宝收支记录的标题栏
        private const val ARG_PARAM_PAY_LIST_TITLE = "param_pay_list_title"
        //余额宝收支记录的范围
        private const val ARG_PARAM_PAY_LIST_RANGE = "param_pay_list_range"
        // The page's type in its saved state
        private const val STATE_TYPE = "pay_list_type"
        // 跳转到余额宝收支列表明细界面传递的 6 个数据
        // 转入还是转出
        const val BUNDLE_EXTRA_TRANSACTION_TYPE = "transaction_type"
        // 转入或转出金额
        const val BUNDLE_EXTRA_TRANSACTION_PRICE = "transaction_price"
        // 转入或转出后的金额
        const val BUNDLE_EXTRA_NEW_PRICE = "new_price"
        // 转入或转出时间
        const val BUNDLE_EXTRA_TRANSACTION_TIME = "transaction_time"
        // 计息时间
        const val BUNDLE_EXTRA_CALCULATE_TIME = "calculate_time"
        // 收益时间
        const val BUNDLE_EXTRA_INCOME_TIME = "income_time"
    }

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_pay_list
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LoadingViewCallbackListener, or this cast throws
        // ClassCastException on a restored page.
        if (!::callbackListener.isInitialized) callbackListener = context as LoadingViewCallbackListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start has no bundle, so type keeps the constructor's value.
        savedInstanceState?.let { type = it.getInt(STATE_TYPE) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TYPE, type)
    }

    override fun initView() {
        if (isLoadUI) {
            return
        }
        isLoadUI = true
        // With no arguments, days stays at 0 and the title at "".
        arguments?.let {
            days = it.getInt(ARG_PARAM_PAY_LIST_RANGE)
            payListTypeTitle = it.getString(ARG_PARAM_PAY_LIST_TITLE) ?: ""
        }
        // Step1.显示出list
        view.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)) // 纵向分割线
            payListAdapter = PayListAdapter(activity, payListData)
            adapter = payListAdapter
        }
    }

    override fun initEvents() {
        // The safe call skips wiring clicks if initView has not yet made the adapter.
        payListAdapter?.setOnItemClickListener(this)
        view.bxRefreshLayout?.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                loadMore()
            }
        })
    }

    override fun initPresenter() {
        PayListPresenter(this)
    }

    override fun isActive(): Boolean {
        return !activity.isFinishing
    }

    override fun setPresenter(presenter: PayListContract.Presenter?) {
        // checkNotNull throws IllegalStateException on null, so this never stores a null
        // presenter.
        this.presenter = checkNotNull(presenter)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Step2.加载数据
        loadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d("0225", "setUserVisibleHint, type: $type, isVisibleToUser: $isVisibleToUser")
        if (isVisibleToUser) {
            loadData()
        }
    }

    fun loadData() {
        // The presenter is null until initPresenter runs, and the view is null until the pager
        // (re-)creates it, which then loads through lazyLoad. isLoaded stops lazyLoad and
        // setUserVisibleHint from both sending a request.
        if (presenter != null && view != null && !isLoaded) {
            // The dialog is closed again only by loadSucc or loadErr.
            callbackListener.showDialog()
            refresh()
        }
    }

    // Clearing isLoaded lets the next loadData fetch again with the new range.
    fun setDays(days: Int) {
        this.days = days
        this.isLoaded=false
    }

    /**
     * 刷新方法
     */
    private fun refresh() {
        // isLoaded is set before the request, so later loadData calls send nothing while this one
        // is in flight.
        isLoaded = true
        // Both gestures stay off until a reply, so no second request can overlap this one.
        view.bxRefreshLayout?.setEnableRefresh(false)
        view.bxRefreshLayout?.setEnableLoadMore(false)
        // false asks for the first page, which loadSucc then uses to replace the list.
        presenter.loadData(false, type, days)
    }

    /**
     * 加载更多方法
     */
    private fun loadMore() {
        isLoaded = true
        view.bxRefreshLayout?.setEnableRefresh(false)
        view.bxRefreshLayout?.setEnableLoadMore(false)
        // true asks for the next page, which loadSucc then appends.
        presenter.loadData(true, type, days)
    }

    override fun loadSucc(more: Boolean, data: MutableList<InOutBean>) {
        callbackListener.dismissDialog()
        if (more) {
            payListAdapter?.addData(data)
            // 更新recyclerView回调
            view.bxRefreshLayout?.run {
                finishLoadMore()
                // For example, a reply of 10 items keeps load-more on, while a reply of 0 or 11
                // turns it off. A refresh always turns it back on.
                setEnableLoadMore(data.size in 1..pageSize)
                setEnableRefresh(true)
            }
        } else {
            payListAdapter?.setNewData(data)
            view.bxRefreshLayout?.run {
                finishRefreshing()
                setEnableRefresh(true)
                setEnableLoadMore(true)
            }

            // 绑定空界面
            if(data.isEmpty()) {
                view.emptyLayout.visibility = View.VISIBLE
            } else {
                view.emptyLayout.visibility = View.GONE
            }
        }
    }

    // The list keeps its data, and isLoaded stays true, so loadData will not retry until setDays
    // or setRange clears the flag.
    override fun loadErr(msg: String) {
        callbackListener.dismissDialog()
        view.bxRefreshLayout?.run {
            finishRefreshing()
            finishLoadMore()
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }
    }

    override fun shutdown(reason: String) {
        callbackListener.shutdownEvent(reason)
    }

    override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (payListAdapter?.data?.get(position) != null) {
            val bean = payListAdapter?.data?.get(position)
            if (bean != null) {
                MainClickEvents.intentToPayListDetailActivity(activity, bean)
            }
        } else {
            Log.e(tag, "onItemClick(), but found null data")
        }
    }

    /**
     * 长按监听事件：不处理
     */
    override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
        // Returning false leaves the long press unconsumed.
        return false
    }
}
