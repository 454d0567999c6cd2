/*
 * Shows one tour-signup order. onCreate sizes the status-bar spacer, finds the views, then reads
 * jointour_id from the launching intent and asks OrderDetailPresenter for the order, which answers
 * through showOrderDetail or showError. showOrderDetail copies the bean's fields into text views
 * and refills four lists the activity owns: travelers, hotels, price rows and payments. Each list
 * then gets a fresh adapter. The price list also gets six summary rows appended, all its groups
 * expanded and its height fixed to fit. onRestart sends the same request with the stored id, so
 * each list is cleared before it is refilled; taps close the screen, toggle a detail panel, or
 * open PayTypeActivity for the same order.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.HotelPackageAdapter;
import com.ralnoto.android.linghua.adapter.OrderPassengerAdapter;
import com.ralnoto.android.linghua.adapter.PaymentAdapter;
import com.ralnoto.android.linghua.adapter.PriceListAdapter;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.OrderDetailBean;
import com.ralnoto.android.linghua.bean.OrderDetailTravelPersonBean;
import com.ralnoto.android.linghua.bean.PaymentBean;
import com.ralnoto.android.linghua.bean.PriceListBean;
import com.ralnoto.android.linghua.contract.OrderDetailView;
import com.ralnoto.android.linghua.presenter.OrderDetailPresenter;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */

public class OrderDetailActivity extends BaseActivity implements OrderDetailView,View.OnClickListener {

    /**
     * Created once in onCreate and reused by onRestart; its results come back through this
     * activity's showOrderDetail and showError.
     */
    private OrderDetailPresenter presenter;
    private TextView jointourNoView,tourNameView,tourNoView,tourDateView,tourDaysView,totalFeeView,
            paymentStatusView,staffWorkNoView,remarkView,adultCountView,childCountView,babyCountView,
            contactTelView,contactNameView,contactEmailView,travelerCountView,payButton;
    private RecyclerView travelerList,hotelList,paymentList;
    /**
     * These backing lists are created once and reused across loads: showOrderDetail clears and
     * refills them, so the adapters built over them only hold the latest order's rows.
     */
    private List<OrderDetailTravelPersonBean> travelers=new ArrayList<OrderDetailTravelPersonBean>();
    private List<PriceListBean> priceItems=new ArrayList<PriceListBean>();
    private List<PaymentBean> payments=new ArrayList<PaymentBean>();
    private List<HotelBean> hotels=new ArrayList<HotelBean>();
    /**
     * jointourId comes from the launching intent and is reused by onRestart and the pay button;
     * currencySymbol is taken from each loaded order and handed to the price and payment adapters.
     */
    private String jointourId,currencySymbol;
    private MessageDialog dialog;
    private ExpandableListView priceList;
    /**
     * Kept as a field because expandAllGroups reads its group count after it has been attached to
     * priceList.
     */
    private PriceListAdapter priceAdapter;

    private RelativeLayout backLayout,detailPanel;
    private LinearLayout toggleLayout;
    private ImageView overlayImage;
    /**
     * Tracks whether detailPanel and overlayImage are currently shown; it starts false, so the
     * first tap on toggleLayout shows them.
     */
    private boolean panelExpanded;
    private LinearLayout emailContainer;

