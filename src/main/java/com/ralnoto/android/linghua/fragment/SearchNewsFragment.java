/*
 * Runs a tour search screen. The refresh layout's pull and load-more callbacks ask
 * TourPageRepository for page numbers, and showContent, showMoreContent and showError each stop
 * the spinner when the answer arrives. Four filter tabs share one SearchFilterPopup: a tap closes
 * the other tabs through updateFilterIcons, posts an EventMessage naming the tab, and drops the
 * popup under that tab's label, while setFlag closes every tab again. The start and end date
 * pickers are built on the first pickDate call for each field and reused after that. The keyword
 * box ends in performSearch, which hands the text to SearchResultActivity.
 */
package com.ralnoto.android.linghua.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.adapter.HolidayListAdapter;
import com.ralnoto.android.linghua.base.BaseFragment;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.bean.ContentNewBean;
import com.ralnoto.android.linghua.contract.TourPageView;
import com.ralnoto.android.linghua.popup.SearchFilterPopup;
import com.ralnoto.android.linghua.presenter.TourPageRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.EventMessage;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Search screen with four filter tabs (line, day, data, theme) that share one SearchFilterPopup, a
 * paged tour list filled by TourPageRepository through the TourPageView callbacks, and a keyword box
 * that opens SearchResultActivity. It also builds the start and end date pickers the popup asks
 * for through pickDate.
 */
