/*
 * Shows the browse history in a paged RecyclerView with pull-to-refresh and load-more. pageIndex
 * is the only paging state: a refresh resets it to 1 and calls refreshBrowseHistory, and a
 * load-more raises it and calls loadMoreBrowseHistory. The presenter answers with
 * showBrowseHistory, which replaces the adapter, with showMoreBrowseHistory, which appends to it,
 * or with showError. Each answer stops the spinner of the request it belongs to.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.CollectionAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.contract.BrowseHistoryView;
import com.ralnoto.android.linghua.presenter.BrowseHistoryPresenterImpl;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 瀏覽記錄: the tours the user has opened, page by page; a tap opens the tour's details.
 */
public class BrowseHistoryActivity extends BaseActivity implements BrowseHistoryView, OnRefreshListener,
        OnLoadMoreListener {

    private RecyclerView historyList;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private CollectionAdapter adapter;
    private BrowseHistoryPresenterImpl presenter;
    /**
     * Holds the page of the latest request and starts at 1. It rises by one per load-more and goes
     * back to 1 on refresh. Example: a refresh followed by two load-mores asks for pages 1, 2 and
     * 3.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.empty_tv);
        historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        presenter = new BrowseHistoryPresenterImpl(this, this);
        // The first page is requested directly, not through the refresh layout.
        presenter.refreshBrowseHistory(pageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        presenter.refreshBrowseHistory(pageIndex);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        pageIndex += 1;
        presenter.loadMoreBrowseHistory(pageIndex);
    }

    @Override
    public void showBrowseHistory(final List<CollectionBean> items) {
        refreshLayout.finishRefresh();
        // The empty text shows for a null or empty list and hides otherwise. A null list then
        // returns before any adapter is built, so the previous adapter stays in place.
        emptyView.setVisibility(items != null && items.size() > 0 ? View.GONE : View.VISIBLE);
        if (items == null) {
            return;
        }
        adapter = new CollectionAdapter(this, items);
        adapter.setListener(new CollectionAdapter.OnCollectionClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(BrowseHistoryActivity.this, HolidayDetailsActivity.class);
                // The id comes from the list this adapter was built with, at the tapped position.
                intent.putExtra("design_tour_id", items.get(position).getId());
                startActivity(intent);
            }
        });
        historyList.setAdapter(adapter);
    }

    @Override
    public void showMoreBrowseHistory(List<CollectionBean> items) {
        refreshLayout.finishLoadMore();
        // Items are appended only after a first page has built an adapter. A null or empty page
        // just stops the load-more spinner.
        if (adapter != null && items != null && items.size() > 0) {
            adapter.addItems(items);
        }
    }

    @Override
    public void showError(String msg) {
        // Both spinners are stopped because the failed request may have been either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        AppUtils.showToast(this, msg);
    }
}
