/*
 * Drives the tour order form. It takes a MainOrderBean from the launching intent and asks
 * OrderRepository for the default settings. The user can then change the adult, child and baby
 * counts, add coupon codes, type contact details and pick travelers in PeersActivity. Each change
 * to a count or a coupon leads to a new settings request; showDefaultSetting resets the count
 * labels, then asks for pick-up locations and a price quote, which showDetail renders as an
 * always-expanded price list. The int count fields are re-read from the count labels. The three
 * traveler lists are refilled in place and shared with their adapters. On submit,
 * validateAndBuildOrder writes the form, fee and traveler data into mainOrder, which is then
 * passed to ChooseRoomActivity.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.CouponsAdapter;
import com.ralnoto.android.linghua.adapter.PriceListAdapter;
import com.ralnoto.android.linghua.adapter.TravelPersonAdapter;
import com.ralnoto.android.linghua.adapter.BabyTravelPersonAdapter;
import com.ralnoto.android.linghua.adapter.TravelPersonListAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;
import com.ralnoto.android.linghua.bean.PriceListBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.contract.OrderSettingView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.presenter.OrderRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.KeyboardStateObserver;
import com.ralnoto.android.linghua.utils.LodgingListHolder;
import com.ralnoto.android.linghua.utils.MyScrollview;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单填写页 - 填写人数、联系人、优惠券及出行人信息
 */
public class OrderActivity extends BaseActivity implements OrderSettingView, View.OnClickListener {

    // 在内存中存储的当前页面实例
    public static OrderActivity instance;

    // 状态栏占位视图
    private View statusBarView;

    // 标题信息与价格明细区域组件
    private TextView tourNameText;
    private TextView tourNoText;
    private TextView departureDateText;
    private TextView totalPriceText;
    private TextView memberFeeText;
    private TextView adultFeeText;
    private TextView childFeeText;
    private TextView babyFeeText;
    private TextView totalPersonText;
    private TextView submitButton;

    // 可展开区域的标题按钮与图标
    private LinearLayout adultSectionButton;
    private LinearLayout couponSectionButton;
    private LinearLayout contactSectionButton;
    private LinearLayout travelerSectionButton;
    private LinearLayout priceSectionButton;
    private LinearLayout adultTravelerButton;
    private LinearLayout babyTravelerButton;
    private LinearLayout childTravelerButton;

    private ImageView adultToggleIcon;
    private ImageView couponsToggleIcon;
    private ImageView contactToggleIcon;
    private ImageView travelerToggleIcon;
    private ImageView priceToggleIcon;

    private ImageView adultMinusIcon;
    private ImageView childMinusIcon;
    private ImageView babyMinusIcon;
    private ImageView adultPlusIcon;
    private ImageView childPlusIcon;
    private ImageView babyPlusIcon;

    private ImageView adultEditIcon;
    private ImageView childEditIcon;
    private ImageView babyEditIcon;

    // 可展开区域的内容容器
    private LinearLayout adultSectionContent;
    private LinearLayout addCouponLayout;
    private LinearLayout contactSectionContent;
    private LinearLayout childRowLayout;
    private LinearLayout babyRowLayout;
    private LinearLayout travelerSectionContent;

    // 人数标签
    private TextView adultCountText;
    private TextView childCountText;
    private TextView babyCountText;
    private TextView adultAddText;
    private TextView childAddText;
    private TextView babyAddText;

    // 返回按钮与键盘监听所用的布局
    private RelativeLayout backLayout;
    private RelativeLayout rootLayout;

    // 滚动容器
    private MyScrollview scrollView;

    // 表单输入项
    private EditText contactLastNameEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private EditText contactEmailEdit;

    // 各类列表视图
    private RecyclerView couponsRecycler;
    private RecyclerView adultTravelerRecycler;
    private RecyclerView childTravelerRecycler;
    private RecyclerView babyRecycler;
    private ExpandableListView priceListView;

    // 列表适配器
    private PriceListAdapter priceAdapter;
    private CouponsAdapter couponsAdapter;
    private TravelPersonAdapter adultTravelerAdapter;
    private TravelPersonListAdapter childTravelerAdapter;
    private BabyTravelPersonAdapter babyTravelerAdapter;

    // 数据集合
    private List<PriceListBean> priceList = new ArrayList<>();
    /**
     * The code never reassigns the three traveler lists. onActivityResult, syncTravelerLists and
     * clearTravelers change them in place, and each traveler adapter is built on the same list
     * object.
     */
    private List<TravelPersonBean> adultTravelers = new ArrayList<>();
    private List<TravelPersonBean> childTravelers = new ArrayList<>();
    private List<TravelPersonBean> babyTravelers = new ArrayList<>();
    /**
     * collectTravelers clears and rebuilds this list on every call, in the order adults, children,
     * babies. Its contents are only current right after such a call.
     */
    private List<TravelPersonBean> allTravelers = new ArrayList<>();
    private List<CouponsBean> couponsList = new ArrayList<>();
    /**
     * Rebuilt from couponsList on every coupon edit. It holds every code, including empty ones, in
     * list order, and is sent for checking.
     */
    private List<String> couponCodes = new ArrayList<>();
    /**
     * showCars fills this list in place. Each traveler adapter receives this same list when it is
     * created.
     */
    private List<AreaCarBean> areaCarList = new ArrayList<>();
    /**
     * Copied from the settings reply in showDefaultSetting and handed to LodgingListHolder.
     */
    private List<OrderDefaultSettingBean.LodgingListBean> lodgingList = new ArrayList<>();

    // 展开收起状态标记
    private boolean adultCollapsed;
    /**
     * These flags start false, so the first tap on a section header hides its content and switches
     * the icon to the "show" drawable.
     */
    private boolean couponsCollapsed;
    private boolean contactCollapsed;
    private boolean travelerCollapsed;
    private boolean priceCollapsed;

    // 当前人数及总人数（报名人数之和）
    private int adultCount;
    /**
     * Working copies of the numbers in the count labels. refreshCounts and showDefaultSetting
     * overwrite them, so the labels are what counts as current.
     */
    private int childCount;
    private int babyCount;
    private int totalPersonCount;

    // 出行人是否缺少上车地点
    private boolean adultNeedsPickup;
    /**
     * collectTravelers sets these. Each flag is true when at least one traveler in that group has
     * an empty or "0" pick-up location id.
     */
    private boolean childNeedsPickup;
    private boolean babyNeedsPickup;

    // 业务数据对象
    private MainOrderBean mainOrder;
    /**
     * Stays null until the first non-null settings reply reaches showDefaultSetting.
     * validateAndBuildOrder refuses to build the order while it is null.
     */
    private OrderDefaultSettingBean defaultSetting;
    private OrderRepository orderPresenter;
    private MessageDialog messageDialog;

    /**
     * @return 交给基类处理的组件id数组
     */
    @Override
    public int[] getTouchExemptIds() {
        // A new single-element array is returned on each call. What BaseActivity does with these
        // ids is decided in the base class.
        return new int[] { R.id.do_edit_people_txt };
    }

