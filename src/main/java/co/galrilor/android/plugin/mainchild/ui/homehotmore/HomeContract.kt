/*
 * Pairs a presenter contract with its view contract: the presenter's request methods are answered
 * through the view's refresh callbacks, and a login request carries a bean and type that the link
 * callback also receives.
 */
package co.galrilor.android.plugin.mainchild.ui.homehotmore

import co.galrilor.android.plugin.mainchild.ui.homehotmore.model.HomeSpeciesBean
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

class HomeContract {

    interface HotMorePresenter : BasePresenter {
        //调用列表数据
        fun getHotGameList()
        fun getH5GameList()
        //第三方游戏登陆
        fun getEleLogin(
            bean: HomeSpeciesBean,
            tag: String,
            gameid: String,
            type:String
        )
    }

    interface HotMoreView : BaseView<HotMorePresenter> {
        fun refreshHotMoreView(gameList: List<HomeSpeciesBean>)
        //进入游戏返回链接
        fun refreshEleLogin(bean: HomeSpeciesBean, url: String,type:String)

        fun dismissLoading(param:String)
        /**
         * Unlike the hot list callback, the H5 list may arrive as null.
         */
        fun refreshH5GameList(gameList:List<HomeSpeciesBean>?)
    }

}
