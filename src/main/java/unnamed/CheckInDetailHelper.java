/*
 * Inflates the detail content once and holds its person pager. The owner sets the adapter, the
 * detail and the person count, then calls refreshViews to fill in the date range, status, count
 * and tabs. The check-in id is read from the activity's intent each time it is asked for.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.uispecs.component.tab.PagerTab;

/**
 * The content of the check-in detail: the stay and its status, the number of persons, and a
 * page per person under their names. The check-in is the screen's merchant_auth_id.
 */
public class CheckInDetailHelper {
    private final Activity activity;
    private final View view;
    private final ViewPager pager;
    /**
     * Null until setDetail, and refreshViews reads it without a check, so the detail must be set
     * first.
     */
    private CheckInRecordDetailBean detail;
    /**
     * Shown as given; it is not derived from the pager's adapter.
     */
    private int personCount;
    private TenantDetailPresenter presenter;

    public CheckInDetailHelper(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.am_checkin_detail_content, null);
        pager = view.findViewById(R.id.vp_persons);
    }

    public void setPresenter(TenantDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPersonAdapter(CheckInPersonAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public View getView() {
        return view;
    }

    public void setDetail(CheckInRecordDetailBean detail) {
        this.detail = detail;
    }

    public void setPersonCount(int count) {
        personCount = count;
    }

    /**
     * Finds the views on each call; the stay shows as two yyyy.MM.dd days joined by a hyphen.
     */
    public void refreshViews() {
        ((TextView) view.findViewById(R.id.tv_checkin_date)).setText(String.format("%s-%s",
                DateUtils.format(detail.getStartTime(), "yyyy.MM.dd"), DateUtils.format(detail.getEndTime(), "yyyy.MM.dd")));
        // Any status other than NORMAL, BEFORE or DELETE shows as overdue.
        int status = detail.getRecordStatus();
        ((TextView) view.findViewById(R.id.tv_checkin_status)).setText(status == RecordStatus.NORMAL.getStatus()
                ? R.string.am_checked_in : status == RecordStatus.BEFORE.getStatus() ? R.string.am_not_check_in
                : status == RecordStatus.DELETE.getStatus() ? R.string.am_checkout_status : R.string.am_check_out_overdue);
        ((TextView) view.findViewById(R.id.tv_person_count)).setText(
                activity.getString(R.string.am_checkin_person_count, personCount));
        ((PagerTab) view.findViewById(R.id.pt_persons)).setViewPager(pager);
    }

    public String getCheckInId() {
        // Null when the screen was opened without the extra.
        return activity.getIntent().getStringExtra("merchant_auth_id");
    }

    /** The pages go with the screen: nothing of their own to release. */
    public void onDestroy() {
    }
}
