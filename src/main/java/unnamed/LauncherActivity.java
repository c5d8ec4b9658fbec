/*
 * Sends the app start to one screen and then closes. Without a session it opens the log-in route.
 * When the stored mode holds the one-lock value it opens the home route. Otherwise it opens the
 * merchant home, with the pending account deletion passed as extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.apartment.merchant.api.bean.ApartmentUser;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The launcher: the log-in screen when nobody is logged in, else the home of the stored mode.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            RouteManager.open(this, "login");
        } else if (TextUtils.equals(PreferencesUtil.getString("local_current_mode"), "local_current_mode_onelock")) {
            RouteManager.open(this, "home");
        } else {
            // a pending deletion of the account, as the log-in answer carries it, for the home's notice
            ApartmentUser user = JSON.parseObject(JSON.toJSONString(
                    TuyaHomeSdk.getUserInstance().getUser().getExtras()), ApartmentUser.class);
            // The user's extras map is written to JSON and read back as ApartmentUser, so the
            // deletion flag and its creation time can be picked out.
            startActivity(new Intent(this, MerchantHomeActivity.class).putExtra("hasDelJob", user.isHasDelJob())
                    .putExtra("delJobTime", user.getGmtDelJobCreate()));
        }
        // Runs on every branch, so the launcher never stays in the back stack.
        finish();
    }
}
