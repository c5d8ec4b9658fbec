/*
 * Holds tab pages as a fragment list plus a matching title list, both filled by setTabs. getCount
 * reads only the fragments, so each title index must exist or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabFragmentPagerAdapter(fm: FragmentManager) : BaseTabPagerAdapter(fm) {
    var fragments: MutableList<Fragment> = mutableListOf()
    var tabTitles: MutableList<String> = mutableListOf()

    /**
     * Adds to the existing lists instead of clearing them, so repeated calls duplicate tabs.
     */
    fun setTabs(tabList: List<String>, fragmentList: List<Fragment>) {
        fragments.addAll(fragmentList)
        tabTitles.addAll(tabList)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

}
