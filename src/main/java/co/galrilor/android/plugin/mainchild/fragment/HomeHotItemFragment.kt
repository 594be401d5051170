/*
 * Shows game entries in two RecyclerViews: a left column of group titles, and a main list that
 * switches between a three-column grid and a single-column list by game type. setDatas either
 * caches the data until initView has built the views and adapters, or refills beans right away.
 * For types other than 2, 3, 4 and 6, it first groups the entries by js_tag into tempMap and
 * titles through handleData. Tapping a left title swaps beans to that title's group. Tapping an
 * entry checks login and the enable flag before opening the matching screen or plugin activity.
 */
package co.galrilor.android.plugin.mainchild.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import co.galrilor.adapter.recycler.base.OnItemClick
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.mainchild.HomeHotMoreActivity
import co.galrilor.android.plugin.mainchild.R
import co.galrilor.android.plugin.mainchild.adapter.HomeHotMoreAdapter
import co.galrilor.android.plugin.mainchild.adapter.MoreLeftTagAdapter
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HotMoreLeftTitleModel
import co.galrilor.android.plugin.mainchild.utils.HomeCommutils
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.android.plugin.mainchild.widget.GridDividerItemDecoration
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.ui.tocleanmvp.base.BaseFragment

import com.qihoo360.replugin.RePlugin

import org.jetbrains.anko.dip

@SuppressLint("ValidFragment")
class HomeHotItemFragment : BaseFragment() {

    /**
     * The list the main adapter is built from, which the click handler indexes by position; after
     * initView it is cleared and refilled, never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    private var beans: MutableList<HomeSpeciesBean>? = null
    private var mHomeHotAdapter: HomeHotMoreAdapter? = null
    private var mLeftTagAdapter: MoreLeftTagAdapter? = null
    /**
     * Both views stay null until assignViews runs, which is why each use is null-checked.
     */
    private var game_recyclerview: RecyclerView? = null
    private var lottery_type_recyclerview: RecyclerView? = null
    /**
     * Kept so setDatas can put game_recyclerview back on the grid after a linear type;
     * linearLayoutManager is created on the first linear type.
     */
    private var gridLayoutManager: RecyclerView.LayoutManager? = null
    private var linearLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * isInitView marks that views and adapters exist; isSetData marks that a data set arrived
     * earlier and waits in tempBeans for initView to replay it.
     */
    private var isInitView = false
    private var isSetData = false
    /**
     * Index into titles of the selected left title, -1 while none is selected; read to clear the
     * old selection before a new one is set.
     */
    private var currLeftIndex = -1

    override fun getLayoutResouceId(): Int {
        return R.layout.fragment_hot_item
    }

    private fun assignViews() {
        // The non-null casts throw if either id is missing from fragment_hot_item.
        lottery_type_recyclerview = findView(R.id.lottery_type_recyclerview) as RecyclerView
        game_recyclerview = findView(R.id.game_recyclerview) as RecyclerView
    }

    override fun initView() {
        // The guard makes repeated calls build the views and adapters only once.
        if (!isInitView) {
            beans = ArrayList<HomeSpeciesBean>()
            assignViews()
            initRecyclerAdapter()
            // isInitView is set and the adapters exist before the replay, so setDatas skips its
            // caching branch and fills the lists.
            isInitView = true
            if (isSetData) {
                setDatas(tempBeans, tempCurrGameType)
            }
        }
    }

    private fun initRecyclerAdapter() {
        // Gives game_recyclerview its grid layout before its adapter is attached.
        setRecyclerviewData()
        // beans!! relies on initView having created the list just before.
        mHomeHotAdapter = HomeHotMoreAdapter(mActivity, beans!!)
        // handleData clears and refills titles in place and never reassigns it.
        mLeftTagAdapter = MoreLeftTagAdapter(mActivity, titles)
        if (game_recyclerview != null) {
            game_recyclerview?.adapter = mHomeHotAdapter
        }
        if (lottery_type_recyclerview != null) {
            lottery_type_recyclerview?.layoutManager = LinearLayoutManager(mActivity)
        }
        if (lottery_type_recyclerview != null) {
            lottery_type_recyclerview?.adapter = mLeftTagAdapter
        }
    }