    /**
     * 安装键盘显示/隐藏事件监听器
     * @param rootView 被监听的视图
     */
    private void setupKeyboardListener(View rootView) {
        // The observer is not kept in a field. Both callbacks below are empty, so no keyboard
        // event changes anything on this screen.
        KeyboardStateObserver observer = new KeyboardStateObserver(rootView);
        observer.addListener(new KeyboardStateObserver.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    // 在价格列表后追加汇总项
    private void addPriceItems(BaseDetailsBean details, List<PriceListBean> list) {
        // 追加"總團費"项
        PriceListBean totalTourFee = new PriceListBean();
        // Each of the four summary rows gets show_fee set to the string "true" and one total
        // copied from details.
        totalTourFee.setTitle("總團費");
        totalTourFee.setShow_fee("true");
        totalTourFee.setTotal_fee(details.getTotal_tourfee());

        // 追加"收費總費用"项
        PriceListBean totalExpenses = new PriceListBean();
        totalExpenses.setTitle("收費總費用");
        totalExpenses.setShow_fee("true");
        totalExpenses.setTotal_fee(details.getTotal_expenditurefee());

        // 追加"優惠總費用"项
        PriceListBean totalDiscounts = new PriceListBean();
        totalDiscounts.setTitle("優惠總費用");
        totalDiscounts.setShow_fee("true");
        totalDiscounts.setTotal_fee(details.getTotal_discountfee());

        // 追加"印花稅成本"项
        PriceListBean stampDuty = new PriceListBean();
        stampDuty.setTitle("印花稅成本");
        stampDuty.setShow_fee("true");
        stampDuty.setTotal_fee(details.getElevycost_fee());

        // The rows are added after the server's own price rows, in this order, so they appear as
        // the last four groups of the price list.
        list.add(totalTourFee);
        list.add(totalExpenses);
        list.add(totalDiscounts);
        list.add(stampDuty);
    }

    /**
     * 打开常用乘客列表选择出行人
     * @param type 目标出行人的分类（年龄组别）
     * @param requestCode 当页的请求码
     */
    private void openPeerSelector(String type, int requestCode) {
        Bundle peerSelectorParams = new Bundle();
        // The counts are read from the labels rather than the int fields, so the selector receives
        // exactly what the screen shows.
        peerSelectorParams.putString("man_num", adultCountText.getText().toString());
        peerSelectorParams.putString("child_num", childCountText.getText().toString());
        peerSelectorParams.putString("baby_num", babyCountText.getText().toString());
        // type is "adult", "child" or "baby". The selector sends it back as age_type, and
        // onActivityResult uses it to choose which list to fill.
        peerSelectorParams.putString("age_type", type);
        peerSelectorParams.putSerializable("mMainOrderBean", mainOrder);

        // onActivityResult only accepts request code 1.
        AppUtils.startActivityForResult(
                OrderActivity.this,
                com.ralnoto.android.linghua.activity.PeersActivity.class,
                requestCode,
                peerSelectorParams
        );
    }

    // 显示优惠券列表在RecyclerView
    private void showCouponList(List<CouponsBean> coupons) {
        // A new adapter is built on every call. Every caller passes couponsList, so the adapter
        // and this activity work on the same list.
        couponsAdapter = new CouponsAdapter(R.layout.item_coupons, coupons);
        couponsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 删除按钮
                if (view.getId() == R.id.coupon_item_check) {
                    // The adapter was built on couponsList, so removing the row here also drops
                    // that coupon from the list used by the price quote and the order.
                    couponsAdapter.remove(position);
                    showCouponList(couponsList);
                    // Quotes again so the removed coupon no longer affects the total.
                    requestPriceQuote();
                }
            }
        });

