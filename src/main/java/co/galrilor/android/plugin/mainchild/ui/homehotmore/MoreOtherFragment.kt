/*
 * Shows one tab of a game list in a RecyclerView and opens the chosen game when an item is tapped.
 * initView builds the list and adapter once. lazyLoad asks the listener for the rows of this
 * tabTag, copies them into the shared list and picks a linear or 3-column grid layout. The click
 * handler sends the login-gated tabs to a login check, a maintenance check or an event, and the
 * other tabs to RePlugin activities or MainClickEvents. startLoadData and lazyLoad need initView
 * to have run first, because they use the list and the adapter it creates.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.adapter.HomeHotMoreAdapter
import co.galrilor.android.plugin.mainchild.more.MORE_BY
import co.galrilor.android.plugin.mainchild.more.MORE_DZ
import co.galrilor.android.plugin.mainchild.more.MORE_QP
import co.galrilor.android.plugin.mainchild.more.MORE_SX
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.EventByLoginBean
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.android.plugin.mainchild.widget.GridDividerItemDecoration
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.ui.tocleanmvp.base.BaseFragment

import com.qihoo360.replugin.RePlugin

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip

/***
 * 其它彩种的公共Fragment
 */
@SuppressLint("ValidFragment")
class MoreOtherFragment : BaseFragment {
    /**
     * Selects the rows lazyLoad asks for and the branch taken on click; it is saved in
     * onSaveInstanceState and read back in onCreate.
     */
    var tabTag: String = ""
    /**
     * Set by the two-argument constructor; otherwise onAttach takes it from the parent fragment.
     */
    lateinit var loadListener: ILoadMoreDataInterface

    constructor(tabTag: String, loadListener: ILoadMoreDataInterface) {
        this.tabTag = tabTag
        this.loadListener = loadListener
    }

    // The system re-creates a restored tab through this one: onCreate gives back its tab, onAttach
    // its listener (the hall).
    constructor()

    /**
     * Makes initView run its setup only once, and lets startLoadData tell whether the views and
     * adapter exist yet.
     */
    private var isInitView = false

    private var gameRecyclerview: RecyclerView? = null
    private var linearLayoutManager: RecyclerView.LayoutManager? = null
    private var gridLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * The same list object is handed to the adapter, so lazyLoad changes it in place instead of
     * replacing it.
     */
    private var beans: MutableList<HomeSpeciesBean>? = null
    private var homeHotAdapter: HomeHotMoreAdapter? = null
    /**
     * True for MORE_DZ, MORE_QP and MORE_SX; lazyLoad then uses a linear layout instead of the
     * grid.
     */
    var isGameDz: Boolean = false

    override fun initView() {
        if (!isInitView) {
            if (tabTag == MORE_DZ || tabTag == MORE_QP || tabTag == MORE_SX) {
                isGameDz = true
            }
            // Must be created before initRecyclerAdapter, which passes it to the adapter with !!.
            beans = ArrayList()

            assignViews()
            initRecyclerAdapter()

            isInitView = true
        }
    }

    private fun initRecyclerAdapter() {
        setRecyclerviewData()
        homeHotAdapter = HomeHotMoreAdapter(mActivity, beans!!)

        gameRecyclerview?.adapter = homeHotAdapter
    }

    private fun setRecyclerviewData() {
        gameRecyclerview?.itemAnimator = DefaultItemAnimator()

        // Three columns per row, used unless isGameDz switches to the linear layout.
        gridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        gridLayoutManager?.isAutoMeasureEnabled = true
        gameRecyclerview?.layoutManager = gridLayoutManager
        gameRecyclerview?.setHasFixedSize(true)
        gameRecyclerview?.isNestedScrollingEnabled = false
        // The divider is 0.6 dp converted to whole pixels, so at density 2.0 it is 1.2, which
        // becomes 1 px.
        gameRecyclerview?.addItemDecoration(GridDividerItemDecoration(activity!!.dip(0.6f), Color.parseColor("#E2E2E2")))
    }

