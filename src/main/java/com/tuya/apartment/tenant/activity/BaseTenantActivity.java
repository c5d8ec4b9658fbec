/*
 * Base class for the tenant list screens. onCreate inflates the subclass layout, styles the
 * toolbar and builds a vertical RecyclerView, which it places inside the layout's
 * SwipeToLoadLayout. Subclasses supply the title, layout, adapter, refresh handler and load-more
 * handler, and the swipe listeners forward to those handlers. A scroll listener allows
 * pull-to-refresh only at the top of the list, and load-more only at the bottom of a list with at
 * least ten items. getLayoutId, getTitleText and createAdapter are called from onCreate itself, so
 * a subclass must not rely on state it sets after super.onCreate returns.
 */
package com.tuya.apartment.tenant.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.R;
import unnamed.SpaceItemDecoration;

/**
 * <p>
 *  租住宿管理抽象基类
 * </P>
 */
public abstract class BaseTenantActivity extends BaseActivity {

    //recyclerview及其容器
    protected RecyclerView recyclerView;
    protected SwipeToLoadLayout swipeLayout = null;

    @Override
    public String getPageName() {
        L.d("getPageName",this.getClass().getSimpleName());
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because setupRecyclerView looks up swipe_layout_container
        // in it.
        setContentView(getLayoutId());
        initToolbar();
        setupRecyclerView();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        if (mToolBar != null) {
            mToolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }

        setDisplayHomeAsUpEnabled();

        setTitle(getTitleText());
    }

    protected void setupRecyclerView() {
        // The list is inflated without a parent, then added to the swipe container and made its
        // target, so the container's gestures act on it.
        recyclerView = (RecyclerView) View.inflate(this, R.layout.merchant_recyclerview, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ContextCompat.getColor(this,
                R.color.transparent), 2, TyCommonUtil.dip2px(this, 4.0F)));

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        swipeLayout.addView(recyclerView);
        swipeLayout.setTargetView(recyclerView);

        // 设置下拉刷新和加载更多
        setupSwipeLayout();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Both flags are recomputed on every scroll, so each gesture is offered only while the
            // list sits at the matching edge.
            boolean top = isAtTop();
            boolean bottom = canLoadMore();
            if (top) {
                swipeLayout.setRefreshEnabled(true);
            } else {
                swipeLayout.setRefreshEnabled(false);
            }
            if (bottom) {
                swipeLayout.setLoadMoreEnabled(true);
            } else {
                swipeLayout.setLoadMoreEnabled(false);
            }
        }
    };

    private void setupSwipeLayout() {
        // The completion animations stay for 1000 ms after refreshing or loading stops.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseTenantActivity.this.onRefresh();
            }
        });
        swipeLayout.setLoadingMore(false);
        swipeLayout.setLoadMoreCompleteDelayDuration(1000);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                BaseTenantActivity.this.onLoadMore();
            }
        });
    }

    private boolean isAtTop() {
        // A missing list counts as scrolled to the top.
        return recyclerView == null || recyclerView.computeVerticalScrollOffset() <= 0;
    }

    private boolean canLoadMore() {
        // The list is at the bottom when visible extent plus offset reaches the range, e.g. extent
        // 1000 + offset 500 ≥ range 1500; a list of fewer than ten items never offers load-more.
        return recyclerView != null && (recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange()
                && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() >= 10;
    }

    //标题
    public abstract String getTitleText();

    //下拉刷新
    public abstract void onRefresh();

    //加载更多
    public abstract void onLoadMore();

    //创建adapter
    public abstract RecyclerView.Adapter createAdapter();

    //layout实现
    public abstract int getLayoutId();
}
