/*
 * Drives booking end to end through AppRunner, whose public current field is the activity the test
 * treats as on screen. Each test first stores its own uid, saves travellers through the app's
 * Retrofit API service, and starts OrderActivity with the intent orderIntent builds. It then taps
 * through the order form, companion picker, room screen and confirmation. Waits go through see and
 * runUntil, which poll for texts or a condition within a time limit instead of sleeping. When a
 * screen opened for a result closes, the test hands that result back to the caller itself with
 * returnTo. The submit test reads the stored order back through the same API to check what the
 * server kept.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.collect;
import static com.ralnoto.android.linghua.AppRunner.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.activity.ChooseRoomActivity;
import com.ralnoto.android.linghua.activity.ConfirmationOrderActivity;
import com.ralnoto.android.linghua.activity.FinishDetailsActivity;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.OrderActivity;
import com.ralnoto.android.linghua.activity.OrderDetailActivity;
import com.ralnoto.android.linghua.activity.PeersActivity;
import com.ralnoto.android.linghua.activity.RulesActivity;
import com.ralnoto.android.linghua.bean.DetailsBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.bean.OrderDetailBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;
import com.ralnoto.android.linghua.bean.TourDataBean;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.dialog.RoomPriceDialog;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Booking a tour from the details screen's sign-up: the order form, rooms, confirmation and the
 * order-done page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh runner and current
     * activity.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // The server is started before every test, because formChecksRefuseWithTheirMessages stops
        // it partway through.
        AppRunner.startServer();
    }

    @After
    public void tearDown() {
        AppRunner.closeAll();
    }

    // ---- The booking path, from the order form to the done page ----

    @Test
    public void orderFormTakesTravellersWithPickupPointsAndOpensRooms() throws Exception {
        user("booking-form");
        saveTraveller("陳", "大文", "61234567", "1980-05-15", "A1234563");
        saveTraveller("陳", "太", "61234568", "1982-03-04", "B7654321");
        runner.start(orderIntent("101"));
        // The total is two adults at HK$1299 plus the stamp duty cost: 2 × 1299 = 2598, and 2598 +
        // 3.9 = 2601.9.
        see(runner, 5000, "HK$2601.9", "廣州長隆野生動物世界兩天團", "團號:GD101", "(報名人數共2人)", "添加2個成人資料",
                "2x", "HK$1299", "印花稅成本", "HK$3.9");

        // Ticks rows 0 and 1 of the companion list, so both saved adults fill the two adult
        // places.
        pickTravellers(runner, R.id.adult_deltour_layout, 0, 1);
        // Phone numbers are masked down to their first two and last two digits, so 61234567 shows
        // as 61****67.
        see(runner, 3000, "修改出行人", "01", "陳大文", "61****67", "02", "陳太", "61****68");
        // A coupon reloads the settings and the pickup points, which the chosen travellers keep.
        enterCoupon(runner, 0, "CASH100");
        // CASH100 takes HK$100 off the total: 2601.9 − 100 = 2501.9.
        see(runner, 4000, "HK$2501.9");
        // The condition never holds, so this only lets the coupon's reload settle before the
        // pickup rows are tapped.
        runner.runUntil(500, r -> false);
        // Each traveller gets a pickup point from the tour's boarding group.
        PopupWindow points = pickupPoints(runner, 0);
        // The drop-down lists the tour's boarding points. Index 1 gives the first traveller 尖沙咀,
        // and index 0 then gives the second traveller 旺角.
        assertEquals(List.of("旺角", "尖沙咀"), listTexts(points.getContentView().findViewById(R.id.recycler_view)));
        choose(points, 1);
        choose(pickupPoints(runner, 1), 0);
        see(runner, 1000, "尖沙咀", "旺角");

        fillContact(runner, "陳", "大文", "61234567");
        next(runner, R.id.do_tour8_txt);
        // The room screen opens only once the contact, the travellers and their pickup points are
        // all set.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof ChooseRoomActivity));
        see(runner, 3000, "團號：GD101");
    }

    @Test
    public void roomsInsuranceTermsAndRulesLeadToConfirmation() throws Exception {
        user("booking-rooms");
        // Tour 501 has a single boarding point, so toRooms finds each traveller's point filled
        // already and opens no drop-down.
        toRooms(runner, "501");
        // The default plan puts the two adults in one double room; the tour offers insurance, bought by default.
        see(runner, 5000, "札幌王子酒店", "第1-5晚", "雙人房", "x1", "單人房", "x0", "（保險費HK$150）", "HK$20328.45");
        // Insurance is charged per traveller: 2 × HK$150 = HK$300.
        see(runner, 3000, "旅遊保險", "2x", "HK$300");

        // The package row is laid out first so its button exists, and the click opens
        // RoomPriceDialog.
        next(runner, R.id.package_container, row(view(runner, R.id.recyclerView), 0).itemView);
        RoomPriceDialog rooms = shown(RoomPriceDialog.class);
        // The dialog starts from the default plan, which adds nothing, so its subtotal is HK$0.
        assertTrue(runner.runUntil(3000, r -> "HK$0".equals(text(rooms, R.id.tv_subtotal))));
        // No double room leaves the adults without beds; the row, drawn again as scrolling does, keeps that count.
        RecyclerView packages = rooms.findViewById(R.id.rv_packageList);
        row(packages, 0).itemView.findViewById(R.id.room_num_minus).performClick();
        // Rebinding row 0, as scrolling would, shows that the minus press changed the adapter's
        // data and not just the view.
        packages.getAdapter().notifyItemChanged(0);
        assertEquals("0", ((TextView) row(packages, 0).itemView.findViewById(R.id.room_num)).getText().toString());
        // One double room is added back, and the next line adds a single room to the second
        // package row.
        next(runner, R.id.room_num_plus, row(packages, 0).itemView);
        next(runner, R.id.room_num_plus, row(packages, 1).itemView);
        // A single room more: HK$1500 upgrade and one empty bed at HK$2500.
        assertTrue(runner.runUntil(3000, r -> "HK$4000".equals(text(rooms, R.id.tv_subtotal))));
        rooms.findViewById(R.id.tv_submit).performClick();
        see(runner, 3000, "HK$24334.45", "札幌王子酒店單人房", "補房差", "HK$2500");

        // Tapping the insurance row drops the insurance, so the total falls and the HK$300 line
        // disappears.
        click(runner, R.id.ll_is_bao);
        see(runner, 3000, "HK$24034");
        assertFalse(runner.texts().contains("HK$300"));

        type(runner, R.id.edit_number, "S123");
        type(runner, R.id.edit_wish_gift, "靠窗");
        // The terms box is still unticked, so moving on is refused.
        next(runner, R.id.tv_next);
        // This toast is shown from a timer.
        assertTrue(runner.runUntil(2000, r -> "請閱讀並同意《報名及責任細則條款》".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the room screen in place.
        assertTrue(runner.current instanceof ChooseRoomActivity);

        // The room screen is kept so the test can return to it after the rules page, since current
        // is moved by hand.
        Activity room = runner.current;
        click(runner, R.id.t_rules);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof RulesActivity
                && shadowOf((android.webkit.WebView) view(r, R.id.pay_method_web_view)).getLastLoadedUrl() != null));
        // The rules page loads the app's base_url string followed by page/rules.
        assertEquals(AppRunner.app().getString(R.string.base_url) + "page/rules",
                shadowOf((android.webkit.WebView) view(runner, R.id.pay_method_web_view)).getLastLoadedUrl());
        // The helper reports how the web view answers a certificate error; here that answer is
        // expected to be cancel.
        assertEquals("cancel", MainScreenTest.answerToCertificateError(runner, (android.webkit.WebView) view(runner, R.id.pay_method_web_view)));
        // Finishing the rules screen and restoring current to the room screen stands in for going
        // back; the rules page hands back no result.
        runner.current.finish();
        runner.current = room;

        // Ticking the check box accepts the terms, so the same next tap now reaches the
        // confirmation.
        view(runner, R.id.check).performClick();
        next(runner, R.id.tv_next);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof ConfirmationOrderActivity));
        // The confirmation repeats the total, the number and wish typed in, and the single
        // boarding point the travellers were given.
        see(runner, 3000, "HK$24034", "S123", "靠窗", "香港國際機場");
    }

    @Test
    public void submittedOrderIsHeldOpensDonePageAndClosesBookingScreens() throws Exception {
        user("booking-submit");
        toRooms(runner, "101");
        see(runner, 5000, "長隆熊貓酒店");
        // Held so the test can check after submitting that the room screen was closed.
        Activity room = runner.current;
        view(runner, R.id.check).performClick();
        next(runner, R.id.tv_next);
        // The total is waited for as well, because the confirmation fills its amounts after it
        // opens.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof ConfirmationOrderActivity && has(r, "HK$2601.9")));
        see(runner, 3000, "陳大文", "61234567", "（報名人數共2人）", "旺角", "尖沙咀", "x2");

        click(runner, R.id.submit_view);
        // Submitting opens the done page, which shows the same total as the form.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof FinishDetailsActivity));
        see(runner, 3000, "HK$2601.9");
        // The broadcast closed the order form and the room screen behind the done page.
        assertTrue(OrderActivity.instance.isFinishing());
        assertTrue(room.isFinishing());

        // The order list is read back through the app's API, checking what the server stored and
        // not only what the screens showed.
        List<MyOrderBean> orders = RetrofitClient.getInstance().getApiService()
                .getTourOrderList(params("getTourOrderList", "page", "1", "each_per_amount", "10")).blockingFirst().getResult();
        // This uid has booked once, so exactly one order is expected.
        assertEquals(1, orders.size());
        OrderDetailBean order = RetrofitClient.getInstance().getApiService().getTourOrderDetail(
                params("getTourOrderDetail", "jointour_id", orders.get(0).getJointour_id())).blockingFirst().getResult();
        assertEquals("GD101", order.getTour_no());
        assertEquals("2601.9", order.getTotal_orderfee());
        // The stored contact name is the last and first names joined by a space.
        assertEquals("陳 大文", order.getContact_name());
        assertEquals("61234567", order.getContact_tel());
        // Both saved adults are stored as the order's travellers.
        assertEquals(2, order.getTraveler_list().length);
    }

    @Test
    public void orderDonePageRecommendsToursAndOpensTheOrder() throws Exception {
        user("booking-done");
        // The order is saved directly, without the form, for one adult with no lodging, payment or
        // travellers, sent as the strings "null" and "[]". Its result is what the done page
        // expects under the OrderResultBean extra.
        Map<String, String> p = params("saveOrder", "onlinetour_id", onlinetourId("101"), "adult_qty", "1", "child_qty", "0",
                "baby_qty", "0", "contact_last_name", "陳", "contact_first_name", "大文", "contact_tel", "61234567",
                "lodging", "null", "payment", "[]", "traveler", "null");
        OrderResultBean result = RetrofitClient.getInstance().getApiService().saveOrder(p).blockingFirst().getResult();
        Intent done = new Intent(AppRunner.app(), FinishDetailsActivity.class);
        done.putExtra("OrderResultBean", result);
        runner.start(done);
        // The tours of the booked tour's subject (親子遊).
        see(runner, 5000, "港珠澳大橋珠海長隆海洋王國一天遊");
        see(runner, 3000, "GD101 廣州長隆野生動物世界兩天團", "廣州長隆野生動物世界兩天團");
        // Tour 501's name is absent, so only tours of the booked tour's subject are recommended.
        assertFalse(runner.texts().contains("北海道賞花六天團"));

        Activity page = runner.current;
        click(runner, R.id.order_detail_view);
        // getNextStartedActivity reads the intent without running the next screen, so page stays
        // current for the grid taps below.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(result.getJointour_id(), detail.getStringExtra("jointour_id"));

        android.widget.GridView grid = (android.widget.GridView) view(runner, R.id.tour_grid);
        // The GridView creates no child cells until it is measured and laid out. A width of 720
        // and up to 2000 tall gives room for getChildAt(1) to exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        // The second recommendation is tapped, and it opens the details of tour 102.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(HolidayDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("design_tour_id"));
    }

    // ---- Rules ----

    @Test
    public void steppersKeepTheirLimitsAndClearTheirGroupsTravellers() throws Exception {
        user("booking-steppers");
        saveTraveller("陳", "大文", "61234567", "1980-05-15", "A1234563");
        runner.start(orderIntent("101"));
        see(runner, 5000, "HK$2601.9");
        click(runner, R.id.adult_jian_img);
        // With one adult the total halves: 1299 + 3.9 / 2 = 1300.95.
        see(runner, 3000, "(報名人數共1人)", "HK$1300.95");
        click(runner, R.id.adult_jian_img);
        // Going below one adult is refused with a toast, and the count stays at 1.
        assertEquals("最少有一個成人", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(runner.current, R.id.adult_number_txt));
        // Children and babies stop at 0, with their rows hidden.
        click(runner, R.id.adult_jian_img1);
        click(runner, R.id.adult_jian_img2);
        assertEquals("0", text(runner.current, R.id.children_number_txt));
        assertEquals("0", text(runner.current, R.id.adult_number_txt2));
        assertEquals(View.GONE, view(runner, R.id.ertongtishi_layout).getVisibility());

        click(runner, R.id.adult_jia_img1);
        // One child raises the total from 1300.95 to 2301.45, a difference of 1000.5.
        see(runner, 3000, "添加1個兒童資料", "HK$2301.45");
        assertEquals(View.VISIBLE, view(runner, R.id.ertongtishi_layout).getVisibility());

        pickTravellers(runner, R.id.adult_deltour_layout, 0);
        see(runner, 3000, "修改出行人", "陳大文");
        // A press on the group's stepper empties its chosen travellers.
        click(runner, R.id.adult_jia_img);
        see(runner, 3000, "添加2個成人資料", "2x");
        assertFalse(runner.texts().contains("陳大文"));

        // Each press is waited on until its count shows, so presses never run ahead of the form's
        // updates; the loop ends at 99 adults.
        for (int adults = 3; adults <= 99; adults++) {
            click(runner, R.id.adult_jia_img);
            see(runner, 3000, adults + "x");
        }
        // A press at 99 is refused with a toast, and the count stays at 99.
        click(runner, R.id.adult_jia_img);
        assertEquals("最多能添加99人", ShadowToast.getTextOfLatestToast());
        assertEquals("99", text(runner.current, R.id.adult_number_txt));
    }

    @Test
    public void formChecksRefuseWithTheirMessages() throws Exception {
        user("booking-checks");
        saveTraveller("陳", "大文", "61234567", "1980-05-15", "A1234563");
        saveTraveller("陳", "太", "61234568", "1982-03-04", "B7654321");
        runner.start(orderIntent("101"));
        see(runner, 5000, "HK$2601.9");
        // The checks run in a fixed order: contact last name, first name, phone presence, phone
        // format, adult travellers, then pickup points. Each step below satisfies one check and
        // meets the next.
        next(runner, R.id.do_tour8_txt);
        assertEquals("聯繫人姓不能爲空", ShadowToast.getTextOfLatestToast());
        type(runner, R.id.family_name_edit2, "陳");
        next(runner, R.id.do_tour8_txt);
        assertEquals("聯繫人名不能爲空", ShadowToast.getTextOfLatestToast());
        type(runner, R.id.family_first_edit, "大文");
        next(runner, R.id.do_tour8_txt);
        assertEquals("聯繫人電話不能爲空", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone fails the format check; the eight-digit one below passes it.
        type(runner, R.id.family_phone_edit, "6123456");
        next(runner, R.id.do_tour8_txt);
        assertEquals("請輸入正确的手機號碼", ShadowToast.getTextOfLatestToast());
        type(runner, R.id.family_phone_edit, "61234567");
        next(runner, R.id.do_tour8_txt);
        assertEquals("請檢查是否添加成人出行人", ShadowToast.getTextOfLatestToast());
        pickTravellers(runner, R.id.adult_deltour_layout, 0, 1);
        next(runner, R.id.do_tour8_txt);
        // The travellers are chosen but have no pickup point, so the form still refuses and stays
        // open.
        assertEquals("請選擇成人出行人上車地點", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.current instanceof OrderActivity);

        // Without the order's settings (the server unreachable) the form refuses to go on.
        Intent order = orderIntent("101");
        AppRunner.stopServer();
        runner.start(order);
        // With the server down, the form's settings call fails and a MessageDialog shows.
        assertTrue(runner.runUntil(5000, r -> shown(MessageDialog.class) != null));
        fillContact(runner, "陳", "大文", "61234567");
        next(runner, R.id.do_tour8_txt);
        // Even with the contact filled in, going on fails with the busy message while the settings
        // are absent.
        assertEquals("網絡繁忙，請稍後再試...", ShadowToast.getTextOfLatestToast());
        assertTrue(runner.current instanceof OrderActivity);
    }

    @Test
    public void recycledTravellerRowsShowTheirOwnPickupPointAndOpenNoDropDown() throws Exception {
        // Each pair is a group's traveller list and the id of the pickup text in its rows;
        // children and babies use start_location.
        int[][] lists = {{R.id.adult_deltour, R.id.travel_people_areaTx}, {R.id.child_deltour, R.id.start_location},
                {R.id.baby_deltour, R.id.start_location}};
        user("booking-recycled");
        withEveryGroup("101");
        for (int[] list : lists) {
            row(view(runner, list[0]), 0).itemView.findViewById(list[1]).performClick();
            // The first traveller in each group gets point 0.
            choose(shadowOf(AppRunner.app()).getLatestPopupWindow(), 0);
            // The second traveller has no pickup point yet.
            assertEquals("", recycledPoint(list));
        }
        // Everything is closed before a second order form, for tour 501, is opened under a new
        // uid.
        AppRunner.closeAll();
        // The one boarding point is every traveller's already; a recycled row opens no drop-down for it.
        user("booking-recycled-one");
        withEveryGroup("501");
        // Each row bound with no pickup point opened a drop-down that picked the one point and closed.
        assertFalse(Arrays.toString(WindowManagerGlobal.getInstance().getViewRootNames()).contains("PopupWindow:"));
        for (int[] list : lists) {
            List<String> shown = new ArrayList<>();
            collect(view(runner, list[0]), shown);
            // Both travellers in each group show the airport, including the one whose row was
            // never tapped.
            assertEquals(2, Collections.frequency(shown, "香港國際機場"));
            PopupWindow last = shadowOf(AppRunner.app()).getLatestPopupWindow();
            assertEquals("香港國際機場", recycledPoint(list));
            runner.runUntil(300, r -> false);
            // No new popup appeared within 300 ms of the rebind, so a recycled row opens no
            // drop-down of its own.
            assertSame(last, shadowOf(AppRunner.app()).getLatestPopupWindow());
        }
    }

    @Test
    public void couponsAreCheckedCountedAndDeletedWithThePriceFollowing() throws Exception {
        user("booking-coupons");
        runner.start(orderIntent("101"));
        see(runner, 5000, "HK$2601.9");
        enterCoupon(runner, 0, "CASH100");
        // CASH100 takes HK$100 off: 2601.9 − 100 = 2501.9.
        see(runner, 4000, "可減HK$100", "HK$2501.9");
        see(runner, 3000, "HK$100現金券", "優惠總費用", "HK$100");
        enterCoupon(runner, 1, "JAPAN500");
        // JAPAN500 is refused for this tour, and the total stays at 2501.9.
        see(runner, 4000, "此現金券不適用於本團");
        see(runner, 3000, "HK$2501.9");
        // Two adults allow two coupons.
        click(runner, R.id.add_coupons_hide);
        MessageDialog refused = shown(MessageDialog.class);
        assertEquals("現金券數量不能大於人數", text(refused, R.id.tv_message));
        // The dialog's OK closes it, so the coupon list below can be reached.
        refused.findViewById(R.id.tv_ok).performClick();

        // The check on coupon row 0 deletes CASH100, the total returns to 2601.9, and JAPAN500 is
        // the only code left.
        next(runner, R.id.coupon_item_check, row(view(runner, R.id.add_coupons), 0).itemView);
        see(runner, 4000, "HK$2601.9");
        assertEquals(List.of("JAPAN500"), couponCodes(runner));
        assertFalse(runner.texts().contains("HK$100現金券"));
    }

    // ---- Helpers ----

    /** The tour's order form for two adults, two children and two babies, with each group's travellers picked. */
    private void withEveryGroup(String designtourId) throws Exception {
        // A birth date six months before today keeps the last two travellers in the baby range
        // whatever day the test runs.
        String born = java.time.LocalDate.now().minusMonths(6).toString();
        saveTraveller("陳", "大文", "61234567", "1980-05-15", "A1234563");
        saveTraveller("陳", "太", "61234568", "1982-03-04", "B7654321");
        saveTraveller("陳", "小文", "61234569", "2018-03-04", "C1234567");
        saveTraveller("陳", "小明", "61234570", "2019-03-04", "D1234567");
        saveTraveller("陳", "寶", "61234571", born, "E1234567");
        saveTraveller("陳", "貝", "61234572", born, "F1234567");
        runner.start(orderIntent(designtourId));
        see(runner, 5000, "添加2個成人資料", "總團費");
        // Two presses each on the children's and the babies' plus buttons give two of each; next
        // waits between presses because of the one-second guard.
        for (int stepper : new int[] {R.id.adult_jia_img1, R.id.adult_jia_img1, R.id.adult_jia_img2, R.id.adult_jia_img2}) {
            next(runner, stepper);
        }
        see(runner, 3000, "添加2個兒童資料", "添加2個嬰兒資料");
        pickTravellers(runner, R.id.adult_deltour_layout, 0, 1);
        pickTravellers(runner, R.id.child_deltour_layout, 0, 1);
        pickTravellers(runner, R.id.baby_deltour_layout, 0, 1);
        see(runner, 3000, "陳大文", "陳小明", "陳貝");
    }

    /** Binds the holder of the list's first row to its second, as the list does with a row it recycles; returns its pickup point. */
    private String recycledPoint(int[] list) {
        RecyclerView rows = (RecyclerView) view(runner, list[0]);
        RecyclerView.ViewHolder holder = row(rows, 0);
        // Binding row 0's holder to position 1 is how a recycled row would be reused, so its text
        // must come from traveller 1 alone.
        rows.getAdapter().bindViewHolder(holder, 1);
        return ((TextView) holder.itemView.findViewById(list[1])).getText().toString();
    }

    static void user(String uid) {
        // Stores the uid under the key uid in PreferenceUtils, so the app's later calls and
        // screens act for this user.
        PreferenceUtils.getInstance().putString("uid", uid);
    }

    /** The online tour the details screen books: the tour's first open date, its first boarding group. */
    static String onlinetourId(String designtourId) {
        // The online tour comes from three calls in turn: the tour details for its first date, the
        // boarding groups on that date, then the best online tour for the first group.
        DetailsBean details = RetrofitClient.getInstance().getApiService()
                .getTourDetail(params("getTourDetail", "designtour_id", designtourId)).blockingFirst().getResult();
        TourDataBean date = details.getJointour_date()[0];
        String group = RetrofitClient.getInstance().getApiService().getTravelStartLocationGroupList(params(
                "getTravelStartLocationGroupList", "designtour_id", designtourId, "tour_date", date.getTour_date()))
                .blockingFirst().getResult().get(0).getTravelstartlocation_group_id();
        return RetrofitClient.getInstance().getApiService().getTravelStartLocationGroupBestOnlinetourID(
                params("getTravelStartLocationGroupBestOnlinetourID", "designtour_id", designtourId,
                        "tour_date", date.getTour_date(), "travelstartlocation_group_id", group))
                .blockingFirst().getResult().getOnlinetour_id();
    }

    /** The intent HolidayDetailsActivity's sign-up starts OrderActivity with, built from the same replies. */
    static Intent orderIntent(String designtourId) {
        DetailsBean details = RetrofitClient.getInstance().getApiService()
                .getTourDetail(params("getTourDetail", "designtour_id", designtourId)).blockingFirst().getResult();
        String onlinetourId = onlinetourId(designtourId);
        MainOrderBean order = new MainOrderBean();
        order.setTour_name(details.getTour_name());
        order.setTour_no(details.getTour_no());
        order.setDesigntour_id(details.getDesigntour_id());
        order.setSelectdata(details.getJointour_date()[0].getTour_date());
        order.setTravelsubject_id(details.getTravelsubject_id());
        order.setTravelsubject_name(details.getTravelsubject_name());
        order.setCurrency_symbol(details.getCurrency_symbol());
        order.setTour_days(details.getTour_days());
        order.setOnlinetour_id(onlinetourId);
        order.setIs_caninsured(details.isIs_caninsured());
        // The online tour id is also stored under location_type before the form is started.
        PreferenceUtils.getInstance().putString("location_type", onlinetourId);
        Intent intent = new Intent(AppRunner.app(), OrderActivity.class);
        intent.putExtra("mMainOrderBean", order);
        return intent;
    }

    /** Saves a Hong Kong resident traveller for the current uid through the app's own call; returns its id. */
    static String saveTraveller(String last, String first, String phone, String dob, String number) {
        Map<String, Object> id = new HashMap<>();
        id.put("type", "hk_id");
        id.put("name", "香港身份證");
        id.put("number", number);
        Map<String, Object> t = new HashMap<>();
        t.put("chinese_last_name", last);
        t.put("chinese_first_name", first);
        t.put("phone", phone);
        t.put("dob", dob);
        t.put("title", "Mr");
        t.put("identity_type", "hk");
        t.put("identity_list", List.of(id));
        // The traveller map goes as one JSON string in customertraveler_list, and the first entry
        // of the reply is the saved traveller's id.
        Map<String, String> p = params("saveCustomerTraveler", "customertraveler_id", "", "customertraveler_list", new Gson().toJson(t));
        return RetrofitClient.getInstance().getApiService().saveCustomerTraveler(p).blockingFirst().getResult()[0];
    }

    /** Opens the order form with two saved adults, each with a pickup point and the contact, and goes on to rooms. */
    static void toRooms(AppRunner runner, String designtourId) throws Exception {
        saveTraveller("陳", "大文", "61234567", "1980-05-15", "A1234563");
        saveTraveller("陳", "太", "61234568", "1982-03-04", "B7654321");
        runner.start(orderIntent(designtourId));
        see(runner, 5000, "添加2個成人資料", "總團費");
        pickTravellers(runner, R.id.adult_deltour_layout, 0, 1);
        // A tour with one boarding point has it chosen already.
        for (int i = 0; i < 2; i++) {
            TextView point = row(view(runner, R.id.adult_deltour), i).itemView.findViewById(R.id.travel_people_areaTx);
            // Only rows with an empty point open the drop-down, and row i takes point i, so on a
            // tour with several points each traveller gets a different one.
            if (point.getText().length() == 0) {
                choose(pickupPoints(runner, i), i);
            }
        }
        fillContact(runner, "陳", "大文", "61234567");
        next(runner, R.id.do_tour8_txt);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof ChooseRoomActivity));
    }

    /** From the order form: opens the group's companions, ticks the rows, confirms and comes back with them. */
    static void pickTravellers(AppRunner runner, int groupButton, int... rows) throws Exception {
        Activity order = runner.current;
        next(runner, groupButton);
        // The adapter is waited for too, because the companion list fills after the screen opens.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof PeersActivity
                && ((RecyclerView) view(r, R.id.recyclerView)).getAdapter() != null));
        for (int i : rows) {
            row(view(runner, R.id.recyclerView), i).itemView.findViewById(R.id.traveler_select).performClick();
        }
        click(runner, R.id.confirmButton);
        // Confirming finishes PeersActivity, leaving its result set for returnTo to deliver.
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        returnTo(runner, order);
        // The condition never holds, so this gives the form a second to apply the returned
        // travellers.
        runner.runUntil(1000, r -> false);
    }

    /** Taps the pickup point of the traveller in the given row of the adults' list; returns the list that drops down. */
    static PopupWindow pickupPoints(AppRunner runner, int traveller) {
        row(view(runner, R.id.adult_deltour), traveller).itemView.findViewById(R.id.travel_people_areaTx).performClick();
        // The latest popup window is the drop-down the tap just opened.
        return shadowOf(AppRunner.app()).getLatestPopupWindow();
    }

    static void choose(PopupWindow points, int index) {
        row(points.getContentView().findViewById(R.id.recycler_view), index).itemView.findViewById(R.id.tv_area).performClick();
        // Choosing a point must close the drop-down.
        assertFalse(points.isShowing());
    }

    static void fillContact(AppRunner runner, String last, String first, String phone) {
        type(runner, R.id.family_name_edit2, last);
        type(runner, R.id.family_first_edit, first);
        type(runner, R.id.family_phone_edit, phone);
    }

    static void enterCoupon(AppRunner runner, int index, String code) throws Exception {
        click(runner, R.id.add_coupons_hide);
        // This pause lets the new coupon row be added before row index is read.
        runner.runUntil(200, r -> false);
        EditText field = row(view(runner, R.id.add_coupons), index).itemView.findViewById(R.id.coupon_item_tx);
        // The field is focused, filled and then unfocused, as a person's edit would be, so
        // handlers tied to focus changes also run.
        field.requestFocus();
        field.setText(code);
        field.clearFocus();
    }

    static List<String> couponCodes(AppRunner runner) {
        RecyclerView list = (RecyclerView) view(runner, R.id.add_coupons);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            codes.add(((TextView) row(list, i).itemView.findViewById(R.id.coupon_item_tx)).getText().toString());
        }
        return codes;
    }

    static View view(AppRunner runner, int id) {
        return runner.current.findViewById(id);
    }

    static void click(AppRunner runner, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view that does
        // nothing fails here.
        assertTrue(view(runner, id).performClick());
    }

    /** Clicks a button that ignores a second tap within a second, after a person's pause. */
    static void next(AppRunner runner, int id) throws Exception {
        // Waiting 1050 ms, just over a second, keeps this tap from falling inside the guard of the
        // previous one.
        runner.runUntil(1050, r -> false);
        click(runner, id);
    }

    static void next(AppRunner runner, int id, View in) throws Exception {
        runner.runUntil(1050, r -> false);
        assertTrue(in.findViewById(id).performClick());
    }

    static void type(AppRunner runner, int id, String text) {
        ((EditText) view(runner, id)).setText(text);
    }

    /** Types into a field one key at a time, as a person does. */
    static void keys(EditText field, String typed) {
        for (char c : typed.toCharArray()) {
            // Appending one character at a time fires the text listeners once per key instead of
            // once for the whole text.
            field.append(String.valueOf(c));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows all these texts. */
    static void see(AppRunner runner, long millis, String... texts) throws Exception {
        // On timeout, the error lists the screen's class and its texts, showing what appeared
        // instead.
        if (!runner.runUntil(millis, r -> r.texts().containsAll(List.of(texts)))) {
            throw new AssertionError("expected " + List.of(texts) + " on " + runner.current.getClass().getSimpleName()
                    + ": " + runner.texts());
        }
    }

    static boolean has(AppRunner runner, String text) {
        return runner.texts().contains(text);
    }

    /** Lays a list out at screen width and returns the holder of its row. */
    static RecyclerView.ViewHolder row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // The list is measured at display width and up to 10000 tall, so the rows get laid out.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        int width = rv.getResources().getDisplayMetrics().widthPixels;
        rv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, width, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position);
    }

    static List<String> listTexts(View list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            collect(row(list, i).itemView, texts);
        }
        return texts;
    }

    /** The showing dialog of this kind (the loading dialogs come and go over it). */
    static <T extends Dialog> T shown(Class<T> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching from the end finds the newest dialog of the kind; dismissed ones are skipped,
        // and null is returned when none shows.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return kind.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The current screen has closed itself: back to the screen that started it for a result, which receives that result. */
    static void returnTo(AppRunner runner, Activity caller) {
        Activity done = runner.current;
        ShadowActivity closed = shadowOf(done);
        // receiveResult hands the closed screen's intent, result code and result intent to the
        // caller, as its onActivityResult would receive them.
        shadowOf(caller).receiveResult(done.getIntent(), closed.getResultCode(), closed.getResultIntent());
        // The caller becomes the screen the following steps act on.
        runner.current = caller;
    }
}