    private fun assignViews() {
        gameRecyclerview = findView(R.id.game_recyclerview)
    }

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_hot_ohter_item
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only needed when the no-argument constructor was used; the cast throws if there is no
        // parent fragment or it does not implement ILoadMoreDataInterface.
        if (!::loadListener.isInitialized) loadListener = parentFragment as ILoadMoreDataInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the current tabTag when the bundle has no "tabTag" entry.
        savedInstanceState?.let { tabTag = it.getString("tabTag") ?: tabTag }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tabTag", tabTag)
    }

    /**
     * A null or empty result leaves the current rows, layout and game type as they were.
     */
    override fun lazyLoad() {
        val ls = loadListener.loadDzDatas(tabTag)
        if (ls != null && !ls.isEmpty()) {
            beans?.clear()
            beans?.addAll(ls)

            // The linear layout manager is created on first use and reused by later loads.
            if (isGameDz) {
                homeHotAdapter!!.setCurrGameType(homeHotAdapter!!.MG_TYPE + "-2")
                if (linearLayoutManager == null) {
                    linearLayoutManager = LinearLayoutManager(mActivity)
                }
                gameRecyclerview?.layoutManager = linearLayoutManager
            } else {
                gameRecyclerview?.layoutManager = gridLayoutManager
                homeHotAdapter!!.setCurrGameType(homeHotAdapter!!.COMMON_TYPE)
            }

            // Needed because beans was changed in place and the adapter keeps the same list.
            homeHotAdapter?.notifyDataSetChanged()
        }
    }

    override fun initEvents() {
        homeHotAdapter?.setOnItemClickListener(object : OnItemClick {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Ignores positions past the end, so with 3 rows position 3 fails because 2 >= 3
                // is false.
                if (beans!!.size > 0 && beans!!.size - 1 >= position) {
                    val bean = beans!![position]
                    // These four tabs require login before anything else happens.
                    if (tabTag == MORE_DZ || tabTag == MORE_QP || tabTag == MORE_BY || tabTag == MORE_SX) {
                        if (!LoginUtil.isLogin()) {
                            HomeCommutils.showLoginDialog(mActivity)
                            return
                        }
                        // Here "1" or "1.0" counts as enabled, and only the MORE_QP and MORE_DZ
                        // tabs get the maintenance toast; MORE_BY and MORE_SX rows open even when
                        // disabled.
                        if (bean.enable != "1" && bean.enable != "1.0" && (tabTag == MORE_QP || tabTag == MORE_DZ)) {
                            Toast.makeText(context, "该彩种正在维护!", Toast.LENGTH_SHORT).show()
                        } else
                            if (tabTag == MORE_BY) {
                                // The loading view is shown before the event is posted and stays
                                // up until the code that handles EventByLoginBean closes it.
                                LoadingView.init(mActivity)
                                LoadingView.show()
                                EventBus.getDefault().post(EventByLoginBean(bean))
                            } else {
                                MainClickEvents.clickDZYX(mActivity,bean)
                            }
                    } else {
                        // Other tabs accept only exactly "1", so "1.0" shows the maintenance toast
                        // here.
                        if (bean.enable == "1") {
                            // Only type "6" together with this tag opens the race plugin; its
                            // Intent carries no extras.
                            if (bean.type == "6" && bean.tag == "icon_saima_HK") {
                                val intent = Intent()
                                RePlugin.startActivity(
                                    mActivity, intent, "co.galrilor.android.plugin.race",
                                    "co.galrilor.android.plugin.race.RaceActivity"
                                )
                            } else {
                                // For the plugin activities, game_id is passed as the
                                // "currentGameId" extra; any js_tag not checked here goes to
                                // clickLotto.
                                if (bean.js_tag == "jingcai_key") {
                                    val intent = Intent()
                                    intent.putExtra("currentGameId", bean.game_id)
                                    RePlugin.startActivity(
                                        mActivity,
                                        intent,
                                        "co.galrilor.android.plugin.smg",
                                        "co.galrilor.android.plugin.smg.activity.MainActivity"
                                    )
                                } else if (bean.js_tag == "pkniuniu") {
                                    val intent = Intent()
                                    intent.putExtra("currentGameId", bean.game_id)
                                    RePlugin.startActivity(
                                        mActivity,
                                        intent,
                                        "co.galrilor.android.plugin.gameracing",
                                        "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity"
                                    )
                                } else if (bean.js_tag == "tzyx"){
                                    MainClickEvents.clickJDTZ(mActivity,bean)
                                }
                                else {
                                    MainClickEvents.clickLotto(mActivity, bean.game_id, bean.type)
                                }
                            }
                        } else {
                            Toast.makeText(activity, "该彩种正在维护!", Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }

            // Returning false means long presses are not consumed.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

        })
    }

    /**
     * Loads only after initView and only while the list is still empty, so later calls do nothing
     * after a load that returned rows, but try again after a load that returned nothing.
     */
    fun startLoadData() {
        if (isInitView && beans != null) {
            if (beans!!.isEmpty()) {
                lazyLoad()
            }
        }
    }
}