public class SearchNewsFragment extends BaseFragment implements TourPageView, HolidayListAdapter.ContentMarker,SearchFilterPopup.FilterListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.fill_view)
    View fillStatusBarView;

    @BindView(R.id.search_et)
    EditText search_et;

    @BindView(R.id.search_top_rl)
    RelativeLayout search_top_rl;

    @BindView(R.id.search_fragment_line_tv)
    TextView search_fragment_line_tv;

    @BindView(R.id.search_fragment_line_iv)
    ImageView search_fragment_line_iv;

    @BindView(R.id.search_fragment_line_ll)
    LinearLayout search_fragment_line_ll;

    @BindView(R.id.search_fragment_day_tv)
    TextView search_fragment_day_tv;

    @BindView(R.id.search_fragment_day_iv)
    ImageView search_fragment_day_iv;

    @BindView(R.id.search_fragment_day_ll)
    LinearLayout search_fragment_day_ll;

    @BindView(R.id.search_fragment_data_tv)
    TextView search_fragment_data_tv;

    @BindView(R.id.search_fragment_data_iv)
    ImageView search_fragment_data_iv;

    @BindView(R.id.search_fragment_data_ll)
    LinearLayout search_fragment_data_ll;

    @BindView(R.id.search_fragment_theme_tv)
    TextView search_fragment_theme_tv;

    @BindView(R.id.search_fragment_theme_iv)
    ImageView search_fragment_theme_iv;

    @BindView(R.id.search_fragment_theme_ll)
    LinearLayout search_fragment_theme_ll;

    @BindView(R.id.searchSelect_ll)
    LinearLayout searchSelect_ll;

    @BindView(R.id.recycle_new_search)
    RecyclerView recycle_new_search;

    /**
     * Open state of each filter tab. A tap on a closed tab first clears all four through
     * updateFilterIcons and then sets its own, and setFlag clears all four, so at most one is true
     * at a time.
     */
    private boolean themeSelected;
    private boolean daySelected;
    private boolean lineSelected;
    private boolean dataSelected;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Page counter. onRefresh resets it to 1 and onLoadMore raises it before each request, so the
     * first extra request after a reset asks for page 2. showError lowers it again after a failed
     * extra request.
     */
    private int pageNumber = 1;

    /**
     * Fetches the first page and later pages; it is built with this fragment as its TourPageView.
     */
    private TourPageRepository newsPresenter;

    Unbinder unbinder;
    /**
     * Context read in onCreate, which runs before the views exist. The icon, picker, keyboard and
     * search code all read it, so none of them may run before onCreate.
     */
    private Context context2;

    private static LinearLayoutManager layoutManager;

    private HolidayListAdapter tourAdapter;

    /**
     * Width of the default display in pixels, read once in onCreate and used only as the
     * popupWindow width.
     */
    private int screenWidth;

    /**
     * Built in onCreate over popupContentView and dismissed in onStop.
     */
    private PopupWindow popupWindow;

    private View popupContentView;

    /**
     * Shared by all four filter tabs, and each tap anchors it under the tapped tab's label; this
     * fragment is passed to it as its listener.
     */
    private SearchFilterPopup filterPopup;

    LinkedHashMap<String,Integer> filterMap = new LinkedHashMap<>();


    @Override
    public int getLayoutId() {
        // This layout must contain every id that the view binding looks up, because each of those
        // lookups is required.
        return R.layout.fragment_search_news;
    }

    /**
     * Writes a picked date as year, month and day joined by hyphens, in the default time zone. A
     * new formatter is made on each call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared.
     */
    public String formatDate(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void initViews(View rootView) {
        // Stretches the spacer view to full width and to the status bar's height.
        fillStatusBarView = rootView.findViewById(R.id.fill_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fillStatusBarView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
        fillStatusBarView.setLayoutParams(layoutParams);
        // The repository has to exist before any refresh callback arrives, because onRefresh and
        // onLoadMore both call it.
        newsPresenter = new TourPageRepository(activity, this);

        // Starts the first load when the screen opens.
        refresh_layout.autoRefresh();
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadMoreListener(this);

        // Vertical list whose first item sits at the top.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycle_new_search.setLayoutManager(layoutManager);

        search_et.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the keyword box closes the filter popup if it is open.
            if (hasFocus){ //获得焦点时如果popup已经显示，让popup消失
                if (filterPopup.isShowing()){
                    filterPopup.dismiss();
                }

            }
        });
        // Only the keyboard's search action is handled: it hides the keyboard from the focused
        // window, runs performSearch and returns true to consume the action. Any other action
        // returns false, so the default handling runs.
        search_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager)context2.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                performSearch();
                return true;
            }
            return false;
        });
    }

    @Override
    public void showContent(BaseContentNewBean baseContentNewBean) {
        // A non-empty first page replaces the adapter with a new one over that list. A null or
        // empty page keeps the current adapter and its rows, and the spinner stops either way.
        if (baseContentNewBean!=null && baseContentNewBean.getTour_list()!=null && baseContentNewBean.getTour_list().size()>0){
            tourAdapter = new HolidayListAdapter(context, baseContentNewBean.getTour_list(), SearchNewsFragment.this);
            recycle_new_search.setAdapter(tourAdapter);
            tourAdapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNumber = 1;
        // Page 1 goes through loadTourPage, while onLoadMore uses loadMoreTours for the pages
        // after it.
        newsPresenter.loadTourPage(pageNumber);
    }

    @Override
    public void showError(String msg) {
        // A failed load-more gives its page back, so the next one asks for that page again.
        if (pageNumber > 1) {
            pageNumber--;
        }
        finishRefresh();
    }

    /**
     * Appends to the adapter that showContent created, or to an empty one started here when no
     * earlier page had tours. Empty or null pages add nothing.
     */
    @Override
    public void showMoreContent(BaseContentNewBean baseContentNewBean) {
        if (baseContentNewBean!=null && baseContentNewBean.getTour_list()!=null && baseContentNewBean.getTour_list().size()>0){
            if (tourAdapter == null) {
                tourAdapter = new HolidayListAdapter(context, new ArrayList<ContentNewBean>(), SearchNewsFragment.this);
                recycle_new_search.setAdapter(tourAdapter);
            }
            tourAdapter.addData(baseContentNewBean.getTour_list());
        }
        finishRefresh();
    }

    /**
     * Advances the page before the request, so pageNumber holds the page last asked for until
     * that request fails.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNumber++;
        newsPresenter.loadMoreTours(pageNumber);
    }

    /**
     * Stops both the refresh indicator and the load-more indicator, whichever one is running. The
     * null check covers replies that arrive after onDestroyView, whose unbind sets refresh_layout
     * to null.
     */
    private void finishRefresh(){
        if (refresh_layout!=null){
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    }

    @Override
    public void setFlag(String flag){
        if ("lineflag".equals(flag)) {
            updateFilterIcons(0);
        }else if (("dayflag").equals(flag)){
            updateFilterIcons(0);
        }else if ("dataflag".equals(flag)){
            updateFilterIcons(0);
        }else if ("themeflag".equals(flag)){
            updateFilterIcons(0);
        }else {
            updateFilterIcons(0);
        }
    }

    /**
     * Clears all four open flags, then turns down every arrow except the one chosen by type: 1
     * skips theme, 2 skips day, 3 skips line, 4 skips data, and 0 skips none. The caller sets the
     * skipped arrow right after; for example, a tap on the line tab passes 3 and then turns the
     * line arrow up.
     */
    private void updateFilterIcons(int type)
    {
        switch (type)
        {
            case 0:
                themeSelected = false;
                daySelected = false;
                lineSelected = false;
                dataSelected = false;
                search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//主题图标箭头向下
                search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                break;
            case 1:
                themeSelected = false;
                daySelected = false;
                lineSelected = false;
                dataSelected = false;
                search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                break;
            case 2:
                themeSelected = false;
                daySelected = false;
                lineSelected = false;
                dataSelected = false;
                search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//主题图标箭头向下
                search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                break;
            case 3:
                themeSelected = false;
                daySelected = false;
                lineSelected = false;
                dataSelected = false;
                search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//主题图标箭头向下
                search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                break;
            case 4:
                themeSelected = false;
                daySelected = false;
                lineSelected = false;
                dataSelected = false;
                search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//主题图标箭头向下
                search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                break;
        }

    }

    /**
     * Build guards for the two pickers. Each starts at 1 and becomes 2 on the first pickDate for
     * its field and never returns to 1, so each picker is built at most once.
     */
    private int startTimeClickCount = 1;
    private int endTimeClickCount = 1;

    @Override
    public void pickDate(TextView tv_start_time_show, TextView tv_end_time_show, String state) {
        if ("starttime".equals(state)) {
            if (startTimeClickCount == 1){
                startTimeClickCount++;
                initStartTimePicker(tv_start_time_show);
            }
            if (startTimePicker == null) return;
            if (startTimePicker.isShowing()){
                return;
            }
            // Skipping show while the picker is open keeps repeated taps from stacking a second
            // display.
            startTimePicker.show();
        } else {//end time
            if (endTimeClickCount == 1){
                endTimeClickCount++;
                initEndTimePicker(tv_end_time_show);
            }
            if (mEndTimePicker == null) return;
            if (mEndTimePicker.isShowing()){
                return;
            }
            mEndTimePicker.show();
        }
    }

    private TimePickerView startTimePicker;
    private TimePickerView mEndTimePicker;

    private void initStartTimePicker(TextView tv_start_time_show) {
        TimePickerBuilder builder = new TimePickerBuilder(context2, (date, v) -> {//选中事件回调
            tv_start_time_show.setText(formatDate(date));
        });
        // Shows the year, month and day wheels and hides hour, minute and second, which matches
        // the date-only text that formatDate writes.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setCancelText("取消");
        builder.setSubmitText("確定");
        builder.setContentTextSize(20);
        builder.setTitleSize(20);
        // A tap outside closes the picker without a pick, and the non-cyclic wheels stop at the
        // ends of the range.
        builder.setOutSideCancelable(true);
        builder.isCyclic(false);
        builder.setTitleColor(Color.BLACK);
        builder.setSubmitColor(Color.BLACK);
        builder.setCancelColor(Color.BLACK);
        builder.setTextColorCenter(Color.BLACK);
        builder.setDividerColor(context2.getResources().getColor(R.color.theme_color));
        // The range and the default date are computed once, when the picker is built: the range
        // runs from that moment to 50 years later, and the default is the next day.
        builder.setRangDate(Calendar.getInstance(), getMaxDateCalendar());
        builder.isCenterLabel(false);
        builder.isDialog(true);
        builder.setDate(getTomorrowCalendar());

        startTimePicker = builder.build();
    }

    private void initEndTimePicker(TextView tv_end_time_show) {
        // Uses the same settings as the start picker and differs only in the TextView it writes to
        // and the field it fills.
        TimePickerBuilder builder = new TimePickerBuilder(context2, (date, v) -> {//选中事件回调
            tv_end_time_show.setText(formatDate(date));
        });
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setCancelText("取消");
        builder.setSubmitText("確定");
        builder.setContentTextSize(20);
        builder.setTitleSize(20);
        builder.setOutSideCancelable(true);
        builder.isCyclic(false);
        builder.setTitleColor(Color.BLACK);
        builder.setSubmitColor(Color.BLACK);
        builder.setCancelColor(Color.BLACK);
        builder.setTextColorCenter(Color.BLACK);
        builder.setDividerColor(context2.getResources().getColor(R.color.theme_color));
        builder.setRangDate(Calendar.getInstance(), getMaxDateCalendar());
        builder.isCenterLabel(false);
        builder.isDialog(true);
        builder.setDate(getTomorrowCalendar());

        mEndTimePicker = builder.build();
    }

    /**
     * The current moment plus one calendar day, with the time of day kept; Calendar.add carries
     * the month and year over when needed.
     */
    private Calendar getTomorrowCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * 50 years from now; Calendar.add moves a leap day to the last valid day of the month.
     */
    private Calendar getMaxDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 50);//当前日历下的的50年后
        return calendar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2 = getContext();
        // Reads the full display width in pixels, which sizes the popup below.
        Display display = ((WindowManager)context2.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;


        // Inflated without a parent, so the root's own layout attributes are ignored and the
        // PopupWindow size set below applies.
        popupContentView = LayoutInflater.from(context2).inflate(R.layout.popup_search_filter, null);


        // The height follows the inflated content while the width spans the whole screen.
        popupWindow = new PopupWindow(popupContentView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This fragment is passed in as the listener; each tab tap anchors the popup under its own
        // label through showAsDropDown.
        filterPopup = new SearchFilterPopup(getContext(),search_fragment_line_tv, SearchNewsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and click handlers to the root view, and keeps the returned
        // Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view and removes their click listeners; a second call would throw,
        // because the binding refuses to clear twice.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        fillStatusBarView.setFocusableInTouchMode(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the full-width popup when the fragment stops.
        popupWindow.dismiss();
    }

    /**
     * Toggles one filter tab per tap. Opening a tab closes the others through updateFilterIcons,
     * turns its arrow up, posts an EventMessage with the tab's name and value 1, and drops the
     * shared popup under its label; tapping an open tab turns its arrow down and dismisses the
     * popup. A tap on the keyword box also arrives here but matches no case. For example, with day
     * open, a tap on line clears daySelected and the day arrow, and the popup moves under the line
     * label.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @OnClick({R.id.search_et,R.id.search_fragment_line_ll,R.id.search_fragment_day_ll,R.id.search_fragment_data_ll,R.id.search_fragment_theme_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.search_fragment_line_ll:
                if (!lineSelected) {
                    updateFilterIcons(3);
                    search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_up));//箭头向上
                    EventBus.getDefault().post(new EventMessage("lineflag",1));
                    filterPopup.showAsDropDown(search_fragment_line_tv);
                    lineSelected =true;
                } else {
                    search_fragment_line_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                    filterPopup.dismiss();
                    lineSelected = false;
                }
                break;
            case R.id.search_fragment_day_ll:
                if (!daySelected) {
                    updateFilterIcons(2);
                    search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_up));//箭头向上
                    EventBus.getDefault().post(new EventMessage("dayflag",1));
                    filterPopup.showAsDropDown(search_fragment_day_tv);
                    daySelected =true;
                } else {
                    search_fragment_day_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                    filterPopup.dismiss();
                    daySelected = false;
                }
                break;
            case R.id.search_fragment_data_ll:
                if (!dataSelected) {
                    updateFilterIcons(4);
                    search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_up));//箭头向上
                    EventBus.getDefault().post(new EventMessage("dataflag",1));
                    filterPopup.showAsDropDown(search_fragment_data_tv);
                    dataSelected =true;
                } else {
                    search_fragment_data_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//箭头向下
                    filterPopup.dismiss();
                    dataSelected = false;
                }
                break;
            case R.id.search_fragment_theme_ll:

                if (!themeSelected) {
                    updateFilterIcons(1);
                    search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_up));//主题图标箭头向上
                    EventBus.getDefault().post(new EventMessage("themeflag",1));
                    filterPopup.showAsDropDown(search_fragment_theme_tv);
                    themeSelected =true;
                } else {
                    search_fragment_theme_iv.setBackground(context2.getResources().getDrawable(R.drawable.arrow_down));//主题图标箭头向下
                    filterPopup.dismiss();
                    themeSelected = false;
                }
                break;


        }
    }


    private void performSearch() {
            // Blank or whitespace-only input shows a toast and starts nothing. Otherwise the
            // untrimmed text goes to SearchResultActivity under the tour_no key, so any spaces
            // around it reach that screen.
            if (TextUtils.isEmpty(search_et.getText().toString().trim())){
                AppUtils.showToastWithRepeat(context2, "输入内容不能爲空", 1000);
            }else{
                Intent intent = new Intent(context2, SearchResultActivity.class);
                intent.putExtra("tour_no", search_et.getText().toString());
                startActivity(intent);
            }
    }




}
