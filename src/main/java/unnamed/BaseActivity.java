package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: the toolbar of @layout/toolbar_top_view (title, back, right action),
 * the system-bar colour, toasts and the page name.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;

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

    /** Whether the screen is for logged-in users only. */
    public boolean needLogin() {
        return true;
    }

    public void initSystemBarColor() {
    }

    /** Finds the toolbar of the layout; the title follows setTitle. */
    public void initToolbar() {
        mToolBar = findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            setTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = mToolBar == null ? null : mToolBar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Shows the back button, which finishes the screen. */
    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        View back = mToolBar.findViewById(R.id.iv_menu_left_1);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    public void hideTitleBarLine() {
        mToolBar.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
    }

    /** Shows the right-hand "save" action. */
    public void setDisplayRightRedSave(View.OnClickListener listener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(listener);
    }

    public void showToast(String toast) {
        ToastUtils.showToast(this, toast);
    }

    public void finishActivity() {
        finish();
    }
}
