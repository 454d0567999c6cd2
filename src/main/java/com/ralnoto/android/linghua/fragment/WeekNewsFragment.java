/*
 * Shows an expandable list of tour data for upcoming days, fetched three days at a time through a
 * ChoiceTourRepository that reports back through the WeekView callbacks showWeeks, showMoreWeeks
 * and showError. Pull-to-refresh and the cancel button request page 1 of getWeekDates, and pull-up
 * requests pages 2 to 10, so together they cover the 30 days after today. Picking days in a
 * WeekPickerPopup replaces that paging with the chosen dates and sets dateFiltered, which blocks
 * load-more until the cancel button clears it. View fields are filled by ButterKnife in
 * onCreateView and nulled in onDestroyView.
 */
package com.ralnoto.android.linghua.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.TestScanActivity;
import com.ralnoto.android.linghua.adapter.TourExpandableAdapter;
import com.ralnoto.android.linghua.base.BaseFragment;
import com.ralnoto.android.linghua.bean.BaseWeekBean;
import com.ralnoto.android.linghua.contract.WeekView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.popup.WeekPickerPopup;
import com.ralnoto.android.linghua.presenter.ChoiceTourRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.DateUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WeekNewsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, WeekView {

    View fillStatusBarView;
    TextView top_back_title;
    RelativeLayout rlContent;
    TextView cancel;
    TextView textView;
    RelativeLayout rl_top_week;
    ExpandableListView elvFootprintList;
    TextView data_text_null;
    SmartRefreshLayout refreshLayout;
    ImageView qr_code;
    Unbinder unbinder;
    /**
     * Static, so it is shared by every instance of this fragment and outlives its views; it only
     * holds the groups from the latest load-more page.
     */
    private static List<BaseWeekBean> cachedWeeks = new ArrayList<>();//全局静态变量
    private TourExpandableAdapter adapter;
    private ChoiceTourRepository presenter;
    private int tomorrowDay;//明天的日期
    /**
     * Set by initDates; the base from which dayList offsets are counted in whole days of 86400
     * seconds.
     */
    private Long tomorrowSeconds;//明天此刻的秒数
    /**
     * Static, so the one-second click guard spans all instances and all three click targets.
     */
    private static long lastClickTime;

    private MessageDialog errorDialog;//异常对话框
    private WeekPickerPopup datePopup;//日期popup
    /**
     * Day-of-month numbers, rebuilt by initDates and handed to the date popup.
     */
    private List<Integer> dayList = new ArrayList<Integer>();//日期popup显示的日

    /**
     * When non-empty, these dates replace the paged dates in onRefresh; each popup selection swaps
     * in the popup's own list object.
     */
    private List<String> selectedDates = new ArrayList<String>();//被选择的日期
    /**
     * Page for getWeekDates; only 1 to 10 return dates, so onLoadMore stops after 10.
     */
    private int pageNo = 1;//页数
    /**
     * Set by any popup selection and cleared only by the cancel button; while true, onLoadMore
     * just stops the spinner.
     */
    private boolean dateFiltered;//按日期过滤
    /**
     * Order matters: requestPermissions reads these by index 0 to 5.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * 秒数转日期格式yyyy-MM-dd
     */
    private String formatTimestamp(Long seconds) {

        // Appending "000" to the decimal seconds multiplies by 1000, e.g. 86400 becomes 86400000
        // milliseconds; the result is formatted in the default time zone. A null argument gives
        // "null000", and Long.valueOf throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(Long.valueOf(seconds + "000")));
        return time;
    }

    /***
     * 获取指定页的日期列表，每页3天
     */
    public static List<String> getWeekDates(int page) {

        // Builds the 30 days after today as yyyy-MM-dd, then slices page p as indices (p-1)*3 to
        // p*3, since 30 / 10 is 3. Example: page 1 gives tomorrow and the next two days; page 10
        // gives the days 28 to 30 ahead. Any page outside 1 to 10 leaves rangeDates empty, so an
        // empty list is returned.
        List<String> monthDates = new ArrayList<String>();
        List<String> submitRquestParams = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            // The calendar moves a day before the first format, so the list starts at tomorrow.
            calendar.add(Calendar.DATE, 1);//未来30天
            Date time = new Date(calendar.getTimeInMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            monthDates.add(format.format(time) + "");
        }

        List<String> rangeDates = new ArrayList<String>();

        if (page == 1) {
            rangeDates = monthDates.subList(0, 30 / 10);
        } else if (page == 2) {
            rangeDates = monthDates.subList(30 / 10, 2 * (30 / 10));
        } else if (page == 3) {
            rangeDates = monthDates.subList(2 * (30 / 10), 3 * (30 / 10));
        } else if (page == 4) {
            rangeDates = monthDates.subList(3 * (30 / 10), 4 * (30 / 10));
        } else if (page == 5) {
            rangeDates = monthDates.subList(4 * (30 / 10), 5 * (30 / 10));
        } else if (page == 6) {
            rangeDates = monthDates.subList(5 * (30 / 10), 6 * (30 / 10));
        } else if (page == 7) {
            rangeDates = monthDates.subList(6 * (30 / 10), 7 * (30 / 10));
        } else if (page == 8) {
            rangeDates = monthDates.subList(7 * (30 / 10), 8 * (30 / 10));
        } else if (page == 9) {
            rangeDates = monthDates.subList(8 * (30 / 10), 9 * (30 / 10));
        } else if (page == 10) {
            rangeDates = monthDates.subList(9 * (30 / 10), 10 * (30 / 10));
        }

        // Copying out of the subList gives the caller a list independent of monthDates.
        submitRquestParams.addAll(rangeDates);

        Log.w("HHHH", "請求的日期參數=" + new Gson().toJson(submitRquestParams));
        return submitRquestParams;
    }

    private void setupAdapter(List<BaseWeekBean> weeks) {
        // A fresh adapter is made on every call, dropping any groups appended earlier by
        // showMoreWeeks.
        adapter = new TourExpandableAdapter(context, weeks);
        elvFootprintList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Groups stay open because the group click listener in initViews consumes taps.
        expandAllGroups();
    }

    private void requestPermissions() {
        // Runtime permission checks apply only from API 23; below that nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneState = ContextCompat.checkSelfPermission(context, permissions[0]);
            int camera = ContextCompat.checkSelfPermission(context, permissions[1]);
            int readStorage = ContextCompat.checkSelfPermission(context, permissions[2]);
            int writeStorage = ContextCompat.checkSelfPermission(context, permissions[3]);
            int coarseLocation = ContextCompat.checkSelfPermission(context, permissions[4]);
            int fineLocation = ContextCompat.checkSelfPermission(context, permissions[5]);
            // If any one of the six is missing, all six are requested together with request code
            // 321. The scanner is not opened on this path, so after granting, the user must tap
            // the QR icon again.
            if (readPhoneState != PackageManager.PERMISSION_GRANTED ||
                    camera != PackageManager.PERMISSION_GRANTED ||
                    readStorage != PackageManager.PERMISSION_GRANTED ||
                    writeStorage != PackageManager.PERMISSION_GRANTED ||
                    coarseLocation != PackageManager.PERMISSION_GRANTED ||
                    fineLocation != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissions, 321);
            }
        }
    }
    private void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elvFootprintList.expandGroup(i);
        }
    }
    /**
     * refreshLayout is null after unbind, so this does nothing once the view is destroyed. It ends
     * both the refresh and the load-more animation, whichever is running.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
    private void initDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        tomorrowDay = calendar.get(Calendar.DATE);
        tomorrowSeconds = calendar.getTimeInMillis() / 1000;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this is 0 to 6: the number of days
        // in tomorrow's week that come before it.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));

        dayList.clear();

        if ((dayOfWeek) != 0) {

            // Example: if tomorrow is a Wednesday, dayOfWeek is 3, so offsets of 3, 2 and 1 days
            // back add that week's Sunday, Monday and Tuesday. substring(8) takes the "dd" part,
            // and Integer.valueOf drops a leading zero, so "05" becomes 5.
            for (int i = 0; i < (dayOfWeek); i++) {//本周明天之前的日期
                int yestodayCount = (dayOfWeek - i);
                String date = formatTimestamp(tomorrowSeconds - yestodayCount * 24 * 60 * 60);
                dayList.add(Integer.valueOf(date.substring(8)));
            }
            dayList.add(tomorrowDay);
            // 2592000 is 30 days of 86400 seconds; the loop count is 30 plus a figure derived from
            // DateUtils.getWeekDayCode for the date 30 days after tomorrow.
            for (int i = 1; i <= (6 - Integer.valueOf(DateUtils.getWeekDayCode(DateUtils.formatTimestamp("" + (tomorrowSeconds + 2592000), "yyyy-MM-dd")))) + 30; i++) {//明天之后的日期
                String date = formatTimestamp(tomorrowSeconds + i * 24 * 60 * 60);
                dayList.add(Integer.valueOf(date.substring(8)));
            }

        } else {//如果明天是星期天
            // Tomorrow starts its week here, so no earlier days are added; tomorrow and the 29
            // days after it are added.
            for (int i = 0; i < 30; i++) {//30天的日期
                if (i == 0) {
                    dayList.add(tomorrowDay);
                } else {
                    String date = formatTimestamp(tomorrowSeconds + i * 24 * 60 * 60);
                    dayList.add(Integer.valueOf(date.substring(8)));
                }
            }
        }

    }
    /**
     * Each call records its time even when it returns true, so a steady run of taps less than a
     * second apart is all rejected. Example: with taps at 0, 800 and 1500 ms, the first passes,
     * and the gaps of 800 and 700 ms both count as double clicks.
     */
    private boolean isDoubleClick() {
        long clickTime = System.currentTimeMillis();
        long timeInterval = clickTime - lastClickTime;
        lastClickTime = clickTime;
        if (timeInterval < 1000) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_week_news;
    }

    @Override
    public void initViews(View view) {
        // The presenter gets this fragment as its WeekView.
        presenter = new ChoiceTourRepository(activity, this);
        // The cast assumes the status bar filler sits in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//铺满整个屏幕
        viewParams.height = StatusBarUtils.getStatusBarHeight(getActivity());//设置填充高度为状态栏高度
        fillStatusBarView.setLayoutParams(viewParams);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);//设置监听
        refreshLayout.setOnLoadMoreListener(this);//设置监听

        // dayList must be filled before the date popup can be opened by a tap.
        initDates();

        // Returning true marks the tap as handled, so the list never collapses or expands a group
        // itself; only expandAllGroups opens groups.
        elvFootprintList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //下拉刷新
        pageNo = 1;//重置页数
        // Chosen dates take priority; otherwise page 1 of the next 30 days is requested.
        if (selectedDates != null && selectedDates.size() > 0) {
            presenter.refreshChoiceTours(selectedDates, false);
        } else {
            presenter.refreshChoiceTours(getWeekDates(pageNo), false);
        }

    }

    @Override
    public void showError(String msg) {
        finishRefresh();
        // A new dialog is built on each error and stored in errorDialog, replacing the reference
        // to any earlier one.
        errorDialog = new MessageDialog(getActivity(), R.style.dialog, msg, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        errorDialog.show();
        // The list is hidden on any error, including one from load-more, until a non-empty result
        // shows it again.
        data_text_null.setVisibility(View.VISIBLE);
        elvFootprintList.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //上拉加载更多
        if (!dateFiltered) {//如果没有进行过按日期过滤需求
            // pageNo advances before the check, so the first pull-up asks for page 2, and the
            // tenth pull-up reaches 11 and shows the end toast instead.
            pageNo++;

            if (selectedDates != null && selectedDates.size() > 0) {
                presenter.loadMoreChoiceTours(selectedDates, false);
            } else {
                // getWeekDates would return no dates past page 10, so no request is made.
                if (pageNo > 10) {
                    //未来30天的数据已全部加载
                    AppUtils.showToastWithRepeat(activity, "我也是有底線的", 1000);
                    finishRefresh();
                } else {
                    presenter.loadMoreChoiceTours(getWeekDates(pageNo), false);
                }

            }

        } else {
            finishRefresh();
        }


    }

    @Override
    public void showWeeks(List<BaseWeekBean> data) {
        finishRefresh();
        // Null or empty data shows the empty text in place of the list.
        if (data != null && data.size() > 0) {
            data_text_null.setVisibility(View.GONE);
            elvFootprintList.setVisibility(View.VISIBLE);
            // Emptying cachedWeeks here keeps it from holding load-more groups from before this
            // refresh; the new adapter is built on data itself.
            if (cachedWeeks != null && cachedWeeks.size() > 0) {
                cachedWeeks.clear();
            }
            setupAdapter(data);
        } else {
            data_text_null.setVisibility(View.VISIBLE);
            elvFootprintList.setVisibility(View.GONE);
        }


    }
    /**
     * Hands out the static list itself, not a copy.
     */
    private Collection<BaseWeekBean> getWeeks() {
        return cachedWeeks;
    }
    @Override
    public void showMoreWeeks(List<BaseWeekBean> data) {
        finishRefresh();
        // Null or empty data only ends the spinner; the list and the empty text keep their current
        // state.
        if (data != null && data.size() > 0) {
            // As in showWeeks, data shows the list again, also after an error or an empty page.
            data_text_null.setVisibility(View.GONE);
            elvFootprintList.setVisibility(View.VISIBLE);
            // cachedWeeks holds only the newest page, so appendGroups receives just the new
            // groups. Without an earlier page of data the adapter starts here, empty.
            if (cachedWeeks != null && cachedWeeks.size() > 0) {
                cachedWeeks.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                cachedWeeks.add(data.get(i));
            }
            if (adapter == null) {
                setupAdapter(new ArrayList<BaseWeekBean>());
            }
            adapter.appendGroups(getWeeks());
            // Re-expanding covers the groups just appended.
            expandAllGroups();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the view fields and click handlers from the inflated view; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields and drops the click handlers; a second call on the same binding
        // throws IllegalStateException.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        // Clicks on the refresh layout also arrive here and fall to the default case. Every
        // handled case first passes isDoubleClick.
        switch (view.getId()) {
            case R.id.cancel:
                // Clears the date filter and reloads page 1 of the paged dates.
                if (!isDoubleClick()) {
                    //刷新数据
                    pageNo = 1;
                    dateFiltered = false;
                    //清除已选日期
                    if (selectedDates != null && selectedDates.size() > 0) {
                        selectedDates.clear();
                    }
                    presenter.refreshChoiceTours(getWeekDates(pageNo), true);//加载第一页的数据
                }
                break;
            case R.id.textView:
                // The popup is given dayList from initDates and opens below rl_top_week.
                if (!isDoubleClick()) {
                    //选择日期
                    datePopup = new WeekPickerPopup(context, dayList, new WeekPickerPopup.DayPickerListener() {
                        @Override
                        public void onSelect(List<String> dates) {

                            // The old list is cleared and then replaced by the popup's list. An
                            // empty selection still sets dateFiltered, which stops load-more, but
                            // sends no request.
                            selectedDates.clear();
                            selectedDates = dates;
                            dateFiltered = true;
                            if (selectedDates.size() > 0)
                                presenter.refreshChoiceTours(selectedDates, true);

                        }

                    });
                    datePopup.showAsDropDown(rl_top_week);
                }
                break;
            case R.id.iv_qrCode_title:
                //扫码
                if (!isDoubleClick()) {
                    // Only CAMERA is checked here, but requestPermissions asks for all six if any
                    // is missing.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions();
                    } else {

                        Intent it = new Intent(context, TestScanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("qrcodeFlag", "2");
                        it.putExtras(bundle);
                        startActivity(it);
                    }
                }


                break;
            default:
                break;
        }
    }
}
