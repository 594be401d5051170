/*
 * Supplies the three pages of the record list: all, in and out, each a PayListFragment built with
 * the matching InOutType value. Page titles come from mTitles, whose order sets the page order.
 * setRange sends a new day range to every page but reloads only the current one. The other pages
 * reload when they next become visible.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.paylist

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutRange
import co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model.InOutType

class PayListPagerAdapter(fm: FragmentManager, callbackListener: PayListFragment.LoadingViewCallbackListener)
    : FragmentPagerAdapter(fm) {

    private var mTitles: ArrayList<Pair<String, InOutType>> = arrayListOf(
            Pair<String, InOutType>("全部", InOutType.All),
            Pair<String, InOutType>("转入", InOutType.In),
            Pair<String,InOutType>("转出", InOutType.Out))
    /**
     * Built on first access by getItem or getCount, with one page per title in the same order.
     */
    private val mFragments: ArrayList<PayListFragment> by lazy {
        val list= ArrayList<PayListFragment>()
        mTitles.forEach {
            // 新建Fragment
            list.add(PayListFragment(it.second.value, callbackListener))
        }
        list
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    // After a restore the pager shows the pages that the fragment manager kept, not the ones built
    // here, so setRange is pointed at those.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { mFragments[position] = it as PayListFragment }

    override fun getCount(): Int {
        // This is three, one page per entry in mTitles.
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position].first
    }

    fun setRange(range: InOutRange, currentItem:Int) {
        mFragments.forEach {
            it.setDays(range.value)
            it.isLoaded = false
        }
        // An index past the last page is skipped; for example, with three pages currentItem 3
        // loads nothing.
        if(currentItem <= mFragments.size -1) {
            mFragments[currentItem].loadData()
        }
    }

}
