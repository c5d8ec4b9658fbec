/*
 * Fragment pager adapter backed by parallel lists of fragments and tab titles, both indexed by the
 * same page position.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabPagerAdapter(fm:FragmentManager) : BaseTabPagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    /**
     * Appends rather than replaces, so repeated calls add more pages. The page count comes from
     * fragments, so tabList needs at least as many entries as fragmentList.
     */
    fun setData(tabList:List<String>,fragmentList:List<Fragment>){
        fragments.addAll(fragmentList)
        titles.addAll(tabList)
    }
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
