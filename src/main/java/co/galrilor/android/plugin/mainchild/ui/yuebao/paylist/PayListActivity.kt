/*
 * Shows a tabbed list of balance transfers with a date filter in the title bar. initView connects
 * the pager adapter, viewPager and indicator. initData builds the date adapter and the bottom
 * dialog, and initEvent attaches listeners to them, so initData must run before initEvent. Picking
 * a dialog row updates the title text and hands the chosen range to the pager adapter. The
 * activity also shows and hides a shared loading view, and it finishes with a result when asked to
 * shut down.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.adapter.DialogBottomAdapter
import co.galrilor.android.plugin.mainchild.conf.defColInt
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutRange.*
import co.galrilor.android.plugin.mainchild.widget.dialog.BottomDialog
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_yuebao_paylist.*

import kotlin.properties.Delegates

class PayListActivity : BaseActivity(), PayListFragment.LoadingViewCallbackListener {
    private val mPagerAdapter: PayListPagerAdapter by lazy { PayListPagerAdapter(supportFragmentManager, this) }
    /**
     * Assigned in initData; reading it before then makes the notNull delegate throw
     * IllegalStateException.
     */
    private var mDateAdapter: DialogBottomAdapter by Delegates.notNull()
    private var mDialog: BottomDialog by Delegates.notNull()
    private var dateType = 0
    /**
     * Row labels of the date dialog. setDateClickRefresh receives a row index into this list, and
     * the first label matches the title text set in initView.
     */
    private val mDate: ArrayList<String> by lazy { arrayListOf("今天", "本周", "本月", "上月", "近三个月") }

    override fun bindLayout(): Int {
        return R.layout.activity_yuebao_paylist
    }

    override fun initView(view: View?) {
        // The loading view is set up here and cancelled in onDestroy; between those two calls,
        // showDialog and dismissDialog only show or hide it.
        LoadingView.init(this)
        appTitlebar.setRightText("今天", 0, R.drawable.ic_pull_down)
        indicator.setTextSize(15)
        indicator.setSelectedTextColor(defColInt)
        indicator.setIndicatorColor(defColInt)
        viewPager.adapter = mPagerAdapter
        indicator.setViewPager(viewPager)
        viewPager.currentItem = 0
    }

    override fun initData() {
        super.initData()
        dateType = 0
        mDateAdapter = DialogBottomAdapter(mContext, mDate)
        mDialog = BottomDialog()
    }

    override fun initEvent() {
        super.initEvent()
        appTitlebar.setOnLeftImageClick {
            finish()
        }
        // The dialog layout is initialised again on each tap, so its recycler is given the shared
        // mDateAdapter and a new LinearLayoutManager every time.
        appTitlebar.setOnRightTextClick {
            mDialog.initBottomDialog(this, R.layout.dialog_bottom_layout, R.style.bottomviewtheme_defalut, true)
            mDialog.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler).adapter = mDateAdapter
            mDialog.viewLayout.findViewById<RecyclerView>(R.id.dialog_betting_recycler).layoutManager = LinearLayoutManager(this)
        }
        // This needs initData to have run first; the tapped row position is passed on unchanged.
        mDateAdapter.setOnItemClickListener(object : OnItemClick {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                setDateClickRefresh(position)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
    }

    /**
     * The row index is compared with each InOutRange value. A match sets the matching title label
     * and calls setRange with that range and the visible page index. An index that matches none
     * still sets dateType and dismisses the dialog, but it leaves the title and the pages
     * unchanged.
     */
    private fun setDateClickRefresh(position: Int) {
        val currentItem = viewPager.currentItem   //选中的fragment的position
        dateType = position
        when (position) {
            Today.value -> {
                appTitlebar.setRightText("今天", 0, R.drawable.ic_pull_down)
                mPagerAdapter.setRange(Today, currentItem)  //刷新
            }
            Week.value -> {
                appTitlebar.setRightText("本周", 0, R.drawable.ic_pull_down)
                mPagerAdapter.setRange(Week, currentItem)  //刷新
            }
            Month.value -> {
                appTitlebar.setRightText("本月", 0, R.drawable.ic_pull_down)
                mPagerAdapter.setRange(Month, currentItem)  //刷新
            }
            LastMonth.value -> {
                appTitlebar.setRightText("上月", 0, R.drawable.ic_pull_down)
                mPagerAdapter.setRange(LastMonth, currentItem)  //刷新
            }
            ThreeMonth.value -> {
                appTitlebar.setRightText("近三个月", 0, R.drawable.ic_pull_down)
                mPagerAdapter.setRange(ThreeMonth, currentItem)  //刷新
            }
        }
        mDialog.dismissDialog()
    }

    override fun showDialog() {
        LoadingView.show()
    }

    override fun dismissDialog() {
        LoadingView.dismiss()
    }

    /**
     * Returns the reason to the calling screen under the "shutdown_reason" extra with RESULT_OK,
     * then closes this screen.
     */
    override fun shutdownEvent(reason: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("shutdown_reason", reason))
        finish()
    }
}
