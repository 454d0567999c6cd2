/*
 * Shows a read-only confirmation screen for a tour order handed over in the launching intent, and
 * submits that order on request. onCreate sizes the status-bar spacer, creates the presenter and
 * registers a receiver for the order broadcast. It then runs initViews to wire the views, and
 * bindOrderData to fill them and ask the presenter for a price summary. The presenter replies
 * through showDetail (expandable price list and total), showOrderResult (broadcast, then the
 * finish screen) or showError (a dialog). orderBean is shared by the binding step and the submit
 * click, so the bean that was displayed is the one sent.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.PriceListAdapter;
import com.ralnoto.android.linghua.adapter.TravelerAdapter;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;
import com.ralnoto.android.linghua.bean.PriceListBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.contract.OrderResultView;
import com.ralnoto.android.linghua.presenter.OrderSubmitPresenterImpl;
import com.ralnoto.android.linghua.recevier.ConfirmationReceiver;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationOrderActivity extends BaseActivity implements OrderResultView, View.OnClickListener {
    private TextView tourNameView;
    private TextView tourNoView;
    private TextView dateView;
    private TextView contactNameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView travelerCountView;
    private TextView staffNoView;
    private TextView remarkView;
    private TextView totalFeeView;
    private TextView adultCountView;
    private TextView childCountView;
    private TextView babyCountView;
    private TextView submitView;
    private LinearLayout emailLayout;
    private RecyclerView travelerList;
    private ExpandableListView priceListView;
    private RelativeLayout backLayout;
    private View statusBarView;
    /**
     * Owned by this activity and handed to TravelerAdapter; bindOrderData empties and refills this
     * same instance, so the adapter always sees the current travelers.
     */
    private List<TravelPersonBean> travelPersons = new ArrayList<>();
    /**
     * Holds the server's price rows followed by the four summary rows added in addPriceItems;
     * showDetail rebuilds it on each reply.
     */
    private List<PriceListBean> priceList = new ArrayList<>();
    private PriceListAdapter priceAdapter;
    private OrderSubmitPresenterImpl presenter;
    private MessageDialog errorDialog;
    private ConfirmationReceiver receiver;
    /**
     * Set in bindOrderData and read again by the submit click, so later edits to it would change
     * what is submitted.
     */
    private MainOrderBean orderBean;

    /**
     * Appends four summary rows after the server rows, each flagged to show its fee and holding
     * one aggregate from detailsBean; the call order here is the order they appear in the list.
     */
    private void addPriceItems(BaseDetailsBean detailsBean, List<PriceListBean> priceListBeans) {
        PriceListBean bean1 = new PriceListBean();
        bean1.setTitle("總團費");
        bean1.setShow_fee("true");
        bean1.setTotal_fee(detailsBean.getTotal_tourfee());
        priceListBeans.add(bean1);

        PriceListBean bean2 = new PriceListBean();
        bean2.setTitle("收費總費用");
        bean2.setShow_fee("true");
        bean2.setTotal_fee(detailsBean.getTotal_expenditurefee());
        priceListBeans.add(bean2);

        PriceListBean bean3 = new PriceListBean();
        bean3.setTitle("優惠總費用");
        bean3.setShow_fee("true");
        bean3.setTotal_fee(detailsBean.getTotal_discountfee());
        priceListBeans.add(bean3);

        PriceListBean bean4 = new PriceListBean();
        bean4.setTitle("印花稅成本");
        bean4.setShow_fee("true");
        bean4.setTotal_fee(detailsBean.getElevycost_fee());
        priceListBeans.add(bean4);
    }

    /**
     * Reads the group count from priceAdapter, so it must run only after showDetail has set a new
     * adapter on priceListView.
     */
    private void expandAllGroups() {
        for (int i = 0; i < priceAdapter.getGroupCount(); i++) {
            priceListView.expandGroup(i);
        }
    }

    private void bindOrderData() {
        if (orderBean == null) {
            orderBean = new MainOrderBean();
        }

        // When the intent has extras, the bean stored under this key replaces the empty default
        // created above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderBean = (MainOrderBean) bundle.getSerializable("mAllDownloadDetailsBean");
        }

        tourNameView.setText(orderBean.getTour_name());
        tourNoView.setText("團號：" + orderBean.getTour_no());
        dateView.setText("出發日期：" + orderBean.getSelectdata());
        // Last and first name are joined with no separator, so last "A" and first "B" show as
        // "AB".
        contactNameView.setText(orderBean.getContact_last_name() + orderBean.getContact_first_name());

        phoneView.setText(orderBean.getContact_tel());
        // The email row is made visible only for a non-empty address; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(orderBean.getContact_email())) {
            emailView.setText(orderBean.getContact_email());
            emailLayout.setVisibility(View.VISIBLE);
        }

        adultCountView.setText("x" + orderBean.getTraveler_adult_qty());
        childCountView.setText("x" + orderBean.getTraveler_child_qty());
        babyCountView.setText("x" + orderBean.getTraveler_baby_qty());

        staffNoView.setText(orderBean.getStaff_work_no());
        remarkView.setText(orderBean.getCustomer_remark());

        // Clearing first keeps a repeated bind from listing the same travelers twice.
        if (travelPersons != null && travelPersons.size() > 0) {
            travelPersons.clear();
        }
        if (orderBean.getPartnerList() != null && orderBean.getPartnerList().length > 0) {
            for (int i = 0; i < orderBean.getPartnerList().length; i++) {
                travelPersons.add(orderBean.getPartnerList()[i]);
            }
        }
        // The count comes from the partner array, not from the adult, child and baby quantities
        // above, so 3 partners show 3 people whatever those quantities say.
        travelerCountView.setText("（報名人數共" + travelPersons.size() + "人）");
        TravelerAdapter travelerAdapter = new TravelerAdapter(this, travelPersons);
        travelerList.setAdapter(travelerAdapter);
        travelerAdapter.notifyDataSetChanged();
        // Requested last, after every view is filled; the reply comes back through showDetail.
        presenter.fetchPriceSummary(orderBean);
    }

    private void initViews() {
        tourNameView = findViewById(R.id.tour_name_view);
        tourNoView = findViewById(R.id.tour_no_view);
        dateView = findViewById(R.id.date_view);
        contactNameView = findViewById(R.id.contact_name_view);
        phoneView = findViewById(R.id.phone_view);
        emailLayout = findViewById(R.id.email_layout);
        emailView = findViewById(R.id.email_view);
        travelerCountView = findViewById(R.id.traveler_count_view);
        travelerList = findViewById(R.id.traveler_list);
        priceListView = findViewById(R.id.price_listview);
        staffNoView = findViewById(R.id.staff_no_view);
        remarkView = findViewById(R.id.remark_view);
        backLayout = findViewById(R.id.back_layout);
        totalFeeView = findViewById(R.id.total_fee_view);
        adultCountView = findViewById(R.id.adult_count_view);
        childCountView = findViewById(R.id.child_count_view);
        babyCountView = findViewById(R.id.baby_count_view);
        submitView = findViewById(R.id.submit_view);

        backLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // Returning true consumes the group click, so the list never collapses a group and the
        // groups opened by expandAllGroups stay open.
        priceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        travelerList.setLayoutManager(manager);
        // Turned off so the traveler list does not run its own nested scrolling inside the
        // enclosing page.
        travelerList.setNestedScrollingEnabled(false);
    }

    /**
     * ExpandableListView.getAdapter returns the flattened rows, meaning groups plus their expanded
     * children. For that reason the measured total only includes children after expandAllGroups
     * has run.
     */
    public void setListHeightToContent(ExpandableListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Both specs are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider per gap between rows; for example, 5 rows of 40 px with a 1 px divider
        // give 200 + 4 = 204 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void showDetail(BaseDetailsBean detailsBean) {
        if (detailsBean != null) {
            if (priceList != null && priceList.size() > 0) {
                priceList.clear();
            }
            if (detailsBean.getPrice_list() != null && detailsBean.getPrice_list().length > 0) {
                for (int i = 0; i < detailsBean.getPrice_list().length; i++) {
                    priceList.add(detailsBean.getPrice_list()[i]);
                }
                addPriceItems(detailsBean, priceList);
                // The currency symbol is read from preferences each time and passed into the new
                // adapter.
                priceAdapter = new PriceListAdapter(this, priceList, PreferenceUtils.getInstance().getString("Currency_symbol"));
                priceListView.setAdapter(priceAdapter);
                priceAdapter.notifyDataSetChanged();
                expandAllGroups();
                setListHeightToContent(priceListView);
            }
            // The total is the currency symbol followed by the raw fee, so "$" and "1200" show as
            // "$1200".
            totalFeeView.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + detailsBean.getTotal_orderfee());
        }
    }

    @Override
    public void showOrderResult(OrderResultBean orderResultBean) {
        Log.w("DDDD", "订单提交完成返回的数据=" + new Gson().toJson(orderResultBean));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.ORDER_ACTIVITY_BROADCAST");
        // The action matches the filter registered in onCreate, so this activity's own receiver
        // also gets the broadcast, along with any other registered receivers.
        sendBroadcast(intent);

        Bundle bundle = new Bundle();
        bundle.putSerializable("OrderResultBean", orderResultBean);
        // FinishDetailsActivity reads the result back under this same "OrderResultBean" key;
        // finish then keeps the back button from returning to this screen.
        AppUtils.startActivity(this, FinishDetailsActivity.class, bundle);
        finish();
    }

    @Override
    public void showError(String error) {
        // Builds a new dialog for each error; the confirm callback does nothing.
        errorDialog = new MessageDialog(this, R.style.LoginDialogStyle, error, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        errorDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.submit_view:
                Log.w("DDDD", "订单提交的数据=" + new Gson().toJson(orderBean));
                // Submits the same bean that bindOrderData displayed, including any partner list
                // it carried.
                presenter.submitOrder(orderBean);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the presenter must exist before bindOrderData calls it, and
        // initViews must run before bindOrderData writes into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_order);
        statusBarView = findViewById(R.id.root_layout);
        // The cast requires the spacer's parent to be a RelativeLayout; its height is set to the
        // status bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
        presenter = new OrderSubmitPresenterImpl(this, this);
        //动态注册广播接收器
        receiver = new ConfirmationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ORDER_ACTIVITY_BROADCAST");
        // Paired with unregisterReceiver in onDestroy; the two must stay matched across the
        // activity's lifetime.
        registerReceiver(receiver, intentFilter);
        initViews();
        bindOrderData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
