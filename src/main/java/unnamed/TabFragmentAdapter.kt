/*
 * Pager adapter over a fixed fragment array, with an optional title array indexed by the same
 * positions.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabFragmentAdapter : BaseTabPagerAdapter{
    private var fragments: Array<out Fragment>
    private var titles: Array<out String>? = null
    constructor(fm: FragmentManager, fragments:Array<out Fragment>): super(fm) {
        this.fragments = fragments
    }
    /**
     * Delegates to the fragments-only constructor first, then sets titles.
     */
    constructor(fm: FragmentManager, title:Array<String>, fragments: Array<out Fragment>):this(fm, fragments) {
        titles = title
    }
    fun getFragments(): Array<out Fragment> = fragments

    /**
     * A position outside the fragment array throws.
     */
    fun getFragment(position: Int): Fragment = fragments[position]

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns null when built without titles; a position beyond titles, which may be shorter than
     * fragments, throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (titles != null) {
            return titles!![position]
        }
        return null
    }
}
