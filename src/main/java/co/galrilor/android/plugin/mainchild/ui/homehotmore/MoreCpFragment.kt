/*
 * Shows one tab of lottery games in two panes: a left column of category titles and a right
 * three-column grid of the games in the selected category. On lazyLoad the fragment asks
 * loadListener for this tab's games by tabTag. handleData then buckets them into tempMap by
 * js_tag, fills titles, and copies the first sorted title's bucket into beans, the list the grid
 * adapter was built on. Clicking a title refills beans from that title's bucket. Clicking a game
 * checks its enable flag and routes it by js_tag. initView must run before initEvents, or the `?.`
 * calls find no adapters and no listeners get set.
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
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.adapter.HomeHotMoreAdapter
import co.galrilor.android.plugin.mainchild.adapter.MoreLeftTagAdapter
import co.galrilor.android.plugin.mainchild.more.isLotto
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HotMoreLeftTitleModel
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.android.plugin.mainchild.widget.GridDividerItemDecoration
import co.galrilor.ui.tocleanmvp.base.BaseFragment

import com.qihoo360.replugin.RePlugin

import org.jetbrains.anko.dip

@SuppressLint("ValidFragment")
/**
 * 彩票(热门)
 */
class MoreCpFragment() : BaseFragment() {
    /**
     * This key is passed to loadCpDatas. It is written to the bundle in onSaveInstanceState and
     * read back in onCreate, so a re-created tab asks for the same data.
     */
    var tabTag: String = ""
    /**
     * The constructor or onAttach sets this. Reading it before either runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadListener: ILoadMoreDataInterface

    // The hall builds each tab with this one. The system re-creates a restored tab through the
    // empty one: onCreate gives back its tab, onAttach its listener (the hall).
    constructor(tabTag: String, loadListener: ILoadMoreDataInterface) : this() {
        this.tabTag = tabTag
        this.loadListener = loadListener
    }

    private var homeHotAdapter: HomeHotMoreAdapter? = null
    private var leftTagAdapter: MoreLeftTagAdapter? = null
    private var lotteryTypeRecyclerview: RecyclerView? = null// 左边的recyclerview
    private var gameRecyclerview: RecyclerView? = null// 右边的recyclerview
    /**
     * Assigned once in initView and afterwards only cleared and refilled in place, never
     * reassigned.
     */
    private var beans: MutableList<HomeSpeciesBean>? = null
    /**
     * Keeps repeated initView calls from rebuilding the lists and adapters.
     */
    private var isInitView = false
    private var linearLayoutManager: RecyclerView.LayoutManager? = null
    //获取GridLayoutManager
    private var gridLayoutManager: RecyclerView.LayoutManager? = null
    //  用于记住 之前的选择位置
    internal var jsTag: String = ""
    /**
     * -1 means no title is highlighted yet. handleData sets it to 0, and the title click handler
     * uses it to unhighlight the previous title.
     */
    private var currLeftIndex = -1;
    /**
     * Holds one entry per bucket. Duplicates are filtered with contains, so this relies on
     * HotMoreLeftTitleModel equality.
     */
    internal var titles = mutableListOf<HotMoreLeftTitleModel>()//左边栏的标题
    // 放置tag
    internal var tempMap = mutableMapOf<String, MutableList<HomeSpeciesBean>>()

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_hot_item
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the empty-constructor path reaches this, so the enclosing fragment must implement
        // ILoadMoreDataInterface or the cast throws.
        if (!::loadListener.isInitialized) loadListener = parentFragment as ILoadMoreDataInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the bundle lacks the key, the current tabTag is kept.
        savedInstanceState?.let { tabTag = it.getString("tabTag") ?: tabTag }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tabTag", tabTag)
    }

    override fun initView() {
        if (!isInitView) {
            beans = ArrayList<HomeSpeciesBean>()
            assignViews()
            initRecyclerAdapter()
            isInitView = true
        }
    }

    private fun initRecyclerAdapter() {
        setRecyclerviewData()
        // initView assigned beans just before calling here, so the `!!` holds.
        homeHotAdapter = HomeHotMoreAdapter(mActivity, beans!!)
        leftTagAdapter = MoreLeftTagAdapter(mActivity, titles)

        gameRecyclerview?.adapter = homeHotAdapter
        lotteryTypeRecyclerview?.layoutManager = LinearLayoutManager(mActivity)
        lotteryTypeRecyclerview?.adapter = leftTagAdapter

    }

    private fun setRecyclerviewData() {

        gameRecyclerview?.itemAnimator = DefaultItemAnimator()

        //获取GridLayoutManager
        gridLayoutManager = object : GridLayoutManager(getContext(), 3) {
            override fun canScrollVertically(): Boolean {
                return true;
            }
        }
        gridLayoutManager?.isAutoMeasureEnabled = true

        gameRecyclerview?.layoutManager = gridLayoutManager
        gameRecyclerview?.setHasFixedSize(true)
        gameRecyclerview?.isNestedScrollingEnabled = false
        // Draws 0.6 dp divider lines between grid cells, converted to pixels for the current
        // screen.
        gameRecyclerview?.addItemDecoration(GridDividerItemDecoration(activity.dip(0.6f), Color.parseColor("#E2E2E2")))
    }


    private fun assignViews() {
        lotteryTypeRecyclerview = findView(R.id.lottery_type_recyclerview)
        gameRecyclerview = findView(R.id.game_recyclerview)
    }

    override fun lazyLoad() {
        val list = loadListener.loadCpDatas(tabTag)
        // On null or empty data the user sees a toast, and the previously shown lists and
        // selection stay as they were.
        if (list == null || list.isEmpty()){
            Toast.makeText(activity,"暂无数据!",Toast.LENGTH_SHORT).show()
            return
        }
        ////选择标签
        handleData(list)
        homeHotAdapter?.notifyDataSetChanged()
        leftTagAdapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the buckets from scratch: each bean goes under its own js_tag when isLotto accepts
     * it, otherwise under "other". tempMap, beans and titles are all reset here.
     */
    private fun handleData(datas: List<HomeSpeciesBean>?) {
        tempMap.clear()
        beans?.clear()
        titles.clear()
        if(datas != null && datas.size>0){
            for (i in 0 until datas.size ){
                val bean = datas[i]
                val jsTag = bean.js_tag
                // The model starts with the raw js_tag. Non-lotto tags are then overwritten with
                // "other", so all of those beans share one title and one bucket.
                val model = HotMoreLeftTitleModel(jsTag)
                if (isLotto(jsTag)) {
                    model.js_tag = jsTag
                    if (tempMap[jsTag] == null) {
                        tempMap[jsTag] = mutableListOf()
                    }
                }else{
                    model.js_tag = "other"
                    if (tempMap["other"] == null) {
                        tempMap["other"] = mutableListOf()
                    }

                }
                model.isSelelct = false
                // Several beans with the same tag would otherwise add the same title again.
                if(!titles.contains(model)){
                    titles.add(model)
                }
                if (isLotto(jsTag)) {
                    tempMap[jsTag]?.add(bean)
                }else{
                    tempMap["other"]?.add(bean)
                }

            }
            // 标签排序
            titles.sort()
            if (titles.size > 0) {
                currLeftIndex = 0
                titles[0].isSelelct = true// 默认第一个被选中
                jsTag = titles.first().js_tag
                if (tempMap.isNotEmpty()) {
                    // Each title was created together with its bucket under the same key, so this
                    // lookup finds a list.
                    if (tempMap[jsTag] != null) {
                        beans!!.addAll(tempMap[jsTag]!!)
                    }
                }

            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        leftTagAdapter?.setOnItemClickListener(object : OnItemClick {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, index: Int) {
                // Negative indexes, such as a holder no longer bound to a position, are ignored.
                if (index < 0) {
                    return
                }
                // Removes the highlight from the title chosen before, so only one title stays
                // selected.
                if (titles.size > 0 && currLeftIndex != -1) {
                    titles[currLeftIndex].isSelelct = false
                }
                jsTag = titles[index].js_tag
                titles[index].isSelelct = true
                beans!!.clear()
                // The `!!` depends on handleData having created a bucket for every title it added.
                beans!!.addAll(tempMap[jsTag]!!)

                homeHotAdapter?.notifyDataSetChanged()
                leftTagAdapter?.notifyDataSetChanged()

                // Remembered so the next click can unhighlight this title.
                currLeftIndex = index;
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

        homeHotAdapter?.setOnItemClickListener(object : OnItemClick {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                if (beans!!.size > 0) {
                    // Ignores positions past the end of beans, such as a click that arrives after
                    // the list was refilled shorter.
                    if (beans!!.size - 1 < position) {
                        return
                    }

                    val bean = beans!![position]
                    // Only the exact string "1" counts as enabled. Any other value, including
                    // null, shows the maintenance toast.
                    if (bean.enable != "1") {
                        Toast.makeText(activity, "该彩种正在维护!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Two tags open activities in other plugins with the game_id as the
                    // "currentGameId" extra. "tzyx" and every other tag go to MainClickEvents
                    // handlers.
                    when (bean.js_tag) {
                        "jingcai_key" -> {//竞彩
                            val jingcai = Intent()
                            jingcai.putExtra("currentGameId", bean.game_id)
                            RePlugin.startActivity(mActivity, jingcai, "co.galrilor.android.plugin.smg", "co.galrilor.android.plugin.smg.activity.MainActivity")

                        }
                        "pkniuniu" -> {
                            val pkniuniu = Intent()
                            pkniuniu.putExtra("currentGameId", bean.game_id)
                            RePlugin.startActivity(mActivity, pkniuniu, "co.galrilor.android.plugin.gameracing", "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity")

                        }
                        "tzyx" -> {
                            MainClickEvents.clickJDTZ(mActivity, bean)

                        }
                        else  -> {
                            // This fallback also receives the beans bucketed under "other".
                            MainClickEvents.clickLotto(mActivity, bean.game_id, bean.type)
                        }
                    }
                }
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }
}
