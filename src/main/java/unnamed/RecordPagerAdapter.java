/*
 * Serves a fixed array of page fragments, built by the caller, to a pager. Each title is chosen by
 * the page's class rather than its position.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.manager.checkin.record.fragment.CheckOutRecordListFragment;
import com.tuya.smart.manager.checkin.record.view.IAmCheckInRecordView;

/**
 * The pages of the record screen (check-in records, check-out records), each titled by its kind.
 */
public class RecordPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] pages;

    public RecordPagerAdapter(FragmentManager fm, Fragment[] pages) {
        // Only the page on screen reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any page that is not a check-out list gets the check-in title; the string comes from the
        // app context, not from the pager.
        return AppContextHolder.getContext().getString(pages[position] instanceof CheckOutRecordListFragment
                ? R.string.am_check_out_record : R.string.am_check_in_record);
    }

    /** Loads the page's first records again. */
    public void refreshPage(int position) {
        ((IAmCheckInRecordView) pages[position]).refresh();
    }
}
