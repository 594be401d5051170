/*
 * Shows a paged list of income entries with total and monthly sums, loaded through the presenter
 * on open, on pull-to-refresh and on load-more. pageId is the shared state. Refresh resets it to 0
 * and load-more raises it. refreshLeiJiShouYi uses it to choose between replacing and appending,
 * and both refreshLeiJiShouYi and showError can step it back. Both gestures stay disabled while a
 * request is out, until finishLoading turns them back on.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model.LeiJiShouYiBean
import co.galrilor.android.plugin.mainchild.ui.yuebao.leijishouyi.model.ShouYiBean
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_leijishouyi.*

class LeiJiShouYiActivity : BaseMvpActivity<LeiJiShouYiContract.Presenter>(), LeiJiShouYiContract.View {

    override fun bindLayout(): Int {
        return R.layout.activity_leijishouyi
    }


    // Zero-based index of the page last requested; page 0 replaces the list and sums, while higher
    // pages append.
    private var pageId = 0
    private var shouYiAdapter: ShouYiAdapter? = null
    // Backing list given to the adapter in initView; after that, rows change only through the
    // adapter's setNewData and addData.
    private var data = ArrayList<ShouYiBean>()
    override fun initView(view: View?) {
        LoadingView.init(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.setHasFixedSize(true)

        shouYiAdapter = ShouYiAdapter(this, data)
        recyclerView.adapter = shouYiAdapter
    }


    override fun initEvent() {
        super.initEvent()
        appTitlebar.setOnLeftImageClick { finish() }

        bxRefreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                refreshLayout?.apply {
                    // Locking both gestures until finishLoading keeps a second request from
                    // starting while one is still out.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                }
                pageId = 0
                mPresenter.getLeiJiShouYi(pageId)
            }

            override fun onLoadMore(refreshLayout: BxRefreshLayout?) {
                refreshLayout?.apply {
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                }
                // Raised before the request and stepped back if the reply is empty or fails. For
                // example, pageId 2 becomes 3; an empty reply returns it to 2.
                pageId += 1
                mPresenter.getLeiJiShouYi(pageId)
            }
        })

    }


    override fun initPresenter() {
        // mPresenter is read two lines below, so by then it must hold the presenter that
        // setPresenter stores.
        LeiJiShouYiPresenter(this)
        LoadingView.show()
        mPresenter.getLeiJiShouYi(pageId)
    }

    override fun refreshLeiJiShouYi(leiJiShouYi: LeiJiShouYiBean) {
        finishLoading()
        // Only page 0 toggles the empty layout and rewrites both sums; later pages leave the sums
        // as they were.
        if (pageId == 0) {
            if (leiJiShouYi.list.isEmpty()) {
                emptyLayout.visibility = View.VISIBLE
            } else {
                emptyLayout.visibility = View.GONE
            }

            shouYiAdapter?.setNewData(leiJiShouYi.list)

            tv_total_income.text = HomeCommutils.getStringOutE(leiJiShouYi.sumTotalIncome, 4) + " 元"
            tv_month_income.text = HomeCommutils.getStringOutE(leiJiShouYi.sumMonth, 4) + " 元"
        } else if (pageId > 0) {
            if (leiJiShouYi.list.size > 0) {
                shouYiAdapter?.addData(leiJiShouYi.list)
            } else {
                // no more pages: step back so the next load retries this page
                pageId--
            }
        }
    }

    // The message is dropped. The loading state is cleared and a failed later page is stepped
    // back, so the user can pull for it again.
    override fun showError(message: String) {
        finishLoading()
        if (pageId > 0) pageId--
    }


    // Ends the screen with RESULT_OK and puts the reason under the "shutdown_reason" extra for the
    // caller to read.
    override fun shutdown(reason: String) {
        val intent = Intent()
        intent.putExtra("shutdown_reason", reason)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun setPresenter(presenter: LeiJiShouYiContract.Presenter?) {
        // checkNotNull throws IllegalStateException if a null presenter is passed.
        mPresenter = checkNotNull(presenter)
    }


    // Called on both success and error: it ends both the refresh and load-more animations and
    // re-enables the gestures that onRefresh and onLoadMore disabled.
    private fun finishLoading() {
        LoadingView.dismiss()
        bxRefreshLayout?.let {
            it.finishRefreshing()
            it.finishLoadMore()
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
        }
    }
}