        couponsAdapter.setOnCouponEditListener(new CouponsAdapter.OnCouponEditListener() {
            @Override
            public void onCouponEdited(int position, String newCode) {
                // position indexes couponsList directly, because the adapter shows that list in
                // the same order.
                couponsList.get(position).setCoupons_code(newCode);
                couponCodes.clear();
                for (int i = 0; i < couponsList.size(); i++) {
                    // Every code is collected, including blank codes of rows not yet filled in.
                    // The whole set is checked in one request.
                    couponCodes.add(couponsList.get(i).getCoupons_code());
                }
                // 校验已填写的优惠券
                if (couponCodes.size() > 0) {
                    // The check result is handled in showCoupons, which writes each returned
                    // coupon back into couponsList by index.
                    orderPresenter.checkCashCoupons(
                            mainOrder.getOnlinetour_id(),
                            couponCodes
                    );
                }
            }
        });
        couponsRecycler.setAdapter(couponsAdapter);
        couponsAdapter.notifyDataSetChanged();
    }

    /**
     * 改变出行人的数量
     * @param plus 是否是增加
     * @param ageType 出行人的年龄类型标识（300成人，200儿童，100婴儿）
     * @param num 当前数量
     * @param text 数量显示的TextView组件
     */
    private void changeCount(boolean plus, int ageType, int num, TextView text) {
        // num is the caller's copy of the count. On success the matching field and the label
        // become num + 1 or num - 1. On refusal the method returns before refreshCounts, so no
        // settings request is made. Examples: adult at 99 plus shows a toast; adult at 1 minus
        // shows a toast; child or baby at 0 minus returns silently.
        if (plus) {
            switch (ageType) {
                case 300: // 成人
                    if (num < 99) {
                        adultCount = num + 1;
                        text.setText("" + adultCount);
                    } else {
                        AppUtils.showToast(OrderActivity.this, "最多能添加99人");
                        return;
                    }
                    break;
                case 200: // 儿童
                    if (num < 99) {
                        childCount = num + 1;
                        text.setText("" + childCount);
                    } else {
                        AppUtils.showToast(OrderActivity.this, "最多能添加99人");
                        return;
                    }
                    break;
                case 100: // 婴儿
                    if (num < 99) {
                        babyCount = num + 1;
                        text.setText("" + babyCount);
                    } else {
                        AppUtils.showToast(OrderActivity.this, "最多能添加99人");
                        return;
                    }
                    break;
                // An unknown ageType changes nothing, but it still reaches refreshCounts(1) below
                // and triggers a settings request.
                default:
                    break;
            }
        } else {
            switch (ageType) {
                case 300: // 成人
                    if (num > 1) {
                        adultCount = num - 1;
                        text.setText(adultCount + "");
                    } else {
                        AppUtils.showToast(OrderActivity.this, "最少有一個成人");
                        return;
                    }
                    break;
                case 200: // 儿童
                    if (num > 0) {
                        childCount = num - 1;
                        text.setText(childCount + "");
                    } else {
                        return;
                    }
                    break;
                case 100: // 婴儿
                    if (num > 0) {
                        babyCount = num - 1;
                        text.setText(babyCount + "");
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        // 人数已修改，刷新界面并重新请求
        refreshCounts(1);
    }

    /**
     * 根据控件上的人数刷新界面（包括控件的可见性）
     * @param type 为1时按新人数重新请求默认设置
     */
    private void refreshCounts(int type) {
        // 记录当前人数 （直接从对应控件内取当前文本内容即可）
        adultCount = Integer.parseInt(adultCountText.getText().toString());
        childCount = Integer.parseInt(childCountText.getText().toString());
        babyCount = Integer.parseInt(babyCountText.getText().toString());
        // 更新总人数
        totalPersonCount = adultCount + childCount + babyCount;
        totalPersonText.setText("(報名人數共" + totalPersonCount + "人)");
        // 更新儿童控件区域
        if (childCount < 1) {
            childRowLayout.setVisibility(View.GONE);
            childMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cutd));
        } else {
            childRowLayout.setVisibility(View.VISIBLE);
            childMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cut));
        }
        // 更新婴儿控件区域
        if (babyCount < 1) {
            babyRowLayout.setVisibility(View.GONE);
            babyMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cutd));
        } else {
            babyRowLayout.setVisibility(View.VISIBLE);
            babyMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cut));
        }

        // 更新"添加XX個資料"的显示
        adultAddText.setText("添加" + adultCount + "個成人資料");
        childAddText.setText("添加" + childCount + "個兒童資料");
        babyAddText.setText("添加" + babyCount + "個嬰兒資料");

        // 按新人数重新请求默认设置
        if (type == 1) {
            orderPresenter.loadOrderDefaultSetting(
                    mainOrder.getOnlinetour_id(),
                    String.valueOf(adultCount),
                    String.valueOf(childCount),
                    String.valueOf(babyCount));
        }
    }

    // 切换折叠状态
    private void toggleSection(int type) {
        // Codes: 1 is the adult count section, 2 the coupon list, 3 the contact section, 4 the
        // price list and 5 the traveler section. Any other value does nothing. A collapsed section
        // shows the "show" drawable and an expanded one shows the "hide" drawable.
        if (type == 1) {
            if (!adultCollapsed) {
                adultSectionContent.setVisibility(View.GONE);
                adultToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_show));
                adultCollapsed = true;
            } else {
                adultSectionContent.setVisibility(View.VISIBLE);
                adultToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_hide));
                adultCollapsed = false;
            }
        } else if (type == 2) {
            if (!couponsCollapsed) {
                couponsRecycler.setVisibility(View.GONE);
                couponsToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_show));
                couponsCollapsed = true;
            } else {
                couponsRecycler.setVisibility(View.VISIBLE);
                couponsToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_hide));
                couponsCollapsed = false;
            }
        } else if (type == 3) {
            if (!contactCollapsed) {
                contactSectionContent.setVisibility(View.GONE);
                contactToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_show));
                contactCollapsed = true;
            } else {
                contactSectionContent.setVisibility(View.VISIBLE);
                contactToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_hide));
                contactCollapsed = false;
            }
        } else if (type == 4) {
            if (!priceCollapsed) {
                priceListView.setVisibility(View.GONE);
                priceToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_show));
                priceCollapsed = true;
            } else {
                priceListView.setVisibility(View.VISIBLE);
                priceToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_hide));
                priceCollapsed = false;
            }
        } else if (type == 5) {
            if (!travelerCollapsed) {
                travelerSectionContent.setVisibility(View.GONE);
                travelerToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_show));
                travelerCollapsed = true;
            } else {
                travelerSectionContent.setVisibility(View.VISIBLE);
                travelerToggleIcon.setBackground(getResources().getDrawable(R.drawable.details_conent_item_hide));
                travelerCollapsed = false;
            }
        }
    }

    /**
     * 选择了某种年龄的乘客后调用，避免同一个人出现在不同的年龄组别中
     * 删除重复的乘客后刷新各乘客区域的显示并重新请求费用
     * @param type 刚选择的年龄组别
     */
    private void syncTravelerLists(String type) {
        // Travelers are matched on getCustomertraveler_id using equals on the traveler from the
        // list being compared, so that id must not be null. Matches are removed from the other
        // lists in place.
        if ("adult".equals(type)) {
            // 回传的是成人 从儿童和婴儿列表中去掉同一乘客
            if (adultTravelers != null && adultTravelers.size()>0) {
                for (int i = 0; i < adultTravelers.size(); i++) {
                    if (childTravelers != null && childTravelers.size()>0) {
                        for (int j = 0; j < childTravelers.size(); j++) {
                            if (adultTravelers.get(i).getCustomertraveler_id()
                                    .equals(childTravelers.get(j).getCustomertraveler_id())) {
                                childTravelers.remove(j);
                            }
                        }
                    }
                    if (babyTravelers != null && babyTravelers.size()>0) {
                        for (int j = 0; j < babyTravelers.size(); j++) {
                            if (adultTravelers.get(i).getCustomertraveler_id()
                                    .equals(babyTravelers.get(j).getCustomertraveler_id())) {
                                babyTravelers.remove(j);
                            }
                        }
                    }
                }
            }
        } else if ("child".equals(type)) {
            // 回传的是儿童 从成人列表中去掉同一乘客
            if (childTravelers != null && childTravelers.size()>0) {
                // A child or baby pick is compared only with the adult list. The child and baby
                // lists are never compared with each other.
                if (adultTravelers != null && adultTravelers.size()>0) {
                    for (int i = 0; i < childTravelers.size(); i++ ) {
                        for (int j = 0; j < adultTravelers.size(); j++) {
                            if (childTravelers.get(i).getCustomertraveler_id()
                                    .equals(adultTravelers.get(j).getCustomertraveler_id())) {
                                adultTravelers.remove(j);
                            }
                        }
                    }
                }
            }
        } else if ("baby".equals(type)) {
            // 回传的是婴儿 从成人列表中去掉同一乘客
            if (babyTravelers != null && babyTravelers.size()>0) {
                if (adultTravelers != null && adultTravelers.size()>0) {
                    for (int i = 0; i < babyTravelers.size(); i++ ) {
                        for (int j = 0; j < adultTravelers.size(); j++) {
                            if (babyTravelers.get(i).getCustomertraveler_id()
                                    .equals(adultTravelers.get(j).getCustomertraveler_id())) {
                                adultTravelers.remove(j);
                            }
                        }
                    }
                }
            }
        }
        // The buttons and all three adapters are rebuilt because this method may have shortened
        // any of the lists. The quote then uses the lists as they now stand.
        refreshTravelerButtons();
        refreshAdultAdapter();
        refreshChildAdapter();
        refreshBabyAdapter();

        // 请求刷新费用概要
        requestPriceQuote();
    }

    // 清除某种类型的旅客
    private void clearTravelers(String type) {
        // type must not be null, because equals is called on it. The adapter fields are first set
        // in loadOrderFromIntent, and this method notifies those existing adapters without
        // rebuilding them.
        if (type.equals("adult")) {
            if (adultTravelers != null && adultTravelers.size()>0) {
                adultTravelers.clear();
            }
            // The adapter is notified even when the list was already empty.
            adultTravelerAdapter.notifyDataSetChanged();
        } else if (type.equals("child")) {
            if (childTravelers != null && childTravelers.size()>0) {
                childTravelers.clear();
            }
            childTravelerAdapter.notifyDataSetChanged();
        } else if (type.equals("baby")) {
            if (babyTravelers != null && babyTravelers.size()>0) {
                babyTravelers.clear();
            }
            babyTravelerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查成人、儿童和婴儿的出行人列表后更新对应按钮
     * 若某种年龄的出行人列表有值，则该种类下的按钮改为"修改出行人"
     * 若某种年龄的出行人列表为空，则该种类下的按钮显示"添加%d個...資料"
     */
    private void refreshTravelerButtons() {
        // 判定成人列表
        if (adultTravelers != null && adultTravelers.size() > 0) {
            // 更改成人按钮图标与文字
            adultEditIcon.setBackground(getResources().getDrawable(R.drawable.geren_editsetting));
            // Once a group has at least one traveler, its button switches to edit mode. Otherwise
            // it goes back to the add icon and the "add N" text for the current count.
            adultAddText.setText("修改出行人");
        } else {
            // 恢复原有的成人按钮图标与文字
            adultEditIcon.setBackground(getResources().getDrawable(R.drawable.order_people_add));
            adultAddText.setText("添加" + adultCount + "個成人資料");
        }

        // 判定儿童列表
        if (childTravelers != null && childTravelers.size() > 0) {
            // 更改儿童按钮图标与文字
            childEditIcon.setBackground(getResources().getDrawable(R.drawable.geren_editsetting));
            childAddText.setText("修改出行人");
        } else {
            // 恢复原有的儿童按钮图标与文字
            childEditIcon.setBackground(getResources().getDrawable(R.drawable.order_people_add));
            childAddText.setText("添加" + childCount + "個兒童資料");
        }

        // 判定婴儿列表
        if (babyTravelers != null && babyTravelers.size() > 0) {
            // 更改婴儿按钮图标与文字
            babyEditIcon.setBackground(getResources().getDrawable(R.drawable.geren_editsetting));
            babyAddText.setText("修改出行人");
        } else {
            // 恢复原有的婴儿按钮图标与文字
            babyEditIcon.setBackground(getResources().getDrawable(R.drawable.order_people_add));
            babyAddText.setText("添加" + babyCount + "個嬰兒資料");
        }
    }

    /**
     * 下订单时验证所有关键项，若不完整则提示并返回false
     * 验证通过则把数据组织到mainOrder中，该方法由下单按钮的点击事件调用
     * @return 判定订单填写是否完成
     */
    private boolean validateAndBuildOrder() {
        // Checks run in a fixed order and the first failure sets validateStr. result becomes true
        // only on the last branch, after partnerList has been set. Any false result shows
        // validateStr as a toast.
        boolean result = false;
        String firstNameStr, lastNameStr, contactTelStr, emailStr;
        String validateStr = null;

        // 初始化mainOrder实例
        if (mainOrder == null) {
            mainOrder = new MainOrderBean();
        }

        // 从对应控件获取各字段的实时内容
        lastNameStr = contactLastNameEdit.getText().toString();
        firstNameStr = contactNameEdit.getText().toString();
        contactTelStr = contactPhoneEdit.getText().toString();
        emailStr = contactEmailEdit.getText().toString();
        String adultCountStr = adultCountText.getText().toString();
        String childCountStr = childCountText.getText().toString();
        String babyCountStr = babyCountText.getText().toString();

        // 验证联系人
        if (TextUtils.isEmpty(lastNameStr))
            validateStr = "聯繫人姓不能爲空";
        else if (TextUtils.isEmpty(firstNameStr))
            validateStr = "聯繫人名不能爲空";
        else if (TextUtils.isEmpty(contactTelStr))
            validateStr = "聯繫人電話不能爲空";
        else if (TextUtils.isEmpty(contactTelStr)) {
            validateStr = "手機號碼未填寫";
        } else if (defaultSetting == null) {
            // The fees below come from the default setting, whose reply has not arrived or failed.
            validateStr = "網絡繁忙，請稍後再試...";
        } else {
            // Only the length of the phone text is checked. Example: "12345678" (8 characters)
            // passes, while "1234 5678" (9 characters) is rejected.
            if (!(contactTelStr.length() == 8 || contactTelStr.length() == 11)) {
                validateStr = "請輸入正确的手機號碼";
            } else {
                // Fields are written on mainOrder as each check passes. A later failure therefore
                // leaves the earlier values already set on the bean.
                mainOrder.setContact_tel(contactTelStr);

                // Email为选填项
                if (!TextUtils.isEmpty(emailStr)) {
                    mainOrder.setContact_email(emailStr);
                }

                // 人数信息
                mainOrder.setTraveler_adult_qty(adultCountStr);
                mainOrder.setTraveler_child_qty(childCountStr);
                mainOrder.setTraveler_baby_qty(babyCountStr);
                // 会费、收费项
                mainOrder.setMember_fee(defaultSetting.getMember_fee());
                // defaultSetting is only assigned in showDefaultSetting; the check above stops
                // the order until that reply has arrived.
                mainOrder.setAdult_fee(defaultSetting.getAdult_fee());
                mainOrder.setChild_fee(defaultSetting.getChild_fee());
                mainOrder.setBaby_fee(defaultSetting.getBaby_fee());
                // 旅游保险信息
                mainOrder.setIs_mustbuyinsurance(defaultSetting.getIs_mustbuyinsurance());
                mainOrder.setInsurance_fee(defaultSetting.getInsurance_fee());
                // 联系人信息
                mainOrder.setContact_last_name(lastNameStr);
                mainOrder.setContact_first_name(firstNameStr);
                mainOrder.setContact_email(emailStr);

                // 优惠券信息
                if (couponsList != null && couponsList.size() > 0) {
                    List<CouponsBean> coupons = new ArrayList<>();
                    // 只保留状态为true的优惠券
                    for (int i = 0; i < couponsList.size(); i++) {
                        if (!TextUtils.isEmpty(couponsList.get(i).getStatus())
                                && couponsList.get(i).getStatus().equals("true")) {
                            CouponsBean coupon = new CouponsBean();
                            coupon.setType("coupons");
                            coupon.setCoupons_code(couponsList.get(i).getCoupons_code());
                            coupons.add(coupon);
                        }
                    }
                    mainOrder.setCouponsList(coupons.toArray(new CouponsBean[coupons.size()]));
                }

                // 成人、儿童、婴儿的出行人数不能少于所填人数，且上车地点不能为空
                if (adultTravelers.size() < adultCount) {
                   validateStr = "請檢查是否添加成人出行人";
                } else if (childTravelers.size() < childCount) {
                   validateStr = "請檢查是否添加兒童出行人";
                } else if (babyTravelers.size() < babyCount) {
                   validateStr = "請檢查是否添加嬰兒出行人";
                } else {
                    // 这里将三类数据的集合整合到新的包裹集合allTravelers
                    collectTravelers();

                    // collectTravelers has just refreshed these flags. Adults are checked first,
                    // then children, then babies, and only the first group with a missing location
                    // is reported.
                    if (adultNeedsPickup) {
                        validateStr = "請選擇成人出行人上車地點";
                    } else if (childNeedsPickup) {
                        validateStr = "請選擇兒童出行人上車地點";
                    } else if (babyNeedsPickup) {
                        validateStr = "請選擇嬰兒出行人上車地點";
                    } else {
                        // allTravelers can be empty here only when the size checks passed with all
                        // three counts at zero.
                        if (allTravelers != null && allTravelers.size() > 0) {
                            // An existing partner array is cleared before the new array is set, so
                            // the order carries only the current travelers.
                            if (mainOrder.getPartnerList() != null && mainOrder.getPartnerList().length > 0)
                                mainOrder.setPartnerList(null);
                            // 将集合转为数组
                            TravelPersonBean[] travelers = allTravelers
                                    .toArray(new TravelPersonBean[allTravelers.size()]);
                            // 设置出行人列表
                            mainOrder.setPartnerList(travelers);

                            // 标识确认完成
                            result = true;
                            Log.w("DDDD", "这是OrderActivity的订单对象=" +
                                    new Gson().toJson(mainOrder));
                        } else {
                            validateStr = "行人不能爲空";
                        }
                    }
                }
            }
        }

        // 如果验证没有通过，那么提示原因
        if (!result) {
            // Every failure branch above sets validateStr before result is read here.
            AppUtils.showToast(OrderActivity.this, validateStr);
        }
        return result;
    }

    /**
     * 初始化组件并安装监听器等
     */
    private void initViews() {
        // The field names and view ids differ, so go by this mapping. For example, backLayout is
        // keyboard_layout, the view whose click finishes the screen, and rootLayout is back_btn,
        // the view the keyboard observer watches.
        tourNameText = findViewById(R.id.tour7_info_txt);
        tourNoText = findViewById(R.id.tour_code_txt);
        departureDateText = findViewById(R.id.starttime_txt);
        memberFeeText = findViewById(R.id.huifei_txt);
        adultFeeText = findViewById(R.id.adult_huifei_txt);
        childFeeText = findViewById(R.id.children_huifei_txt);
        babyFeeText = findViewById(R.id.inf_huifei_txt);

        adultSectionButton = findViewById(R.id.tour_adultfenLayout);
        adultSectionContent = findViewById(R.id.no_tourfen_child_layout);
        adultToggleIcon = findViewById(R.id.update_edit_password_focus_image);
        couponSectionButton = findViewById(R.id.coupons_layout);
        couponsToggleIcon = findViewById(R.id.coupons_btn);
        childRowLayout = findViewById(R.id.ertongtishi_layout);
        adultMinusIcon = findViewById(R.id.adult_jian_img);
        adultPlusIcon = findViewById(R.id.adult_jia_img);
        adultEditIcon = findViewById(R.id.update_input_password_focus_image);
        childEditIcon = findViewById(R.id.update_input_password_focus_image2);
        babyEditIcon = findViewById(R.id.update_input_password_focus_image3);
        adultCountText = findViewById(R.id.adult_number_txt);
        childMinusIcon = findViewById(R.id.adult_jian_img1);
        adultAddText = findViewById(R.id.adult_info_txt);
        childPlusIcon = findViewById(R.id.adult_jia_img1);
        childCountText = findViewById(R.id.children_number_txt);
        babyMinusIcon = findViewById(R.id.adult_jian_img2);
        babyPlusIcon = findViewById(R.id.adult_jia_img2);
        backLayout = findViewById(R.id.keyboard_layout);
        travelerSectionContent = findViewById(R.id.no_package_layout);
        scrollView = findViewById(R.id.my_scroll_view);
        babyCountText = findViewById(R.id.adult_number_txt2);
        travelerToggleIcon = findViewById(R.id.list_btn2);
        addCouponLayout = findViewById(R.id.add_coupons_hide);
        contactSectionButton = findViewById(R.id.special_tips_layout);
        contactSectionContent = findViewById(R.id.adult_fen_layout);
        contactToggleIcon = findViewById(R.id.personal_portrait_img3);
        adultTravelerButton = findViewById(R.id.adult_deltour_layout);
        childTravelerButton = findViewById(R.id.child_deltour_layout);
        babyTravelerButton = findViewById(R.id.baby_deltour_layout);
        priceListView = findViewById(R.id.price_list_item);
        priceSectionButton = findViewById(R.id.price_list_layout);
        babyAddText = findViewById(R.id.baby_info_txt);
        babyRowLayout = findViewById(R.id.baby_tishi_layout);
        priceToggleIcon = findViewById(R.id.list_btn3);
        submitButton = findViewById(R.id.do_tour8_txt);
        childAddText = findViewById(R.id.children_info_txt);
        couponsRecycler = findViewById(R.id.add_coupons);
        totalPersonText = findViewById(R.id.total_numbers_txt);
        totalPriceText = findViewById(R.id.basics_uname_txt);
        contactLastNameEdit = findViewById(R.id.family_name_edit2);
        contactNameEdit = findViewById(R.id.family_first_edit);
        contactPhoneEdit = findViewById(R.id.family_phone_edit);
        contactEmailEdit = findViewById(R.id.family_emall_edit);
        adultTravelerRecycler = findViewById(R.id.adult_deltour);
        childTravelerRecycler = findViewById(R.id.child_deltour);
        babyRecycler = findViewById(R.id.baby_deltour);
        travelerSectionButton = findViewById(R.id.personal_portrait_layout3);
        rootLayout = findViewById(R.id.back_btn);

        // 安装点击监听器
        adultSectionButton.setOnClickListener(this);
        couponSectionButton.setOnClickListener(this);
        adultMinusIcon.setOnClickListener(this);
        adultPlusIcon.setOnClickListener(this);
        childMinusIcon.setOnClickListener(this);
        childPlusIcon.setOnClickListener(this);
        babyMinusIcon.setOnClickListener(this);
        babyPlusIcon.setOnClickListener(this);
        addCouponLayout.setOnClickListener(this);
        contactSectionButton.setOnClickListener(this);
        travelerSectionButton.setOnClickListener(this);
        adultTravelerButton.setOnClickListener(this);
        childTravelerButton.setOnClickListener(this);
        babyTravelerButton.setOnClickListener(this);
        priceSectionButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Group clicks are consumed. Groups therefore stay as expandAllGroups left them, and the
        // height from fixListViewHeight stays valid.
        priceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 返回true，分组不可展开/折叠
                v.setClickable(true);
                return true;
            }
        });

        // 初始化优惠券列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderActivity.this,
                RecyclerView.VERTICAL, false);
        // Nested scrolling is turned off so the coupon list moves with the outer scroll view
        // instead of scrolling on its own.
        couponsRecycler.setLayoutManager(linearLayoutManager);
        couponsRecycler.setNestedScrollingEnabled(false);
        // 显示优惠券列表在RecyclerView
        showCouponList(couponsList);

        // 出行人列表的布局管理器
        GridLayoutManager adultLayoutManager = new GridLayoutManager(OrderActivity.this,
                1, RecyclerView.VERTICAL, false);
        // A GridLayoutManager with span count 1 lays the traveler rows out in a single column.
        adultTravelerRecycler.setLayoutManager(adultLayoutManager);

        GridLayoutManager childLayoutManager = new GridLayoutManager(OrderActivity.this,
                1, RecyclerView.VERTICAL, false);
        childTravelerRecycler.setLayoutManager(childLayoutManager);

        GridLayoutManager babyLayoutManager = new GridLayoutManager(OrderActivity.this,
                1, RecyclerView.VERTICAL, false);
        babyRecycler.setLayoutManager(babyLayoutManager);

        // 安装键盘显示/隐藏事件监听器
        setupKeyboardListener(rootLayout);

        // 安装滚动监听器
        scrollView.setScrollViewListener(new MyScrollview.OnScrollViewListener() {
            // The scroll callback is empty, so scrolling changes nothing on this screen.
            @Override
            public void onScrollViewChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
            }
        });
    }

    // 记录上次点击的时间
    private static long lastClickTime = 0;

    /**
     * 防止快速点击的方法
     */
    private boolean isDoubleClick() {
        // The time is kept in a static field, so it is shared by every instance and by all the
        // buttons that call this. Example: a tap at 5000 ms after one at 4400 ms gives 600 < 1000
        // and is treated as a double click.
        long time = System.currentTimeMillis();
        boolean isDoubleClick = time - lastClickTime < 1000;
        // A blocked tap still updates the time. Taps spaced 900 ms apart are therefore blocked
        // every time after the first.
        lastClickTime = time;
        return isDoubleClick;
    }

    /**
     * 旅客列表汇总
     * 将三种类别的旅客整合到allTravelers，并标记哪一类缺少上车地点
     */
    private void collectTravelers() {
        // 初始化利于复用
        if (allTravelers != null && allTravelers.size() > 0)
            allTravelers.clear();

        // The flags are reset on every call, so each call reflects only the current lists.
        adultNeedsPickup = false;
        childNeedsPickup = false;
        babyNeedsPickup = false;

        // 上车地点id为空或为"0"时视为未选择
        final String emptyLocationId = "0";

        // 将成人的
        if (adultTravelers != null && adultTravelers.size()>0) {
            // 判断成人数据
            for (int i = 0; i < adultTravelers.size(); i++) {
                // Example: an adult with location id "12" and one with "0" set adultNeedsPickup to
                // true. Both travelers are still added to allTravelers.
                if (TextUtils.isEmpty(adultTravelers.get(i).getTravelstartlocation_id())
                        || emptyLocationId.equals(adultTravelers.get(i).getTravelstartlocation_id()))
                    adultNeedsPickup = true;

                // Travelers are added whatever their location state. validateAndBuildOrder reads
                // the flags separately.
                allTravelers.add(adultTravelers.get(i));
            }
        }

        // 将儿童的
        if (childTravelers != null && childTravelers.size()>0) {
            // 判断儿童数据
            for (int i = 0; i < childTravelers.size(); i++) {
                if (TextUtils.isEmpty(childTravelers.get(i).getTravelstartlocation_id())
                        || emptyLocationId.equals(childTravelers.get(i).getTravelstartlocation_id()))
                    childNeedsPickup = true;

                allTravelers.add(childTravelers.get(i));
            }
        }

        // 将婴儿的
        if (babyTravelers != null && babyTravelers.size()>0) {
            // 判断婴儿数据
            for (int i = 0; i < babyTravelers.size(); i++) {
                if (TextUtils.isEmpty(babyTravelers.get(i).getTravelstartlocation_id())
                        || emptyLocationId.equals(babyTravelers.get(i).getTravelstartlocation_id()))
                    babyNeedsPickup = true;

                allTravelers.add(babyTravelers.get(i));
            }
        }
    }

    /**
     * A new adapter is created on each call, given the live adult list, the current count as text
     * and the shared areaCarList.
     */
    private void refreshAdultAdapter() {
        adultTravelerAdapter = new TravelPersonAdapter(OrderActivity.this,
                adultTravelers, adultCount + "", areaCarList);
        adultTravelerRecycler.setAdapter(adultTravelerAdapter);
        adultTravelerAdapter.notifyDataSetChanged();
    }

    /**
     * Built like the adult adapter, but with BabyTravelPersonAdapter on the baby list and count.
     */
    private void refreshBabyAdapter() {
        babyTravelerAdapter = new BabyTravelPersonAdapter(OrderActivity.this,
                babyTravelers, babyCount + "", areaCarList);
        babyRecycler.setAdapter(babyTravelerAdapter);
        babyTravelerAdapter.notifyDataSetChanged();
    }

    /**
     * Built like the adult adapter, but with TravelPersonListAdapter on the child list and count.
     */
    private void refreshChildAdapter() {
        childTravelerAdapter = new TravelPersonListAdapter(
                OrderActivity.this, childTravelers, childCount + "", areaCarList);
        childTravelerRecycler.setAdapter(childTravelerAdapter);
        childTravelerAdapter.notifyDataSetChanged();
    }

    /**
     * 列表高度 = 各个子项高度总和 + 分割线高度 *（子项数量-1），重新设置列表的高度
     */
    public void fixListViewHeight(ExpandableListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // For an ExpandableListView, getAdapter returns a flat adapter whose rows are the groups
        // plus the children of expanded groups. showDetail expands every group before calling
        // this, so all rows are counted.
        for (int i = 0; i < adapter.getCount(); i++) {
            View childView = adapter.getView(i, null, listView);
            childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED); //计算子项View 的宽高
            totalHeight += childView.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 从上个页面传来的mMainOrderBean中取出订单信息并显示，
     * 然后以空人数请求默认设置
     */
    private void loadOrderFromIntent() {
        // The bean arrives under the same "mMainOrderBean" key that openPeerSelector and the
        // submit path use.
        Intent intent = getIntent();
        mainOrder = (MainOrderBean) intent.getSerializableExtra("mMainOrderBean");
        // Without a bean the method returns before the header is filled, before settings are
        // requested and before the traveler adapters are created.
        if (mainOrder == null) {
            Log.e("YYYY", "mMainOrderBean数据为空");
            return;
        }

        tourNameText.setText(mainOrder.getTour_name());
        tourNoText.setText("團號:" + mainOrder.getTour_no());
        departureDateText.setText("出發日期:" + mainOrder.getSelectdata());
        // Empty count strings are sent with this first request. The counts the screen then shows
        // come from the reply's qty fields in showDefaultSetting.
        orderPresenter.loadOrderDefaultSetting(mainOrder.getOnlinetour_id(), "", "", "");

        // The adapters are created here with the counts as they stand. syncTravelerLists rebuilds
        // them after each traveler pick.
        refreshAdultAdapter();
        refreshChildAdapter();
        refreshBabyAdapter();
    }

    /**
     * 处理点击事件的方法
     */
    @Override
    public void onClick(View v) {
        // Each plus/minus case clears that group's travelers after changeCount, even when
        // changeCount refused the change. For example, minus with one adult still empties the
        // adult traveler list.
        switch (v.getId()) {
            // 人数加减事件
            case R.id.adult_jian_img:
                // Brings adultCount in line with its label first, so changeCount starts from the
                // number on screen.
                refreshCounts(0);
                changeCount(false, 300, adultCount, adultCountText);
                clearTravelers("adult");
                break;

            case R.id.adult_jia_img:
                refreshCounts(0);
                changeCount(true, 300, adultCount, adultCountText);
                clearTravelers("adult");
                break;

            case R.id.adult_jian_img1:
                refreshCounts(0);
                changeCount(false, 200, childCount, childCountText);
                clearTravelers("child");
                break;

            case R.id.adult_jia_img1:
                // Here changeCount starts from childCount as it stands, and refreshCounts(0) runs
                // afterwards.
                changeCount(true, 200, childCount, childCountText);
                refreshCounts(0);
                clearTravelers("child");
                break;

            case R.id.adult_jian_img2:
                refreshCounts(0);
                changeCount(false, 100, babyCount, babyCountText);
                clearTravelers("baby");
                break;

            case R.id.adult_jia_img2:
                refreshCounts(0);
                changeCount(true, 100, babyCount, babyCountText);
                clearTravelers("baby");
                break;

            // 展开收起事件
            case R.id.tour_adultfenLayout:
                // Section codes: 1 is the adult counts, 2 the coupons, 3 the contact section, 5
                // the travelers and 4 the price list.
                toggleSection(1);
                break;

            case R.id.coupons_layout:
                toggleSection(2);
                break;

            case R.id.special_tips_layout:
                toggleSection(3);
                break;

            case R.id.personal_portrait_layout3:
                toggleSection(5);
                break;

            case R.id.price_list_layout:
                toggleSection(4);
                break;

            // 选择成人出行人
            case R.id.adult_deltour_layout:
                // 判定防止快速点击
                if (!isDoubleClick()) {
                    // 返回结果在onActivityResult中处理
                    openPeerSelector("adult", 1);
                }
                break;

            // 选择儿童出行人
            case R.id.child_deltour_layout:
                // 判定防止快速点击
                if (!isDoubleClick()) {
                    // The child and baby selectors also use request code 1. onActivityResult tells
                    // the groups apart by the age_type returned.
                    openPeerSelector("child", 1);
                }
                break;

            // 选择婴儿出行人
            case R.id.baby_deltour_layout:
                // 判定防止快速点击
                if (!isDoubleClick()) {
                    openPeerSelector("baby", 1);
                }
                break;

            // 添加优惠券
            case R.id.add_coupons_hide:
                // A blank coupon row is added first, then the total is checked against adults plus
                // children; babies are not counted. Example: 2 adults and 1 child allow 3 coupons,
                // so a 4th is removed at once and the dialog is shown.
                CouponsBean emptyBean = new CouponsBean();
                emptyBean.setCoupons_code("");
                couponsList.add(emptyBean);

                // 添加后判定优惠券总数是否大于成人与儿童人数之和 若是则把刚加的那个删除并提示
                if (couponsList.size() > Integer.valueOf(adultCountText.getText().toString()) +
                        Integer.valueOf(childCountText.getText().toString())) {
                    // The rejected row is removed before the list is redrawn, so it never appears.
                    couponsList.remove(couponsList.size() - 1);
                    messageDialog = new MessageDialog(this, R.style.ShareDialogStyle,
                            "現金券數量不能大於人數", new MessageDialog.MessageConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    messageDialog.show();
                } else {
                    // 重新显示优惠券列表在RecyclerView
                    showCouponList(couponsList);
                }
                break;

            // 退出按钮
            case R.id.keyboard_layout:
                // Finishing returns to the previous screen without passing any result back.
                finish();
                break;

            // "下一步"按钮事件
            case R.id.do_tour8_txt:
                // 判定防止快速点击
                if (!isDoubleClick()) {
                    // 判定所有参数都验证通过
                    if (validateAndBuildOrder()) {
                        // mainOrder is passed on only after validation has filled it.
                        // ChooseRoomActivity receives it under the same key this screen read it
                        // from.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mMainOrderBean", mainOrder);
                        AppUtils.startActivity(OrderActivity.this,
                                com.ralnoto.android.linghua.activity.ChooseRoomActivity.class, bundle);
                    }
                }
                break;
        }
    }

    /**
     * 接收出行人选择页面（requestCode=1，resultCode=1）返回的出行人列表
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request or result codes are ignored. A null data intent is ignored as well.
        if (requestCode == 1  && resultCode == 1) {
            if (data != null) {
                // 接收上个页面的传值
                Bundle resultBundle = data.getExtras();
                // The list is cast without a type check. The extras must hold a List of
                // TravelPersonBean under "selectTravelList".
                List<TravelPersonBean> selectTravelList =
                        (List<TravelPersonBean>) resultBundle.getSerializable("selectTravelList");
                String travelType = resultBundle.getString("age_type");
                // 保存到对应列表内，然后进行各组数据的同步处理
                if (selectTravelList != null && selectTravelList.size()>0) {
                    // An empty or missing selection keeps the group's current travelers. A
                    // non-empty selection replaces that group's list contents in place.
                    if ("adult".equals(travelType)) {
                        // 回传的是成人 清除自己所有成员
                        if (adultTravelers != null && adultTravelers.size()>0)
                            adultTravelers.clear();
                        for (int i = 0; i < selectTravelList.size(); i++) {
                            adultTravelers.add(selectTravelList.get(i));
                        }
                    } else if ("child".equals(travelType)) {
                        // 回传的是儿童 清除自己所有成员
                        if (childTravelers != null && childTravelers.size()>0)
                            childTravelers.clear();
                        for (int i = 0; i < selectTravelList.size(); i++) {
                            childTravelers.add(selectTravelList.get(i));
                        }
                    } else if ("baby".equals(travelType)) {
                        // 回传的是婴儿 清除自己所有成员
                        if (babyTravelers != null && babyTravelers.size()>0)
                            babyTravelers.clear();
                        for (int i = 0; i < selectTravelList.size(); i++) {
                            babyTravelers.add(selectTravelList.get(i));
                        }
                    } else {
                        // An age_type other than adult, child or baby returns without syncing, so
                        // no adapter refresh or quote follows.
                        return;
                    }
                    // 去掉其他组别中的同一乘客
                    syncTravelerLists(travelType);
                }
            }
        }
    }

    /**
     * priceAdapter must already be set. showDetail calls this only after it has assigned and
     * attached the adapter.
     */
    private void expandAllGroups() {
        for (int i = 0; i < priceAdapter.getGroupCount(); i++) {
            priceListView.expandGroup(i);
        }
    }

    /**
     * 请求费用概要
     * 只有各类出行人数与所填人数都相等时才传入出行人数组，否则传null
     */
    private void requestPriceQuote() {
        // 构造有效的优惠券数组
        List<CouponsBean> couponsBeans = new ArrayList<>();
        // A coupon counts only with a non-empty code and a status of exactly "true". Unchecked or
        // blank rows have no effect on the quote.
        if (couponsList != null && couponsList.size()>0 ) {
            for (int i = 0; i < couponsList.size(); i++) {
                // 状态与券码都不为空且状态为true才加入
                if (!TextUtils.isEmpty(couponsList.get(i).getStatus())
                        && !TextUtils.isEmpty(couponsList.get(i).getCoupons_code())
                        && couponsList.get(i).getStatus().equals("true")) {
                    CouponsBean couponsBean = new CouponsBean();
                    couponsBean.setType("coupons");
                    couponsBean.setCoupons_code(couponsList.get(i).getCoupons_code());
                    couponsBeans.add(couponsBean);
                }
            }
        }
        // The array may be empty, but it is never null.
        CouponsBean[] couponsBeansArray = couponsBeans.toArray(new CouponsBean[couponsBeans.size()]);

        // 汇总出行人
        collectTravelers();
        // Travelers are sent only when every group matches its count exactly. Example: 2 of 2
        // adults chosen but 0 of 1 child sends null travelers. The sixth argument is null in both
        // calls.
        if (adultCount == adultTravelers.size() && childCount == childTravelers.size()
                && babyCount == babyTravelers.size()) {
            orderPresenter.loadPriceSummary(mainOrder.getOnlinetour_id(),
                    adultCount,
                    childCount,
                    babyCount,
                    couponsBeansArray,
                    null,
                    allTravelers.toArray(new TravelPersonBean[allTravelers.size()]));
        } else {
            orderPresenter.loadPriceSummary(mainOrder.getOnlinetour_id(),
                    adultCount,
                    childCount,
                    babyCount,
                    couponsBeansArray,
                    null,
                    null);
        }
    }

    /**
     * 当该activity实例被创建时
     * 先调用这个方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter and the views must exist before loadOrderFromIntent, which sends the first
        // request and builds the traveler adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user);

        // 保存当前实例，供其他页面通过OrderActivity.instance访问
        instance = this;
        // The activity is passed twice, presumably once as context and once as the
        // OrderSettingView that receives the results.
        orderPresenter = new OrderRepository(this, this);

        // 状态栏占位视图的高度设为状态栏高度
        statusBarView = findViewById(R.id.fragment_zhangh_layout);
        // The cast requires the status bar spacer's parent to be a RelativeLayout, otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The spacer is sized to the status bar height, so content starts below the status bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);

        // 初始化组件
        initViews();

        // 从上个页面接收订单实例
        loadOrderFromIntent();

    }

    /**
     * 显示费用详情
     */
    @Override
    public void showDetail(BaseDetailsBean baseDetails) {
        // A null reply changes nothing. The currency symbol is the one showDefaultSetting stored
        // in preferences.
        if (baseDetails != null) {
            // 总价格显示
            totalPriceText.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + baseDetails.getTotal_orderfee());

            // 先判定priceList是否为空 不为空则先清除list
            if (priceList != null && priceList.size()>0) {
                // Clearing first means each quote replaces the rows rather than adding to them.
                priceList.clear();
            }
            // When the reply has no price rows, priceList stays empty and no new adapter is
            // attached.
            if (baseDetails.getPrice_list() != null && baseDetails.getPrice_list().length > 0) {
                for (int i = 0; i < baseDetails.getPrice_list().length; i++) {
                    priceList.add(baseDetails.getPrice_list()[i]);
                }

                // 追加汇总项
                addPriceItems(baseDetails, priceList);

                // 实例化适配器并进行绑定
                priceAdapter = new PriceListAdapter(
                        OrderActivity.this, priceList,
                        PreferenceUtils.getInstance().getString("Currency_symbol"));
                // The adapter is rebuilt on every quote. expandAllGroups and fixListViewHeight
                // must run after setAdapter, because both read the new adapter.
                priceListView.setAdapter(priceAdapter);
                priceAdapter.notifyDataSetChanged();

                // 默认完全展开
                expandAllGroups();

                // 固定列表高度以适配ScrollView容器
                fixListViewHeight(priceListView);
            }
        }
    }

    @Override
    public void showDefaultSetting(OrderDefaultSettingBean defaultBean) {
        // A null reply is ignored. A non-null reply sets the counts, labels and fees, stores the
        // currency and lodging data, requests the pick-up locations, and finally requests a price
        // quote.
        if(defaultBean != null) {
            if (defaultSetting == null)
                defaultSetting = new OrderDefaultSettingBean();
            // From here on, validateAndBuildOrder can read the fees from this reply.
            defaultSetting = defaultBean;

            // Stored for showDetail, which prefixes the total and price rows with this symbol.
            PreferenceUtils.getInstance().putString("Currency_symbol", defaultBean.getCurrency_symbol());
            // 缓存默认设置
            LodgingListHolder.getInstance().applySettings(defaultSetting);
            // 酒店列表有值时缓存酒店列表
            if (defaultBean.getLodging_list() != null && defaultBean.getLodging_list().size() > 0) {
                // The lodging list is copied and handed to LodgingListHolder only when the reply
                // has one. An empty reply keeps the previous copy.
                lodgingList.clear();
                for (int i = 0; i < defaultBean.getLodging_list().size(); i++) {
                    lodgingList.add(defaultBean.getLodging_list().get(i));
                }
                LodgingListHolder.getInstance().setLodgingList(lodgingList);
            }

            // 初始化成人人数栏
            adultCountText.setText(defaultBean.getAdult_qty());
            // Integer.parseInt throws NumberFormatException if the reply's qty is not a plain
            // integer.
            adultCount = Integer.parseInt(defaultBean.getAdult_qty());
            adultAddText.setText("添加" + adultCount + "個成人資料");

            // 初始化儿童人数栏
            childCountText.setText(defaultBean.getChild_qty());
            childCount = Integer.parseInt(defaultBean.getChild_qty());
            // Rows are only shown here. Hiding a row whose count is zero is left to refreshCounts.
            if (childCount > 0) {
                childAddText.setText("添加" + childCount + "個兒童資料");
                childRowLayout.setVisibility(View.VISIBLE);
                childMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cut));
            }

            // 初始化婴儿人数栏
            babyCountText.setText(defaultBean.getBaby_qty());
            babyCount = Integer.parseInt(defaultBean.getBaby_qty());
            if (babyCount > 0) {
                babyAddText.setText("添加" + babyCount + "個嬰兒資料");
                babyRowLayout.setVisibility(View.VISIBLE);
                babyMinusIcon.setBackground(getResources().getDrawable(R.drawable.order_children_cut));
            }

            // 总人数更新
            totalPersonCount = adultCount + childCount + babyCount;
            // Example: qty values 2, 0 and 1 give a total of 3.
            totalPersonText.setText("(報名人數共" + totalPersonCount + "人)");

            // 各项费用显示
            if (!TextUtils.isEmpty(defaultBean.getMember_fee()))
                memberFeeText.setText(defaultBean.getCurrency_symbol() + defaultBean.getMember_fee());
            // A fee label is only updated when the reply has a value, so an empty fee leaves the
            // previous text.
            if (!TextUtils.isEmpty(defaultBean.getAdult_fee()))
                adultFeeText.setText(defaultBean.getCurrency_symbol() + defaultBean.getAdult_fee());
            if (!TextUtils.isEmpty(defaultBean.getChild_fee()))
                childFeeText.setText(defaultBean.getCurrency_symbol() + defaultBean.getChild_fee());
            if (!TextUtils.isEmpty(defaultBean.getBaby_fee()))
                babyFeeText.setText(defaultBean.getCurrency_symbol() + defaultBean.getBaby_fee());

            // 请求上车地点的数据
            orderPresenter.loadStartLocations(mainOrder.getOnlinetour_id());

            // 请求费用概要
            requestPriceQuote();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // An empty message shows no dialog. A new dialog is created for each error.
        if (!TextUtils.isEmpty(errorMsg)) {
            messageDialog = new MessageDialog(this, R.style.ShareDialogStyle,
                    errorMsg, new MessageDialog.MessageConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
            messageDialog.show();
        }
    }

    // 优惠券校验结果回调
    @Override
    public void showCoupons(CouponsBean[] coupons) {
        // Results are written back into couponsList by index, so coupons[i] must describe
        // couponsList entry i, and the reply must not be longer than the list. The list is then
        // redrawn whether or not the reply had entries.
        if (coupons != null && coupons.length > 0 ) {
            for (int i = 0; i < coupons.length; i++) {
                // Status is copied too. It decides whether the coupon counts in the price quote
                // and in the order.
                couponsList.get(i).setCoupons_code(coupons[i].getCoupons_code());
                couponsList.get(i).setCoupons_fee(coupons[i].getCoupons_fee());
                couponsList.get(i).setCoupons_name(coupons[i].getCoupons_name());
                couponsList.get(i).setMessage(coupons[i].getMessage());
                couponsList.get(i).setStatus(coupons[i].getStatus());
            }
        }
        // 显示优惠券列表在RecyclerView
        showCouponList(couponsList);

        // 刷新人数并重新请求默认设置
        refreshCounts(1);
    }

    @Override
    public void showCars(List<AreaCarBean> areas) {
        // An empty or null reply keeps the previous locations.
        if (areas != null && areas.size()>0) {
            // The list is cleared and refilled rather than replaced, so the adapters holding it
            // see the new entries.
            if (areaCarList != null && areaCarList.size()>0) {
                areaCarList.clear();
            }
            // Filled in place: the traveler adapters hold this same list.
            areaCarList.addAll(areas);
        }
    }
}
