/*
 * Shows and hides an error overlay and a loading overlay over a web view. Each overlay is created
 * on its first show and added to the web view's parent as a sibling. Loading calls do nothing
 * until enableLoading has been called, while the error overlay has no such switch. Back and event
 * calls are forwarded to an optional navigation bar.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuyasmart.stencil.component.webview.view.AbstractNaviBar;
import com.tuyasmart.stencil.component.webview.view.WebErrorView;
import com.tuyasmart.stencil.component.webview.view.WebWaitingView;

public class WebStateController {
    public Context context = null;
    public View errorView = null;
    public View loadingView = null;
    public TextView loadingText = null;
    /**
     * Off by default; showLoading and hideLoading act only after enableLoading sets it.
     */
    public boolean loadingEnabled = false;
    public AbstractNaviBar naviBar = null;
    public View webView = null;

    public WebStateController(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }

    public void enableLoading() {
        this.loadingEnabled = true;
    }

    public void showError() {
        if (this.errorView == null) {
            this.errorView = new WebErrorView(this.context);
            // attachErrorView hides the new view, so the visibility check below is what shows it.
            attachErrorView(this.errorView);
        }
        // Raised above its siblings on every call, so it covers the web view even if other views
        // were added since.
        this.errorView.bringToFront();
        if (this.errorView.getVisibility() != View.VISIBLE) {
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideError() {
        if (this.errorView != null && this.errorView.getVisibility() != View.GONE) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    public void showLoading(String text) {
        if (this.loadingEnabled) {
            if (this.loadingView == null) {
                this.loadingView = new WebWaitingView(this.context);
                // Clickable with a null listener, so taps on the overlay are consumed instead of
                // reaching views beneath.
                this.loadingView.setClickable(true);
                this.loadingView.setOnClickListener(null);
                // The label is looked up inside the waiting view by R.id.ty_hb_loading_text.
                this.loadingText = this.loadingView.findViewById(R.id.ty_hb_loading_text);
                attachLoadingView(this.loadingView);
            }
            // Empty or null text hides the label, leaving only the waiting view.
            if (TextUtils.isEmpty(text)) {
                this.loadingText.setVisibility(View.GONE);
            } else {
                this.loadingText.setText(text);
                this.loadingText.setVisibility(View.VISIBLE);
            }
            this.loadingView.bringToFront();
            if (this.loadingView.getVisibility() != View.VISIBLE) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideLoading() {
        if (this.loadingEnabled && this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    public void onNaviBack() {
        if (this.naviBar != null) {
            this.naviBar.performBack();
        }
    }

    public void handleNaviEvent(int what) {
        // Events other than 1 are ignored.
        if (this.naviBar != null && what == 1) {
            this.naviBar.handleEvent();
        }
    }

    public void attachLoadingView(View view) {
        if (view != null) {
            this.loadingView = view;
            this.loadingView.setVisibility(View.GONE);
            // Fills the parent and is centred horizontally.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            ViewParent parent = this.webView.getParent();
            // If the web view has no parent, the view stays in the field but never appears on
            // screen.
            if (parent != null) {
                ((ViewGroup) parent).addView(this.loadingView, layoutParams);
            }
        }
    }

    public void attachErrorView(View view) {
        if (view != null) {
            this.errorView = view;
            this.errorView.setVisibility(View.GONE);
            // Reuses the web view's own layout params, or match-parent RelativeLayout params when
            // it has none, so the error view covers the same area.
            ViewGroup.LayoutParams lp = this.webView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            // The centring rule applies only when those params are RelativeLayout params.
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            }
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).addView(this.errorView, lp);
            }
        }
    }
}
