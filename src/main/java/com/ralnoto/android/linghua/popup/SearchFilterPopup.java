/*
 * A dropdown filter panel for a travel search. It inflates one layout with four filter sections:
 * line and region, day range with price, departure date with weekdays, and theme. It shows only
 * the section named by the latest type-1 EventBus message. Option lists come back through the
 * SearchView callbacks, each gains a leading "所有" entry with an empty value, and each is bound to
 * a new adapter that receives the shared mListCurrentState. Submit copies the chosen values into
 * an Intent for SearchResultActivity and then clears all selections, while reset and close clear
 * only the section named by currentFlag.
 */
package com.ralnoto.android.linghua.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.adapter.SearchCityAdapter;
import com.ralnoto.android.linghua.adapter.SearchLineAdapter;
import com.ralnoto.android.linghua.adapter.SearchPriceAdapter;
import com.ralnoto.android.linghua.adapter.ThemeFilterAdapter;
import com.ralnoto.android.linghua.adapter.WeekFilterAdapter;
import com.ralnoto.android.linghua.bean.HolidaySubjectBean;
import com.ralnoto.android.linghua.bean.SearchCityBean;
import com.ralnoto.android.linghua.bean.SearchLineBean;
import com.ralnoto.android.linghua.bean.SearchPriceBean;
import com.ralnoto.android.linghua.bean.SearchResultState;
import com.ralnoto.android.linghua.bean.SearchWeekBean;
import com.ralnoto.android.linghua.contract.SearchView;
import com.ralnoto.android.linghua.presenter.SearchDataPresenter;
import com.ralnoto.android.linghua.utils.EventMessage;
import com.ralnoto.android.linghua.utils.requestlodding.LoadingDialog;
import com.jaygoo.widget.RangeSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterPopup extends PopupWindow implements SearchView, View.OnClickListener, ThemeFilterAdapter.OnSelectionChangeListener {
    private RecyclerView mLineRV;
    private RecyclerView mPriceRV;
    private LinearLayout mStartTimeLayout;
    private LinearLayout mEndTimeLayout;
    private TextView mStartTimeText;
    private TextView mEndTimeText;
    private TextView mResetButton;
    private TextView mSubmitButton;
    private LinearLayout mLineLayout;
    private LinearLayout mThemeLayout;
    private LinearLayout mPriceLayout;
    private LinearLayout mEventDateLayout;
    private View mDayClose;
    private RangeSeekBar mRSBDay;
    private TextView mTVDay;
    private WeekFilterAdapter mWeekAdapter;
    private RecyclerView mEventDateRV;
    private RecyclerView mThemeRV;
    private ThemeFilterAdapter mThemeAdapter;
    /**
     * Replaced by the list given to showSubjects, which then gets a "所有" entry at index 0.
     */
    List<HolidaySubjectBean> mListTheme = new ArrayList<>();
    private List<SearchWeekBean> mListWeek = new ArrayList<>();
    //seekBar的最大值
    private float maxValues = 12;
    //seekBar的最小值
    private float minValues = 1;
    private SearchPriceAdapter mPriceAdapter;
    /**
     * The same list object is passed to all five adapters built in this class: line, city, price,
     * week and theme.
     */
    private List<SearchResultState> mListCurrentState = new ArrayList<>();
    /**
     * The theme, weekday and area id lists below are replaced by the list each adapter hands to
     * its callback, and are cleared on reset.
     */
    private List<String> mListTravelSubjectId = new ArrayList<>();
    private List<String> mListTravelEventDate = new ArrayList<>();
    private List<SearchLineBean> mListSearchLineBean = new ArrayList<>();
    /**
     * Empty means no line is chosen; set from the line adapter and sent as "travelseries_id".
     */
    private String travelSeriesId = "";
    private List<SearchCityBean> mListSearchCityBean = new ArrayList<>();
    private List<String> mListAreaId = new ArrayList<>();
    /**
     * Written as "dayseekbarselect" when the seek bar moves and "nodayseekbarselect" on reset;
     * resetByFlag posts it as an EventBus message.
     */
    private String dayRangeAction = "";
    private SearchDataPresenter mSearchDataPresenter;
    private SearchCityAdapter mSearchCityAdapter;
    private SearchLineAdapter mSearchLineAdapter;
    private LoadingDialog mLoadingDialog;
    private List<SearchPriceBean> mPrices = new ArrayList<>();
    /**
     * Stays null until a line is picked; the value "province" switches the region header to the
     * province label.
     */
    private String provinceType;
    private TextView mTVCity;
    /**
     * Empty string stands for the "所有" price option, whose value is "".
     */
    private String selectedPrice = "";
    public FilterListener listener;

    private Context mContext;
    private View mAnchorView;
    /**
     * Set only by the handler; it selects the visible section and what resetByFlag clears, and it
     * is handed to the listener on submit and close.
     */
    private String currentFlag;
    /**
     * Text written into both date labels at startup and on every reset of the date section.
     */
    private String defaultDate;

    /**
     * The presenter must exist before initView, which requests data through it.
     * initDayRangeSeekBar must come after initView because it uses views that initView looks up.
     * Registering with EventBus here lets onEvent switch sections while the popup is alive.
     */
    public SearchFilterPopup(Context context, View view, FilterListener listener) {
        this.mContext = context;
        this.mAnchorView = view;
        this.listener = listener;
        this.mSearchDataPresenter = new SearchDataPresenter(context, this);
        this.mLoadingDialog = new LoadingDialog(context);
        LoadingDialog.LoadingDialogConfig loadingDialogConfig = new LoadingDialog.LoadingDialogConfig(context);
        loadingDialogConfig.setCancelable(false);
        mLoadingDialog.setConfig(loadingDialogConfig);
        EventBus.getDefault().register(this);
        initView(mAnchorView);
        initDayRangeSeekBar();
    }

    /**
     * Called before one section is made visible, so at most one section shows at a time.
     */
    private void hideLayouts() {
        mPriceLayout.setVisibility(View.GONE);
        mLineLayout.setVisibility(View.GONE);
        mEventDateLayout.setVisibility(View.GONE);
        mThemeLayout.setVisibility(View.GONE);
    }

    private void initView(View view) {
        // Inflated without a parent, since the PopupWindow becomes the view's container through
        // setContentView.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.search_top_menu, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background lets PopupWindow close on outside touches and back presses on
        // older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.attr.popupAnimation);
        setContentView(popupView);
        mStartTimeLayout = popupView.findViewById(R.id.rl_starttime);
        mEndTimeLayout = popupView.findViewById(R.id.rl_endtime);
        mStartTimeText = popupView.findViewById(R.id.tv_starttime);
        mEndTimeText = popupView.findViewById(R.id.tv_endtime);
        mThemeLayout = popupView.findViewById(R.id.ll_theme);
        mPriceLayout = popupView.findViewById(R.id.ll_price);
        mLineLayout = popupView.findViewById(R.id.ll_line);
        mEventDateLayout = popupView.findViewById(R.id.ll_eventdata);

        mResetButton = popupView.findViewById(R.id.tv_reset);
        mSubmitButton = popupView.findViewById(R.id.tv_submit);
        mRSBDay = popupView.findViewById(R.id.rbs_travel_day);
        mTVDay = popupView.findViewById(R.id.tv_tag_day);
        mDayClose = popupView.findViewById(R.id.img_close);
        mTVCity = popupView.findViewById(R.id.tv_city);

        mStartTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mDayClose.setOnClickListener(this);

        mThemeRV = popupView.findViewById(R.id.rv_theme);
        // Theme, price, line and city options use three-column vertical grids; the weekday options
        // use one horizontal row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
        mThemeRV.setLayoutManager(layoutManager);

        mPriceRV = popupView.findViewById(R.id.rv_price);
        GridLayoutManager priceLayoutManager = new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
        mPriceRV.setLayoutManager(priceLayoutManager);

        mLineRV = popupView.findViewById(R.id.rv_line);
        GridLayoutManager lineLayoutManager = new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
        mLineRV.setLayoutManager(lineLayoutManager);

        mCityRV = popupView.findViewById(R.id.rv_city);
        GridLayoutManager cityLayoutManager = new GridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
        mCityRV.setLayoutManager(cityLayoutManager);

        mEventDateRV = popupView.findViewById(R.id.rv_event_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false);
        mEventDateRV.setLayoutManager(linearLayoutManager);

        // Lines, prices and themes are requested here; those grids stay empty until the matching
        // show callback binds an adapter.
        mSearchDataPresenter.loadTravelSeries();
        mSearchDataPresenter.loadPriceRanges();
        mSearchDataPresenter.loadHolidaySubjects();

        // The weekday options are fixed, so they are built and bound at once instead of being
        // loaded.
        mListWeek = buildWeekOptions();
        initEventDate();
    }

    /**
     * A new adapter is built on every call, which is how a reset drops the visible line selection
     * while keeping the loaded options. Picking a line stores its id and type, requests that
     * line's regions, relabels the region header and posts "lineitemselectall".
     */
    private void initLineList() {
        mSearchLineAdapter = new SearchLineAdapter(mContext, mListSearchLineBean, mListCurrentState, new SearchLineAdapter.OnLineSelectListener() {
            @Override
            public void onSelected(String line, String provinceTypes) {
                travelSeriesId = line;
                provinceType = provinceTypes;
                mSearchDataPresenter.loadRegions(travelSeriesId);
                updateRegionLabel(provinceType);
                EventBus.getDefault().post(new EventMessage("lineitemselectall"));
            }
        });
        mLineRV.setAdapter(mSearchLineAdapter);
        mSearchLineAdapter.notifyDataSetChanged();

    }

    /**
     * The isEmpty check keeps a null type away from equals. Any value except exactly "province"
     * (null, "", "city") gives the city label.
     */
    private void updateRegionLabel(String provinceType) {
        if (!TextUtils.isEmpty(provinceType) && provinceType.equals("province")) {
            mTVCity.setText("省份：");
        } else {
            mTVCity.setText("城市：");
        }
    }

    /**
     * All extras are read before resetFilters runs, so the activity gets the current selection and
     * the popup starts clean next time. The lists go as copies, since resetFilters clears them.
     * The day values are truncated floats, e.g. 3.7 is sent as "3". The defaults are "12" and "1".
     */
    private void startSearchResult() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        intent.putExtra("maxday", String.valueOf((int) maxValues));
        intent.putExtra("minday", String.valueOf((int) minValues));
        intent.putExtra("price", selectedPrice);
        intent.putExtra("weekString", new ArrayList<>(mListTravelEventDate));
        intent.putExtra("starttime", mStartTimeText.getText().toString());
        intent.putExtra("endtime", mEndTimeText.getText().toString());
        intent.putExtra("tour_no", "");
        intent.putExtra("provinceType", provinceType);
        intent.putStringArrayListExtra("listthemeitem", new ArrayList<>(mListTravelSubjectId));
        intent.putExtra("travelseries_id", travelSeriesId);
        intent.putStringArrayListExtra("listareaid", new ArrayList<>(mListAreaId));
        mContext.startActivity(intent);
        resetFilters();

    }

    /**
     * The callback stores the adapter's own list of chosen ids, so mListAreaId then refers to that
     * list.
     */
    private void initCityList(List<SearchCityBean> listData) {
        mSearchCityAdapter = new SearchCityAdapter(mContext, listData, mListCurrentState, new SearchCityAdapter.OnCitySelectedListener() {
            @Override
            public void onSelectionChanged(List cityIds) {
                mListAreaId = cityIds;
            }
        });
        mCityRV.setAdapter(mSearchCityAdapter);
        mSearchCityAdapter.notifyDataSetChanged();
    }

    /**
     * The bar starts at 1–12, matching the default minValues and maxValues. Each change stores
     * both ends, posts "dayseekbarselect" and rewrites the labels with truncated values. For
     * example, 3.4–12.0 shows "3天" and "12天以上", while 3.4–8.9 shows "3天" and "8天", because "以上" is
     * added only when the top end is exactly 12.
     */
    private void initDayRangeSeekBar() {
        mStartTimeText.setText(defaultDate);
        mEndTimeText.setText(defaultDate);
        mTVDay.setText("天數範圍1-12天");
        mRSBDay.setValue(1, 12);
        mRSBDay.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                dayRangeAction = "dayseekbarselect";
                maxValues = max;
                minValues = min;
                EventBus.getDefault().post(new EventMessage("dayseekbarselect"));
                mRSBDay.setProgressDescription((int) min + "天");
                if (maxValues == 12) {
                    mRSBDay.setRightProgressDescription((int) max + "天以上");
                } else {
                    mRSBDay.setRightProgressDescription((int) max + "天");
                }

                mTVDay.setText("天數範圍: " + (int) min + "-" + (int) max + "天");
            }
        });
    }

    /**
     * Eight options: "任何" with an empty value, then Monday to Sunday with values "0" to "6". The
     * week adapter passes the chosen values back to be sent as "weekString".
     */
    private List<SearchWeekBean> buildWeekOptions() {
        List<SearchWeekBean> searchWeekBeans = new ArrayList<>();

        SearchWeekBean weekBean0 = new SearchWeekBean();
        weekBean0.setName("任何");
        weekBean0.setValue("");
        searchWeekBeans.add(weekBean0);

        SearchWeekBean weekBean1 = new SearchWeekBean();
        weekBean1.setName("星期一");
        weekBean1.setValue("0");
        searchWeekBeans.add(weekBean1);

        SearchWeekBean weekBean2 = new SearchWeekBean();
        weekBean2.setName("星期二");
        weekBean2.setValue("1");
        searchWeekBeans.add(weekBean2);

        SearchWeekBean weekBean3 = new SearchWeekBean();
        weekBean3.setName("星期三");
        weekBean3.setValue("2");
        searchWeekBeans.add(weekBean3);

        SearchWeekBean weekBean4 = new SearchWeekBean();
        weekBean4.setName("星期四");
        weekBean4.setValue("3");
        searchWeekBeans.add(weekBean4);

        SearchWeekBean weekBean5 = new SearchWeekBean();
        weekBean5.setName("星期五");
        weekBean5.setValue("4");
        searchWeekBeans.add(weekBean5);

        SearchWeekBean weekBean6 = new SearchWeekBean();
        weekBean6.setName("星期六");
        weekBean6.setValue("5");
        searchWeekBeans.add(weekBean6);

        SearchWeekBean weekBean7 = new SearchWeekBean();
        weekBean7.setName("星期日");
        weekBean7.setValue("6");
        searchWeekBeans.add(weekBean7);

        return searchWeekBeans;
    }

    /**
     * Clears the selections of all four sections at once and posts no EventBus messages, unlike
     * resetByFlag. Adapters are rebuilt from the cached option lists, so the options stay while
     * the selections go.
     */
    private void resetFilters() {
        initLineList();
        initCityList(mListSearchCityBean);
        mRSBDay.setValue(1, 12);
        maxValues = 12;
        minValues = 1;
        mTVDay.setText("天數範圍: 1-12天");
        dayRangeAction = "nodayseekbarselect";
        initPriceList(mPrices);
        selectedPrice = "";
        travelSeriesId = "";
        mListAreaId.clear();
        mListTravelSubjectId.clear();
        mStartTimeText.setText(defaultDate);
        mEndTimeText.setText(defaultDate);
        initEventDate();
        mListTravelEventDate.clear();
        initThemeList();
    }

    /**
     * A null list leaves the current price adapter in place. Choosing the "所有" entry, whose id is
     * "", also posts "dayseekbarselect".
     */
    private void initPriceList(List<SearchPriceBean> prices) {
        if (prices != null) {
            mPriceAdapter = new SearchPriceAdapter(mContext, prices, mListCurrentState, new SearchPriceAdapter.OnPriceSelectListener() {
                @Override
                public void onSelected(String priceId) {
                    if ("".equals(priceId)) {
                        EventBus.getDefault().post(new EventMessage("dayseekbarselect"));
                    }
                    selectedPrice = priceId;
                }
            });
            mPriceRV.setAdapter(mPriceAdapter);
            mPriceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears only the section that is showing, then posts a message saying what was cleared; a
     * null or unknown flag does nothing. "dayflag" resets both day range and price because the
     * handler shows them as one section.
     */
    private void resetByFlag() {
        if ("lineflag".equals(currentFlag)) {
            initLineList();
            initCityList(mListSearchCityBean);
            travelSeriesId = "";
            provinceType = null;
            mListAreaId.clear();
            EventBus.getDefault().post(new EventMessage("lineitemselectall"));
        } else if ("dayflag".equals(currentFlag)) {
            mRSBDay.setValue(1, 12);
            maxValues = 12;
            minValues = 1;
            mTVDay.setText("天數範圍: 1-12天");
            dayRangeAction = "nodayseekbarselect";
            initPriceList(mPrices);
            selectedPrice = "";
            EventBus.getDefault().post(new EventMessage(dayRangeAction));
        } else if ("dataflag".equals(currentFlag)) {
            mStartTimeText.setText(defaultDate);
            mEndTimeText.setText(defaultDate);
            initEventDate();
            mListTravelEventDate.clear();
            EventBus.getDefault().post(new EventMessage("noitemdataSearch"));
        } else if ("themeflag".equals(currentFlag)) {
            initThemeList();
            mListTravelSubjectId.clear();
            EventBus.getDefault().post(new EventMessage("noitemThemeSearch"));
        }
    }

    private void initThemeList() {
        mThemeAdapter = new ThemeFilterAdapter(mContext, mListTheme, mListCurrentState, this);
        mThemeRV.setAdapter(mThemeAdapter);
        mThemeAdapter.notifyDataSetChanged();
    }

    private void initEventDate() {
        mWeekAdapter = new WeekFilterAdapter(mContext, mListWeek, mListCurrentState, new WeekFilterAdapter.OnWeekSelectionListener() {
            @Override
            public void onSelectionChanged(int lastId, List<String> weekIds) {
                mListTravelEventDate = weekIds;
            }
        });
        mEventDateRV.setAdapter(mWeekAdapter);
        mWeekAdapter.notifyDataSetChanged();
    }

    /**
     * Theme adapter callback; the adapter's id list replaces mListTravelSubjectId.
     */
    @Override
    public void onSelectionChanged(int lastId, List holidaySubjectIds) {
        mListTravelSubjectId = holidaySubjectIds;
    }

    /**
     * The old list is emptied, then the caller's list is kept and changed in place by inserting
     * "所有" at index 0. For example, three subjects from the presenter become four options, the
     * first with an empty value.
     */
    @Override
    public void showSubjects(List<HolidaySubjectBean> holidaySubjects) {
        if (mListTheme != null && mListTheme.size() > 0) {
            mListTheme.clear();
        }
        mListTheme = holidaySubjects;
        HolidaySubjectBean holidaySubjectBean = new HolidaySubjectBean();
        holidaySubjectBean.setName("所有");
        holidaySubjectBean.setValue("");
        mListTheme.add(0, holidaySubjectBean);
        initThemeList();
    }

    @Override
    public void showPrices(List<SearchPriceBean> prices) {
        if (mPrices != null && mPrices.size() > 0) {
            mPrices.clear();
        }
        mPrices = prices;
        SearchPriceBean searchPriceBean = new SearchPriceBean();
        searchPriceBean.setName("所有");
        searchPriceBean.setValue("");
        mPrices.add(0, searchPriceBean);
        initPriceList(mPrices);
    }

    @Override
    public void showCities(List<SearchCityBean> allAreas) {
        if (mListSearchCityBean != null && mListSearchCityBean.size() > 0) {
            mListSearchCityBean.clear();
        }
        mListSearchCityBean = allAreas;
        SearchCityBean searchCityBean = new SearchCityBean();
        searchCityBean.setName("所有");
        searchCityBean.setValue("");
        mListSearchCityBean.add(0, searchCityBean);
        initCityList(mListSearchCityBean);
    }

    @Override
    public void showLines(List<SearchLineBean> lines) {
        if (mListSearchLineBean != null && mListSearchLineBean.size() > 0) {
            mListSearchLineBean.clear();
        }
        mListSearchLineBean = lines;
        SearchLineBean searchLineBean = new SearchLineBean();
        searchLineBean.setName("所有");
        searchLineBean.setValue("");
        mListSearchLineBean.add(0, searchLineBean);
        initLineList();
    }

    @Override
    public void showError(String message) {

    }

    /**
     * The date rows pass both labels and which end was tapped to the host, since no date picker
     * lives here. Submit reports the flag, starts the search (which resets all filters) and
     * dismisses. Close reports the flag, clears only the current section and dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_starttime:
                if (listener != null) {
                    listener.pickDate(mStartTimeText, mEndTimeText, "starttime");
                } else {
                    return;
                }
                break;
            case R.id.rl_endtime:
                if (listener != null) {
                    listener.pickDate(mStartTimeText, mEndTimeText, "endtime");
                } else {
                    return;
                }
                break;
            case R.id.tv_reset:
                resetByFlag();
                break;
            case R.id.tv_submit:
                if (listener != null) {
                    listener.setFlag(currentFlag);
                }
                startSearchResult();
                this.dismiss();
                break;
            case R.id.img_close:
                if (listener != null) {
                    listener.setFlag(currentFlag);
                }
                resetByFlag();
                this.dismiss();
                break;
        }
    }

    // 类型为1的事件用于切换显示的筛选区域，交给handler处理
    @Subscribe
    public void onEvent(EventMessage event) {
        // Messages of any other type are ignored. The text is passed on as the flag with what 3,
        // the only code the handler acts on.
        if (event.getType() == 1) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = event.getMessage();
            handler.sendMessage(message);
        }
    }

    /**
     * Assigned in initView together with the other grids.
     */
    private RecyclerView mCityRV;

    /**
     * Built with the one-argument constructor, so it runs on the Looper of the thread that made
     * the popup; EventBus posts therefore reach the views on that thread. A flag that matches none
     * of the four names leaves every section hidden.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                currentFlag = (String) msg.obj;
                hideLayouts();
                if ("lineflag".equals(currentFlag)) {
                    mLineLayout.setVisibility(View.VISIBLE);
                } else if ("dayflag".equals(currentFlag)) {
                    mPriceLayout.setVisibility(View.VISIBLE);
                } else if ("dataflag".equals(currentFlag)) {
                    mEventDateLayout.setVisibility(View.VISIBLE);
                } else if ("themeflag".equals(currentFlag)) {
                    mThemeLayout.setVisibility(View.VISIBLE);
                }

            }
            return true;
        }
    });

    /**
     * setFlag receives currentFlag before submit and close act. pickDate gets both date labels and
     * "starttime" or "endtime"; whatever text the host writes into those labels is what
     * startSearchResult sends.
     */
    public interface FilterListener {
        void setFlag(String flag);

        void pickDate(TextView startTimeText, TextView endTimeText, String flag);
    }

}
