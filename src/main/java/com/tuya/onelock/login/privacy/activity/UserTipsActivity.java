/*
 * Shows a notice in a centred dialog-style window: a title, a web page from the launching Intent's
 * address, and either one confirm label or a confirm/cancel pair depending on the notice type.
 * onCreate reads the extras, binds the views, starts the domain whitelist refresh and then loads
 * the page. The WebViewClient blocks requests and navigations to hosts the whitelist check
 * rejects. Confirming records the notice id through NoticeRecorder and closes the screen, while
 * cancelling opens DisagreePrivacySecondConfirmActivity with the same extras.
 */
package com.tuya.onelock.login.privacy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.EmailUtils;
import unnamed.NoticeRecorder;
import unnamed.R;
import unnamed.UrlParamAppender;
import unnamed.WhiteListBusiness;

public class UserTipsActivity extends BaseActivity {

    public TuyaWebView webView;
    public String url;
    public long noticeId;
    public String buttonText;
    public String title;
    /**
     * Kept so onDestroy can call onDestroy on the pending request.
     */
    public WhiteListBusiness whiteListRequest;
    public int noticeType;

    public final void startDisagreeActivity() {
        Intent intent = new Intent(this, DisagreePrivacySecondConfirmActivity.class);
        intent.putExtra("notice title", title);
        intent.putExtra("Uri", url);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", noticeId);
        intent.putExtra("notice type", noticeType);
        ActivityNavigator.startActivityWithTransition(this, intent, 3, true);
    }

    /**
     * Must run before bindViews, which reads title, noticeType and buttonText.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        String uri = intent.getStringExtra("Uri");
        noticeId = intent.getLongExtra("notice id", -1);
        // An empty or invalid address falls back to about:blank, so loadPage never receives a null
        // url.
        if (!TextUtils.isEmpty(uri) && EmailUtils.isValidUrl(uri)) {
            url = uri;
        } else {
            url = "about:blank";
        }
        buttonText = intent.getStringExtra("notice button text");
        title = intent.getStringExtra("notice title");
        noticeType = intent.getIntExtra("notice type", -1);
    }

    public void bindViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView textConfirm = findViewById(R.id.text_confirm);
        TextView confirmButton = findViewById(R.id.tv_confirm);
        TextView cancelButton = findViewById(R.id.tv_cancel);
        // Type 1 gets the confirm/cancel pair. Any other value, including the -1 default, shows
        // only the label carrying buttonText.
        if (noticeType == 1) {
            textConfirm.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            textConfirm.setVisibility(View.VISIBLE);
            textConfirm.setText(buttonText);
        }
        webView = findViewById(R.id.tuya_browser);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        // This call replaces the transparent colour set on the line above, so the view ends up
        // with the white resource.
        webView.setBackgroundResource(R.color.white);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            @SuppressLint("NewApi")
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                URL url2;
                try {
                    url2 = new URL(url);
                    if (!Constants.containsWhiteList(url2.getHost())) {
                        return new WebResourceResponse("text/plain", "UTF-8",
                                new ByteArrayInputStream(new byte[0]));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                if (Constants.containsWhiteList(uri.getHost())) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    return true;
                }
            }
        });

        textConfirm.setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            // Records the notice as confirmed by its id, then closes this screen.
            new NoticeRecorder().confirmNotice(getNoticeId(UserTipsActivity.this));
            finish();
        });
        confirmButton.setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            // Sets the button background's alpha to 23 of 255 before the screen closes.
            confirmButton.getBackground().setAlpha(23);
            new NoticeRecorder().confirmNotice(getNoticeId(UserTipsActivity.this));
            finish();
        });
        cancelButton.setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            cancelButton.getBackground().setAlpha(23);
            // Does not finish this screen; it starts the second confirmation screen with the
            // current extras.
            onDisagreeClicked(UserTipsActivity.this);
        });
    }

    public void loadPage() {
        Map<String, String> map = new HashMap<>();
        // Sends the app's language as Accept-Language, so the page can be served in it.
        map.put("Accept-Language", TyCommonUtil.getLang(this));
        webView.loadUrl(url, map);
    }

    /**
     * updateWhiteList runs once before the request and again after a successful response. This
     * lets onCreate's following loadPage call proceed without waiting for the network.
     */
    public void fetchWhiteList() {
        updateWhiteList();
        whiteListRequest = new WhiteListBusiness();
        whiteListRequest.requestWhiteList(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String s) {
                // The list is written as JSON under domainWhiteList when nothing is stored yet or
                // the stored string differs. refreshWhiteList still runs after any non-empty
                // result, even when nothing was written.
                if (whiteListData.domainWhiteList != null) {
                    String domainWhiteList = JSON.toJSONString(whiteListData.domainWhiteList);
                    if (!TextUtils.isEmpty(domainWhiteList)) {
                        String s1 = PreferencesUtil.getString("domainWhiteList");
                        if (s1 == null) {
                            PreferencesUtil.set("domainWhiteList", domainWhiteList);
                        } else if (!s1.equals(domainWhiteList)) {
                            PreferencesUtil.set("domainWhiteList", domainWhiteList);
                        }
                        refreshWhiteList(UserTipsActivity.this);
                    }
                }
            }
        });

    }

    public final void updateWhiteList() {
        Constants.updateWhiteList(this, "whiteList", "domainWhiteList");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_user_tips);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(50, 0, 50, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        readIntentExtras();
        bindViews();
        // Runs before loadPage so the whitelist is updated before the first request is checked.
        fetchWhiteList();
        loadPage();
        setFinishOnTouchOutside(false);
        // ActivityHolder keeps this screen from its creation on, for the app's exit.

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent layout before it is destroyed.
        ViewGroup contentView = findViewById(R.id.browser_layout);
        contentView.removeView(webView);

        if (whiteListRequest != null) {
            whiteListRequest.onDestroy();
        }

        if (webView != null) {
            webView.destroy();
            // Cleared so the null checks in onPause, onResume and onNewIntent skip the destroyed
            // view.
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so only the buttons close or leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null != intent) {
            String uri = intent.getStringExtra("Uri");
            // Only a non-empty, valid Uri extra reloads the page, after UrlParamAppender processes
            // it. Unlike loadPage, this sends no Accept-Language header and leaves the url field
            // unchanged.
            if (null != webView && !TextUtils.isEmpty(uri) && EmailUtils.isValidUrl(uri)) {
                webView.loadUrl(UrlParamAppender.appendDeviceParamsOrEmpty(uri));
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the WebView while it exists.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(DynamicResource.wrapContext(newBase));
    }

    @Override
    public Resources getResources() {
        // Returns the resources of the DynamicResource-wrapped base context set in
        // attachBaseContext.
        return getBaseContext().getResources();
    }

    /**
     * Static bridges that the listeners and the whitelist callback call.
     */
    public static void refreshWhiteList(UserTipsActivity userTipsActivity) {
        userTipsActivity.updateWhiteList();
    }

    public static long getNoticeId(UserTipsActivity userTipsActivity) {
        return userTipsActivity.noticeId;
    }

    public static void onDisagreeClicked(UserTipsActivity userTipsActivity) {
        userTipsActivity.startDisagreeActivity();
    }
}
