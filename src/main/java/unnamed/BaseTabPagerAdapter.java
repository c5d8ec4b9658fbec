/*
 * Subclasses supply the pages; off-screen pages are held at started, and only the shown page
 * reaches resumed.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the tab pagers: only the shown page is resumed.
 */
public abstract class BaseTabPagerAdapter extends FragmentPagerAdapter {
    public BaseTabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
