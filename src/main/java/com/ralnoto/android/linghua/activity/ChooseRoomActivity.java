/*
 * Builds a tour order from a MainOrderBean passed in the intent extras, letting the user pick
 * hotel rooms, toggle insurance, enter a staff number and a wish-gift remark, then go on to
 * ConfirmationOrderActivity. initData fills the header texts and asks ChooseRoomPresenterImpl for
 * the hotel list and a price summary. The presenter answers through showHotels, showPriceSummary
 * and showError. showHotels pre-fills room and extra-bed counts from LodgingListHolder defaults,
 * and each room choice in RoomPriceDialog or insurance toggle writes the hotels and per-partner
 * insurance flag back into orderBean before requesting a new price summary. onCreate must create
 * the presenter and bind views before initData runs, since initData uses both.
 */
package com.ralnoto.android.linghua.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.HotelAdapter;
import com.ralnoto.android.linghua.adapter.PriceListAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;
import com.ralnoto.android.linghua.bean.PriceListBean;
import com.ralnoto.android.linghua.contract.ChooseRoomView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.dialog.RoomPriceDialog;
import com.ralnoto.android.linghua.presenter.ChooseRoomPresenterImpl;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.LodgingListHolder;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写订单页面
 */
public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener, ChooseRoomView {

    //选择了房间的Dialog的集合
    private List<HotelBean> hotelList = new ArrayList<>();
    //后台设置默认房间与床位数量
    private List<OrderDefaultSettingBean.LodgingListBean> defaultInputRoomBeanList = new ArrayList<>();
    //费用明细列表
    private List<PriceListBean> priceList = new ArrayList<>();
    /**
     * The order being built and handed on; initData replaces it with the "mMainOrderBean" extra,
     * and showHotels, applyInsurance and validate all write into it.
     */
    private MainOrderBean orderBean;
    //插入是否添加保险  默认 1是  0否
    private String insuranceFlag="1";
    /**
     * Set in onCreate to the most recently created instance; nothing in this class clears it.
     */
    public static ChooseRoomActivity instance;

    /**
     * 可展开收起的区块
     */
    private LinearLayout kaFang, staffWorkNo, insurance, wishGift, total;

    /**
     * 房间信息显示
     * true 折叠起来
     * false  展开了
     */
    private boolean isKaFang, isStaffWorkNo, isInSurance, isWishGift, isTotal;

    /**
     * Rebuilt in showPriceSummary each time a non-empty price list arrives; expandAll reads its
     * group count, so it is null until then.
     */
    private PriceListAdapter adapter;

    /**
     * Arrow icons for the five sections; toggleSection swaps their drawable between arrow_open and
     * arrow_shoe.
     */
    private ImageView kaFangTu, staffWorkNoTu, insuranceTu, wishGiftTu, totalTu;

    /**
     * 房间列表
     */
    private RecyclerView recyclerView;
    /**
     * 员工工号
     * 心愿礼物
     */
    private EditText mWorkNo, mWishGift;
    /**
     * Agreement checkbox: its state recolours the submit button, and validate refuses to continue
     * while it is unchecked.
     */
    private CheckBox check;

    /**
     * 是否投保
     */
    private ImageView isBaoIcon;
    /**
     * Header texts and price labels; the header lines are filled once in initData, mPriceTotal on
     * every price summary.
     */
    private TextView mLineName, mLineNumber, mLineDate, mPriceTotal, mBaoPrice;

    /**
     * 规则
     */
    private TextView tRules;
    /**
     * 保险
     */
    private LinearLayout insuranceLayout;
    /**
     * Second insurance row, shown only when orderBean.isIs_caninsured() is true.
     */
    private RelativeLayout insurance1;
    /**
     * Last price summary received from the presenter.
     */
    private BaseDetailsBean detailsBean;
    /**
     * 填写完成，下一步
     */
    private TextView submit;
    /**
     * Expandable fee list; group clicks are consumed so its groups stay expanded after expandAll.
     */
    private ExpandableListView listView;
    /**
     * 返回上页
     */
    private RelativeLayout backView;


    /**
     * Created with this activity as both context and view, so its results come back through
     * showHotels, showPriceSummary and showError.
     */
    private ChooseRoomPresenterImpl presenter;

    private MessageDialog messageDialog;

    /**
     * Created anew for each hotel row click, with the row position and the adult count.
     */
    private RoomPriceDialog roomPriceDialog;


    /**
     * Step order matters: the presenter is created before initView and initData because initData
     * calls fetchHotelRoomList and fetchPriceSummary.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        instance = this;
        // The divider acts as a status-bar spacer; its parent must be a RelativeLayout for the
        // cast to hold, and its height is set to the status bar height.
        View view = findViewById(R.id.view_divider);
        //获取到控件属性
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        //设置高度（状态栏信息）
        layoutParams.height = StatusBarUtils.getStatusBarHeight(ChooseRoomActivity.this);
        view.setLayoutParams(layoutParams);
        presenter = new ChooseRoomPresenterImpl(this, this);
        initView();
        initData();

    }

    /**
     * Binds the views and registers this activity as click listener for the submit, back and rules
     * views and every section header, including ll_is_bao, which onClick uses to toggle insurance.
     */
    private void initView() {
        /**
         * 提交
         */
        submit = findViewById(R.id.tv_next);

        /**
         * 保险父局部
         */
        insuranceLayout = findViewById(R.id.ll_is_bao);

        /**
         * 规则
         */
        tRules = findViewById(R.id.t_rules);

        /**
         * 标题名称
         */
        mLineName = findViewById(R.id.line_name);

        /**
         * 团号
         */
        mLineNumber = findViewById(R.id.line_number);

        /**
         * 出发日期
         */
        mLineDate = findViewById(R.id.line_date);
        recyclerView = findViewById(R.id.recyclerView);
        kaFang = findViewById(R.id.ll_ka_fang);
        insurance1 = findViewById(R.id.ll_insurance_1);
        kaFangTu = findViewById(R.id.img_kafang);
        staffWorkNo = findViewById(R.id.ll_staff_work_no);
        mWorkNo = findViewById(R.id.edit_number);
        staffWorkNoTu = findViewById(R.id.img_staff_work_no);
        insurance = findViewById(R.id.ll_insurance);
        insuranceTu = findViewById(R.id.img_insurance);
        wishGift = findViewById(R.id.ll_wish_gift);
        mWishGift = findViewById(R.id.edit_wish_gift);
        wishGiftTu = findViewById(R.id.img_wish_gift);
        total = findViewById(R.id.ll_total);
        totalTu = findViewById(R.id.img_total);
        listView = findViewById(R.id.ex_list_view);
        backView = findViewById(R.id.back_view);
        mPriceTotal = findViewById(R.id.price_total);
        check = findViewById(R.id.check);
        //参保金额
        mBaoPrice = findViewById(R.id.bao_price);
        //投保保险icon
        isBaoIcon=findViewById(R.id.iv_is_bao);
        submit.setOnClickListener(this);

        kaFang.setOnClickListener(this);
        staffWorkNo.setOnClickListener(this);
        insurance.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        wishGift.setOnClickListener(this);
        total.setOnClickListener(this);
        backView.setOnClickListener(this);
        tRules.setOnClickListener(this);
        // Returning true consumes the group click, so the ExpandableListView never collapses a
        // group the user taps.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            //拦截分组点击，分组保持展开
            v.setClickable(true);
            return true;
        });
        // Only changes the button colour; validate checks the checkbox again on submit.
        check.setOnCheckedChangeListener((compoundButton, checked) -> {
            submit.setBackground(checked ? getResources().getDrawable(R.color.button_solid_add_parter) : getResources().getDrawable(R.color.button_solid));
        });
        // Vertical list with nested scrolling disabled, so the hotel list does not run its own
        // nested scrolling inside the page.
        LinearLayoutManager manager = new LinearLayoutManager(ChooseRoomActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * Static, so it is shared by every instance; its start value of 0 means the first click is
     * never treated as a double click.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 1000 ms passed since the previous call, e.g. calls at 5000 and
     * 5600 ms make the second one true. The time is updated even on a rejected click, so taps
     * every 900 ms keep being rejected.
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis(); // 获取当前时间
        boolean isDoubleClick = (currentTime - lastClickTime < 1000);
        lastClickTime = currentTime;
        return isDoubleClick;
    }


    /**
     * @param insurancestr  0不适用  1适用
     * @param needcalculate  true 需要计算  false 不需要计算
     */
    private void applyInsurance(String insurancestr,boolean needcalculate){
        //APP当前选择的是0，1，才赋值加入
        if ("1".equals(insurancestr)) {
            // Overwrites is_insurance on every partner; any flag other than "1" or "0" leaves
            // partners as they are but still requests a price summary.
            for (int i = 0; i < orderBean.getPartnerList().length; i++) {
                orderBean.getPartnerList()[i].setIs_insurance("1");
            }
        }else if("0".equals(insurancestr)) {
            for (int i = 0; i < orderBean.getPartnerList().length; i++) {
                orderBean.getPartnerList()[i].setIs_insurance("0");
            }
        }
        // needcalculate is passed straight to the presenter: showHotels' first pass sends false,
        // user-triggered changes and initData send true.
        presenter.fetchPriceSummary(orderBean,needcalculate);
    }
    /**
     * 开放或者关闭视图
     *
     * @param i 区块编号 1-5
     */
    private void toggleSection(int i) {

        // All five flags start false. For sections 1, 2, 4 and 5 the first call hides the content
        // and true means collapsed.
        if (i == 1) {
            if (!isKaFang) {
                recyclerView.setVisibility(View.GONE);
                kaFangTu.setBackground(getResources().getDrawable(R.drawable.arrow_shoe));
                isKaFang = true;
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                kaFangTu.setBackground(getResources().getDrawable(R.drawable.arrow_open));
                isKaFang = false;
            }

        }
        if (i == 2) {
            if (!isStaffWorkNo) {
                mWorkNo.setVisibility(View.GONE);
                staffWorkNoTu.setBackground(getResources().getDrawable(R.drawable.arrow_shoe));
                isStaffWorkNo = true;
            } else {
                mWorkNo.setVisibility(View.VISIBLE);
                staffWorkNoTu.setBackground(getResources().getDrawable(R.drawable.arrow_open));
                isStaffWorkNo = false;
            }
        }
        // Section 3 runs the other way: the first call shows insuranceLayout whatever initData
        // set, and true here means shown.
        if (i == 3) {
            if (!isInSurance) {
                insuranceLayout.setVisibility(View.VISIBLE);
                insuranceTu.setBackground(getResources().getDrawable(R.drawable.arrow_open));
                isInSurance = true;

            } else {
                insuranceLayout.setVisibility(View.GONE);
                insuranceTu.setBackground(getResources().getDrawable(R.drawable.arrow_shoe));
                isInSurance = false;
            }

        }
        if (i == 4) {
            if (!isWishGift) {
                mWishGift.setVisibility(View.GONE);
                wishGiftTu.setBackground(getResources().getDrawable(R.drawable.arrow_shoe));
                isWishGift = true;
            } else {
                mWishGift.setVisibility(View.VISIBLE);
                wishGiftTu.setBackground(getResources().getDrawable(R.drawable.arrow_open));
                isWishGift = false;
            }
        }
        if (i == 5) {
            if (!isTotal) {
                listView.setVisibility(View.GONE);
                totalTu.setBackground(getResources().getDrawable(R.drawable.arrow_shoe));
                isTotal = true;
            } else {
                listView.setVisibility(View.VISIBLE);
                totalTu.setBackground(getResources().getDrawable(R.drawable.arrow_open));
                isTotal = false;
            }
        }

    }

    /**
     * 计算listVIew表的高度
     *
     * @param listView listView
     */
    public void setListViewHeight(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // No adapter yet means the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // getAdapter on an ExpandableListView gives the flattened list of groups plus the children
        // of expanded groups, so showPriceSummary calls expandAll before this. Each row is
        // inflated afresh with a null convertView and measured without constraints.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View的宽高
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // Final height is the row heights plus one divider between each pair of rows, e.g. four 60
        // px rows with a 2 px divider give 240 + 2 × 3 = 246 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount()-1));
        listView.setLayoutParams(params);
    }


    @Override
    public void showError(String errorMessage) {
        // Empty messages show nothing; the confirm callback does nothing, so the dialog only
        // informs.
        if (!TextUtils.isEmpty(errorMessage)) {
            messageDialog = new MessageDialog(this, R.style.shareDialog, errorMessage, new MessageDialog.MessageConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            messageDialog.show();
        }
    }


    /**
     * 加载选择房间列表
     * @param hotelBeans 酒店列表
     */
    @Override
    public void showHotels(HotelBean[] hotelBeans) {
        // A null or empty array changes nothing: the list, orderBean and the price are left as
        // they were.
        if (hotelBeans != null && hotelBeans.length > 0) {
            if (hotelList != null && hotelList.size() > 0) {
                hotelList.clear();
            }
            for (int i = 0; i < hotelBeans.length; i++) {
                hotelList.add(hotelBeans[i]);
            }
            //执行默认填充的逻辑每次进来的时候
            defaultInputRoomBeanList= LodgingListHolder.getInstance().getLodgingList();
            // The adapter, click listener and the orderBean update below are all inside this
            // check, so they run only when defaults exist.
            if(defaultInputRoomBeanList!=null&&defaultInputRoomBeanList.size()>0) {
                for (int i = 0; i < hotelList.size(); i++) {
                    for (int j = 0; j < defaultInputRoomBeanList.size(); j++) {
                        //如果HotelId相同
                        if (defaultInputRoomBeanList.get(j).getHotel_id().equals(hotelList.get(i).getHotel_id())) {
                            for (int k = 0; k < hotelList.get(i).getPackage_list().size(); k++) {
                                for (int l = 0; l < defaultInputRoomBeanList.get(j).getPackage_list().size(); l++) {
                                    //如果PackageId相同赋值房间数和房床数量
                                    if (hotelList.get(i).getPackage_list().get(k).getPackage_id().equals(defaultInputRoomBeanList.get(j).getPackage_list().get(l).getPackage_id())) {
                                        hotelList.get(i).getPackage_list().get(k).setRoom_qty("" + defaultInputRoomBeanList.get(j).getPackage_list().get(l).getRoom_qty());
                                        hotelList.get(i).getPackage_list().get(k).setExtrabed_qty("" + defaultInputRoomBeanList.get(j).getPackage_list().get(l).getExtrabed_qty());
                                    }
                                }
                            }

                        }
                    }
                }
                // A new adapter is made for each call, bound to the shared hotelList.
                HotelAdapter hotelAdapter = new HotelAdapter(this, hotelList);
                recyclerView.setAdapter(hotelAdapter);
                hotelAdapter.notifyDataSetChanged();
                hotelAdapter.setOnItemClickListener(new HotelAdapter.OnHotelClickListener() {
                    @Override
                    //position 进来是识别是第几个房间
                    public void onItemClick(int position) {

                        // The dialog gets the shared hotelList, the clicked row and the adult
                        // count. Integer.valueOf throws NumberFormatException if
                        // traveler_adult_qty is not a number.
                        roomPriceDialog = new RoomPriceDialog(ChooseRoomActivity.this, hotelList, position,Integer.valueOf(orderBean.getTraveler_adult_qty()));
                        roomPriceDialog.setListener(new RoomPriceDialog.RoomConfirmListener() {
                            @Override
                            public void onRoomSelected(int pos) {
                                if (hotelList != null && hotelList.size() > 0) {
                                    // After a room is chosen: refresh that row, copy the list into
                                    // orderBean, then request a price summary with calculation.
                                    hotelAdapter.notifyItemChanged(pos);
                                }
                                orderBean.setHotelList(hotelList.toArray(new HotelBean[hotelList.size()]));
                                applyInsurance(insuranceFlag,true);
                            }
                        });

                        roomPriceDialog.show();
                    }
                });
                // First pass after pre-filling: store the hotels and request a price summary
                // without calculation.
                orderBean.setHotelList(hotelList.toArray(new HotelBean[hotelList.size()]));
                applyInsurance(insuranceFlag,false);
            }
        }
    }

    /**
     * 向表中添加显示数据列
     *
     * @param details  详情数据
     * @param list list
     */
    private void addPriceItems(BaseDetailsBean details, List<PriceListBean> list) {
        // Appends four summary rows after the server's fee items: total tour fee, total charged
        // fees, total discount fees and stamp duty cost, each shown with its fee.
        PriceListBean priceListBean = new PriceListBean();
        priceListBean.setTitle("總團費");
        priceListBean.setShow_fee("true");
        priceListBean.setTotal_fee(details.getTotal_tourfee());
        list.add(priceListBean);
        PriceListBean priceListBean1 = new PriceListBean();
        priceListBean1.setTitle("收費總費用");
        priceListBean1.setShow_fee("true");
        priceListBean1.setTotal_fee(details.getTotal_expenditurefee());
        list.add(priceListBean1);
        PriceListBean priceListBean2 = new PriceListBean();
        priceListBean2.setTitle("優惠總費用");
        priceListBean2.setShow_fee("true");
        priceListBean2.setTotal_fee(details.getTotal_discountfee());
        list.add(priceListBean2);
        PriceListBean priceListBean3 = new PriceListBean();
        priceListBean3.setTitle("印花稅成本");
        priceListBean3.setShow_fee("true");
        priceListBean3.setTotal_fee(details.getElevycost_fee());
        list.add(priceListBean3);
    }

    /**
     * 展开整个列表
     */
    private void expandAll() {
        // Only called from showPriceSummary right after adapter is assigned, so adapter is never
        // null here.
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }

    }

    /**
     * 加载数据并判断是否显示商保
     */
    private void initData() {
        // orderBean falls back to an empty bean only when the intent carries no extras.
        if (orderBean == null) {
            orderBean = new MainOrderBean();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderBean = (MainOrderBean) extras.getSerializable("mMainOrderBean");
        }
        // Both insurance views follow isIs_caninsured; the fee label uses the currency symbol
        // stored under "Currency_symbol".
        insuranceLayout.setVisibility(orderBean.isIs_caninsured() ? View.VISIBLE : View.GONE);
        insurance1.setVisibility(orderBean.isIs_caninsured() ? View.VISIBLE : View.GONE);
        mLineName.setText(orderBean.getTour_name());
        mLineNumber.setText("團號：" + orderBean.getTour_no());
        mBaoPrice.setText("（保險費"+PreferenceUtils.getInstance().getString("Currency_symbol")+orderBean.getInsurance_fee()+"）");
        mLineDate.setText("出發日期：" + orderBean.getSelectdata());

        // Two requests are sent: the hotel list, answered in showHotels, and a price summary with
        // the current insurance flag, answered in showPriceSummary.
        presenter.fetchHotelRoomList(orderBean.getOnlinetour_id());
        applyInsurance(insuranceFlag,true);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Ignores taps within a second of the last one. validate fails only when the
                // agreement is unchecked, after showing a toast.
                if (!isDoubleClick()) {
                    if (!validate()) {
                    } else {
                        Bundle bundle = new Bundle();
                        // Passed on under the key "mAllDownloadDetailsBean", not the
                        // "mMainOrderBean" key read in initData.
                        bundle.putSerializable("mAllDownloadDetailsBean", orderBean);
                        AppUtils.startActivity(this, ConfirmationOrderActivity.class, bundle);
                    }
                }

                break;
            case R.id.back_view:
                finish();
                break;
            // Maps each header view to its toggleSection number: 1 rooms, 2 staff number, 3
            // insurance, 4 wish gift, 5 fee list.
            case R.id.ll_ka_fang:
                toggleSection(1);

                break;
            case R.id.ll_wish_gift:
                toggleSection(4);

                break;
            case R.id.ll_total:
                toggleSection(5);

                break;
            case R.id.ll_staff_work_no:
                toggleSection(2);
                break;
            case R.id.ll_insurance:
                toggleSection(3);
                break;

            case R.id.t_rules:

                AppUtils.startActivity(this, RulesActivity.class);

                break;
            // Flips insuranceFlag between "1" and "0" with a matching icon, then pushes it to
            // every partner and recalculates the price.
            case R.id.ll_is_bao:
                //切换是否投保
                if("1".equals(insuranceFlag)){
                    isBaoIcon.setBackground(getResources().getDrawable(R.drawable.ellipse_unchecked));
                    insuranceFlag="0";
                }else{
                    isBaoIcon.setBackground(getResources().getDrawable(R.drawable.notice_checked));
                    insuranceFlag="1";
                }
                applyInsurance(insuranceFlag,true);
                break;
        }
    }


    /**
     * The unchecked agreement is the only failure; on success it writes the staff number, remark,
     * must-buy-insurance flag and hotels into orderBean, so it must run before orderBean is passed
     * on.
     */
    private boolean validate() {
        String workNo = mWorkNo.getText().toString();
        String wishGift = mWishGift.getText().toString();
        if (!check.isChecked()) {
            AppUtils.showToastWithRepeat(ChooseRoomActivity.this, "請閱讀並同意《報名及責任細則條款》", 1000);

            return false;
        } else if (TextUtils.isEmpty(workNo)||TextUtils.isEmpty(workNo)) {
            // An empty staff number is stored as an empty string.
            orderBean.setStaff_work_no("");
        } else {
            orderBean.setStaff_work_no(workNo);
        }
        // Mirrors insuranceFlag: "1" only when insurance is on, otherwise "0".
        orderBean.setIs_mustbuyinsurance("1".equals(insuranceFlag) ? "1" : "0");
        if (!TextUtils.isEmpty(wishGift)) {
            orderBean.setCustomer_remark(wishGift);
        } else {
            orderBean.setCustomer_remark("");
        }
        // Skipped when no hotels were loaded, leaving whatever hotel list orderBean already held.
        if (hotelList != null && hotelList.size() > 0) {
            orderBean.setHotelList(hotelList.toArray(new HotelBean[hotelList.size()]));
        }

        // Logs the whole order as JSON at warning level under the tag "DDDD".
        Gson gson = new Gson();
        Log.w("DDDD", "这是ChooseRoomActivity的订单对象=" + gson.toJson(orderBean));

        return true;

    }


    /**
     * A null summary is ignored. Otherwise the total is always updated, but the fee list is
     * rebuilt only when price_list has items; with no items priceList is just cleared.
     */
    @Override
    public void showPriceSummary(BaseDetailsBean detailsBean) {
        if (detailsBean != null) {
            if (this.detailsBean == null) {
                this.detailsBean = new BaseDetailsBean();
            }
            this.detailsBean = detailsBean;
            mPriceTotal.setText(PreferenceUtils.getInstance().getString("Currency_symbol")+detailsBean.getTotal_orderfee());

            if (priceList != null && priceList.size() > 0) {
                priceList.clear();
            }
            if (detailsBean.getPrice_list() != null && detailsBean.getPrice_list().length > 0) {
                for (int i = 0; i < detailsBean.getPrice_list().length; i++) {
                    priceList.add(detailsBean.getPrice_list()[i]);
                }

                // Server rows first, then the four summary rows; groups are expanded before
                // setListViewHeight so the height covers every row.
                addPriceItems(detailsBean, priceList);
                adapter = new PriceListAdapter(this, priceList, PreferenceUtils.getInstance().getString("Currency_symbol"));
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                expandAll();
                setListViewHeight(listView);
            }


        }
    }
}