    private fun setRecyclerviewData() {
        if (game_recyclerview != null) {
            game_recyclerview!!.itemAnimator = DefaultItemAnimator()
        }
        // Three columns; the override returns true whatever the orientation.
        gridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        if (gridLayoutManager != null) {
            (gridLayoutManager as GridLayoutManager?)!!.isAutoMeasureEnabled = true
        }
        if (game_recyclerview != null) {
            game_recyclerview?.layoutManager = gridLayoutManager
        }
        if (game_recyclerview != null) {
            game_recyclerview!!.setHasFixedSize(true)
        }
        if (game_recyclerview != null) {
            game_recyclerview!!.isNestedScrollingEnabled = false
        }
        if (game_recyclerview != null) {
            // Draws dividers 0.6dp wide, converted to pixels with Anko's dip.
            game_recyclerview!!.addItemDecoration(GridDividerItemDecoration(activity.dip(0.6f), Color.parseColor("#E2E2E2")))
        }
    }

    override fun initEvents() {
        // Listeners attach only if the adapters already exist, so this relies on initView having
        // run first; otherwise taps do nothing.
        if (mHomeHotAdapter != null) {
            mHomeHotAdapter!!.setOnItemClickListener(object : OnItemClick {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Ignores a position outside beans, such as a tap that arrives after the list
                    // was cleared.
                    if (beans!!.size > 0 && beans!!.size - 1 >= position) {
                        val bean = beans!![position]
                        // Types 2, 3, 4 and 6 need a logged-in user; a logged-out tap shows the
                        // login dialog and stops.
                        if (currGameType == "2" || currGameType == "3" || currGameType == "4" || currGameType == "6") {
                            if (!LoginUtil.isLogin()) {
                                HomeCommutils.showLoginDialog(mActivity)
                                return
                            } else {
                                // Types 2 and 3 always pass. Types 4 and 6 pass only when enable
                                // is "1" or "1.0", otherwise the maintenance toast shows.
                                if (bean.enable == "1" || bean.enable == "1.0" || currGameType == "3" || currGameType == "2") {
                                    // Type 4 shows a loading view and hands the bean to
                                    // requestBYData, which is called only when the host is
                                    // HomeHotMoreActivity.
                                    if (currGameType == "4") {
                                        LoadingView.init(mActivity)
                                        LoadingView.show()
                                        if (mActivity is HomeHotMoreActivity) {
                                            (mActivity as HomeHotMoreActivity).requestBYData(bean)
                                        }
                                    } else {
                                        // Types 2, 3 and 6 go to clickDZYX.
                                        MainClickEvents.clickDZYX(mActivity, bean)
                                    }
                                } else {
                                    Toast.makeText(context, "该彩种正在维护!", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            // Other types accept only an enable of exactly "1"; "1.0", which types
                            // 4 and 6 accept above, falls to the maintenance toast here.
                            if (bean.enable == "1") {
                                // A type 6 bean with the icon_saima_HK tag opens RaceActivity
                                // through RePlugin before js_tag is looked at.
                                if (bean.type == "6" && bean.tag == "icon_saima_HK") {//赛车类型
                                    RePlugin.startActivity(mActivity, Intent(),
                                            "co.galrilor.android.plugin.race",
                                            "co.galrilor.android.plugin.race.RaceActivity")
                                } else {
                                    // js_tag picks the target: pkniuniu and jingcai_key open
                                    // plugin activities with currentGameId set to game_id, tzyx
                                    // goes to clickJDTZ, and any other tag goes to clickLotto with
                                    // game_id and type.
                                    when (bean.js_tag) {
                                        "pkniuniu" -> {//极速牛牛
                                            val b = Intent()
                                            b.putExtra("currentGameId", bean.game_id)
                                            RePlugin.startActivity(mActivity, b,
                                                    "co.galrilor.android.plugin.gameracing",
                                                    "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity")
                                        }
                                        "tzyx" -> MainClickEvents.clickJDTZ(mActivity, bean)//竞咚投注游戏
                                        "jingcai_key" -> {
                                            val b = Intent()
                                            b.putExtra("currentGameId", bean.game_id)
                                            RePlugin.startActivity(mActivity, b,
                                                    "co.galrilor.android.plugin.smg",
                                                    "co.galrilor.android.plugin.smg.activity.MainActivity")
                                        }
                                        else -> MainClickEvents.clickLotto(mActivity, bean.game_id, bean.type)
                                    }
                                }

                            } else {
                                Toast.makeText(activity, "该彩种正在维护!", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
        }

        if (mLeftTagAdapter != null) {
            mLeftTagAdapter!!.setOnItemClickListener(object : OnItemClick {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
                    if (position >= 0) {
                        if (titles.size > 0) {
                            // The previous title is cleared first so only one title is marked
                            // selected.
                            if (currLeftIndex != -1) {
                                titles[currLeftIndex].isSelelct = false
                            }
                        }
                        tag = titles[position].js_tag
                        titles[position].isSelelct = true
                        // Example: with titles [A, other] and A selected, tapping position 1 sets
                        // tag to "other", deselects A and fills beans with the non-lotto group.
                        beans!!.clear()
                        // Every title has a group in tempMap: titles use "other" for non-lotto
                        // tags, the same key handleData uses, and both are rebuilt together.
                        beans!!.addAll(tempMap[tag]!!)
                        if (mHomeHotAdapter != null) {
                            mHomeHotAdapter!!.notifyDataSetChanged()
                        }
                        if (mLeftTagAdapter != null) {
                            mLeftTagAdapter!!.notifyDataSetChanged()
                        }
                        currLeftIndex = position
                    }
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Empty: taps in this fragment go through the adapter listeners set in initEvents.
     */
    override fun performClick(view: View) {

    }

    /**
     * Game type of the data now shown, "0" until setDatas runs; it picks the login rule in the
     * click handler, the layout manager and the adapter's item type.
     */
    private var currGameType = "0"

    fun setDatas(datas: List<HomeSpeciesBean>, currType: String) {
        // Before initView, only the first call is cached, together with its type.
        if (!isInitView && !isSetData) {
            tempBeans.clear()
            tempBeans.addAll(datas)
            isSetData = true
            tempCurrGameType = currType
        }
        if (beans == null) {
            beans = ArrayList()
        }
        currGameType = currType
        // With no adapter yet, the list work below is skipped and only the caching and visibility
        // steps take effect.
        if (mHomeHotAdapter != null) {
            if (beans != null) {
                beans!!.clear()
            }
            // Types 2, 3, 4 and 6 show every entry ungrouped. Other types show the group of the
            // first sorted title, or nothing for empty datas, because tempMap then has no entry
            // for tag.
            if (currGameType == "2" || currGameType == "3" || currGameType == "4" || currGameType == "6") {
                if (beans != null) {
                    beans!!.addAll(datas)
                }
            } else {
                handleData(datas)
                if (tempMap[tag] != null) {
                    if (beans != null) {
                        beans!!.addAll(tempMap[tag]!!)
                    }
                }
            }
            // Example: currType "6" uses the single-column list with MG_TYPE + "-3", the same item
            // type as "3"; currType "4" keeps the grid with COMMON_TYPE.
            if (currGameType == "2" || currGameType == "3" || currGameType == "6") {
                if (linearLayoutManager == null) {
                    linearLayoutManager = LinearLayoutManager(mActivity)
                }
                if (game_recyclerview != null) {
                    game_recyclerview!!.layoutManager = linearLayoutManager
                }
                if (currGameType == "2") {
                    mHomeHotAdapter!!.setCurrGameType(mHomeHotAdapter!!.MG_TYPE + "-2")
                } else {
                    mHomeHotAdapter!!.setCurrGameType(mHomeHotAdapter!!.MG_TYPE + "-3")
                }
            } else {
                if (game_recyclerview != null) {
                    game_recyclerview!!.layoutManager = gridLayoutManager
                }
                if (mHomeHotAdapter != null) {
                    mHomeHotAdapter!!.setCurrGameType(mHomeHotAdapter!!.COMMON_TYPE)
                }
            }
            if (mHomeHotAdapter != null) {
                mHomeHotAdapter!!.notifyDataSetChanged()
            }
            if (mLeftTagAdapter != null) {
                mLeftTagAdapter!!.notifyDataSetChanged()
            }
        }

        // The left column shows only for type "0" with more than one group. Example: lotto tags A
        // and B give two groups and show it, while all non-lotto entries give just "other" and
        // hide it.
        if (tempMap.size > 1 && currGameType == "0" && currGameType != "5") {
            if (lottery_type_recyclerview != null) {
                lottery_type_recyclerview!!.visibility = View.VISIBLE
            }
        } else {
            if (lottery_type_recyclerview != null) {
                lottery_type_recyclerview!!.visibility = View.GONE
            }
        }
    }

    /**
     * handleData rebuilds titles, tag and tempMap together; tag is the key of the group now in
     * beans.
     */
    internal var titles: MutableList<HotMoreLeftTitleModel> = ArrayList()
    internal var tag = ""
    internal var tempMap: MutableMap<String, MutableList<HomeSpeciesBean>> = LinkedHashMap()

    /**
     * Groups the beans by js_tag (non-lottery tags go under "other") and selects the first left title.
     */
    private fun handleData(datas: List<HomeSpeciesBean>?) {
        // Both are cleared even for empty input, so an empty data set leaves no groups and no
        // titles.
        tempMap.clear()
        titles.clear()
        if (datas != null && datas.size > 0) {
            for (i in datas.indices) {
                val model = datas[i]
                val hotMoreLeftTitleModel = HotMoreLeftTitleModel(model.js_tag)
                // The group key is the js_tag itself when HomeCommutils.isLotto accepts it, else
                // "other"; the title gets the same key so a left tap finds its group.
                if (HomeCommutils.isLotto(model.js_tag)) {
                    hotMoreLeftTitleModel.js_tag = model.js_tag
                    if (tempMap[model.js_tag] == null) {
                        tempMap.put(model.js_tag, ArrayList())
                    }
                } else {
                    hotMoreLeftTitleModel.js_tag = "other"
                    if (tempMap["other"] == null) {
                        tempMap.put("other", ArrayList())
                    }
                }
                hotMoreLeftTitleModel.isSelelct = false
                // contains() keeps a tag from being listed twice.
                if (!titles.contains(hotMoreLeftTitleModel)) {
                    titles.add(hotMoreLeftTitleModel)
                }

                // Example: js_tags [x, y, x] with only x a lotto tag give tempMap {x: [b0, b2],
                // other: [b1]}, in first-seen order since it is a LinkedHashMap.
                if (HomeCommutils.isLotto(model.js_tag)) {
                    if (tempMap[model.js_tag] != null) {
                        tempMap[model.js_tag]!!.add(model)
                    }
                } else {
                    if (tempMap["other"] != null) {
                        tempMap["other"]!!.add(model)
                    }
                }
            }
            // After sorting, the first title in sort order becomes the selection, not the
            // first-seen tag.
            titles.sort()
            if (titles.size > 0) {
                // currLeftIndex still refers to the previous list, so it is range-checked before
                // use on the rebuilt one.
                if (currLeftIndex != -1) {
                    if (currLeftIndex < titles.size) {
                        titles[currLeftIndex].isSelelct = false
                    }
                }
                currLeftIndex = 0
                titles.first().isSelelct = true
                tag = titles.first().js_tag
            }
        }
    }

    /**
     * The data set given before initView, kept per instance until initView replays it.
     */
    private var tempBeans: MutableList<HomeSpeciesBean> = ArrayList()
    /**
     * Game type saved with tempBeans and passed back to setDatas on replay.
     */
    private var tempCurrGameType = "0"
}
