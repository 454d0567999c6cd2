/*
 * Drives the app under Robolectric through AppRunner and checks the search tab, its filter popup,
 * the week tab and the search results screen. Each test starts the local server, enables clicks,
 * stores a user id and builds a fresh runner. A test then opens a screen, taps views, waits on
 * r.runUntil and reads what the lists show. Two fields are shared between tests and helpers: r
 * tracks the current activity, and main holds the last MainActivity started. Helpers that read
 * results use r.current, so the results screen must be current when they are called.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.drag;
import static com.ralnoto.android.linghua.AppRunner.find;
import static com.ralnoto.android.linghua.AppRunner.texts;
import static com.ralnoto.android.linghua.MainScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.activity.MainActivity;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** The search and week tabs, their filters, and the search results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Titles as the results list prints them in holiday_tour_no. The tests compare list order
     * against these exact strings, so the server replies must carry them unchanged.
     */
    private static final String GD101 = "GD101 廣州長隆野生動物世界兩天團";
    private static final String ZH102 = "ZH102 港珠澳大橋珠海長隆海洋王國一天遊";
    private static final String GX201 = "GX201 桂林陽朔山水四天團";
    private static final String JP501 = "JP501 北海道賞花六天團";
    private static final String MO301 = "MO301 澳門美食一天遊";

    /**
     * runUntil(ms, cond) returns whether cond held within ms. Passing x -> false makes it a plain
     * timed wait, which the tests use to let scrolling, layout and replies settle.
     */
    private AppRunner r;
    /**
     * Set by openTab. openFilter and the week-tab checks read it, so it must come from the latest
     * openTab call.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The last two tests stop the server. They restart it themselves, so each test still
        // begins with the server up.
        AppRunner.startServer();
        MainScreenTest.enableClicks();
        // Written before any activity starts, so every screen the runner opens finds this uid
        // already stored.
        PreferenceUtils.getInstance().putString("uid", "search");
        r = new AppRunner();
    }

    /**
     * Starts a new MainActivity on every call and replaces main. That lets a test open the main
     * screen again after other screens were started.
     */
    private void openTab(int tab) throws Exception {
        main = (MainActivity) r.start(new Intent(AppRunner.app(), MainActivity.class));
        main.findViewById(tab).performClick();
    }

    @Test
    public void keywordOnTheSearchTabOpensItsResults() throws Exception {
        openTab(R.id.tab_search);
        // Waiting for ZH102 proves the tab's first load has been drawn before the test types.
        assertTrue(r.runUntil(5000, x -> x.texts().contains(ZH102)));
        EditText box = main.findViewById(R.id.search_et);
        // Setting focus on the view and on the shadow makes getCurrentFocus() return the box, as
        // it would after a real tap.
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box);

        // Only spaces: the code refuses it with a toast and opens nothing.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(r.runUntil(2000, x -> "输入内容不能爲空".equals(ShadowToast.getTextOfLatestToast())));
        // No intent was queued, so the blank keyword started no results screen.
        assertNull(shadowOf(AppRunner.app()).peekNextStartedActivity());

        box.setText("長隆");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(r.runUntil(5000, x -> x.current instanceof SearchResultActivity && x.texts().contains(ZH102)));
        // The keyword travels to the results screen in the "tour_no" extra.
        assertEquals("長隆", r.current.getIntent().getStringExtra("tour_no"));
        // 長隆 appears in the GD101 and ZH102 titles and in no other constant, so exactly those two
        // are listed, in that order.
        assertEquals(List.of(GD101, ZH102), results());
    }

    @Test
    public void eachFilterTabOfTheSearchTabNarrowsItsResults() throws Exception {
        openTab(R.id.tab_search);
        assertTrue(r.runUntil(5000, x -> x.texts().contains(ZH102)));

        // Series and region.
        PopupWindow popup = openFilter(R.id.search_fragment_line_ll, "中國內地");
        click(popup.getContentView(), "中國內地");
        // Choosing the series swaps the region list: 廣西 must appear and 澳門 must go before a region
        // is tapped.
        assertTrue(r.runUntil(3000, x -> find(popup.getContentView(), "廣西") != null
                && find(popup.getContentView(), "澳門") == null));
        click(popup.getContentView(), "廣西");
        // submit leaves the results screen as r.current. That is why openFilter points r.current
        // back at main before the next tab.
        assertEquals(List.of(GX201), submit(popup));

        // Price range.
        openFilter(R.id.search_fragment_day_ll, "$1000以下");
        click(popup.getContentView(), "$1000以下");
        assertEquals(List.of(ZH102, MO301), submit(popup));

        // Subject.
        openFilter(R.id.search_fragment_theme_ll, "親子遊");
        click(popup.getContentView(), "親子遊");
        assertEquals(List.of(GD101, ZH102), submit(popup));

        // Start and end date, both tomorrow as the pickers open.
        openFilter(R.id.search_fragment_data_ll, "任何");
        popup.getContentView().findViewById(R.id.rl_starttime).performClick();
        pickerConfirm();
        popup.getContentView().findViewById(R.id.rl_endtime).performClick();
        pickerConfirm();
        // LocalDate.toString gives the yyyy-MM-dd form, which both date labels must show after the
        // pickers are confirmed untouched.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, ((TextView) popup.getContentView().findViewById(R.id.tv_starttime)).getText().toString());
        assertEquals(tomorrow, ((TextView) popup.getContentView().findViewById(R.id.tv_endtime)).getText().toString());
        assertEquals(List.of(MO301), submit(popup));

        // Week day: the one two days from now, when only GD101 leaves.
        openFilter(R.id.search_fragment_data_ll, "任何");
        // getValue runs from 1 for Monday to 7 for Sunday. Scrolling the strip to that position
        // binds the wanted row. For Wednesday, value 3 gives charAt(2), so the label tapped is
        // 星期三.
        int weekday = LocalDate.now().plusDays(2).getDayOfWeek().getValue();
        RecyclerView days = popup.getContentView().findViewById(R.id.rv_event_data);
        days.scrollToPosition(weekday);
        // Timed wait so the scrolled rows are laid out before click searches them.
        r.runUntil(200, x -> false);
        click(days, "星期" + "一二三四五六日".charAt(weekday - 1));
        assertEquals(List.of(GD101), submit(popup));
    }

    @Test
    public void weekTabShowsTheToursOfTheDayPicked() throws Exception {
        openTab(R.id.tab_week);
        // The list view exists only once the week fragment has inflated. Reading it earlier would
        // give null.
        assertTrue(r.runUntil(3000, x -> main.findViewById(R.id.elv_footprint_list) != null));
        ExpandableListView list = main.findViewById(R.id.elv_footprint_list);
        // The first reply's page starts with tomorrow, so its date heading appears first.
        assertTrue(r.runUntil(5000, x -> texts(list).contains(LocalDate.now().plusDays(1).toString())));
        assertTrue(texts(list).contains("MO301"));

        // R.id.textView opens the calendar popup; the shadow then reports it as the latest popup
        // window.
        main.findViewById(R.id.textView).performClick();
        r.runUntil(300, x -> false);
        PopupWindow popup = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView cells = popup.getContentView().findViewById(R.id.dayRecycleView);
        // Whole weeks, from the Sunday before tomorrow to the Saturday of the week 30 days on
        // (30 days from tomorrow when tomorrow is a Sunday).
        LocalDate next = LocalDate.now().plusDays(1);
        // Worked example: if tomorrow is a Wednesday, the previous Sunday is 3 days back. Tomorrow
        // plus 30 is a Friday, and the next Saturday adds 1. So between gives 3 + 30 + 1 = 34,
        // plus 1 makes 35 cells, five weeks. A Sunday tomorrow takes the fixed count of 30
        // instead.
        long days = next.getDayOfWeek() == DayOfWeek.SUNDAY ? 30 : ChronoUnit.DAYS.between(
                next.with(TemporalAdjusters.previous(DayOfWeek.SUNDAY)),
                next.plusDays(30).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))) + 1;
        assertEquals(days, cells.getAdapter().getItemCount());
        // The cell after tomorrow's: its number must be the day the tours are asked for.
        String tomorrowDay = String.valueOf(LocalDate.now().plusDays(1).getDayOfMonth());
        int tomorrow = 0;
        // Cells before tomorrow's reach back at most a week to the Sunday, and day numbers within
        // that span differ. So the first cell with tomorrow's number is tomorrow's. getChildAt
        // assumes those cells are attached children in adapter order.
        while (!tomorrowDay.equals(cellText(cells, tomorrow))) {
            tomorrow++;
        }
        // Read before the tap so it can be compared with the requested day once the reply arrives.
        String picked = cellText(cells, tomorrow + 1);
        cells.getChildAt(tomorrow + 1).findViewById(R.id.cb_calendar_day).performClick();
        // The popup stays open for more days, here tomorrow too, until its confirm button.
        assertTrue(popup.isShowing());
        cells.getChildAt(tomorrow).findViewById(R.id.cb_calendar_day).performClick();
        popup.getContentView().findViewById(R.id.pickerConfirmButton).performClick();
        assertFalse(popup.isShowing());

        LocalDate day = LocalDate.now().plusDays(2);
        // The first page lists three days, so wait for the reply that lists those two alone.
        assertTrue(r.runUntil(5000, x -> list.getExpandableListAdapter().getGroupCount() == 2));
        assertEquals(String.valueOf(day.getDayOfMonth()), picked);
        assertTrue(texts(list).containsAll(List.of(day.toString(), "GD101", "廣州長隆野生動物世界兩天團")));

        // Then a day with no tours, two days later: the empty text in place of the list.
        r.runUntil(1100, x -> false);
        main.findViewById(R.id.textView).performClick();
        r.runUntil(300, x -> false);
        RecyclerView again = shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.dayRecycleView);
        // tomorrow + 3 is the cell four days from today, which has no tours.
        again.getChildAt(tomorrow + 3).findViewById(R.id.cb_calendar_day).performClick();
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pickerConfirmButton).performClick();
        assertTrue(r.runUntil(5000, x -> main.findViewById(R.id.data_text_null).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        // Cancel drops the days picked: the first page, in the list shown again.
        r.runUntil(1100, x -> false);
        main.findViewById(R.id.cancel).performClick();
        // Three groups with the list visible again shows cancel requested the unfiltered first
        // page.
        assertTrue(r.runUntil(5000, x -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter().getGroupCount() == 3));
        assertEquals(View.GONE, main.findViewById(R.id.data_text_null).getVisibility());
    }

    @Test
    public void searchResultsKeepTheirSearchAndTakeTheirOwnFilterAndKeyword() throws Exception {
        // As the home tab's subject area opens it: the tours of subject 1.
        Intent intent = new Intent(AppRunner.app(), SearchResultActivity.class);
        // A single subject id in "idList" is all the screen gets here; no other filter extras are
        // set.
        intent.putStringArrayListExtra("idList", new ArrayList<>(List.of("1")));
        SearchResultActivity results = (SearchResultActivity) r.start(intent);
        assertTrue(r.runUntil(5000, x -> x.texts().contains(ZH102)));
        assertEquals(List.of(GD101, ZH102), results());
        // Pulled up: page 2 of the subject is empty, so the list stays.
        drag(results.findViewById(R.id.smartRefreshLayout), -300);
        r.runUntil(1000, x -> false);
        // The empty page 2 leaves the two rows already listed in place.
        assertEquals(List.of(GD101, ZH102), results());

        // Its own subject tab: a new search, from page 1.
        results.findViewById(R.id.theme_layout).performClick();
        // The popup is fetched again inside the condition because it only exists after the tap is
        // handled.
        assertTrue(r.runUntil(3000, x -> find(latestPopup().getContentView(), "美食之旅") != null));
        PopupWindow popup = latestPopup();
        click(popup.getContentView(), "美食之旅");
        popup.getContentView().findViewById(R.id.confirmButton).performClick();
        assertTrue(r.runUntil(5000, x -> x.texts().contains(MO301)));
        assertEquals(List.of(MO301), results());
        // Pulled down: that search again, not the subject it was opened with.
        assertEquals(List.of(MO301), refreshed(results));

        // Its keyword box, with Enter: also from page 1.
        EditText box = results.findViewById(R.id.search_edit_text);
        box.requestFocus();
        shadowOf(results).setCurrentFocus(box);
        box.setText("GX201");
        // Only the ACTION_DOWN event is dispatched, so the box must act on key down.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(r.runUntil(5000, x -> x.texts().contains(GX201)));
        assertEquals(List.of(GX201), results());
        // The refresh repeats the keyword search, not the subject search before it.
        assertEquals(List.of(GX201), refreshed(results));
    }

    @Test
    public void pagingAddsPagesAndKeepsTheFirstSearch() throws Exception {
        // As the search tab's filter opens it for the series 中國內地.
        Intent intent = new Intent(AppRunner.app(), SearchResultActivity.class);
        // Day range 1 to 12, empty price, dates and keyword, and series 1 with provinceType
        // province: the filter extras with nothing else chosen.
        intent.putExtra("maxday", "12");
        intent.putExtra("minday", "1");
        intent.putExtra("price", "");
        // A bare ArrayList binds to putExtra(String, Serializable), so "weekString" travels as a
        // Serializable while the other lists use putStringArrayListExtra.
        intent.putExtra("weekString", new ArrayList<String>());
        intent.putExtra("starttime", "");
        intent.putExtra("endtime", "");
        intent.putExtra("tour_no", "");
        intent.putExtra("provinceType", "province");
        intent.putStringArrayListExtra("listthemeitem", new ArrayList<>());
        intent.putExtra("travelseries_id", "1");
        intent.putStringArrayListExtra("listareaid", new ArrayList<>());
        SearchResultActivity results = (SearchResultActivity) r.start(intent);
        assertTrue(r.runUntil(5000, x -> x.texts().contains(GD101)));
        View pull = results.findViewById(R.id.smartRefreshLayout);

        // Load more asks for page 2, which is empty: the first page stays.
        RecyclerView resultList = results.findViewById(R.id.result_recycler_view);
        // Scrolling to the last of the three rows puts the list at its end, so the pull-up reaches
        // load more.
        resultList.scrollToPosition(2);
        r.runUntil(300, x -> false);
        drag(pull, -300);
        r.runUntil(1000, x -> false);
        assertEquals(List.of(GD101, ZH102, GX201), results());
        // Refresh asks for page 1 again with the same filters.
        resultList.scrollToPosition(0);
        r.runUntil(300, x -> false);
        drag(pull, 300);
        r.runUntil(1000, x -> false);
        assertEquals(List.of(GD101, ZH102, GX201), results());
        // A week day confirmed, the one two days from now, stays in the search that a refresh
        // repeats after its tab was reset and closed again.
        results.findViewById(R.id.data_layout).performClick();
        int weekday = LocalDate.now().plusDays(2).getDayOfWeek().getValue();
        RecyclerView days = latestPopup().getContentView().findViewById(R.id.weekRecycleView);
        days.scrollToPosition(weekday);
        r.runUntil(300, x -> false);
        click(days, "星期" + "一二三四五六日".charAt(weekday - 1));
        // Adapter identity is kept so the test can tell when the filtered reply has replaced the
        // list.
        RecyclerView.Adapter<?> all = resultList.getAdapter();
        latestPopup().getContentView().findViewById(R.id.confirmButton).performClick();
        assertTrue(r.runUntil(5000, x -> resultList.getAdapter() != all));
        assertEquals(List.of(GD101), results());
        // Switching to the line tab and back reopens the week-day tab. Reset then clears its
        // ticks, and the loader view closes it without confirming.
        results.findViewById(R.id.line_layout).performClick();
        results.findViewById(R.id.data_layout).performClick();
        r.runUntil(300, x -> false);
        latestPopup().getContentView().findViewById(R.id.resetButton).performClick();
        latestPopup().getContentView().findViewById(R.id.loader).performClick();
        // The refresh still lists GD101 alone, so the confirmed week day survived the reset.
        assertEquals(List.of(GD101), refreshed(results));

        // Its own subject tab keeps the series: no 中國內地 tour is a 美食之旅 one.
        results.findViewById(R.id.theme_layout).performClick();
        assertTrue(r.runUntil(3000, x -> find(latestPopup().getContentView(), "美食之旅") != null));
        click(latestPopup().getContentView(), "美食之旅");
        RecyclerView.Adapter<?> before = resultList.getAdapter();
        latestPopup().getContentView().findViewById(R.id.confirmButton).performClick();
        assertTrue(r.runUntil(5000, x -> resultList.getAdapter() != before));
        // The new subject search keeps series 1, and none of its tours carries 美食之旅, so the list
        // is empty.
        assertEquals(List.of(), results());

        // The week tab loads three days a page. Opened with no server it shows the empty text;
        // load more then lists days 4 to 6, and a refresh days 1 to 3.
        AppRunner.stopServer();
        try {
            openTab(R.id.tab_week);
            assertTrue(r.runUntil(10000, x -> main.findViewById(R.id.data_text_null) != null
                    && main.findViewById(R.id.data_text_null).getVisibility() == View.VISIBLE));
        } finally {
            AppRunner.startServer();
        }
        ExpandableListView list = main.findViewById(R.id.elv_footprint_list);
        // Pulling up on the empty screen asks for the second page.
        drag(main.findViewById(R.id.smartRefreshLayout), -300);
        assertTrue(r.runUntil(5000, x -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null));
        // That page spans days 4 to 6 but yields one group: day 5, with GX201.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(list).containsAll(List.of(LocalDate.now().plusDays(5).toString(), "GX201")));
        drag(main.findViewById(R.id.smartRefreshLayout), 300);
        // The refresh replaces everything with page 1's three groups.
        assertTrue(r.runUntil(5000, x -> list.getExpandableListAdapter().getGroupCount() == 3));
        // Selecting the last row scrolls to it, so texts can read the rows just added.
        list.setSelection(list.getCount() - 1);
        r.runUntil(300, x -> false);
        drag(main.findViewById(R.id.smartRefreshLayout), -300);
        // Load more after a refresh appends the day-5 group: 3 + 1 = 4.
        assertTrue(r.runUntil(5000, x -> list.getExpandableListAdapter().getGroupCount() == 4));
        list.setSelection(list.getCount() - 1);
        r.runUntil(300, x -> false);
        assertTrue(texts(list).containsAll(List.of(LocalDate.now().plusDays(5).toString(), "GX201")));
        // A third page, days 7 to 9, into rows that the list reuses.
        drag(main.findViewById(R.id.smartRefreshLayout), -300);
        // The third page appends two groups, 4 + 2 = 6, and its day-9 group holds GD101.
        assertTrue(r.runUntil(5000, x -> list.getExpandableListAdapter().getGroupCount() == 6));
        list.setSelection(list.getCount() - 1);
        r.runUntil(300, x -> false);
        assertTrue(texts(list).containsAll(List.of(LocalDate.now().plusDays(9).toString(), "GD101")));
    }

    @Test
    public void loadMoreAfterAFailedFirstLoadStartsTheList() throws Exception {
        // The first page fails (the server unreachable); the user pulls up once it is back.
        AppRunner.stopServer();
        Intent intent = new Intent(AppRunner.app(), SearchResultActivity.class);
        intent.putStringArrayListExtra("idList", new ArrayList<>(List.of("1")));
        SearchResultActivity results = (SearchResultActivity) r.start(intent);
        // No dialog left means the failed first load has finished, so the null adapter below is
        // final.
        assertTrue(r.runUntil(5000, x -> x.dialog() == null));
        RecyclerView list = results.findViewById(R.id.result_recycler_view);
        // A failed first load never sets an adapter. This is the state load more must start from.
        assertNull(list.getAdapter());
        AppRunner.startServer();
        drag(results.findViewById(R.id.smartRefreshLayout), -300);
        // Page 2 of the subject is empty: the list starts with it, empty.
        assertTrue(r.runUntil(5000, x -> list.getAdapter() != null));
        // The empty second page still gives the list an adapter, with zero items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void resultsFilterKeepsEverySavedCityAndDropsASavedThemeOrDayUntickedAfterARebind() throws Exception {
        // Opened for the series 中國內地 with both its regions: the region tab keeps them both.
        SearchResultActivity results = (SearchResultActivity) r.start(filtered(List.of("11", "12"), List.of(), List.of()));
        assertTrue(r.runUntil(5000, x -> x.texts().contains(GX201)));
        results.findViewById(R.id.line_layout).performClick();
        assertTrue(r.runUntil(3000, x -> find(latestPopup().getContentView(), "廣西") != null));
        latestPopup().getContentView().findViewById(R.id.confirmButton).performClick();
        r.runUntil(1000, x -> false);
        // Confirming the region tab untouched keeps both ids, so all three mainland tours remain.
        assertEquals(List.of(GD101, ZH102, GX201), results());

        // Opened for the subject 親子遊: its box, drawn again before any tap, is then unticked.
        results = (SearchResultActivity) r.start(filtered(List.of(), List.of("1"), List.of()));
        assertTrue(r.runUntil(5000, x -> x.texts().contains(ZH102)));
        results.findViewById(R.id.theme_layout).performClick();
        assertTrue(r.runUntil(3000, x -> find(latestPopup().getContentView(), "親子遊") != null));
        untickAfterRebind(latestPopup().getContentView().findViewById(R.id.themeRecyclView), "親子遊");
        assertEquals(List.of(GD101, ZH102, GX201), results());

        // Opened for the week day two days from now: the same with its day.
        int weekday = LocalDate.now().plusDays(2).getDayOfWeek().getValue();
        // weekString is zero-based where getValue is one-based. Wednesday, value 3, is sent as "2"
        // and matches the row 星期三 ticked below.
        results = (SearchResultActivity) r.start(filtered(List.of(), List.of(), List.of(String.valueOf(weekday - 1))));
        assertTrue(r.runUntil(5000, x -> x.texts().contains(GD101)));
        results.findViewById(R.id.data_layout).performClick();
        assertTrue(r.runUntil(3000, x -> find(latestPopup().getContentView(), "任何") != null));
        RecyclerView days = latestPopup().getContentView().findViewById(R.id.weekRecycleView);
        days.scrollToPosition(weekday);
        r.runUntil(200, x -> false);
        untickAfterRebind(days, "星期" + "一二三四五六日".charAt(weekday - 1));
        // Unticking the day after the rebind removes it, so the search falls back to all three
        // tours.
        assertEquals(List.of(GD101, ZH102, GX201), results());
    }

    // ---- helpers ----

    /** The results screen as the search tab's filter opens it for the series 中國內地 and these choices. */
    private static Intent filtered(List<String> areas, List<String> themes, List<String> weeks) {
        // Mirrors the extras the pagingAddsPages test builds, with the three lists taken from the
        // arguments.
        Intent intent = new Intent(AppRunner.app(), SearchResultActivity.class);
        intent.putExtra("maxday", "12");
        intent.putExtra("minday", "1");
        intent.putExtra("price", "");
        // Copied into a new ArrayList, which binds to the Serializable overload as in the paging
        // test.
        intent.putExtra("weekString", new ArrayList<>(weeks));
        intent.putExtra("starttime", "");
        intent.putExtra("endtime", "");
        intent.putExtra("tour_no", "");
        intent.putExtra("provinceType", "province");
        intent.putStringArrayListExtra("listthemeitem", new ArrayList<>(themes));
        intent.putExtra("travelseries_id", "1");
        intent.putStringArrayListExtra("listareaid", new ArrayList<>(areas));
        return intent;
    }

    /** Draws a filter's row again (as scrolling does), unticks it and confirms the filter. */
    private void untickAfterRebind(RecyclerView rows, String name) throws Exception {
        // find returns the row's checkbox. Its parent must be the item view, or
        // getChildAdapterPosition gets a view that is not a row.
        View box = find(rows, name);
        // notifyItemChanged makes the adapter bind that row again. The untick then acts on a
        // freshly bound box, as it would after scrolling.
        rows.getAdapter().notifyItemChanged(rows.getChildAdapterPosition((View) box.getParent()));
        r.runUntil(200, x -> false);
        click(rows, name);
        latestPopup().getContentView().findViewById(R.id.confirmButton).performClick();
        r.runUntil(1000, x -> false);
    }


    private PopupWindow latestPopup() {
        // Always the popup shown last, app-wide. Callers fetch it again after each tap that opens
        // one instead of keeping an older reference.
        return shadowOf(AppRunner.app()).getLatestPopupWindow();
    }

    /** Taps a filter tab of the search tab and waits for its section to show this text. */
    private PopupWindow openFilter(int tab, String shown) throws Exception {
        // submit leaves the results screen as r.current. Resetting it keeps the conditions below
        // reading the main screen.
        r.current = main;
        main.findViewById(tab).performClick();
        assertTrue(r.runUntil(5000, x -> latestPopup() != null && find(latestPopup().getContentView(), shown) != null));
        return latestPopup();
    }

    /** Confirms the filter and returns the tours the results screen lists. */
    private List<String> submit(PopupWindow popup) throws Exception {
        popup.getContentView().findViewById(R.id.tv_submit).performClick();
        // The adapter check waits for the first reply, because the results screen sets its adapter
        // only once data arrives.
        assertTrue(r.runUntil(5000, x -> x.current instanceof SearchResultActivity
                && ((RecyclerView) x.current.findViewById(R.id.result_recycler_view)).getAdapter() != null));
        return results();
    }

    /** The tour titles of the results list, scrolling through it as a person would. */
    private List<String> results() throws Exception {
        // Reads r.current, so the results screen must be current. After r.start or submit it is.
        RecyclerView list = r.current.findViewById(R.id.result_recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only rows near the screen. Scrolling to each position and
            // waiting keeps findViewHolderForAdapterPosition from returning null for that row.
            list.scrollToPosition(i);
            r.runUntil(100, x -> false);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.holiday_tour_no)).getText().toString());
        }
        return titles;
    }

    /** Pulls the results down and returns the tours listed once the reply has come. */
    private List<String> refreshed(SearchResultActivity results) throws Exception {
        RecyclerView list = results.findViewById(R.id.result_recycler_view);
        // The adapter is replaced once the reply arrives, and that change is the only completion
        // signal. A reply that reused the adapter would time out and fail the assertion.
        RecyclerView.Adapter<?> before = list.getAdapter();
        drag(results.findViewById(R.id.smartRefreshLayout), 300);
        assertTrue(r.runUntil(5000, x -> list.getAdapter() != before));
        return results();
    }

    private void pickerConfirm() throws Exception {
        // The date picker shows as a dialog that the runner tracks. Its 確定 button confirms the
        // date it opened with.
        assertTrue(r.runUntil(2000, x -> x.dialog() != null));
        click(r.dialog().getWindow().getDecorView(), "確定");
    }

    private static String cellText(RecyclerView cells, int i) {
        // getChildAt indexes attached children, so index and adapter position agree only while the
        // first cell is still attached at index 0.
        return ((TextView) cells.getChildAt(i).findViewById(R.id.cb_calendar_day)).getText().toString();
    }
}
