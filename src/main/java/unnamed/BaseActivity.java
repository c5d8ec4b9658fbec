package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the system-bar colour, toasts and the page name.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initSystemBarColor();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Screens with a toolbar of their own return false. */
    public boolean isCustomToolbarEnabled() {
        return true;
    }

    public void initSystemBarColor() {
    }

    public void showToast(String toast) {
        ToastUtils.showToast(this, toast);
    }
}
