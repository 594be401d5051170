/*
 * Shows a lottery hall as a tabbed pager whose tabs come from a sort list cached as JSON in
 * preferences, one child fragment per entry. initView reads that list, then either uses the cached
 * game list or asks the presenter for one. refreshHotMoreView splits the games into buckets keyed
 * by each tab's api, builds the tabs and then requests H5 games, which refreshH5GameList appends
 * to those buckets before it starts the selected tab's load. Child fragments read their bucket
 * back through loadCpDatas and loadDzDatas. A login event leads to a presenter login request, and
 * its result is passed to two MainClickEvents handlers in turn.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import co.galrilor.android.commonlib.indicator.PagerSlidingTabStrip
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.conf.defColInt
import co.galrilor.android.plugin.mainchild.more.MORE_BY
import co.galrilor.android.plugin.mainchild.more.MORE_CP
import co.galrilor.android.plugin.mainchild.more.MORE_DZ
import co.galrilor.android.plugin.mainchild.more.MORE_QP
import co.galrilor.android.plugin.mainchild.more.MORE_SX
import co.galrilor.android.plugin.mainchild.more.SP_NEW_SORT_TAG_ALL
import co.galrilor.android.plugin.mainchild.more.getHomeMoreDatas
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.EventByLoginBean
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeHotTitleModel
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.SortBean
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.ui.tocleanmvp.base.BaseFragment
import co.galrilor.ui.tocleanmvp.base.BaseMvpFragment

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_lotto_hall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * @Description: 彩票大厅
 */
