/*
 * Shows one category of games. It reads the category from the Intent, asks the presenter for the
 * hot game list and keeps that category's part of it in games. For the H5 categories it then asks
 * for the H5 list and appends the entries whose type maps to the category. Other categories are
 * handed to the single HomeHotItemFragment straight away. The loading view is shown when the first
 * request goes out, dismissed by showGames, dismissLoading and the sign-in reply, and cancelled in
 * onDestroy.
 */
package co.galrilor.android.plugin.mainchild

import android.view.View
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.mainchild.fragment.HomeHotItemFragment
import co.galrilor.android.plugin.mainchild.more.MORE_BY
import co.galrilor.android.plugin.mainchild.more.MORE_CP
import co.galrilor.android.plugin.mainchild.more.MORE_DZ
import co.galrilor.android.plugin.mainchild.more.MORE_QP
import co.galrilor.android.plugin.mainchild.more.MORE_SX
import co.galrilor.android.plugin.mainchild.more.getHomeMoreDatas
import co.galrilor.android.plugin.mainchild.ui.homehotmore.HomeContract
import co.galrilor.android.plugin.mainchild.ui.homehotmore.HomeHotMorePresenter
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeHotTitleModel
import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.android.plugin.mainchild.utils.MainClickEvents
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

/**
 * The games of one category (the Intent's "api", one of the MORE_* apis; MORE_CP when none) in
 * a HomeHotItemFragment.
 */
class HomeHotMoreActivity : BaseMvpActivity<HomeContract.HotMorePresenter>(), HomeContract.HotMoreView {

    private var api = MORE_CP
    private val fragment = HomeHotItemFragment()
    /**
     * Only ever appended to: first the hot list's part, then any H5 entries. The fragment is given
     * this same list.
     */
    private val games = mutableListOf<HomeSpeciesBean>()
    /**
     * The H5 list's types and the categories they belong to, as LottoHallFragment files them.
     */
    private val h5Apis = mapOf("1" to MORE_DZ, "2" to MORE_QP, "3" to MORE_BY, "4" to MORE_SX)

    override fun bindLayout(): Int = R.layout.activity_home_hot_more

    override fun initView(rootView: View?) {
        api = intent.getStringExtra("api") ?: MORE_CP
        val title = findViewById<TitleBar>(R.id.appTitlebar)
        title.setTitleText(HomeHotTitleModel(api).js_name ?: "")
        title.setOnLeftImageClick { finish() }
        LoadingView.init(this)
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commitNow()
    }

    override fun initPresenter() {
        // The constructor's result is not kept. mPresenter is assigned only in setPresenter, and
        // the next lines rely on it being set by then.
        HomeHotMorePresenter(this)
        LoadingView.show()
        mPresenter.getHotGameList()
    }

    override fun refreshHotMoreView(gameList: List<HomeSpeciesBean>) {
        // getHomeMoreDatas groups the list by category api, and a category with no key gives an
        // empty list. Example: for MORE_BY, a hot list holding one type "1" lotto adds nothing
        // here, so the fishing games come only from the H5 list.
        games.addAll(getHomeMoreDatas(gameList)!![api] ?: mutableListOf())
        if (api in h5Apis.values) mPresenter.getH5GameList() else showGames()
    }

    override fun refreshH5GameList(gameList: List<HomeSpeciesBean>?) {
        // Keeps only the entries whose type maps to this category. For MORE_BY, type "3" entries
        // are added and a type "1" entry is skipped. A null list adds nothing, but the games are
        // still shown.
        gameList?.filterTo(games) { h5Apis[it.type] == api }
        showGames()
    }

    private fun showGames() {
        LoadingView.dismiss()
        fragment.setDatas(games, HomeHotTitleModel(api).sotrNum.toString())
    }

    fun requestBYData(bean: HomeSpeciesBean) {
        // The tag and gameid become the sign-in request's mg and gameid, as in mg=ag&gameid=6. A
        // null tag or type makes !! throw before any request is sent.
        mPresenter.getEleLogin(bean, bean.tag!!, bean.gameid.toString(), bean.type!!)
    }

    override fun refreshEleLogin(bean: HomeSpeciesBean, url: String, type: String) {
        LoadingView.dismiss()
        MainClickEvents.clickDZYX(this, bean)
        // The web view is started after the game page, so it ends up on top of it.
        MainClickEvents.clickBYYX(this, url, type)
    }

    override fun dismissLoading(param: String) {
        LoadingView.dismiss()
        // A blank message only closes the loading view; any other message is also shown as a
        // toast.
        if (param.isNotBlank()) {
            Toast.makeText(this, param, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setPresenter(presenter: HomeContract.HotMorePresenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun isActive(): Boolean = !isFinishing

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
    }
}
