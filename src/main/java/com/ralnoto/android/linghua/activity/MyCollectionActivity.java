/*
 * Lists the user's collections in pages through CollectionPresenter, with this activity acting as
 * both the pull-to-refresh and load-more listener and the CollectionView that receives the
 * results. pageIndex is the state shared between the two paths. onRefresh resets it to 1 and
 * onLoadMore increments it before asking the presenter. Each result or error callback stops both
 * loading animations. Tapping a row opens HolidayDetailsActivity with that row's id.
 */
package com.ralnoto.android.linghua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.CollectionAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.contract.CollectionView;
import com.ralnoto.android.linghua.presenter.CollectionPresenter;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Paged list of collections: onRefresh() reloads page 1 into a new adapter and onLoadMore() asks
 * for the next page, which is appended.
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, CollectionView,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    private View placeholderView;

    private RelativeLayout backLayout;
    private TextView emptyView;

    /**
     * This is a 1-based page number. onRefresh sets it to 1 and each onLoadMore adds one before
     * the request, so after two load-mores page 3 is requested.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private CollectionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collection);

        placeholderView = findViewById(R.id.status_bar_view);
        // The cast assumes the placeholder sits in a RelativeLayout. Its height is set to the
        // status bar height so the content below starts under the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        placeholderView.setLayoutParams(layoutParams);

        // The presenter must exist before any refresh reaches onRefresh, which calls it.
        presenter = new CollectionPresenter(this, this);
        initViews();
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        // Both calls are made because one method ends either a pull-to-refresh or a load-more,
        // whichever is running; the null check covers results that arrive before initViews has set
        // refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.coll_recyclerview);
        emptyView = findViewById(R.id.empty_tv);
        refreshLayout = findViewById(R.id.refresh_layout);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        // Shows the refresh state for the first load, which leads to onRefresh and page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        pageIndex = 1;
        presenter.refreshCollections(pageIndex);
    }

    @Override
    public void showError(String error) {
        // On failure the empty text is shown on top of any rows already listed, and the spinners
        // are stopped.
        emptyView.setVisibility(View.VISIBLE);
        finishRefresh();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        pageIndex += 1;
        presenter.loadMoreCollections(pageIndex);
    }

    @Override
    public void showCollections(List<CollectionBean> collections) {
        finishRefresh();
        // A null list and an empty list both count as empty and show the empty text.
        emptyView.setVisibility((collections != null && collections.size() > 0) ? View.GONE : View.VISIBLE);
        // A new adapter is made on each refresh, so pages appended earlier by load-more are
        // dropped.
        adapter = new CollectionAdapter(MyCollectionActivity.this, collections);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new CollectionAdapter.OnCollectionClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // position indexes the list given to this call, and its id is passed under the key
                // "design_tour_id".
                bundle.putSerializable("design_tour_id", collections.get(position).getId());
                AppUtils.startActivity(MyCollectionActivity.this, HolidayDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void showMoreCollections(List<CollectionBean> collections) {
        finishRefresh();

        // A null or empty page appends nothing, but the spinner has already been stopped above.
        if (collections != null && collections.size() > 0) {
            // adapter exists only after showCollections has run, so that must come first.
            adapter.addItems(collections);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
