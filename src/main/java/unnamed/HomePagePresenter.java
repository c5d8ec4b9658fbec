/*
 * Opens the room picker for check-in; the picked room's page then handles it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.manager.homepage.activity.SelectRoomActivity;
import com.tuya.smart.manager.homepage.view.IHomePageView;

/**
 * Actions of the merchant home page. Check-in starts from the room picker with no action type: the
 * picked room's page takes the check-in.
 */
public class HomePagePresenter {
    private final Activity activity;

    public HomePagePresenter(Activity activity, IHomePageView view) {
        this.activity = activity;
    }

    public void checkIn() {
        // The intent carries no extras, so the picker gets no merchant_action_type.
        activity.startActivity(new Intent(activity, SelectRoomActivity.class));
    }
}
