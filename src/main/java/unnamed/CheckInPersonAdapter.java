/*
 * Holds its own copy of the persons and builds a TenantDetailFragment for each page, handing it
 * the presenter the adapter has at that moment. Because every page reports POSITION_NONE,
 * setPersons drops and rebuilds all pages.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.manager.checkin.detail.fragment.TenantDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per person of a check-in, each a TenantDetailFragment titled with the person's name.
 * New persons rebuild every page.
 */
public class CheckInPersonAdapter extends FragmentStatePagerAdapter {
    private final List<AmPersonBean> persons = new ArrayList<>();
    private TenantDetailPresenter presenter;

    public CheckInPersonAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setPresenter(TenantDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPersons(List<AmPersonBean> list) {
        persons.clear();
        // A null list throws here, after the old persons are already cleared.
        persons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        TenantDetailFragment fragment = TenantDetailFragment.newInstance(persons.get(position));
        // Set when the page is built, so a presenter set later reaches only pages built
        // afterwards.
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping the old
        // ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return persons.get(position).getName();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    public void release() {
        // Only the list is cleared; the pager is not notified.
        persons.clear();
    }
}