class LottoHallFragment : BaseMvpFragment<HomeContract.HotMorePresenter>(), HomeContract.HotMoreView,
        ILoadMoreDataInterface {
    /**
     * Keyed by a sort entry's api, so the adapter and loadFirstDefaultUI reach a tab's fragment
     * through getTagTagFormIndex.
     */
    private var mFragmentMaps: MutableMap<String, BaseFragment>? = null                     //fragment的集合
    private var mHotTitles: MutableList<HomeHotTitleModel>? = null                          //title的集合
    /**
     * Buckets of games keyed by tab api; refreshHotMoreView replaces the whole map, and
     * refreshH5GameList appends into it.
     */
    private var mHotMaps: MutableMap<String, MutableList<HomeSpeciesBean>>? = null          //游戏数据集合
    private var mHotShowTitles: MutableList<HomeHotTitleModel>? = null                      //显示的集合
    /**
     * The order of this list is the order of the tabs, and each index maps to its api.
     */
    private var sortLists: List<SortBean>? = null                                //动态排序集合

    private var isShowCurrPage = false                                  //是否是当前显示的页面
    /**
     * Set on the first initView so that a second call returns early, before EventBus registers the
     * same subscriber again and before the state is reset.
     */
    private var isLoadUI = false                                        //是否加载过ui
    private var selectIndex: Int = 0                                    //重新定位的索引
    /**
     * Pager position that loadFirstDefaultUI loads; onPageSelected keeps it current.
     */
    private var currGameTag: Int = 0                                    //当前选择的游戏
    /**
     * Api of the tab to open first; it must be set through setSelectApi before initView for the
     * lookup there to use it.
     */
    private var selectApi: String = ""                             //当前选择的游戏

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_lotto_hall
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        if (isLoadUI) {
            return
        }
        /**
         * 注册EventBus
         */
        EventBus.getDefault().register(this)
        isShowCurrPage = false
        isLoadUI = true
        mHotTitles = mutableListOf()
        mHotShowTitles = mutableListOf()
        mFragmentMaps = mutableMapOf()
        mHotMaps = mutableMapOf()
        //初始化presenter
        HomeHotMorePresenter(this)
        // The loading view stays up until refreshH5GameList, dismissLoading, refreshEleLogin or
        // hideRootLayout dismisses it.
        LoadingView.init(mActivity)
        LoadingView.show()

        //获取动态排序
        val sortString: String = Preference.spGetString(SP_NEW_SORT_TAG_ALL, "")
        // A missing preference value, or one that parses to an empty list, hides the whole view
        // and stops, so no game list is requested.
        if (!sortString.isNullOrEmpty()) {
            //获取排序缓存菜单
            val type = SortBeanListToken().type
            // The token supplies the generic list type, so Gson builds a List<SortBean> rather
            // than untyped maps.
            sortLists = Gson().fromJson(sortString, type)
            if (sortLists.isNullOrEmpty()) {
                hideRootLayout()
                return
            }
        } else {
            hideRootLayout()
            return
        }

        //初始化并记录默认选项
        currGameTag = 0

        // 大厅数据加载
        var gameList: List<HomeSpeciesBean>? = HomeCommutils.getCacheGameLists()
        // An empty or null cache falls back to a presenter fetch; otherwise the tabs are built
        // right away from the cache.
        if (gameList.isNullOrEmpty()) {
            presenter.getHotGameList()
        } else {
            refreshHotMoreView(gameList)
        }

        /**
         * 定位到指定游戏
         */
        if (selectApi.isNotEmpty()) {
            // If selectApi matches the third sort entry, this gives 2, and both the pager and
            // currGameTag move there; with no match the first tab is kept.
            selectIndex = getSelectIndex()
            currGameTag = selectIndex
            viewPager.currentItem = selectIndex
        }
    }

    /**
     * 获取指定game的重定位索引
     * @return
     */
    private fun getSelectIndex(): Int {
        if (selectApi.isEmpty()) {
            return 0
        }
        // The first entry whose api matches wins, and later duplicates are ignored.
        for (i in sortLists!!.indices) {
            if (selectApi == sortLists!![i].api) {
                selectIndex = i
                return selectIndex
            }
        }
        return 0
    }

    override fun refreshHotMoreView(gameList: List<HomeSpeciesBean>) {
        // The old map is emptied before being replaced, so nothing that still holds it keeps stale
        // buckets.
        mHotMaps!!.clear()
        mHotMaps = getHomeMoreDatas(gameList)
        // H5 games are added into the buckets made here, so they are asked for only now.
        presenter.getH5GameList()
        // With no buckets, no tabs or adapter are built, but the H5 request above still runs, and
        // its callback dismisses the loading view.
        if (mHotMaps!!.isEmpty()) {
            return
        }
        initTitleAndView()
        /**
         * viewpager和TabLayout的绑定
         */
        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Returns null when no fragment was stored for the api at this position.
            override fun getItem(position: Int): Fragment? {
                return mFragmentMaps!!.get(getTagTagFormIndex(position))
            }

            // The tab count is taken from the titles, which initTitleAndView fills in sort order.
            override fun getCount(): Int {
                return mHotTitles!!.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mHotTitles!![position].js_name!!
            }

            // After a restore the pager shows the tabs that the fragment manager kept, not the
            // ones built here, so loadFirstDefaultUI is pointed at those.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { mFragmentMaps!![getTagTagFormIndex(position)] = it as BaseFragment }
        }

        viewPager.adapter = adapter
        // A tab chosen through selectApi before the games arrived is shown now that pages exist.
        viewPager.currentItem = currGameTag
        /**
         * 手动的setViewPager
         */
        indicator.setViewPager(viewPager)
        setTabPagerIndicator()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Tracking swipes makes a later loadFirstDefaultUI start the tab the user is on.
            override fun onPageSelected(position: Int) {
                currGameTag = position
            }
        })
    }

    /**
     * 获取标题tag
     *
     * @param index
     * @return
     */
    fun getTagTagFormIndex(index: Int): String {
        // Any index without a sort entry maps to MORE_CP: with three entries, index 5 gives
        // MORE_CP.
        if (sortLists.isNullOrEmpty()) {
            return MORE_CP
        }
        if (index >= sortLists!!.size) {
            return MORE_CP
        }
        return sortLists!![index].api
    }

    override fun refreshH5GameList(gameList: List<HomeSpeciesBean>?) {
        // A null list skips the bucket fill and the default load, but the loading view is still
        // dismissed.
        if (gameList != null) {
            for (i in gameList.indices) {
                // Types "1" to "4" go to the DZ, QP, BY and SX buckets. Any other type is dropped,
                // and the safe call drops the game when its bucket does not exist.
                if (gameList[i].type == "1") {
                    mHotMaps!![MORE_DZ]?.add(gameList[i])
                } else if (gameList[i].type == "2") {
                    mHotMaps!![MORE_QP]?.add(gameList[i])
                } else if (gameList[i].type == "3") {
                    mHotMaps!![MORE_BY]?.add(gameList[i])
                } else if (gameList[i].type == "4") {
                    mHotMaps!![MORE_SX]?.add(gameList[i])
                }
            }
            // This runs only after the H5 games are in the buckets, so the first tab loads
            // complete data.
            loadFirstDefaultUI()
        }
        LoadingView.dismiss()
    }

    /**
     * 加载默认子Ui
     */
    private fun loadFirstDefaultUI() {
        // Only a MoreOtherFragment is started here; a MoreCpFragment on the current tab gets no
        // call.
        val tag = getTagTagFormIndex(currGameTag)
        if (mFragmentMaps != null && !mFragmentMaps!!.isEmpty() && tag.isNotEmpty()) {
            val shotFt = mFragmentMaps!![tag]
            if (shotFt is MoreOtherFragment) {
                shotFt.startLoadData()
            }
        }
    }

    /**
     * 初始标题和View
     */
    private fun initTitleAndView() {
        // Adds one title and one fragment per sort entry; a repeated api adds a second title but
        // replaces the stored fragment for that key.
        for (i in sortLists!!.indices) {
            mHotTitles!!.add(HomeHotTitleModel(sortLists!![i].api))
            if (sortLists!![i].api == MORE_CP) {
                mFragmentMaps!![sortLists!![i].api] = MoreCpFragment(sortLists!![i].api, this)
            } else {
                mFragmentMaps!![sortLists!![i].api] = MoreOtherFragment(sortLists!![i].api, this)
            }
        }
    }

    override fun setPresenter(presenter: HomeContract.HotMorePresenter?) {
        // A null presenter throws at once instead of failing later at a call site.
        this.presenter = presenter ?: throw IllegalStateException("Required value was null.")
    }

    override fun isActive(): Boolean {
        // The view counts as active until the hosting activity starts finishing.
        return !mActivity.isFinishing
    }

    /**
     * 设置TAB属性
     */
    private fun setTabPagerIndicator() {
        indicator.dividerColor = Color.TRANSPARENT
        // 设置tab下分割线的高度
        indicator.underlineHeight = activity!!.dip(1)
        indicator.underlineColor = resources.getColor(R.color.default_layout_bg)
        indicator.indicatorHeight = activity!!.dip(1)
        indicator.indicatorColor = defColInt
        indicator.textSize = 14
        indicator.selectedTextColor = defColInt
        indicator.textColor = resources.getColor(R.color.default_txt_color)
        indicator.tabPaddingLeftRight = activity!!.dip(10)
        indicator.setFadeEnabled(true)
        indicator.zoomMax = 0f
        indicator.setSmoothScrollWhenClickTab(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the bus keeps no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
        LoadingView.cancel()
    }

    /**
     * EventBus事件
     * BY 开启新页面登陆网络请求
     *
     * @param events
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bylogin(events: EventByLoginBean) {
        // An event without a bean throws here.
        val bean = events.bean
        requestBYData(bean!!)
    }

    override fun dismissLoading(param: String) {
        LoadingView.dismiss()
        // A blank message only dismisses the loading view, with no toast.
        if (!param.isBlank()) {
            Toast.makeText(activity, param, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 请求BY的登陆
     *
     * @param bean
     */
    fun requestBYData(bean: HomeSpeciesBean) {
        // The bean's tag and type must be non-null or this throws; gameid is passed as text.
        presenter?.getEleLogin(bean, bean.tag!!, bean.gameid.toString(), bean.type!!)
    }

    /**
     * @param bean
     * @param url api接口返回真实登陆地址
     * @param type
     */
    override fun refreshEleLogin(bean: HomeSpeciesBean, url: String,type: String) {
        LoadingView.dismiss()
        MainClickEvents.clickDZYX(mActivity, bean)
        // The second click handler runs 200 ms after the first, without blocking the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ MainClickEvents.clickBYYX(mActivity, url,type) }, 200)
    }

    fun setSelectApi(selectApi: String) {
        this.selectApi = selectApi
    }

    override fun initPresenter() {
    }

    override fun loadCpDatas(tabTag: String): MutableList<HomeSpeciesBean>? {
        // Returns the map's own list, so games that refreshH5GameList adds later show up in the
        // list a child already holds.
        if (mHotMaps != null && !mHotMaps!!.isEmpty() && mHotMaps!![tabTag] != null) {
            return mHotMaps!![tabTag]
        }
        return null
    }

    override fun loadDzDatas(tabTag: String): MutableList<HomeSpeciesBean>? {
        // Behaves the same as loadCpDatas and returns null when the map is missing, empty or has
        // no bucket for the tag.
        if (mHotMaps != null && !mHotMaps!!.isEmpty() && mHotMaps!![tabTag] != null) {
            return mHotMaps!![tabTag]
        }
        return null
    }

    private fun hideRootLayout() {
        // Before the view exists nothing is hidden, but the loading view is still dismissed.
        view?.visibility = View.GONE
        LoadingView.dismiss()
    }
}
