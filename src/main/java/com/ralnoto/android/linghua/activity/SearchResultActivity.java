/*
 * Shows tour search results and lets the user narrow them with a shared filter popup, a keyword
 * box and paged loading. initViews reads the launching intent and picks the first request: a tour
 * number sent with a "search" flag or from a QR scan, a keyword, an id list, or the intent's
 * filters. It sends that request through the presenter created in onCreate. The chosen criteria
 * stay in fields, which searchByKeyword and the popup's onConfirm overwrite and which onRefresh
 * and onLoadMore resend with pageIndex. Results come back through showContent, which rebuilds the
 * adapter, and showMoreContent, which appends, and both stop the refresh indicators.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.HolidayListAdapter;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.bean.SearchResultState;
import com.ralnoto.android.linghua.contract.SearchResultView;
import com.ralnoto.android.linghua.popup.SearchResultFilterPopup;
import com.ralnoto.android.linghua.presenter.SearchResultRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.EventBusHelper;
import com.ralnoto.android.linghua.utils.EventMessage;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Search results screen. Four filter tabs share one filter popup, results load page by page
 * through the refresh layout, and the presenter reports back through the SearchResultView callbacks.
 */
public class SearchResultActivity extends BaseActivity implements SearchResultView, 
        HolidayListAdapter.ContentMarker, View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    private RelativeLayout backLayout;
    private LinearLayout lineLayout, dayLayout, dataLayout, themeLayout;
    private ImageView lineArrow, dayArrow, dataArrow, themeArrow;
    private TextView lineText, dayText, dataText, themeText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HolidayListAdapter tourAdapter;
    private SearchResultRepository searchPresenter;
    private View statusBarView, popupView;
    /**
     * Pages are 1-based. A refresh or a new search resets this to 1 and each load-more adds 1
     * before requesting, so the second page is requested with 2.
     */
    private int pageIndex = 1;
    /**
     * The current search criteria, which every request reads from here. onRefresh and onLoadMore
     * resend whatever initViews, searchByKeyword or onConfirm stored last, and keyword and tourNo
     * fill different request arguments.
     */
    private String startTime, endTime, maxDay, minDay, travelSeriesId, price, tourNo, keyword;
    /**
     * initViews replaces null intent values with empty lists, but searchByKeyword later sets all
     * three to null, and onConfirm stores whatever lists the popup hands over.
     */
    private List<String> themeItems, areaIds, weekList;
    private List<SearchResultState> searchStates;
    private SearchResultFilterPopup filterPopup;
    /**
     * True while that tab's popup counts as open. onClick toggles it, and selectTab clears all
     * four before a tab opens, so at most one stays true.
     */
    private boolean lineOpen, dayOpen, dataOpen, themeOpen;
    private boolean lineFlag, dayFlag, dataFlag, themeFlag;
    private EditText searchEditText;
    private String fromSource;
    private com.bigkoo.pickerview.view.TimePickerView startTimePicker, endTimePicker;
    private int screenWidth;
    /**
     * Both start at 1 so the first date click builds its picker. onDateClick then raises them to
     * 2, and later clicks reuse the stored picker.
     */
    private int startPickerCount = 1, endPickerCount = 1;
    /**
     * The intent values read in initViews replace these defaults, and getStringExtra gives null
     * when an extra is absent.
     */
    private String flag = "", pushListId = "", qrCode = "";
    /**
     * When this holds entries, requests send only it and ignore the field filters. searchByKeyword
     * and onConfirm set it to null to leave that mode.
     */
    private ArrayList<String> idList;
    private String provinceType;

    /**
     * Lists start empty so a fresh activity has non-null criteria before initViews copies intent
     * values over them.
     */
    public SearchResultActivity() {
        themeItems = new ArrayList<>();
        weekList = new ArrayList<>();
        areaIds = new ArrayList<>();
        searchStates = new ArrayList<>();
        idList = new ArrayList<>();
    }

    /**
     * Builds the start-date picker and stores it in startTimePicker for reuse. A picked date is
     * written to the given TextView as yyyy-MM-dd. Unlike showEndPicker, this method also calls
     * show() on the built picker.
     */
    private void showStartPicker(TextView textView) {
        com.bigkoo.pickerview.builder.TimePickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // This local shadows the field. The field startTime changes only through
                // onConfirm, not when a date is picked here.
                String startTime = formatDate(date);
                textView.setText(startTime);
                EventBus.getDefault().post(new EventMessage("itemdataSearch"));
            }
        });
        // Only the year, month and day wheels are shown; hour, minute and second are hidden.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setSubmitText("確定");
        pickerBuilder.setContentTextSize(20);
        pickerBuilder.setTitleSize(20);
        pickerBuilder.setOutSideCancelable(true);
        pickerBuilder.isCyclic(false);
        pickerBuilder.setTitleColor(Color.BLACK);
        pickerBuilder.setSubmitColor(Color.BLACK);
        pickerBuilder.setCancelColor(Color.BLACK);
        pickerBuilder.setTextColorCenter(Color.BLACK);
        pickerBuilder.setDividerColor(getResources().getColor(R.color.bluetext));
        // Dates can be picked from now up to 50 years ahead, and setDate below preselects
        // tomorrow.
        pickerBuilder.setRangDate(Calendar.getInstance(), getMaxDate());
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.isDialog(true);
        pickerBuilder.setDate(getMinDate());
        // onDateClick calls this only while startPickerCount is 1, so the picker is built once and
        // stays bound to the TextView from that first click.
        startTimePicker = pickerBuilder.build();
        startTimePicker.show();
    }

    /**
     * Builds the end-date picker and stores it in endTimePicker. It relies on the check in
     * onDateClick to call show() on it.
     */
    private void showEndPicker(TextView textView) {
        com.bigkoo.pickerview.builder.TimePickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // This local shadows the field. The field endTime changes only through
                // onConfirm.
                String endTime = formatDate(date);
                textView.setText(endTime);
                EventBus.getDefault().post(new EventMessage("itemdataSearch"));
            }
        });
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setSubmitText("確定");
        pickerBuilder.setContentTextSize(20);
        pickerBuilder.setTitleSize(20);
        pickerBuilder.setOutSideCancelable(true);
        pickerBuilder.isCyclic(false);
        pickerBuilder.setTitleColor(Color.BLACK);
        pickerBuilder.setSubmitColor(Color.BLACK);
        pickerBuilder.setCancelColor(Color.BLACK);
        pickerBuilder.setTextColorCenter(Color.BLACK);
        pickerBuilder.setDividerColor(getResources().getColor(R.color.bluetext));
        pickerBuilder.setRangDate(Calendar.getInstance(), getMaxDate());
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.isDialog(true);
        pickerBuilder.setDate(getMinDate());
        // The picker is not shown here. onDateClick finds it hidden and calls show() right after
        // this returns.
        endTimePicker = pickerBuilder.build();
    }

    // Closes every filter tab and resets the arrows of all tabs other than the given one.
    private void selectTab(int index) {
        // Callers pass 1 for theme, 2 for day, 3 for line and 4 for data. Each case closes all
        // four tabs and turns down the other three arrows, leaving the caller to turn its own
        // arrow up. Case 0 turns all four down, and other values change nothing.
        switch (index) {
            case 0:
                themeOpen = false;
                dayOpen = false;
                lineOpen = false;
                dataOpen = false;
                themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                break;
            case 1:
                themeOpen = false;
                dayOpen = false;
                lineOpen = false;
                dataOpen = false;
                dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                break;
            case 2:
                themeOpen = false;
                dayOpen = false;
                lineOpen = false;
                dataOpen = false;
                themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                break;
            case 3:
                themeOpen = false;
                dayOpen = false;
                lineOpen = false;
                dataOpen = false;
                themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                break;
            case 4:
                themeOpen = false;
                dayOpen = false;
                lineOpen = false;
                dataOpen = false;
                themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                break;
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicator, whichever is running, so every
     * presenter callback can call it.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Tomorrow at the current time of day, used as the preselected date in both pickers.
     */
    private Calendar getMinDate() {
        Calendar presentTime = Calendar.getInstance();
        presentTime.add(Calendar.DATE, 1);
        return presentTime;
    }

    /**
     * Now plus 50 years, the latest date either picker allows.
     */
    private Calendar getMaxDate() {
        Calendar maxTime = Calendar.getInstance();
        maxTime.add(Calendar.YEAR, 50);
        return maxTime;
    }

    private void initViews() {
        searchEditText = findViewById(R.id.search_edit_text);
        backLayout = findViewById(R.id.back_layout);
        lineArrow = findViewById(R.id.line_arrow);
        dayArrow = findViewById(R.id.day_arrow);
        dataArrow = findViewById(R.id.data_arrow);
        themeArrow = findViewById(R.id.theme_arrow);
        lineText = findViewById(R.id.line_text);
        dayText = findViewById(R.id.day_text);
        dataText = findViewById(R.id.data_text);
        themeText = findViewById(R.id.theme_text);
        lineLayout = findViewById(R.id.line_layout);
        dayLayout = findViewById(R.id.day_layout);
        dataLayout = findViewById(R.id.data_layout);
        themeLayout = findViewById(R.id.theme_layout);
        backLayout.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.result_recycler_view);
        // With one span, the grid is a single vertical column of results.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        EventBusHelper.register(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth  = outMetrics.widthPixels;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        popupView = layoutInflater.inflate(R.layout.popup_search_filter2, null);
        new PopupWindow(popupView, screenWidth * 1, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchEditText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // filterPopup is assigned near the end of initViews, before any click can arrive.
                // Tapping the box closes an open filter popup.
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                searchEditText.requestFocus();
            }
        });
        // Enter hides the keyboard and searches by the typed text.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchByKeyword();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        // getStringExtra and getStringArrayListExtra return null for absent extras, and
        // TextUtils.isEmpty and the equals checks below treat null as not set.
        Intent intent = getIntent();
        tourNo = intent.getStringExtra("tour_no");
        flag = intent.getStringExtra("flag");
        fromSource = intent.getStringExtra("from");
        qrCode = intent.getStringExtra("qrcode");
        provinceType = intent.getStringExtra("provinceType");
        idList = intent.getStringArrayListExtra("idList");
        // The incoming tour number appears in the search box whichever branch below handles it.
        if (!TextUtils.isEmpty(tourNo)) {
            searchEditText.setText(tourNo);
        }
        // With flag "search", the tour number goes in the tenth argument and keyword stays null,
        // so refresh and load more later send tourNo there again. A pushlist_id other than
        // "searchtour" is also reported through markPromotionTourRead.
        if ("search".equals(flag)) {
            pushListId = intent.getStringExtra("pushlist_id");
            if (!TextUtils.isEmpty(tourNo)) {
                searchPresenter.fetchTourList(pageIndex, "", "", "", "",
                        null, null, "", "", tourNo, null, "", null, provinceType, true);
            }
            if (!TextUtils.isEmpty(pushListId) && !"searchtour".equals(pushListId)) {
                searchPresenter.markPromotionTourRead(pushListId);
            }
        }
        // TestScanActivity opens this screen with qrcode set to "qrcode" and tour_no holding
        // several comma-separated tour numbers. The whole string goes in the same tenth argument.
        if ("qrcode".equals(qrCode)) {
            searchPresenter.fetchTourList(pageIndex, "", "", "", "",
                    null, null, "", "", tourNo, null, "", null, provinceType, true);
        }
        // Any other tour number is treated as a keyword: it goes in the ninth argument and is
        // stored in keyword, so later requests keep sending it there. Example: tour_no "X1" with
        // no flag gives keyword "X1", and onLoadMore then sends "X1" with an empty tenth argument.
        if (!TextUtils.isEmpty(tourNo) && !"search".equals(flag) && !"qrcode".equals(qrCode)) {
            keyword = tourNo;
            searchPresenter.fetchTourList(pageIndex, "", "", "", "", null,
                    null, "", tourNo, "", null, "", null, provinceType, true);
        }
        // Without a tour number the filters come from the intent. A non-empty idList takes over
        // the request and goes in the seventh argument, the slot that filter requests use for
        // themeItems.
        if (TextUtils.isEmpty(tourNo)) {
            themeItems = intent.getStringArrayListExtra("listthemeitem");
            startTime = intent.getStringExtra("starttime");
            endTime = intent.getStringExtra("endtime");
            weekList = intent.getStringArrayListExtra("weekString");
            travelSeriesId = intent.getStringExtra("travelseries_id");
            areaIds = intent.getStringArrayListExtra("listareaid");
            maxDay = intent.getStringExtra("maxday");
            minDay = intent.getStringExtra("minday");
            price = intent.getStringExtra("price");
            if (idList != null && idList.size() > 0) {
                searchPresenter.fetchTourList(pageIndex, "", "", "", "",
                        null, idList, "", "", "", null, "", null, provinceType, true);
            }else {
                searchPresenter.fetchTourList(pageIndex, startTime, endTime, maxDay, minDay,
                        areaIds, themeItems, price, "", tourNo, weekList, travelSeriesId, null, provinceType, true);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The fetch above used the intent values as they came, possibly null. From here on the
        // lists are non-null for the state object and the popup.
        if (areaIds == null) {
            areaIds = new ArrayList<>();
        }

        if (themeItems == null) {
            themeItems = new ArrayList<>();
        }
        if (weekList == null) {
            weekList = new ArrayList<>();
        }

        if (format.equals(startTime) && format.equals(endTime)) {
            startTime = "";
            endTime = "";
        }
        // The popup receives a one-entry list describing the criteria this screen opened with.
        searchStates.clear();
        SearchResultState searchState = new SearchResultState();
        searchState.setTour_no(tourNo);
        searchState.setStarttime(startTime);
        searchState.setEndtime(endTime);
        searchState.setMaxday(maxDay);
        searchState.setMinday(minDay);
        searchState.setSelectprice(price);
        searchState.setTravelseries_id(travelSeriesId);
        searchState.setListareaid(areaIds);
        searchState.setListtheme(themeItems);
        searchState.setWeekList(weekList);
        searchStates.add(searchState);
        // The popup is built only after the criteria are settled, because its constructor receives
        // searchStates.
        filterPopup = new SearchResultFilterPopup(this, searchStates);
        filterPopup.setListener(new SearchResultFilterPopup.FilterListener() {
            @Override
            public void onDateClick(TextView startDateText, TextView endDateText, String flag) {
                if ("starttime".equals(flag)) {
                    // On the first click the count goes from 1 to 2, and showStartPicker builds
                    // and shows the picker, so the check below finds it showing and does nothing.
                    // Later clicks skip the build and call show() only when the stored picker is
                    // hidden.
                    if (startPickerCount == 1) {
                        startPickerCount = startPickerCount + 1;
                        showStartPicker(startDateText);
                    }
                    if (startTimePicker != null && !startTimePicker.isShowing()) {
                        startTimePicker.show();
                    }
                } else {
                    // Same pattern, except that showEndPicker does not show its picker, so on the
                    // first click the check below is what displays it.
                    if (endPickerCount == 1) {
                        endPickerCount = endPickerCount + 1;
                        showEndPicker(endDateText);
                    }
                    if (endTimePicker != null && !endTimePicker.isShowing()) {
                        endTimePicker.show();
                    }
                }
            }

            @Override
            public void onConfirm(String maxDay1, String minDay1, String startTime, String endTime, String lineCode,
                                     List<String> areas, List themes, String priceCode, List<String> weeks, String provinceType) {
                // Copies the popup's selections into the fields so refresh and load more repeat
                // this filter search.
                maxDay = maxDay1;
                minDay = minDay1;
                SearchResultActivity.this.startTime = startTime;
                SearchResultActivity.this.endTime = endTime;
                areaIds = areas;
                themeItems = themes;
                price = priceCode;
                travelSeriesId = lineCode;
                weekList = weeks;
                SearchResultActivity.this.provinceType = provinceType;
                // Clearing keyword, tourNo and idList stops later requests from mixing in an
                // earlier keyword, tour-number or id-list search.
                keyword = SearchResultActivity.this.tourNo = null;
                idList = null;
                pageIndex = 1;
                // Sends empty ninth and tenth arguments, where other requests put the keyword and
                // the tour number.
                searchPresenter.fetchTourList(pageIndex, SearchResultActivity.this.startTime, SearchResultActivity.this.endTime, maxDay, minDay,
                        areaIds, themeItems, price, "", "", weekList, travelSeriesId, null, SearchResultActivity.this.provinceType, true);
            }

            @Override
            public void onClose(String flag) {
                if ("lineflag".equals(SearchResultActivity.this.flag)) {
                    lineFlag = false;
                } else if ("dayflag".equals(SearchResultActivity.this.flag)) {
                    dayFlag = false;
                }  else if ("dataflag".equals(SearchResultActivity.this.flag)){
                    dataFlag = false;
                }  else if ("themeflag".equals(SearchResultActivity.this.flag)) {
                    themeFlag = false;
                }
            }
        });
    }

    private void searchByKeyword() {
        // The fields keep this search, so that refresh and load more repeat it.
        keyword = searchEditText.getText().toString().trim();
        // Drops every filter so only the keyword and provinceType reach this and later requests.
        // For example, typing " abc " sends "abc" in the ninth argument, and onLoadMore then sends
        // "abc" with an empty tenth argument.
        tourNo = price = null;
        startTime = endTime = maxDay = minDay = travelSeriesId = "";
        idList = null;
        areaIds = themeItems = weekList = null;
        pageIndex = 1;
        searchPresenter.fetchTourList(pageIndex, "", "", "", "",
                null, null, null, keyword, null, null, "", null, provinceType, true);
    }

    public String formatDate(Date date) {
        String format = "yyyy-MM-dd";
        // Makes a new formatter on each call, using the default locale and time zone. The result
        // is a zero-padded year-month-day string, the form the pickers write into their TextView.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    @Override
    public void showContent(BaseContentNewBean baseContentBean) {
        if (baseContentBean != null) {
            // Each first-page result gets a fresh adapter, so a refresh or new search replaces the
            // list instead of appending to it. A null bean leaves the previous list on screen.
            tourAdapter = new HolidayListAdapter(this, baseContentBean.getTour_list(),
                    this);
            recyclerView.setAdapter(tourAdapter);
            tourAdapter.notifyDataSetChanged();
        }
        // Called on both paths so the indicator stops even when no data came back.
        finishRefreshing();
    }

    /**
     * Nothing on this screen changes when a marked-read result arrives.
     */
    @Override
    public void showMarkedRead(String[] images) {

    }

    @Override
    public void showMoreContent(BaseContentNewBean baseMoreBean) {
        if (tourAdapter == null) {
            // No earlier showContent built the adapter (the first load failed or came back null),
            // so this page starts the list.
            showContent(baseMoreBean);
        } else if (baseMoreBean != null) {
            // Appends to the adapter created by an earlier showContent.
            tourAdapter.addData(baseMoreBean.getTour_list());
        }
        finishRefreshing();
    }

    @Override
    public void showError(String error) {
        // Only stops the indicators; the list and the criteria fields stay as they were.
        finishRefreshing();
    }

    // Loads the next page.
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        if (idList != null && idList.size() > 0) {
            searchPresenter.loadMoreTourList(pageIndex, "", "", "", "",
                    null, idList, "", "", "", null, "", null, provinceType, true);
        }else {
            // The tenth argument is tourNo only when no keyword is set. After a "search" launch
            // with tour number T, keyword is null and T is sent. After searchByKeyword, tourNo is
            // null, the keyword goes in the ninth argument and the tenth is "".
            searchPresenter.loadMoreTourList(pageIndex, startTime, endTime, maxDay, minDay, areaIds, themeItems,
                    price, keyword, TextUtils.isEmpty(keyword) ? tourNo : "", weekList, travelSeriesId, null, provinceType, false);
        }
    }

    // Reloads from the first page.
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh re-runs the last search's request (idList, or the field filters) from page 1.
        pageIndex = 1;
        if (idList != null && idList.size() > 0) {
            searchPresenter.fetchTourList(pageIndex, "", "", "", "",
                    null, idList, "", "", "", null, "", null, provinceType, false);
        }else {
            searchPresenter.fetchTourList(pageIndex, startTime, endTime, maxDay, minDay, areaIds, themeItems,
                    price, keyword, TextUtils.isEmpty(keyword) ? tourNo : "", weekList, travelSeriesId, null, provinceType, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every tab follows the same toggle. When closed, selectTab clears all open flags and
            // resets the other arrows, the tab's arrow turns up, an EventMessage with the tab's
            // tag and 1 is posted, and the shared popup drops down under the tab's text. When
            // open, the popup is dismissed.
            case R.id.theme_layout:
                if (!themeOpen) {
                    // Index 1 leaves the theme arrow alone, because the next line turns it up.
                    selectTab(1);
                    themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowup));
                    EventBus.getDefault().post(new EventMessage("themeflag", 1));
                    filterPopup.showAsDropDown(themeText);
                    themeOpen = true;
                } else {
                    themeArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                    filterPopup.dismiss();
                    themeOpen = false;
                }
                break;
            case R.id.day_layout:
                if (!dayOpen) {
                    selectTab(2);
                    dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowup));
                    EventBus.getDefault().post(new EventMessage("dayflag", 1));
                    filterPopup.showAsDropDown(dayText);
                    dayOpen = true;
                } else {
                    dayArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                    filterPopup.dismiss();
                    dayOpen = false;
                }
                break;
            case R.id.line_layout:
                if (!lineOpen) {
                    selectTab(3);
                    lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowup));
                    EventBus.getDefault().post(new EventMessage("lineflag", 1));
                    filterPopup.showAsDropDown(lineText);
                    lineOpen = true;
                } else {
                    lineArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                    filterPopup.dismiss();
                    lineOpen = false;
                }
                break;
            case R.id.data_layout:
                if (!dataOpen) {
                    selectTab(4);
                    dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowup));
                    EventBus.getDefault().post(new EventMessage("dataflag", 1));
                    filterPopup.showAsDropDown(dataText);
                    dataOpen = true;
                } else {
                    dataArrow.setBackground(getResources().getDrawable(R.drawable.arrowdown));
                    filterPopup.dismiss();
                    dataOpen = false;
                }
                break;
            case R.id.back_layout:
                // When the screen was launched with a "from" extra, MainActivity starts before
                // this screen closes. onKeyDown does the same for the back key.
                if (!TextUtils.isEmpty(fromSource)) {
                    AppUtils.startActivity(this, MainActivity.class);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        statusBarView = findViewById(R.id.status_bar_view);
        // This cast needs the parent of status_bar_view in search_result to be a RelativeLayout;
        // otherwise a ClassCastException is thrown here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sizing this view to the status bar height keeps the content below the status bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);
        // The presenter must exist before initViews, which sends the first request through it.
        searchPresenter = new SearchResultRepository(this, this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so the default back handling does not also
        // run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!TextUtils.isEmpty(fromSource)) {
                    AppUtils.startActivity(this, MainActivity.class);
                }
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
