/*
 * Lists promotion notifications with pull-to-refresh and paging, and keeps an unread count that
 * starts from the launching intent. A refresh resets to page 1 and replaces the list through
 * showNotifies, while load-more moves to the next page and appends through showMoreNotifies.
 * Tapping a notification with one tour number looks up its tour and opens its details in
 * showBaseResult; a tap with several tour numbers opens a search list. Each change to notifyCount
 * is posted on EventBus, and leaving by either back path returns the count with result code 2.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.DiscountNotifyAdapter;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;
import com.ralnoto.android.linghua.contract.DiscountView;
import com.ralnoto.android.linghua.presenter.PromotionRepository;
import com.ralnoto.android.linghua.utils.EventMessage;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscountNotifyActivity extends BaseActivity implements DiscountView, View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        DiscountNotifyAdapter.DiscountNotifyListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView notifyList;
    private TextView confirmView;
    private RelativeLayout backLayout;
    private View statusBarView;
    /**
     * Saved at tap time because the tour lookup is asynchronous and showBaseResult needs these
     * values later.
     */
    private String minTourDate;
    private String pushListId;
    private DiscountNotifyAdapter notifyAdapter;
    private PromotionRepository presenter;
    private MessageDialog errorDialog;
    private List<DiscountNotifyBean> notifyItems = new ArrayList<>();
    /**
     * One-based page number, sent to the presenter as a string.
     */
    private int pageIndex = 1;
    private int notifyCount;
    private String notifyNumText;

    /**
     * Stops both indicators because callers do not track whether a refresh or a load-more started
     * the request.
     */
    private void finishRefreshAndLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        confirmView = findViewById(R.id.confirm_view);
        backLayout.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        notifyNumText = getIntent().getStringExtra("num");
        // The unread count arrives as text; for example, "5" becomes 5.
        notifyCount = Integer.valueOf(notifyNumText);//未读消息数量

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.autoRefresh();
        //刷新监听
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        notifyList = findViewById(R.id.notify_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        notifyList.setLayoutManager(linearLayoutManager);
        notifyAdapter = new DiscountNotifyAdapter(this, notifyItems, DiscountNotifyActivity.this);
        notifyList.setAdapter(notifyAdapter);
    }

    @Override
    public void showBaseResult(BaseBean baseBean) {
        if (baseBean != null) {
            Intent intent = new Intent(this, HolidayDetailsActivity.class);
            intent.putExtra("design_tour_id", baseBean.getDesigntour_id());
            intent.putExtra("min_tour_date", minTourDate);
            intent.putExtra("pushlist_id", pushListId);
            startActivity(intent);
        }
    }

    @Override
    public void showNotifies(List<DiscountNotifyBean> notifies) {
        finishRefreshAndLoad();
        if (notifyItems != null && notifyItems.size() > 0) {
            notifyItems.clear();
        }
        if (notifies != null && notifies.size() > 0) {
            for (int i = 0; i < notifies.size(); i++) {
                notifyItems.add(notifies.get(i));
            }
            notifyAdapter = new DiscountNotifyAdapter(this, notifyItems, DiscountNotifyActivity.this);
            notifyList.setAdapter(notifyAdapter);
        }
        notifyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        errorDialog = new MessageDialog(this, R.style.LoginDialogStyle, error, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        errorDialog.show();
        this.finishRefreshAndLoad();
    }

    @Override
    public void onNotificationClick(String tourNo, String pushlist_id, String min_date) {
        minTourDate = min_date;
        // The tour number field may hold several numbers separated by commas. For example, "A1"
        // splits into one element and takes the lookup path, while "A1,B2" splits into two and
        // opens the search list with the whole string.
        String[] tourNos = tourNo.split(",");
        pushListId = pushlist_id;
        if (tourNos.length == 1) {
            //单个商品，先查询再进入详情
            presenter.loadDesigntourIdByTourNo(tourNo);
        } else {
            //进入商品列表
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("flag", "search");
            intent.putExtra("tour_no", tourNo);
            intent.putExtra("pushlist_id", pushListId);
            startActivity(intent);
        }
    }

    @Override
    public void showMarkedRead(String[] images) {
        notifyCount = 0;
        EventBus.getDefault().post(new EventMessage("DiscountNotify", notifyCount));
        pageIndex = 1;
        presenter.refreshPromotionPage(String.valueOf(pageIndex));
    }

    @Override
    public void onUnreadCleared() {
        if (notifyCount > 0) {
            --notifyCount;
        }
        EventBus.getDefault().post(new EventMessage("DiscountNotify", notifyCount));
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Resetting to 1 makes the next load-more request page 2.
        pageIndex = 1;
        presenter.refreshPromotionPage(String.valueOf(pageIndex));
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Incremented before the request, so after a refresh the first load-more asks for "2".
        ++pageIndex;
        presenter.loadPromotionPage(String.valueOf(pageIndex));
    }

    @Override
    public void showMoreNotifies(List<DiscountNotifyBean> notifies) {
        if (notifies != null && notifies.size() > 0) {
            // Appends through notifyAdapter, which initViews sets up on the shared list.
            notifyAdapter.appendItems(notifies);
        }
        this.finishRefreshAndLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_view:
                // Collects the ids of every loaded item, across all appended pages, and sends
                // nothing when the list is empty.
                if (notifyItems != null && notifyItems.size() > 0) {
                    List<String> notifyIds = new ArrayList<>();
                    for (int i = 0; i < notifyItems.size(); i++) {
                        notifyIds.add(notifyItems.get(i).getId());
                    }
                    presenter.markAllPromotionRead(notifyIds);
                }
                break;
            case R.id.back_layout:
                Intent intent = new Intent();
                // The count is returned as a string under "nuNum" with result code 2, the same
                // result the back key sets.
                intent.putExtra("nuNum", "" + notifyCount);
                setResult(2, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_notify);
        // Created before initViews because the refresh and load-more callbacks set up there call
        // it.
        presenter = new PromotionRepository(this, this);
        statusBarView = findViewById(R.id.root_layout);
        // The cast requires the spacer's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("nuNum", "" + notifyCount);
            setResult(2, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
