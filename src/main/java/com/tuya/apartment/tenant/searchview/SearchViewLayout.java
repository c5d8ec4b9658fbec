/*
 * Switches between a collapsed search bar and an expanded search with results. expand creates the
 * result fragment on first use, wires its item and pull callbacks to this view's listeners, and
 * shows the expanded bar and results while hiding the bound toolbar; collapse undoes this. While
 * searchMode is set, every text change either clears the results or gives the fragment the keyword
 * and asks SearchListener for matches, which come back through setData. setData, showLoading,
 * hideLoading and collapse all use the fragment, so expand must have run first.
 */
package com.tuya.apartment.tenant.searchview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;

import java.util.List;

import unnamed.KeyboardUtils;
import unnamed.R;

/**
 * The search of a list: a search bar that, tapped, opens the search over the list (hiding the
 * toolbar). Each keyword typed is searched, its matches shown in a SearchStaticListSupportFragment
 * with the keyword highlighted and paged by its pull gestures; cancel closes the search.
 */
public class SearchViewLayout extends LinearLayout {

    public interface SearchListener {
        void searchTenants(String keyword);
    }

    /** A refresh (page 1) or the next page of the keyword's matches. */
    public interface OnSwipeRefreshListener {
        void fetchSearchPage(String keyword, int page);

        void searchTenantsPage(String keyword, int page);
    }

    public interface SearchSelectListener {
        void openTenantDetail(TenantAuthBean bean);
    }

    /**
     * The collapsed bar is shown opposite the expanded bar and result container, and expand and
     * collapse toggle them together.
     */
    private View collapsedBar;
    private View expandedBar;
    private View resultContainer;
    private EditText searchEdit;
    private Toolbar toolbar;
    private SearchStaticListSupportFragment resultFragment;
    private SearchListener searchListener;
    private OnSwipeRefreshListener refreshListener;
    private SearchSelectListener selectListener;
    /**
     * Gates the text watcher; it is true only between expand and collapse.
     */
    private boolean searchMode;

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.am_search_view_layout, this);
        collapsedBar = findViewById(R.id.ll_search_collapsed);
        expandedBar = findViewById(R.id.ll_search_expanded);
        resultContainer = findViewById(R.id.fl_search_result);
        searchEdit = findViewById(R.id.et_search);
        collapsedBar.setOnClickListener(v -> expand());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text changes outside search mode are ignored, which lets collapse empty the
                // field without starting a search.
                if (!searchMode) {
                    return;
                }
                // The keyword is trimmed, so input of only spaces clears the results just like
                // empty text.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    resultFragment.clearResults();
                } else {
                    // The fragment gets the keyword before the search is requested, so it already
                    // holds it when matches come back through setData.
                    resultFragment.setSearchKeyword(keyword);
                    if (searchListener != null) {
                        // Every change searches again; there is no delay between keystrokes.
                        searchListener.searchTenants(keyword);
                    }
                }
            }
        });
    }

    public void bindToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setRefreshListener(OnSwipeRefreshListener listener) {
        refreshListener = listener;
    }

    public void setSearchSelectListener(SearchSelectListener listener) {
        selectListener = listener;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void expand() {
        // Built only once; later expands reuse the fragment and its listeners.
        if (resultFragment == null) {
            // The host must be a FragmentActivity; commitNow adds the fragment at once rather than
            // on a later frame.
            resultFragment = new SearchStaticListSupportFragment();
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_search_result, resultFragment).commitNow();
            resultFragment.setOnItemSelectListener(bean -> {
                if (selectListener != null) {
                    selectListener.openTenantDetail(bean);
                }
            });
            // A pull-to-refresh goes to fetchSearchPage and a load-more to searchTenantsPage, each
            // with the keyword and page the fragment passes.
            resultFragment.setOnSwipeRefreshListener(new SearchStaticListSupportFragment.OnSwipeRefreshListener() {
                @Override
                public void onRefreshRequested(String keyword, int pageIndex) {
                    if (refreshListener != null) {
                        refreshListener.fetchSearchPage(keyword, pageIndex);
                    }
                }

                @Override
                public void onLoadMoreRequested(String keyword, int pageIndex) {
                    if (refreshListener != null) {
                        refreshListener.searchTenantsPage(keyword, pageIndex);
                    }
                }
            });
        }
        searchMode = true;
        collapsedBar.setVisibility(GONE);
        expandedBar.setVisibility(VISIBLE);
        resultContainer.setVisibility(VISIBLE);
        if (toolbar != null) {
            toolbar.setVisibility(GONE);
        }
        // Focus moves to the field so typing can start at once.
        searchEdit.requestFocus();
    }

    public void collapse() {
        // Cleared before setText("") so that the watcher ignores the emptied field.
        searchMode = false;
        searchEdit.setText("");
        resultFragment.clearResults();
        collapsedBar.setVisibility(VISIBLE);
        expandedBar.setVisibility(GONE);
        resultContainer.setVisibility(GONE);
        if (toolbar != null) {
            toolbar.setVisibility(VISIBLE);
        }
        // The cast requires the context to be an Activity.
        KeyboardUtils.hideKeyboard((Activity) getContext());
    }

    /** The matches of the keyword searched. */
    public void setData(List<TenantAuthBean> list) {
        resultFragment.showResults(list);
    }

    public void showLoading() {
        resultFragment.showSearchingTip();
    }

    public void hideLoading() {
        resultFragment.hideLoading();
    }
}
