/*
 * Shows the user's tour orders in pages from TourOrderPresenter, acting as the OrderListView that
 * receives results and as the refresh and load-more listener for the SmartRefreshLayout. pageIndex
 * is shared by the paths: onRefresh and onRestart reset it to 1 and reload, while onLoadMore
 * increments it and appends. Each result or error ends both loading animations. Errors appear in a
 * MessageDialog. Tapping an order opens OrderDetailActivity with its jointour id.
 */
package com.ralnoto.android.linghua.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.OrderAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.contract.OrderListView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.presenter.TourOrderPresenter;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class MyOrderListActivity extends BaseActivity implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OrderListView {

    private View placeholderView;
    private RelativeLayout backLayout;
    private String jointourId;

    /**
     * This is a 1-based page number: onRefresh and onRestart set it to 1 and onLoadMore adds one
     * before each request.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private MessageDialog errorDialog;
    private File tempPicFile;

    private TourOrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);

        placeholderView = findViewById(R.id.status_bar_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeholderView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        placeholderView.setLayoutParams(layoutParams);

        presenter = new TourOrderPresenter(this, this);
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity returns to the front after being stopped, for example
        // coming back from OrderDetailActivity, so the list reloads from page 1 without the
        // refresh animation.
        pageIndex = 1;
        presenter.refreshOrders(pageIndex);
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.order_recycler);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The listeners are registered before autoRefresh, so the first load reaches onRefresh.
        refreshLayout.autoRefresh();

        String fileName = "tmps_pic_" +
                (new SimpleDateFormat("yyyyMMddHHmmss")).format(System.currentTimeMillis()) + ".jpg";
        tempPicFile = new File(Environment.getExternalStorageDirectory() + fileName);
        if (!tempPicFile.getParentFile().exists()) {
            tempPicFile.getParentFile().mkdirs();
        }

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        pageIndex = 1;
        presenter.refreshOrders(pageIndex);
    }

    @Override
    public void showError(String error) {
        // The dialog shows the presenter's error text, and its confirm handler does nothing here.
        // A new dialog replaces the field on each error.
        errorDialog = new MessageDialog(MyOrderListActivity.this, R.style.MaterialDialog, error, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        errorDialog.show();

        // The animations stop whether the failure came from a refresh or a load-more.
        finishRefresh();
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        pageIndex += 1;
        presenter.loadMoreOrders(pageIndex);
    }

    @Override
    public void showMoreOrders(List<MyOrderBean> orders) {
        finishRefresh();
        if (adapter == null) {
            // adapter is created only by showOrders with a non-empty list; until then these
            // orders start the list.
            showOrders(orders);
        } else if (orders != null && orders.size() > 0) {
            adapter.addOrders(orders);
        }
    }

    @Override
    public void showOrders(final List<MyOrderBean> orders) {
        finishRefresh();
        // An empty or null first page keeps the old adapter and rows on screen. If no page has
        // ever had orders, adapter stays null, which sends later pages from showMoreOrders here.
        if (orders != null && orders.size() > 0) {
            // Making a new adapter on each non-empty refresh drops pages that load-more appended.
            adapter = new OrderAdapter(MyOrderListActivity.this, orders);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setListener(new OrderAdapter.OnOrderClickListener() {
                @Override
                public void onOrderClick(int position) {
                    // The id is looked up in the list that was passed to this showOrders call; the
                    // field holds the last clicked id.
                    jointourId = orders.get(position).getJointour_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("jointour_id", jointourId);
                    AppUtils.startActivity(MyOrderListActivity.this, OrderDetailActivity.class, bundle);
                }
            });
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
