/*
 * Pager adapter whose destroyItem removes a page from its container, treating the page object as
 * the View itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.component.tab.ITabPagerAdapter;

public class TabPagerAdapter2 extends BaseTabPagerAdapter implements ITabPagerAdapter {
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
