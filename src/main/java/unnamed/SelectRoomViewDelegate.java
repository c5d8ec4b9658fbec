/*
 * Inflates the room screen layout once and owns its views; the screen places getContentView in its
 * own hierarchy. setAdapter must run before notifyPagesChanged, which uses the adapter field
 * without a null check. The page-change listener forwards the selected position to whichever
 * presenter is set at that moment, and onDestroy removes the listener. The date line shows free
 * text, a single day or a range, each day in the yyyy.MM.dd pattern.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;

/**
 * The content of a room screen: the date line, a tab per shop over the shop pages, and the empty
 * view when the merchant has no shop. Showing a page tells the presenter to load its rooms.
 */
public class SelectRoomViewDelegate {
    private final View contentView;
    private final TextView dateView;
    private final ViewPager viewPager;
    private final TabLayout tabLayout;
    private final View emptyView;
    private RoomPagerAdapter adapter;
    private HousingResourcesPresenter presenter;

    public SelectRoomViewDelegate(Activity activity) {
        // Inflated without a parent, so the root's layout params apply only once a container adds
        // the view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.merchant_select_room_content, null);
        dateView = contentView.findViewById(R.id.tv_date);
        viewPager = contentView.findViewById(R.id.vp_rooms);
        tabLayout = contentView.findViewById(R.id.tab_shops);
        emptyView = contentView.findViewById(R.id.rl_empty);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page selected before setPresenter is not forwarded.
                if (presenter != null) {
                    presenter.setSelectedPosition(position);
                }
            }
        });
    }

    public void setPresenter(HousingResourcesPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(RoomPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's page titles, which are the shop names.
        tabLayout.setupWithViewPager(viewPager);
    }

    public View getContentView() {
        return contentView;
    }

    /** The pages look the same for every action; the presenter acts on the pick. */
    public void setActionType(int actionType) {
    }

    public void setDateText(String text) {
        dateView.setText(text);
    }

    public void setStartDate(Date date) {
        // Year, month and day, joined by dots and zero-padded by the pattern.
        dateView.setText(DateUtils.format(date.getTime(), "yyyy.MM.dd"));
    }

    public void setDateRange(Date start, Date end) {
        // Both ends use the same dotted pattern, joined by a spaced dash.
        dateView.setText(String.format("%s - %s", DateUtils.format(start.getTime(), "yyyy.MM.dd"),
                DateUtils.format(end.getTime(), "yyyy.MM.dd")));
    }

    public void showEmpty(boolean empty) {
        // The empty view and the content never show together: the empty view alone, or the pager
        // with its tabs.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(empty ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Keeps every shop page alive, so switching shops does not reload them. */
    public void setPageCount(int count) {
        // ViewPager takes no limit below 1, so zero shops still give 1. With n shops, n pages are
        // kept on each side of the current one, which covers them all.
        viewPager.setOffscreenPageLimit(Math.max(1, count));
    }

    public void notifyPagesChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getSelectedPosition() {
        // Gives the same value as getCurrentItem: the pager's current page.
        return viewPager.getCurrentItem();
    }

    public void onDestroy() {
        // After this, page changes no longer reach the presenter.
        viewPager.clearOnPageChangeListeners();
    }
}
