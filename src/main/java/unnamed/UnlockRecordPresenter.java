/*
 * Loads a room's unlock records one page at a time through GatewayRepository and gives the view a
 * flattened list of day headers and records. rows and loaded persist across calls, so pages must
 * be asked for in order, starting from 1. Each success adds to the list and sends the whole list
 * again. An error leaves rows as it was.
 */
package unnamed;

import android.app.Activity;

import com.tuya.apartment.house.manager.bean.UnlockRecordListItemBean;
import com.tuya.apartment.house.manager.room.view.IUnlockRecordView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock records of the room in the intent (merchant_room_id), page by page: page 1 starts
 * the list again, later pages add to it; records are grouped under a header per day.
 */
public class UnlockRecordPresenter extends BasePresenter {
    private final Activity activity;
    private final IUnlockRecordView view;
    private final String roomId;
    private final List<UnlockRecordListItemBean> rows = new ArrayList<>();
    /**
     * Counts the records received since the last page 1. Paging stops when it reaches the cloud's
     * total.
     */
    private int loaded;

    public UnlockRecordPresenter(Activity activity, IUnlockRecordView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        roomId = activity.getIntent().getStringExtra("merchant_room_id");
    }

    public void loadRecords(final int pageNo) {
        view.showLoading();
        GatewayRepository.getInstance().getUnlockRecords(roomId, pageNo, new ITuyaResultCallback<UnlockRecordBean>() {
            @Override
            public void onSuccess(UnlockRecordBean result) {
                view.hideLoading();
                // The reset happens only on success, so a failed page 1 keeps the old list.
                if (pageNo == 1) {
                    rows.clear();
                    loaded = 0;
                }
                List<UnlockRecordBean.DataBean> data = result.getData();
                // Any empty page ends paging. Only on page 1 does it also mean the room has no
                // records.
                if (data == null || data.isEmpty()) {
                    if (pageNo == 1) {
                        view.showEmpty();
                    }
                    view.onNoMoreData();
                    return;
                }
                for (UnlockRecordBean.DataBean record : data) {
                    String day = DateUtils.format(record.getLogTime(), "yyyy.MM.dd");
                    // A header is added only when the day differs from the last row's, so a day
                    // that spans two pages keeps one header. For example, two records of one day
                    // and then one of the next give header, record, record, header, record.
                    if (rows.isEmpty() || !day.equals(rows.get(rows.size() - 1).getDay())) {
                        rows.add(new UnlockRecordListItemBean(day, null));
                    }
                    rows.add(new UnlockRecordListItemBean(day, record));
                }
                loaded += data.size();
                // A copy is passed, so the view never shares the presenter's growing list.
                view.onRecordsLoaded(new ArrayList<>(rows));
                if (loaded >= result.getTotalRecord()) {
                    view.onNoMoreData();
                }
            }

            @Override
            public void onError(String code, String error) {
                view.hideLoading();
                view.onRecordsLoadFailed();
                ToastUtils.showToast(activity, error);
            }
        });
    }
}
