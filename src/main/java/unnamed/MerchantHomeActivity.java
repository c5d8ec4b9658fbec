/*
 * Builds a tab screen where each tab widget supplies both its bar view and, on demand, its content
 * page. onCreate fills the bar and drops any page the fragment manager restored, then selectTab
 * adds, shows or hides pages in one transaction so only the chosen page is visible. The three
 * arrays are indexed alike: index i in tabs, pages and tabViews belongs to the same tab, and the
 * tag "merchant_page_" + i ties a page to that index.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.manager.HomeTabGetter;
import com.tuya.smart.manager.HousingResourcesTabGetter;
import com.tuya.smart.manager.PersonalTabGetter;

/**
 * The merchant home: the pages of the three merchant tabs over a bar of their tab views. A tab's
 * page is made the first time the tab is selected and kept while others show.
 */
public class MerchantHomeActivity extends AppCompatActivity {
    /**
     * The order here fixes each tab's index, its place in the bar and its fragment tag.
     */
    private final BaseTabWidget[] tabs = {new HomeTabGetter(), new HousingResourcesTabGetter(), new PersonalTabGetter()};
    private final Fragment[] pages = new Fragment[tabs.length];
    private final View[] tabViews = new View[tabs.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_home);
        LinearLayout tabBar = findViewById(R.id.merchant_tab_bar);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabViews[i] = tabs[i].getTabView(this);
            // A page restored after a recreation is dropped and made anew by selectTab: its tab
            // knows only the page that its own getFragment made.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("merchant_page_" + i);
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
            // When onTabClick returns true, the widget has handled the tap itself and no tab
            // switch happens.
            tabViews[i].setOnClickListener(v -> {
                if (!tabs[index].onTabClick(v)) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            tabBar.addView(tabViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(0);
    }

    void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabViews[i].setSelected(i == index);
            // The first selection creates the page through getFragment and adds it under its tag;
            // later selections only show it, so its state survives while it is hidden.
            if (i == index && pages[i] == null) {
                pages[i] = tabs[i].getFragment();
                transaction.add(R.id.merchant_tab_content, pages[i], "merchant_page_" + i);
            } else if (i == index) {
                transaction.show(pages[i]);
            } else if (pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        // commitNow applies the change at once, so the page is attached by the time onTabSelected
        // is called.
        transaction.commitNow();
        tabs[index].onTabSelected();
    }
}
