/*
 * Filters search results through a dropdown whose four sections are shown one at a time, when an
 * EventBus event of type 1 carries a flag. The constructor keeps the caller's state list,
 * registers for events, builds the views, starts four presenter loads and restores the first
 * state's choices into fields and views. Each show* callback from the presenter prepends an
 * empty-value "all" entry to its list and rebuilds that grid's adapter, and every adapter reports
 * picks back into the selected* fields. Confirm hands those fields to FilterListener, while the
 * backdrop and reset restore only the section named by currentFlag.
 */
package com.ralnoto.android.linghua.popup;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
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

/**
 * Dropdown filter panel with four sections: line/city, day range/price, dates/weekday, and theme.
 * Only one section is visible at a time, chosen by a flag. Choices are kept in fields and handed
 * to FilterListener in one call when the user confirms.
 */
public class SearchResultFilterPopup extends PopupWindow implements SearchView, View.OnClickListener, ThemeFilterAdapter.OnSelectionChangeListener {
    /**
     * Replaced by showSubjects with the presenter's list, which then starts with the "all" entry.
     * setupThemeList builds the grid from whatever this holds.
     */
    List<HolidaySubjectBean> themes = new ArrayList<>();
    private Context context;
    private TextView startDateText;
    private TextView endDateText;
    private TextView confirmButton;
    private TextView resetButton;
    private LinearLayout startTimeLayout, endTimeLayout;
    private LinearLayout themeLayout, dayLayout, lineLayout, dateLayout;
    private RecyclerView themeRecycler, priceRecycler, lineRecycler, cityRecycler, weekRecycler;
    private TextView dayRangeText, areaLabel;
    private RangeSeekBar dayRangeSeekBar;
    private String defaultDate;
    private ThemeFilterAdapter themeAdapter;
    private WeekFilterAdapter weekAdapter;
    private SearchLineAdapter lineAdapter;
    private SearchCityAdapter cityAdapter;
    private SearchPriceAdapter priceAdapter;
    private List<SearchWeekBean> weekOptions = new ArrayList<>();
    /**
     * Seek bar bounds are stored as floats, starting at 12 and 1 to match the bar's default range.
     * submitSearch truncates them to whole days.
     */
    private float maxDay = 12;
    private float minDay = 1;
    /**
     * Null until setListener is called. Every use below checks for null first, so the popup works
     * without a listener but then reports nothing.
     */
    private FilterListener listener;
    /**
     * Kept by reference and passed to every grid adapter. Only element 0 is ever read here, by
     * initDefaults and handleReset.
     */
    private List<SearchResultState> searchStates = new ArrayList<>();
    private SearchDataPresenter presenter;
    private View backdrop;
    /**
     * A raw List because the theme selection callback delivers an untyped list. Each report
     * replaces it rather than merging into it.
     */
    private List selectedThemes = new ArrayList<>();
    private List<String> selectedWeeks = new ArrayList<>();
    private List<SearchLineBean> lines = new ArrayList<>();
    /**
     * selectedLine starts empty and areaType starts null. A line pick sets both, and a line reset
     * clears areaType again.
     */
    private String selectedLine = "", areaType;
    private List<SearchCityBean> cities = new ArrayList<>();
    private List<String> selectedCities = new ArrayList<>();
    private LoadingDialog loadingHelper;
    /**
     * Every bar change sets it to "dayseekbarselect" and a day reset sets it to
     * "nodayseekbarselect". Only handleReset posts its value.
     */
    private String dayAction = "";
    /**
     * Written only by the handler. handleReset reads it, and the backdrop close passes it to
     * onClose.
     */
    private String currentFlag;
    /**
     * Same lifecycle as themes: showPrices replaces it, and a day reset reuses it to rebuild the
     * price grid.
     */
    private List<SearchPriceBean> prices = new ArrayList<>();
    // Shows only the panel whose flag arrives with the message
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message message) {
            // Only what == 1 carries a flag. Any other message is consumed without changing the
            // panels.
            if (message.what == 1) {
                currentFlag = (String) message.obj;
                // Hide all sections first so that switching flags never leaves two visible. An
                // unknown flag still becomes currentFlag and leaves every section hidden, and
                // handleReset then does nothing for it.
                hideLayouts();
                LinearLayout layoutToShow;
                if ("lineflag".equals(currentFlag)) {
                    layoutToShow = lineLayout;
                } else if ("dayflag".equals(currentFlag)) {
                    layoutToShow = dayLayout;
                } else if ("dataflag".equals(currentFlag)) {
                    layoutToShow = dateLayout;
                } else if ("themeflag".equals(currentFlag)) {
                    layoutToShow = themeLayout;
                } else {
                    // The early return keeps layoutToShow definitely assigned before the
                    // setVisibility call, as Java requires.
                    return true;
                }
                layoutToShow.setVisibility(View.VISIBLE);
            }
            // Returning true tells Handler the message was handled, so its own handleMessage is
            // not called afterwards.
            return true;
        }
    });
    /**
     * Empty until a price is picked or restored from the first state. A day reset sets it back to
     * empty.
     */
    private String selectedPrice = "";

    /**
     * searchResultStates must hold at least one element, because initDefaults reads index 0.
     * initView has to run before initDefaults, since the defaults are written into views that
     * initView looks up.
     */
    public SearchResultFilterPopup(Context context, List<SearchResultState> searchResultStates) {
        this.context = context;
        this.searchStates = searchResultStates;
        // The presenter gets this popup as its SearchView, so its results come back through
        // showSubjects, showLines, showCities and showPrices.
        this.presenter = new SearchDataPresenter(context, this);
        this.loadingHelper = new LoadingDialog(context);
        LoadingDialog.LoadingDialogConfig config = new LoadingDialog.LoadingDialogConfig(context);
        config.setCancelable(false);
        this.loadingHelper.setConfig(config);
        // EventBus needs at least one public @Subscribe method, here onEvent, for register to
        // succeed. From now on every posted EventMessage reaches onEvent, including this popup's
        // own posts.
        EventBus.getDefault().register(this);
        initView();
        initDefaults();
    }

    private void hideLayouts() {
        // GONE rather than INVISIBLE, so hidden sections take no space and the popup's wrapped
        // height fits the one section shown.
        lineLayout.setVisibility(View.GONE);
        dayLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        themeLayout.setVisibility(View.GONE);
    }

    /**
     * A new adapter is built on each call, so rebuilding it with the current list also drops any
     * highlighted choice.
     */
    private void initLineList() {
        lineAdapter = new SearchLineAdapter(context, lines, searchStates, new SearchLineAdapter.OnLineSelectListener() {
            @Override
            public void onSelected(String lineCode, String lineType) {
                // Each pick overwrites both values. The city choice stays as it was until the new
                // city grid reports.
                selectedLine = lineCode;
                areaType = lineType;
                // Picking a line reloads the regions for that line code. The city grid is rebuilt
                // when showCities delivers them.
                presenter.loadRegions(selectedLine);
                updateAreaLabel(areaType);

                EventBus.getDefault().post(new EventMessage("lineitemselectall"));
            }
        });

        lineRecycler.setAdapter(lineAdapter);
        lineAdapter.notifyDataSetChanged();
    }

    private void updateAreaLabel(String type) {
        // Only the exact type "province" gets the province label. Null, empty or any other type
        // falls back to the city label.
        if (!TextUtils.isEmpty(type) && type.equals("province")) {
            areaLabel.setText("省份：");
        } else {
            areaLabel.setText("城市：");
        }
    }

    /**
     * Day bounds are truncated to whole numbers, e.g. a right thumb at 7.6 is sent as "7". maxDay
     * is passed before minDay, matching the onConfirm signature. Without a listener nothing is
     * sent. The lists go as copies, since handleReset and the grids go on changing them.
     */
    private void submitSearch() {
        if (listener != null) {
            // Dates are read from the text views at confirm time, so whatever onDateClick wrote
            // into them is what gets sent. areaType may be null if no line was picked since
            // construction or since a line reset.
            listener.onConfirm(
                    String.valueOf((int) maxDay),
                    String.valueOf((int) minDay),
                    startDateText.getText().toString(),
                    endDateText.getText().toString(),
                    selectedLine,
                    new ArrayList<>(selectedCities),
                    new ArrayList<>(selectedThemes),
                    selectedPrice,
                    new ArrayList<>(selectedWeeks),
                    areaType
            );
        }
    }

    /**
     * The adapter reports the whole current selection each time, and it replaces the previous
     * list. selectedCities keeps its last reported value until the new adapter reports.
     */
    private void setupCityList(List<SearchCityBean> regionList) {
        // regionList is used as given. showCities passes its list after adding the "all" entry at
        // index 0.
        cityAdapter = new SearchCityAdapter(context, regionList, searchStates, new SearchCityAdapter.OnCitySelectedListener() {
            @Override
            public void onSelectionChanged(List selectedCities) {
                // The adapter's list is stored as is, not copied.
                SearchResultFilterPopup.this.selectedCities = selectedCities;
            }
        });
        cityRecycler.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first saved state is used. Dates are restored only when both start and end are
     * present; otherwise both fall back to defaultDate.
     */
    private void initDefaults() {
        // The choices start as handed in, so confirming from any tab keeps those of the others.
        selectedLine = searchStates.get(0).getTravelseries_id();
        // Stored by reference, so the field and the first state share one list until a grid report
        // replaces it.
        selectedCities = searchStates.get(0).getListareaid();
        selectedThemes = searchStates.get(0).getListtheme();
        // Copied because handleReset clears selectedWeeks in place. Without the copy, a date reset
        // would empty the first state's week list.
        selectedWeeks = new ArrayList<>(searchStates.get(0).getWeekList());
        selectedPrice = searchStates.get(0).getSelectprice();
        if (!TextUtils.isEmpty(searchStates.get(0).getStarttime()) && !TextUtils.isEmpty(searchStates.get(0).getEndtime())) {
            startDateText.setText(searchStates.get(0).getStarttime());
            endDateText.setText(searchStates.get(0).getEndtime());
        } else {
            startDateText.setText(defaultDate);
            endDateText.setText(defaultDate);
        }

        // The default range is used only when both bounds are empty. If either bound is set, both
        // must parse as integers, because Integer.valueOf throws on an empty or non-numeric
        // string.
        if (TextUtils.isEmpty(searchStates.get(0).getMinday()) && TextUtils.isEmpty(searchStates.get(0).getMaxday())) {
            // 1–12 matches the initial values of minDay and maxDay, so the bar and the fields
            // agree.
            dayRangeSeekBar.setValue(1, 12);
            dayRangeText.setText("天數範圍1-12天");
        } else {
            // For a state with minday "3" and maxday "8", minDay becomes 3 and maxDay 8, and the
            // bar and the label both show 3 to 8.
            maxDay = Integer.valueOf(searchStates.get(0).getMaxday());
            minDay = Integer.valueOf(searchStates.get(0).getMinday());
            dayRangeText.setText("天數範圍: " + searchStates.get(0).getMinday() + "-" + searchStates.get(0).getMaxday() + "天");
            dayRangeSeekBar.setValue(Integer.valueOf(searchStates.get(0).getMinday()), Integer.valueOf(searchStates.get(0).getMaxday()));
        }

        // Set after the setValue calls above, so restoring the initial range cannot reach this
        // listener.
        dayRangeSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                // This runs for every range change whether or not the user caused it, because
                // isFromUser is not checked. The event is posted on each change.
                dayAction = "dayseekbarselect";
                maxDay = right;
                minDay = left;
                EventBus.getDefault().post(new EventMessage("dayseekbarselect"));

                // The labels truncate the float values, e.g. a lower thumb at 3.7 reads 3天.
                dayRangeSeekBar.setProgressDescription((int) left + "天");

                // 12 is the top of the range, so the right label reads "or more" there, e.g. 12
                // shows "12天以上" but 11 shows "11天".
                if (maxDay == 12) {
                    dayRangeSeekBar.setRightProgressDescription((int) right + "天以上");
                } else {
                    dayRangeSeekBar.setRightProgressDescription((int) right + "天");
                }

                // Uses the same truncation as the thumb labels, so the summary text matches the
                // values submitSearch later sends.
                dayRangeText.setText("天數範圍: " + (int) left + "-" + (int) right + "天");
            }
        });
    }

    private void initView() {
        // Inflated with no parent, so the layout root's own size params are ignored and the sizes
        // set below apply instead.
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_search_filter2, null);

        // Full width, with a height that wraps whichever section is visible.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty, non-null background drawable makes PopupWindow wrap the content in its own
        // background container.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.attr.popupAnimation);
        setContentView(menuView);

        startTimeLayout = menuView.findViewById(R.id.startTimeLayout);
        endTimeLayout = menuView.findViewById(R.id.endTimeLayout);
        startDateText = menuView.findViewById(R.id.page_line_tv_day);
        endDateText = menuView.findViewById(R.id.page_line_tv_end_day);
        themeLayout = menuView.findViewById(R.id.themeLayout);
        dayLayout = menuView.findViewById(R.id.dayLayout);
        lineLayout = menuView.findViewById(R.id.lineLayout);
        dateLayout = menuView.findViewById(R.id.dateLayout);
        resetButton = menuView.findViewById(R.id.resetButton);
        confirmButton = menuView.findViewById(R.id.confirmButton);
        dayRangeSeekBar = menuView.findViewById(R.id.dayRangeSeekBar);
        dayRangeText = menuView.findViewById(R.id.dayRangeText);
        // The view with id loader serves as the backdrop. onClick matches the same id to report,
        // reset and dismiss.
        backdrop = menuView.findViewById(R.id.loader);
        areaLabel = menuView.findViewById(R.id.areaText);

        // All five views share this one click listener, and onClick tells them apart by id.
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backdrop.setOnClickListener(this);

        themeRecycler = menuView.findViewById(R.id.themeRecyclView);
        // Themes, prices, lines and cities use three-column grids; weekdays use one horizontal
        // row.
        GridLayoutManager themeLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        themeRecycler.setLayoutManager(themeLayoutManager);

        priceRecycler = menuView.findViewById(R.id.priceRecycleView);
        GridLayoutManager priceLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        priceRecycler.setLayoutManager(priceLayoutManager);

        lineRecycler = menuView.findViewById(R.id.lineRecycleView);
        GridLayoutManager lineLayoutManager = new GridLayoutManager(context, 3,RecyclerView.VERTICAL, false);
        lineRecycler.setLayoutManager(lineLayoutManager);

        cityRecycler = menuView.findViewById(R.id.cityRecycleView);
        GridLayoutManager cityLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        cityRecycler.setLayoutManager(cityLayoutManager);

        weekRecycler = menuView.findViewById(R.id.weekRecycleView);
        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        weekRecycler.setLayoutManager(weekLayoutManager);

        // These requests start during construction. Each result arrives in a show* callback that
        // builds its grid, so each grid stays empty until its result comes back.
        presenter.loadHolidaySubjects();
        presenter.loadTravelSeries();
        // An empty line code loads regions without a chosen line. A line pick later reloads them
        // for that specific line.
        presenter.loadRegions("");
        presenter.loadPriceRanges();

        // Weekday options are built locally, so that list is ready without a request.
        weekOptions = buildWeekOptions();
        setupWeekList();
    }

    /**
     * The first entry means any day and has an empty value. The others are numbered 0 for Monday
     * through 6 for Sunday.
     */
    private List<SearchWeekBean> buildWeekOptions() {
        List<SearchWeekBean> list = new ArrayList<>();

        SearchWeekBean all = new SearchWeekBean();
        all.setName("任何");
        all.setValue("");
        list.add(all);

        SearchWeekBean monday = new SearchWeekBean();
        monday.setName("星期一");
        monday.setValue("0");
        list.add(monday);

        SearchWeekBean tuesday = new SearchWeekBean();
        tuesday.setName("星期二");
        tuesday.setValue("1");
        list.add(tuesday);

        SearchWeekBean wednesday = new SearchWeekBean();
        wednesday.setName("星期三");
        wednesday.setValue("2");
        list.add(wednesday);

        SearchWeekBean thursday = new SearchWeekBean();
        thursday.setName("星期四");
        thursday.setValue("3");
        list.add(thursday);

        SearchWeekBean friday = new SearchWeekBean();
        friday.setName("星期五");
        friday.setValue("4");
        list.add(friday);

        SearchWeekBean saturday = new SearchWeekBean();
        saturday.setName("星期六");
        saturday.setValue("5");
        list.add(saturday);

        SearchWeekBean sunday = new SearchWeekBean();
        sunday.setName("星期日");
        sunday.setValue("6");
        list.add(sunday);

        return list;
    }

    private void setupPriceList(List<SearchPriceBean> priceBeanList) {
        // A null list keeps whichever price adapter was already set.
        if (priceBeanList != null) {
            // Each call builds a new adapter, dropping the previous one together with any
            // highlighted cell.
            priceAdapter = new SearchPriceAdapter(context, priceBeanList, searchStates, new SearchPriceAdapter.OnPriceSelectListener() {
                @Override
                public void onSelected(String priceCode) {
                    // Choosing the empty-code entry posts the same event as moving the day seek
                    // bar.
                    if ("".equals(priceCode)) {
                        EventBus.getDefault().post(new EventMessage("dayseekbarselect"));
                    }
                    // Stored after the optional post, so the empty code also becomes the price
                    // sent on confirm.
                    selectedPrice = priceCode;
                }
            });

            priceRecycler.setAdapter(priceAdapter);
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the section named by currentFlag is reset. Before any flag event arrives currentFlag is
     * null, and nothing happens.
     */
    private void handleReset() {
        if ("lineflag".equals(currentFlag)) {
            // Both grids are rebuilt from the lists last delivered, so their highlighting is
            // cleared before the fields are restored.
            initLineList();
            setupCityList(cities);
            // The choices go back to those handed in, which the rebuilt grids show.
            selectedLine = searchStates.get(0).getTravelseries_id();
            // Set to null rather than restored, so submitSearch sends null as the area type until
            // another line is picked.
            areaType = null;
            selectedCities = searchStates.get(0).getListareaid();

            EventBus.getDefault().post(new EventMessage("lineitemselectall"));
        } else if ("dayflag".equals(currentFlag)) {
            // Restores the same 1–12 defaults as initDefaults, both on the bar and in the fields.
            dayRangeSeekBar.setValue(1, 12);
            maxDay = 12;
            minDay = 1;
            dayRangeText.setText("天數範圍: 1-12天");
            // Recorded so that the event posted below signals that no day range is chosen.
            dayAction = "nodayseekbarselect";

            // The price grid belongs to the day section, so a day reset also rebuilds it from the
            // last delivered prices.
            setupPriceList(prices);
            selectedPrice = "";

            EventBus.getDefault().post(new EventMessage(dayAction));
        } else if ("dataflag".equals(currentFlag)) {
            // Both dates go back to defaultDate, the same value initDefaults uses when the first
            // state lacks either date.
            startDateText.setText(defaultDate);
            endDateText.setText(defaultDate);

            // The adapter is rebuilt first to clear the highlighted days, then the stored
            // selection is emptied.
            setupWeekList();
            // Cleared in place, so the list selectedWeeks now refers to is emptied. That is either
            // the copy from initDefaults or the last list the week adapter reported.
            selectedWeeks.clear();

            EventBus.getDefault().post(new EventMessage("noitemdataSearch"));
        } else if ("themeflag".equals(currentFlag)) {
            setupThemeList();
            // Unlike the date section, themes go back to the first state's list rather than to
            // empty.
            selectedThemes = searchStates.get(0).getListtheme();

            EventBus.getDefault().post(new EventMessage("noitemThemeSearch"));
        }
    }

    private void setupThemeList() {
        // This popup is the listener, so the theme grid's reports arrive in onSelectionChanged
        // below.
        themeAdapter = new ThemeFilterAdapter(context, themes, searchStates, this);
        themeRecycler.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();
    }

    private void setupWeekList() {
        weekAdapter = new WeekFilterAdapter(context, weekOptions, searchStates, new WeekFilterAdapter.OnWeekSelectionListener() {
            @Override
            public void onSelectionChanged(int isSelect, List<String> selectedItems) {
                // isSelect is ignored. Only the reported list is kept, and it replaces the
                // previous one.
                selectedWeeks = selectedItems;
            }
        });
        weekRecycler.setAdapter(weekAdapter);
        weekAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged(int isSelect, List selectedItems) {
        // As with the week listener, isSelect is not used and the reported list replaces the
        // stored one.
        selectedThemes = selectedItems;
    }

    public void setListener(FilterListener listener) {
        // Can be replaced at any time, and the popup always calls the one set most recently.
        this.listener = listener;
    }

    /**
     * Errors are dropped, so a failed load leaves its grid as it was, or empty if nothing has
     * arrived yet.
     */
    @Override
    public void showError(String message) {
    }

    /**
     * The received list is changed in place. An "all" entry with an empty value is inserted at
     * index 0, so it is always the first cell.
     */
    @Override
    public void showSubjects(List<HolidaySubjectBean> subjectBeans) {
        // Clearing also empties the list the current theme adapter was built from, just before
        // setupThemeList replaces that adapter.
        if (themes != null && themes.size() > 0) {
            themes.clear();
        }
        themes = subjectBeans;

        HolidaySubjectBean def = new HolidaySubjectBean();
        def.setName("所有");
        def.setValue("");
        // subjectBeans must be non-null and modifiable, because add is called on it directly.
        themes.add(0, def);

        setupThemeList();
    }

    /**
     * Same pattern as showSubjects: the "all" entry with an empty value goes first.
     */
    @Override
    public void showPrices(List<SearchPriceBean> priceBeans) {
        if (prices != null && prices.size() > 0) {
            prices.clear();
        }
        // The same precondition applies: priceBeans must be non-null and allow add.
        prices = priceBeans;

        SearchPriceBean def = new SearchPriceBean();
        def.setName("所有");
        def.setValue("");
        prices.add(0, def);

        setupPriceList(prices);
    }

    @Override
    public void showCities(List<SearchCityBean> data) {
        if (cities != null && cities.size() > 0) {
            cities.clear();
        }
        cities = data;

        SearchCityBean def = new SearchCityBean();
        def.setName("所有");
        def.setValue("");
        cities.add(0, def);

        // data and cities are the same list at this point, so the grid shows the "all" entry too.
        setupCityList(data);
    }

    /**
     * The "all" line has an empty value. initLineList then rebuilds the grid from the new list.
     */
    @Override
    public void showLines(List<SearchLineBean> lineBeans) {
        if (lines != null && lines.size() > 0) {
            lines.clear();
        }
        // lineBeans must be non-null and allow add, as with the other show methods.
        lines = lineBeans;

        SearchLineBean def = new SearchLineBean();
        def.setName("所有");
        def.setValue("");
        lines.add(0, def);

        initLineList();
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and do nothing.
        switch (v.getId()) {
            // Tapping the backdrop reports the open section, then resets it before dismissing, so
            // edits in that section are discarded. Confirm submits and dismisses without
            // resetting.
            case R.id.loader:
                if (listener != null) {
                    // currentFlag is null if no flag event has arrived, and the listener then
                    // receives that null.
                    listener.onClose(currentFlag);
                }
                handleReset();
                dismiss();
                break;
            case R.id.endTimeLayout:
                if (listener != null) {
                    // Both text views are passed, and the flag tells the listener which one was
                    // tapped.
                    listener.onDateClick(startDateText, endDateText, "endtime");
                }
                break;
            case R.id.startTimeLayout:
                if (listener != null) {
                    listener.onDateClick(startDateText, endDateText, "starttime");
                }
                break;
            case R.id.resetButton:
                handleReset();
                break;
            case R.id.confirmButton:
                // Submitting comes first, so the listener gets the choices before the popup
                // closes. The section is not reset, so the choices remain for the next opening.
                submitSearch();
                dismiss();
                break;
        }
    }

    // Events of type 1 carry the flag of the panel to show
    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 1:
                // Handler(Callback) is bound to the Looper of the thread that built the popup, so
                // section switching runs there even if the event is delivered on another thread.
                // Types other than 1 are ignored.
                android.os.Message msg = handler.obtainMessage();
                msg.what = 1;
                // The payload must be a String, because handleMessage casts obj to String.
                msg.obj = eventMessage.getMessage();
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Implemented by whoever owns the popup. It receives date taps with both text views, the
     * confirmed choices, and the open section's flag on close.
     */
    public interface FilterListener {
        void onDateClick(TextView startDateText, TextView endDateText, String flag);

        /**
         * maxDay comes before minDay, and both arrive as whole-number strings, e.g. "12" and "1"
         * for the default range.
         */
        void onConfirm(String maxDay, String minDay, String startDate, String endDate, String lineCode, List<String> cities, List themes, String priceCode, List<String> weeks, String areaType);

        void onClose(String flag);
    }
}
