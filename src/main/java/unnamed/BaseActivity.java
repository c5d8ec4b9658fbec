/*
 * Gives every screen shared toolbar, tab and feedback helpers. Subclasses call initView, which
 * runs initToolbar to find the toolbar. The toolbar helpers read mToolBar without a null check, so
 * they need a layout holding it and must run after initToolbar. Key presses pass through
 * handleKeyDown before the default handling, and the system-bar colour hook runs after onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of the app's screens: the toolbar of @layout/toolbar_top_view (title, back, right action),
 * the system-bar colour, toasts and the page name.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    /** The tab strip (R.id.tab_layout) of screens with pages, once setupTabs has run. */
    protected TabLayout tabLayout;
    private ViewPager tabPager;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the layout a subclass set there exists when its override applies
        // colours; the base version does nothing.
        initSystemBarColor();
    }

    public String getPageName() {
        // The simple class name, so a screen class LoginActivity gives "LoginActivity".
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
        // Without the toolbar in the layout, mToolBar stays null. Re-applying the title copies the
        // activity's title into the toolbar's title view.
        if (mToolBar != null) {
            setTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before initToolbar only the window title changes; the toolbar text is set when
        // initToolbar re-applies the title.
        TextView titleView = mToolBar == null ? null : mToolBar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Sets up the screen's views: the toolbar here, the rest in subclasses. */
    public void initView() {
        initToolbar();
    }

    /** Shows the toolbar's left icon with listener and returns it. */
    public ImageView addNavigationIcon(View.OnClickListener listener) {
        ImageView icon = mToolBar.findViewById(R.id.iv_menu_left_1);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(listener);
        return icon;
    }

    /** Adds an icon at the toolbar's right end and returns it. */
    public ImageView addActionIcon(int resId, View.OnClickListener listener) {
        ImageView icon = new ImageView(this);
        icon.setImageResource(resId);
        icon.setOnClickListener(listener);
        // Gravity.END pins the icon to the right end; each call adds another icon rather than
        // replacing one.
        mToolBar.addView(icon, new Toolbar.LayoutParams(Gravity.END));
        return icon;
    }

    /** Key presses go here first; true when the screen handled the key. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default key handling runs only when handleKeyDown returns false; a subclass
        // returning true for the back key keeps the default from closing the screen.
        return handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** Shows the back button, which finishes the screen. */
    public void setDisplayHomeAsUpEnabled() {
        // The listener calls onBackPressed, so the button acts like the system back key.
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        View back = mToolBar.findViewById(R.id.iv_menu_left_1);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }

    /** Shows the toolbar's left icon with the listener. */
    public void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        // Uses the same left view as the back button, so whichever listener is set last wins.
        setDisplayHomeAsUpEnabled(listener);
    }

    /** Shows "cancel" at the toolbar's left with the listener. */
    public void setDisplayHomeAsCancel(View.OnClickListener listener) {
        View cancel = mToolBar.findViewById(R.id.tv_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(listener);
    }

    /** The title bar of a screen reached from another: with the back button. */
    public void initTitleBar() {
        setDisplayHomeAsUpEnabled();
    }

    /** The toolbar of the log-in screens: back button, no line. */
    public void setupToolbarStyle() {
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    public void hideTitleBarLine() {
        mToolBar.findViewById(R.id.v_title_down_line).setVisibility(View.GONE);
    }

    /** Shows the right-hand "save" action. */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        save.setText(R.string.save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(listener);
        return save;
    }

    public void showLoading() {
        LoadingDialogUtils.showLoading(this);
    }

    public void hideLoading() {
        LoadingDialogUtils.dismissLoading();
    }

    public void showToast(String toast) {
        ToastUtils.showToast(this, toast);
    }

    /** Shows the pages of the pager as tabs of R.id.tab_layout; returns the tab strip. */
    public TabLayout setupTabs(ViewPager viewPager) {
        // The pager is kept for refresh, which does nothing until this has run.
        tabPager = viewPager;
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        return tabLayout;
    }

    /** Builds the tabs again from the pager's pages. */
    public void refresh() {
        if (tabLayout != null) {
            // Linking the pager again rebuilds the tabs from its adapter, picking up pages or
            // titles changed since setupTabs.
            tabLayout.setupWithViewPager(tabPager);
        }
    }

    public void finishActivity() {
        finish();
    }
}