    private View topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        topView = findViewById(R.id.appbar_top);
        // The cast requires the spacer's parent in order_detail_activity to be a RelativeLayout;
        // giving it the status bar's height pushes the content below the bar.
        RelativeLayout.LayoutParams topLayoutParams= (RelativeLayout.LayoutParams) topView.getLayoutParams();
        topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topLayoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        topView.setLayoutParams(topLayoutParams);
        presenter=new OrderDetailPresenter(this,this);
        // Views must be looked up before the request starts, because showOrderDetail writes into
        // them.
        initViews();
        loadOrderDetail();
    }

    /**
     * 加载数据
     */
    private void loadOrderDetail() {
        //获取intent数据
        Bundle b = getIntent().getExtras();
        // Without extras jointourId stays null, and the request below is still sent with that null
        // id.
        if (b != null) {
            jointourId = b.getString("jointour_id"); //读出intent数据
        }
        presenter.getOrderDetail(jointourId);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        jointourNoView=this.findViewById(R.id.jointour_no);
        tourNameView = this.findViewById(R.id.tour_name);
        tourNoView=this.findViewById(R.id.tour_no);
        tourDateView=this.findViewById(R.id.tour_date);
        tourDaysView=this.findViewById(R.id.days);
        totalFeeView=this.findViewById(R.id.total_fee);
        hotelList=this.findViewById(R.id.hotel_list);
        priceList=this.findViewById(R.id.price_listview);
        contactTelView=this.findViewById(R.id.contact_tel);
        paymentStatusView=this.findViewById(R.id.payment_status);
        payButton=this.findViewById(R.id.pay_btn);
        contactNameView=this.findViewById(R.id.contact_name);
        emailContainer=this.findViewById(R.id.email_container);
        contactEmailView=this.findViewById(R.id.contact_email);
        travelerCountView=this.findViewById(R.id.traveler_count);
        travelerList=this.findViewById(R.id.traveler_list);
        staffWorkNoView=this.findViewById(R.id.staff_workno);
        remarkView=this.findViewById(R.id.remark);
        paymentList=this.findViewById(R.id.payment_list);
        backLayout=this.findViewById(R.id.qr_code);
        adultCountView=this.findViewById(R.id.adult_count);
        childCountView=this.findViewById(R.id.child_count);
        babyCountView=this.findViewById(R.id.baby_count);
        detailPanel=this.findViewById(R.id.main_detail_panel);
        overlayImage=this.findViewById(R.id.overlay_image);
        toggleLayout=this.findViewById(R.id.call_layout);

        //点击汇总金额图标
        toggleLayout.setOnClickListener(this);
        //点击返回按钮
        backLayout.setOnClickListener(this);
        //支付按钮
        payButton.setOnClickListener(this);
        // Returning true marks the group click as handled, so ExpandableListView neither collapses
        // nor expands the group, and the groups opened by expandAllGroups stay open.
        priceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });

        //酒店套餐
        LinearLayoutManager hotelLayoutManager= new LinearLayoutManager(this,LinearLayout.VERTICAL, false);
        this.hotelList.setLayoutManager(hotelLayoutManager);
        // Nested scrolling is turned off on all three RecyclerViews, so they do not take part in
        // nested scrolling with a scrolling parent.
        this.hotelList.setNestedScrollingEnabled(false);

        //入团人数
        LinearLayoutManager travelerLayoutManager= new LinearLayoutManager(this,LinearLayout.VERTICAL, false);
        this.travelerList.setLayoutManager(travelerLayoutManager);
        this.travelerList.setNestedScrollingEnabled(false);

        //付款信息
        LinearLayoutManager paymentLayoutManager= new LinearLayoutManager(this,LinearLayout.VERTICAL, false);
        this.paymentList.setLayoutManager(paymentLayoutManager);
        this.paymentList.setNestedScrollingEnabled(false);
    }

    /**
     * 根据子项 设置ListView 的高度
     * The method here is to get the height of each child item and then set the list height together.
     *
     * @param listView　ListView/ExpandableListView
     */
    public void setListViewHeight(ExpandableListView listView) {
        // 获取listView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null){
            return;
        }
        // ExpandableListView.getAdapter returns its flattened adapter, so this count covers every
        // visible child row as well as the groups; that is why expandAllGroups must run before
        // this method.
        int groupCount = listAdapter.getCount();
        int totalHeight = 0;
        // 计算所有子项的高度
        for (int i=0; i<groupCount; i++){
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 8 rows each measured at 40 px with a 2 px divider give 320 + 2 × 7 = 334 px,
        // enough to show every row without the list scrolling itself.
        params.height = totalHeight  + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) ;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    /**
     * 明细信息
     * @param orderDetailBean
     */
    @Override
    public void showOrderDetail(OrderDetailBean orderDetailBean) {
        if(orderDetailBean!=null){
            //币种符号
            currencySymbol=orderDetailBean.getCurrency_symbol();

            //报名编号
            jointourNoView.setText(orderDetailBean.getJointour_no());

            paymentStatusView.setText(orderDetailBean.getPayment_status_name());
            // The server color may arrive with or without a '#': "FF6600" is parsed as "#FF6600",
            // while any value that already contains '#' is parsed unchanged.
            if(orderDetailBean.getPayment_status_color().indexOf("#")!=-1) {
                paymentStatusView.setTextColor(Color.parseColor(orderDetailBean.getPayment_status_color()));
            }else{
                paymentStatusView.setTextColor(Color.parseColor("#"+orderDetailBean.getPayment_status_color()));
            }
            //团体名称
            tourNameView.setText(orderDetailBean.getTour_name());
            //团体编号
            tourNoView.setText(orderDetailBean.getTour_no());

            // Each count gets its label, e.g. adult_qty 2 shows as 成人x2.
            adultCountView.setText("成人x"+orderDetailBean.getAdult_qty());
            childCountView.setText("兒童x"+orderDetailBean.getChild_qty());
            babyCountView.setText("嬰兒x"+orderDetailBean.getBaby_qty());

            //天数
            tourDaysView.setText(orderDetailBean.getTour_days());
            //聯絡電話
            contactTelView.setText(orderDetailBean.getContact_tel());
            //聯絡人
            contactNameView.setText(orderDetailBean.getContact_name());
            // The email row is made visible only when the order carries a non-empty email.
            if(!TextUtils.isEmpty(orderDetailBean.getContact_email())){
                //聯絡人Email
                contactEmailView.setText(orderDetailBean.getContact_email());
                emailContainer.setVisibility(LinearLayout.VISIBLE);
            }
            //出团日期
            tourDateView.setText(orderDetailBean.getTour_date());
            //staff_workno
            staffWorkNoView.setText(orderDetailBean.getStaff_work_no());
            //备注
            remarkView.setText(orderDetailBean.getCustomer_remark());

            // Clearing first matters because onRestart loads the order again; without it this
            // method would append onto the rows from the earlier load.
            if(travelers!=null&&travelers.size()>0){
                travelers.clear();
            }
            if(orderDetailBean.getTraveler_list()!=null&&orderDetailBean.getTraveler_list().length>0){
                for(int i=0;i<orderDetailBean.getTraveler_list().length;i++){
                    travelers.add(orderDetailBean.getTraveler_list()[i]);
                }
                // Example: three travelers give （報名人數共3人）.
                travelerCountView.setText("（報名人數共"+travelers.size()+"人）");
                // A new adapter is built on every load over the same list object, and it replaces
                // the previous one.
                OrderPassengerAdapter orderPassengerAdapter=new OrderPassengerAdapter(this,travelers);
                travelerList.setAdapter(orderPassengerAdapter);
                orderPassengerAdapter.notifyDataSetChanged();
            }else{
                travelerCountView.setText("（報名人數共0人）");
            }

            if(hotels!=null&&hotels.size()>0){
                hotels.clear();
            }
            if(orderDetailBean.getLodging_list()!=null&&orderDetailBean.getLodging_list().length>0){
                for(int i=0;i<orderDetailBean.getLodging_list().length;i++){
                    hotels.add(orderDetailBean.getLodging_list()[i]);
                }
                HotelPackageAdapter hotelPackageAdapter=new HotelPackageAdapter(this,hotels);
                hotelList.setAdapter(hotelPackageAdapter);
                hotelPackageAdapter.notifyDataSetChanged();
            }


            //消费信息
            if(priceItems!=null&&priceItems.size()>0){
                priceItems.clear();
            }
            // Summary rows are appended only when the server sent at least one price row, and they
            // come after the server rows; e.g. 2 server rows become 8 groups.
            if(orderDetailBean.getPrice_list()!=null&&orderDetailBean.getPrice_list().length>0){
                for(int i=0;i<orderDetailBean.getPrice_list().length;i++){
                    priceItems.add(orderDetailBean.getPrice_list()[i]);
                }
                addPriceItems(orderDetailBean,priceItems);

                priceAdapter=new PriceListAdapter(this,priceItems,currencySymbol);
                priceList.setAdapter(priceAdapter);
                priceAdapter.notifyDataSetChanged();

                // Order matters here: groups are expanded before measuring, so setListViewHeight
                // counts their child rows too.
                expandAllGroups();
                setListViewHeight(priceList);
            }

            //付款信息
            if(payments!=null&&payments.size()>0){
                payments.clear();
            }
            if(orderDetailBean.getPayment_list()!=null&&orderDetailBean.getPayment_list().length>0){
                for(int i=0;i<orderDetailBean.getPayment_list().length;i++){
                    payments.add(orderDetailBean.getPayment_list()[i]);
                }
                // Payments share currencySymbol with the price list, so both show the symbol of
                // the same loaded order.
                PaymentAdapter paymentAdapter=new PaymentAdapter(this,payments,currencySymbol);
                paymentList.setAdapter(paymentAdapter);
                paymentAdapter.notifyDataSetChanged();
            }

            //总金额
            totalFeeView.setText(orderDetailBean.getCurrency_symbol()+orderDetailBean.getTotal_orderfee());
        }
    }

    /**
     * Appends six fixed-title groups built from the order's total fields, each with show_fee set
     * to the string "true". They are added to the list the caller passes in, after the rows
     * already there.
     */
    private void addPriceItems(OrderDetailBean orderDetailBean, List<PriceListBean> priceItems) {
        PriceListBean priceListBean=new PriceListBean();
        priceListBean.setTitle("總團費");
        priceListBean.setShow_fee("true");
        priceListBean.setTotal_fee(orderDetailBean.getTotal_tourfee());
        priceItems.add(priceListBean);

        PriceListBean priceListBean2=new PriceListBean();
        priceListBean2.setTitle("收費總費用");
        priceListBean2.setShow_fee("true");
        priceListBean2.setTotal_fee(orderDetailBean.getTotal_expenditurefee());
        priceItems.add(priceListBean2);

        PriceListBean priceListBean3=new PriceListBean();
        priceListBean3.setTitle("優惠總費用");
        priceListBean3.setShow_fee("true");
        priceListBean3.setTotal_fee(orderDetailBean.getTotal_discountfee());
        priceItems.add(priceListBean3);

        PriceListBean priceListBean4=new PriceListBean();
        priceListBean4.setTitle("印花稅成本");
        priceListBean4.setShow_fee("true");
        priceListBean4.setTotal_fee(orderDetailBean.getElevycost_fee());
        priceItems.add(priceListBean4);

        PriceListBean priceListBean5=new PriceListBean();
        priceListBean5.setTitle("已交費用");
        priceListBean5.setShow_fee("true");
        priceListBean5.setTotal_fee(orderDetailBean.getTotal_salesfee());
        priceItems.add(priceListBean5);

        PriceListBean priceListBean6=new PriceListBean();
        priceListBean6.setTitle("退款");
        priceListBean6.setShow_fee("true");
        priceListBean6.setTotal_fee(orderDetailBean.getTotal_refundfee());
        priceItems.add(priceListBean6);
    }

    /**
     * 展开所有Group
     */
    private void expandAllGroups() {
        // Reads the group count from priceAdapter, so it must run after that adapter is attached
        // to priceList.
        for (int i = 0; i < priceAdapter.getGroupCount(); i++) {
            priceList.expandGroup(i);
        }
    }

    /**
     * 网络、服务异常
     * @param message
     */
    @Override
    public void showError(String message) {
        // A new dialog is built for each error; its confirm callback does nothing of its own.
        dialog=new MessageDialog(this, R.style.CustomDialog, message,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
        dialog.show();
    }

    /**
     * 動作點擊
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On this screen qr_code is the back area; tapping it closes the screen.
            case R.id.qr_code:
                finish();
                break;
            case R.id.call_layout:
                // Each tap flips panelExpanded and shows or hides the panel and the overlay
                // together, so the two never get out of step.
                if(!panelExpanded) {
                    detailPanel.setVisibility(View.VISIBLE);
                    overlayImage.setVisibility(View.VISIBLE);
                    panelExpanded = true;
                }else{
                    detailPanel.setVisibility(View.GONE);
                    overlayImage.setVisibility(View.GONE);
                    panelExpanded = false;
                }
                break;
            case R.id.pay_btn:
                // Passes the same jointour_id on. When the user comes back here, onRestart reloads
                // the order, so the status and payments reflect any change.
                Intent payTypeIntent=new Intent(this,PayTypeActivity.class);
                payTypeIntent.putExtra("jointour_id",jointourId);
                startActivity(payTypeIntent);
                break;
        }
    }

    /**
     * 重建其他界面后重新回来调用
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with the stored id; showOrderDetail clears its lists first, so the rows are
        // replaced rather than duplicated.
        presenter.getOrderDetail(jointourId);

    }
}
