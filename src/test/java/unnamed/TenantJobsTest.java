package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.apartment.tenant.activity.TenantAuthRecordActivity;
import com.tuya.apartment.tenant.activity.TenantManagementActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentAddTenantActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentOpenModeActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentTemporaryOnlinePasswordActivity;
import com.tuya.smart.manager.checkin.detail.activity.ApartmentCheckInDetailActivity;
import com.tuya.smart.manager.checkin.detail.activity.ChangePersonInfoActivity;
import com.tuya.smart.manager.checkin.record.activity.ApartmentCheckInRecordActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.Cloud;
import standin.MerchantApis;
import standin.TenantApis;

@RunWith(RobolectricTestRunner.class)
public class TenantJobsTest {
    private static final long DAY = 86400000L;
    private String house;
    private String room;
    private String lock;

    @Before
    public void logIn() throws Exception {
        Cloud.reset();
        CloudLogin.login("86", "13800000000");
        house = MerchantApis.addHouse(MerchantApis.addShop("Shop A"), "Block 1", "Road 1");
        room = MerchantApis.addRoom(house, "Room", "101", 1);
        lock = MerchantApis.addDevice(room, "Lock 101", 2, 1, 1, "80%", null);
    }

    @After
    public void logOut() {
        Cloud.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private MerchantHomeActivity startMerchantHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        return home;
    }

    private static TextView text(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    @Test
    public void tenantsArePagedSearchedWithTheMatchHighlightedAndOpenTheirCheckIns() {
        for (int i = 0; i < 11; i++) {
            TenantApis.addCheckIn(room, now() - DAY, now() + DAY, "Tenant " + (char) ('A' + i), "1390000000" + i);
        }
        TenantApis.addCheckIn(room, now() - 9 * DAY, now() - 8 * DAY, "Tenant B", "13900000001");
        MerchantHomeActivity home = startMerchantHome();
        home.findViewById(R.id.fl_tenant).performClick();
        TenantManagementActivity tenants = next(home, TenantManagementActivity.class);
        SwipeToLoadLayout swipe = tenants.findViewById(R.id.swipe_layout_container);
        RecyclerView list = (RecyclerView) swipe.getChildAt(0);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        swipe.setLoadingMore(true);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        swipe.setLoadingMore(true);
        idle();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());

        tenants.findViewById(R.id.ll_search_collapsed).performClick();
        ((EditText) tenants.findViewById(R.id.et_search)).setText("B");
        idle();
        RecyclerView found = (RecyclerView) ((SwipeToLoadLayout) tenants.findViewById(R.id.fl_search_result)
                .findViewById(R.id.swipe_layout_container)).getChildAt(0);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        assertEquals(1, found.getAdapter().getItemCount());
        TextView name = text(found, 0, R.id.tv_tenant_name);
        assertEquals("Tenant B", name.getText().toString());
        Spanned spanned = (Spanned) name.getText();
        ForegroundColorSpan span = spanned.getSpans(0, 8, ForegroundColorSpan.class)[0];
        assertEquals(7, spanned.getSpanStart(span));
        assertEquals("Check-ins: 2", text(found, 0, R.id.tv_check_in_count).getText().toString());

        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        TenantAuthRecordActivity records = next(tenants, TenantAuthRecordActivity.class);
        RecyclerView rows = (RecyclerView) ((SwipeToLoadLayout) records.findViewById(R.id.swipe_layout_container)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Checked in", text(rows, 0, R.id.tv_status).getText().toString());
        assertEquals("Overdue", text(rows, 1, R.id.tv_status).getText().toString());
        assertEquals("Block 1101 - Room", text(rows, 0, R.id.tv_room_name).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ApartmentCheckInDetailActivity detail = next(records, ApartmentCheckInDetailActivity.class);
        assertEquals("Tenant B", ((TextView) detail.findViewById(R.id.tv_am_name)).getText().toString());
    }
}
