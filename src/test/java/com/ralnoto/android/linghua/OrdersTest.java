/*
 * Robolectric tests for the app's order screens: the order list, order detail, receipt upload,
 * payment-method page and order preview, all run against a local server that AppRunner.startServer
 * brings up. Each test starts the server, makes a uid and seeds orders and receipts through the
 * same RetrofitClient API service the app uses. Only then does it open screens through open() or
 * AppRunner.start. Assertions compare what is on screen with the bean detail() fetches back from
 * the server, so expected order numbers and totals come from the server. runUntil polls a
 * predicate because every screen loads asynchronously.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.drag;
import static com.ralnoto.android.linghua.AppRunner.params;
import static com.ralnoto.android.linghua.AppRunner.uid;
import static com.ralnoto.android.linghua.BookingTest.keys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.android.linghua.activity.MainActivity;
import com.ralnoto.android.linghua.activity.MyOrderListActivity;
import com.ralnoto.android.linghua.activity.OrderDetailActivity;
import com.ralnoto.android.linghua.activity.PayMethodActivity;
import com.ralnoto.android.linghua.activity.PayTypeActivity;
import com.ralnoto.android.linghua.activity.PreviewActivity;
import com.ralnoto.android.linghua.activity.PreviewOrderActivity;
import com.ralnoto.android.linghua.bean.OrderDetailBean;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** My orders, order detail, receipt upload, payment methods and the order preview. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Books one adult (saved as a traveller first) with saveOrder, as the booking screens send it; returns the jointour_id. */
    static String order(String uid, String onlinetourId, String stopId, String lodging) {
        // The traveller is saved first because the traveler JSON passed to saveOrder must carry
        // the id the server assigns; one traveller is sent, so getResult()[0] is its id.
        Map<String, String> t = params("saveCustomerTraveler", "uid", uid);
        t.put("customertraveler_list", "{\"chinese_last_name\":\"陳\",\"chinese_first_name\":\"大文\",\"phone\":\"61234567\",\"dob\":\"1980-01-01\"}");
        String travellerId = RetrofitClient.getInstance().getApiService().saveCustomerTraveler(t).blockingFirst().getResult()[0];
        Map<String, String> p = params("saveOrder", "uid", uid);
        p.put("onlinetour_id", onlinetourId);
        p.put("contact_last_name", "陳");
        p.put("contact_first_name", "大文");
        p.put("contact_tel", "61234567");
        p.put("contact_email", "tai@example.com");
        p.put("customer_remark", "靠窗座位");
        p.put("staff_work_no", "S01");
        p.put("adult_qty", "1");
        p.put("child_qty", "0");
        p.put("baby_qty", "0");
        p.put("lodging", lodging);
        p.put("payment", "[]");
        // This single adult entry matches adult_qty 1 and links the saved traveller to the chosen
        // start stop; with payment "[]" every new order begins with no payments.
        p.put("traveler", "[{\"customertraveler_id\":\"" + travellerId + "\",\"name\":\"陳大文\",\"phone\":\"61234567\",\"age_type\":\"adult\","
                + "\"is_member\":\"false\",\"is_insurance\":\"0\",\"travelstartlocation_id\":\"" + stopId + "\"}]");
        // blockingFirst waits for the server's reply, so the returned jointour_id already exists
        // when a test opens a screen for it.
        return RetrofitClient.getInstance().getApiService().saveOrder(p).blockingFirst().getResult().getJointour_id();
    }

    /**
     * Books tour 3013-3 from stop 4 with no lodging; tests needing tour 1013-1 pass it explicitly,
     * and the preview test relies on the two tours showing different names.
     */
    static String order(String uid) {
        return order(uid, "3013-3", "4", "[]");
    }

    /** Sends a receipt with updatePaymentRecord, as PaymentRecordUploader does. */
    static void pay(String uid, String jointourId, String number, String fee) throws Exception {
        // The form mirrors an upload from the app: today's ISO date, the fee as typed, and a 64 by
        // 48 JPEG from DeviceMedia named after the transaction number; parts() unwraps the body
        // because the API method takes the part list.
        List<MultipartBody.Part> parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("action", "updatePaymentRecord").addFormDataPart("uid", uid)
                .addFormDataPart("transaction_number", number).addFormDataPart("jointour_id", jointourId)
                .addFormDataPart("date", LocalDate.now().toString()).addFormDataPart("total_fee", fee)
                .addFormDataPart("filename", number + ".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), DeviceMedia.jpeg(64, 48)))
                .build().parts();
        // Blocking until the upload answers means a detail() call made right after already lists
        // this payment.
        RetrofitClient.getInstance().getApiService().updatePaymentRecord(parts).blockingFirst();
    }

    /**
     * Used both to seed expectations (order number, hotel name, totals, receipt URLs) and to check
     * what a screen actually sent.
     */
    static OrderDetailBean detail(String uid, String jointourId) {
        Map<String, String> p = params("getTourOrderDetail", "uid", uid);
        p.put("jointour_id", jointourId);
        return RetrofitClient.getInstance().getApiService().getTourOrderDetail(p).blockingFirst().getResult();
    }

    /** Opens a screen the way the app's startActivity would, keeping its controller to return to it later. */
    static <T extends Activity> ActivityController<T> open(AppRunner runner, Class<T> cls, String jointourId) {
        // The jointour_id extra is added only when given, so the order list opens with null and
        // the detail and receipt screens with an id.
        Intent intent = new Intent(AppRunner.app(), cls);
        if (jointourId != null) {
            intent.putExtra("jointour_id", jointourId);
        }
        // setup() drives the screen through create, start and resume, and storing it in
        // runner.current points list(), texts() and dialog() at this screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        runner.current = controller.get();
        return controller;
    }

    /** Back to a screen once the one above it has closed: it was stopped, and now restarts. */
    static void back(AppRunner runner, ActivityController<?> to) {
        // Replays the lifecycle of a screen that was covered and then uncovered; the paging test
        // depends on the restart and resume reloading the order list.
        to.pause().stop().restart().resume();
        runner.current = to.get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, so callers pass only text ids.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the ARGB int the view draws with, which tests compare against Color.parseColor
     * values.
     */
    static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Looks the id up in runner.current, so it is valid only after open(), back() or a runUntil
     * has pointed current at the screen holding the list.
     */
    static RecyclerView list(AppRunner runner, int id) {
        return runner.current.findViewById(id);
    }

    /**
     * The row is an index among laid-out children, not an adapter position, so only rows on screen
     * can be read; tests using it set the h800dp height.
     */
    static ImageView receipt(AppRunner runner, int row) {
        return list(runner, R.id.payment_list).getChildAt(row).findViewById(R.id.iv_item_receipt);
    }

    /**
     * Counts adapter items rather than laid-out views, and returns 0 while no adapter is set, so
     * it can be polled before the first load finishes.
     */
    static int rows(AppRunner runner) {
        RecyclerView list = list(runner, R.id.order_recycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Fills the receipt form as a person types it. */
    static void fill(Activity pay, String number, String fee) {
        keys(pay.findViewById(R.id.et_number), number);
        // Today's ISO date with its hyphens removed is typed as eight bare digits; the camera test
        // checks that the field puts the hyphens back.
        keys(pay.findViewById(R.id.et_datetime), LocalDate.now().toString().replace("-", ""));
        keys(pay.findViewById(R.id.et_amount), fee);
    }

    /** Taps the photo button and picks the dialog's item; returns the request the camera or gallery gets. */
    static ShadowActivity.IntentForResult pickPhoto(AppRunner runner, int item) {
        // Item 0 of the dialog is the camera and item 1 the gallery, as the tests use them.
        runner.current.findViewById(R.id.iv_hook_photo).performClick();
        shadowOf((AlertDialog) runner.dialog()).clickOnItem(item);
        // Takes the newest request for a result, so each call sees the launch the tap just made.
        return shadowOf(runner.current).getNextStartedActivityForResult();
    }

    static String mediaPath(Uri uri) {
        // Reads the DATA column, the file path behind a media row; the row must exist, because the
        // result of moveToFirst is not checked, and try-with-resources closes the cursor.
        try (Cursor c = AppRunner.app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void myOrdersFromTheMineTabListsOrdersAndTapOpensItsDetail() throws Exception {
        // Goes through the real navigation path: main screen, mine tab, my orders, then detail.
        AppRunner.startServer();
        String uid = uid("list");
        // second is booked later, and the list shows newest first, so row 0 holds second and row 1
        // holds first.
        String first = order(uid), second = order(uid);
        AppRunner runner = new AppRunner();
        runner.start(new Intent(AppRunner.app(), MainActivity.class));
        runner.current.findViewById(R.id.tab_mine).performClick();
        runner.current.findViewById(R.id.mine_order).performClick();
        assertTrue(runner.runUntil(8000, r -> r.current instanceof MyOrderListActivity && rows(r) == 2));
        View newest = list(runner, R.id.order_recycler).getChildAt(0);
        assertEquals("訂單號:" + detail(uid, second).getJointour_no(), text(newest, R.id.tv_item_orderno));
        assertEquals("澳門美食一天遊", text(newest, R.id.tv_item_tourname));
        assertEquals("未付款", text(newest, R.id.tv_item_payment_status));
        assertEquals("成人x1   兒童x0   嬰兒x0", text(newest, R.id.tv_item_count));

        list(runner, R.id.order_recycler).getChildAt(1).performClick();
        // The expected number is read from the server because order numbers are assigned there.
        String no = detail(uid, first).getJointour_no();
        assertTrue(runner.runUntil(8000, r -> r.current instanceof OrderDetailActivity && r.texts().contains(no)));
        // The detail must receive the tapped order's id, not just show its number.
        assertEquals(first, runner.current.getIntent().getStringExtra("jointour_id"));
    }

    @Test
    public void myOrdersPageByTenLoadMoreAfterAnEmptyFirstPageAndReloadOnReturn() throws Exception {
        AppRunner.startServer();
        String uid = uid("paging");
        AppRunner runner = new AppRunner();
        // The controller is kept so back() can return to this list later.
        ActivityController<MyOrderListActivity> screen = open(runner, MyOrderListActivity.class, null);
        // The predicate is never true, so this just lets the first load run for 1.5 seconds; no
        // orders exist yet, so the list stays empty.
        runner.runUntil(1500, r -> false);
        assertEquals(0, rows(runner));
        // Eleven orders in all: oldest is booked before ten more, so with ten per page and newest
        // first it lands alone on page 2.
        String oldest = order(uid, "1013-1", "1", "[]");
        for (int i = 0; i < 10; i++) {
            order(uid, "1013-1", "1", "[]");
        }
        View refresh = runner.current.findViewById(R.id.refresh_layout);
        // Load more on the empty list brings page 2: the oldest order.
        drag(refresh, -300);
        String oldestNo = "訂單號:" + detail(uid, oldest).getJointour_no();
        // The pull up by 300 is the load-more gesture; a positive drag is pull-to-refresh.
        assertTrue(runner.runUntil(5000, r -> rows(r) == 1));
        assertEquals(oldestNo, text(list(runner, R.id.order_recycler).getChildAt(0), R.id.tv_item_orderno));
        // Pull to refresh: page 1, the ten newest; then load more at the bottom adds the eleventh.
        drag(refresh, 300);
        assertTrue(runner.runUntil(5000, r -> rows(r) == 10));
        // Scrolling to the last of the ten rows, then waiting 200 ms for layout, puts the list at
        // its bottom so the next pull up loads page 2.
        list(runner, R.id.order_recycler).scrollToPosition(9);
        runner.runUntil(200, r -> false);
        drag(refresh, -300);
        // Load more appends rather than replaces: 10 from page 1 plus the oldest order gives 11.
        assertTrue(runner.runUntil(5000, r -> rows(r) == 11));
        RecyclerView orders = list(runner, R.id.order_recycler);
        orders.scrollToPosition(10);
        runner.runUntil(200, r -> false);
        // Row 10 has a view holder only after the scroll has laid it out, so it is fetched by
        // adapter position, not by child index.
        assertEquals(oldestNo, text(orders.findViewHolderForAdapterPosition(10).itemView, R.id.tv_item_orderno));

        // Open an order, book another meanwhile, and come back: page 1 again, newest first.
        orders.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertTrue(runner.runUntil(5000, r -> r.current instanceof OrderDetailActivity));
        // Booked while the detail covers the list, so only a reload on return can show it.
        String newest = order(uid, "1013-1", "1", "[]");
        runner.current.findViewById(R.id.qr_code).performClick();
        // The detail closes itself when qr_code is tapped; back() then resumes the list under it.
        assertTrue(runner.current.isFinishing());
        back(runner, screen);
        String newestNo = "訂單號:" + detail(uid, newest).getJointour_no();
        // Ten rows with the new order on top shows the return reloaded page 1 and dropped the
        // eleventh row loaded earlier.
        assertTrue(runner.runUntil(5000, r -> rows(r) == 10
                && newestNo.equals(text(list(r, R.id.order_recycler).getChildAt(0), R.id.tv_item_orderno))));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void orderDetailShowsTheOrderPricesAndPaymentsAndPreviewsTheTappedReceipt() throws Exception {
        AppRunner.startServer();
        String uid = uid("detail");
        // One hotel, H1, with one package, P11, of one room and no extra bed, so the detail has a
        // lodging row to show.
        String id = order(uid, "1013-1", "1",
                "[{\"hotel_id\":\"H1\",\"package_list\":[{\"package_id\":\"P11\",\"room_qty\":\"1\",\"extrabed_qty\":\"0\"}]}]");
        // Two receipts, 200 and 100, so the price panel's paid total should read HK$300.
        pay(uid, id, "TX-A", "200");
        pay(uid, id, "TX-B", "100");
        OrderDetailBean held = detail(uid, id);
        AppRunner runner = new AppRunner();
        open(runner, OrderDetailActivity.class, id);
        assertTrue(runner.runUntil(5000, r -> r.texts().contains("TX-B")));
        List<String> texts = runner.texts();
        // The traveller's phone is expected masked as 61****67 while the contact's phone is shown
        // in full.
        for (String shown : new String[]{held.getJointour_no(), "部分付款審核中", "廣州長隆野生動物世界兩天團", "GD101",
                "陳 大文", "61234567", "tai@example.com", "（報名人數共1人）", "陳大文", "61****67", "旺角", "非會員",
                held.getLodging_list()[0].getHotel_name(), "TX-A", "HK$200", "TX-B", "HK$100", "S01", "靠窗座位",
                "HK$" + held.getTotal_orderfee()}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The receipt images load from the server.
        assertTrue(runner.runUntil(5000, r -> receipt(r, 0).getDrawable() != null && receipt(r, 1).getDrawable() != null));
        // The price panel: paid and refunded amounts among the totals.
        runner.current.findViewById(R.id.call_layout).performClick();
        // Gives the price panel 300 ms to appear before its texts are read.
        runner.runUntil(300, r -> false);
        texts = runner.texts();
        // In texts() each value follows its label, so indexOf(label) + 1 picks the amount beside
        // it.
        assertEquals("HK$300", texts.get(texts.indexOf("已交費用") + 1));
        assertEquals("HK$0", texts.get(texts.indexOf("退款") + 1));
        assertEquals("HK$" + held.getTotal_tourfee(), texts.get(texts.indexOf("總團費") + 1));
        // The second tap closes the panel again before the receipt rows are tapped.
        runner.current.findViewById(R.id.call_layout).performClick();

        // Tapping the second receipt previews that receipt.
        list(runner, R.id.payment_list).getChildAt(1).findViewById(R.id.rl_receipt).performClick();
        assertTrue(runner.runUntil(3000, r -> r.current instanceof PreviewActivity));
        Intent preview = runner.current.getIntent();
        // The preview opens on the tapped receipt: page 1 of imgUrl, which must be the second
        // payment's file, so the URL list follows payment_list order.
        int page = ((ViewPager) runner.current.findViewById(R.id.viewpager)).getCurrentItem();
        assertEquals(1, page);
        assertEquals(held.getPayment_list()[1].getReceipt_filename(), preview.getStringArrayListExtra("imgUrl").get(page));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void receiptTakenWithTheCameraIsUploadedAndShowsInTheDetail() throws Exception {
        AppRunner.startServer();
        // Registers DeviceMedia under the authority "media", so MediaStore uris the app creates
        // resolve through it.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        String uid = uid("camera");
        String id = order(uid);
        // One payment is held already, so the detail then lists two, its list starting on screen.
        pay(uid, id, "TX-A", "100");
        AppRunner runner = new AppRunner();
        ActivityController<OrderDetailActivity> detail = open(runner, OrderDetailActivity.class, id);
        assertTrue(runner.runUntil(5000, r -> r.texts().contains("TX-A")));
        runner.current.findViewById(R.id.pay_btn).performClick();
        assertTrue(runner.runUntil(3000, r -> r.current instanceof PayTypeActivity));
        Activity pay = runner.current;
        fill(pay, "TX-CAM", "200");
        // The typed digits come back reformatted as the ISO date.
        assertEquals(LocalDate.now().toString(), ((EditText) pay.findViewById(R.id.et_datetime)).getText().toString());

        ShadowActivity.IntentForResult camera = pickPhoto(runner, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its shot where the app's MediaStore row points, and returns OK.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no image, so the test writes a 300 by 200 JPEG into the file
        // behind the EXTRA_OUTPUT uri as the camera would.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(mediaPath(shot)));
        // RESULT_OK with an empty intent is enough, since the picture is already at the output
        // uri.
        shadowOf(pay).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        pay.findViewById(R.id.tv_submit).performClick();
        // The receipt form closes itself only after a successful upload.
        assertTrue(runner.runUntil(5000, r -> pay.isFinishing()));

        back(runner, detail);
        assertTrue(runner.runUntil(5000, r -> r.texts().contains("TX-CAM")));
        List<String> texts = runner.texts();
        // The new payment's amount and its own under-review status appear next to the order's
        // partial-payment status.
        assertTrue(texts.toString(), texts.contains("部分付款審核中") && texts.contains("HK$200") && texts.contains("審核中"));
        // getChildCount counts laid-out rows, and both payments fit on the 800dp screen.
        assertEquals(2, list(runner, R.id.payment_list).getChildCount());
        assertTrue(texts.toString(), texts.contains("TX-A"));
        // The new upload is the second payment; its receipt keeps 300 by 200, unlike the larger
        // gallery picture in the next test, which is scaled.
        BufferedImage receipt = ImageIO.read(new URL(detail(uid, id).getPayment_list()[1].getReceipt_filename()));
        assertEquals(300, receipt.getWidth());
        assertEquals(200, receipt.getHeight());
    }

    @Test
    public void receiptPickedFromTheGalleryIsScaledDownAndUploaded() throws Exception {
        AppRunner.startServer();
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        String uid = uid("gallery");
        String id = order(uid);
        AppRunner runner = new AppRunner();
        // The receipt form is opened directly, without the detail screen under it.
        Activity pay = open(runner, PayTypeActivity.class, id).get();
        fill(pay, "TX-GAL", "150");
        ShadowActivity.IntentForResult gallery = pickPhoto(runner, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A 2000x1500 picture in the device's gallery; the gallery returns its content uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, "receipt");
        // The insert makes a new media row whose DATA path is where the gallery picture gets
        // written.
        Uri picked = AppRunner.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", new File(mediaPath(picked)));
        // The gallery answers with the picture's content uri as the result data.
        shadowOf(pay).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        pay.findViewById(R.id.tv_submit).performClick();
        assertTrue(runner.runUntil(5000, r -> pay.isFinishing()));

        OrderDetailBean held = detail(uid, id);
        assertEquals("TX-GAL", held.getPayment_list()[0].getTransaction_number());
        assertEquals("150", held.getPayment_list()[0].getFee());
        BufferedImage receipt = ImageIO.read(new URL(held.getPayment_list()[0].getReceipt_filename()));
        // The 2000 by 1500 picture arrives halved to 1000 by 750, keeping its 4:3 shape.
        assertEquals(1000, receipt.getWidth());
        assertEquals(750, receipt.getHeight());

        // The gallery may also return the picture's file, without a type.
        Activity again = open(runner, PayTypeActivity.class, id).get();
        fill(again, "TX-FILE", "150");
        gallery = pickPhoto(runner, 1);
        // Same picture as a file uri, which has no MIME type to look up; the upload must still
        // succeed.
        shadowOf(again).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(mediaPath(picked)))));
        again.findViewById(R.id.tv_submit).performClick();
        assertTrue(runner.runUntil(5000, r -> again.isFinishing()));
        // The second upload is appended after TX-GAL, at index 1.
        assertEquals("TX-FILE", detail(uid, id).getPayment_list()[1].getTransaction_number());
    }

    @Test
    public void receiptFormRefusesMissingFieldsAndBadDates() throws Exception {
        AppRunner.startServer();
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        String uid = uid("form");
        String id = order(uid);
        AppRunner runner = new AppRunner();
        Activity pay = open(runner, PayTypeActivity.class, id).get();
        EditText date = pay.findViewById(R.id.et_datetime);
        View submit = pay.findViewById(R.id.tv_submit);
        // Checks run in a fixed order (amount, date, transaction number, picture), and each toast
        // names the first field still missing.
        submit.performClick();
        assertEquals("金額不能爲空", ShadowToast.getTextOfLatestToast());
        keys(pay.findViewById(R.id.et_amount), "200");
        submit.performClick();
        assertEquals("交易日期不能爲空", ShadowToast.getTextOfLatestToast());

        // The date field refuses what can't be a date as it is typed.
        keys(date, "1");
        // A leading 1 can't begin a current-year date, so the keystroke is dropped and the field
        // stays empty.
        assertEquals("", date.getText().toString());
        String year = String.valueOf(LocalDate.now().getYear());
        keys(date, year + "13");
        // With year + "13", month 13 is impossible, so the final 3 is refused and year-1 remains,
        // the hyphen inserted as typed.
        assertEquals(year + "-1", date.getText().toString());
        // Cleared because the field still holds the partial year-1 from the step above.
        date.setText("");
        keys(date, year + "0431");
        // With year + "0431", April has no 31st, so the final 1 is refused and year-04-3 remains;
        // typing 0 next completes year-04-30.
        assertEquals(year + "-04-3", date.getText().toString());
        keys(date, "0");
        assertEquals(year + "-04-30", date.getText().toString());

        submit.performClick();
        assertEquals("交易編碼不能爲空", ShadowToast.getTextOfLatestToast());
        keys(pay.findViewById(R.id.et_number), "TX-1");
        submit.performClick();
        assertEquals("請上傳圖片", ShadowToast.getTextOfLatestToast());
        // A cancelled camera leaves the form without a picture.
        ShadowActivity.IntentForResult camera = pickPhoto(runner, 0);
        // A cancelled camera returns null data and must not count as a picture.
        shadowOf(pay).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        submit.performClick();
        assertEquals("請上傳圖片", ShadowToast.getTextOfLatestToast());
        // The wait gives any stray upload time to land before checking that the form stayed open.
        runner.runUntil(500, r -> false);
        assertFalse(pay.isFinishing());
        // An empty payment_list proves that no refused submit reached the server.
        assertEquals(0, detail(uid, id).getPayment_list().length);
    }

    @Test
    public void ordersStatusColoursFollowThePayments() throws Exception {
        AppRunner.startServer();
        String uid = uid("colours");
        // paid is booked first, so newest-first ordering puts it in row 1 and the unpaid order in
        // row 0.
        String paid = order(uid);
        pay(uid, paid, "TX-C", "50");
        order(uid);
        AppRunner runner = new AppRunner();
        open(runner, MyOrderListActivity.class, null);
        assertTrue(runner.runUntil(5000, r -> rows(r) == 2));
        RecyclerView orders = list(runner, R.id.order_recycler);
        assertEquals("未付款", text(orders.getChildAt(0), R.id.tv_item_payment_status));
        // The unpaid status is drawn in #E60012 and the partly paid one in #FF9900.
        assertEquals(Color.parseColor("#E60012"), colour(orders.getChildAt(0), R.id.tv_item_payment_status));
        assertEquals("部分付款審核中", text(orders.getChildAt(1), R.id.tv_item_payment_status));
        assertEquals(Color.parseColor("#FF9900"), colour(orders.getChildAt(1), R.id.tv_item_payment_status));

        open(runner, OrderDetailActivity.class, paid);
        assertTrue(runner.runUntil(5000, r -> r.texts().contains("TX-C")));
        // The decor view is the whole window, so colour() finds the order's own status view
        // outside the lists.
        assertEquals(Color.parseColor("#FF9900"), colour(runner.current.getWindow().getDecorView(), R.id.payment_status));
        View payment = list(runner, R.id.payment_list).getChildAt(0);
        assertEquals(Color.parseColor("#FF9900"), colour(payment, R.id.tv_status));
        View traveller = list(runner, R.id.traveler_list).getChildAt(0);
        // The traveller status uses #999999, unlike the payment colours.
        assertEquals(Color.parseColor("#999999"), colour(traveller, R.id.status_traveler_tv));
    }

    @Test
    public void paymentMethodsFromTheMineTabLoadTheServersPage() throws Exception {
        AppRunner.startServer();
        // The result is not kept; the call runs before the app starts.
        uid("paymethod");
        AppRunner runner = new AppRunner();
        runner.start(new Intent(AppRunner.app(), MainActivity.class));
        runner.current.findViewById(R.id.tab_mine).performClick();
        runner.current.findViewById(R.id.mine_pay).performClick();
        assertTrue(runner.runUntil(5000, r -> r.current instanceof PayMethodActivity
                && shadowOf((WebView) r.current.findViewById(R.id.pay_method_web_view)).getLastLoadedUrl() != null));
        String url = shadowOf((WebView) runner.current.findViewById(R.id.pay_method_web_view)).getLastLoadedUrl();
        // The page is base_url from resources plus page/payment.
        assertEquals(AppRunner.app().getString(R.string.base_url) + "page/payment", url);
        // Fetching the same URL checks that the server really serves the payment-method page, not
        // just that the WebView was pointed at it.
        String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("付款方法"));
        // A certificate error on this WebView is expected to be answered with cancel.
        assertEquals("cancel", MainScreenTest.answerToCertificateError(runner, runner.current.findViewById(R.id.pay_method_web_view)));
    }

    @Test
    public void orderPreviewFromALongPressInMyOrdersShowsThatOrder() throws Exception {
        AppRunner.startServer();
        String uid = uid("preview");
        order(uid, "1013-1", "1", "[]");
        order(uid);
        AppRunner runner = new AppRunner();
        open(runner, MyOrderListActivity.class, null);
        assertTrue(runner.runUntil(5000, r -> rows(r) == 2));
        // Row 1 is the older 1013-1 order; a long press, not a tap, opens its preview.
        list(runner, R.id.order_recycler).getChildAt(1).performLongClick();
        assertTrue(runner.runUntil(5000, r -> r.current instanceof PreviewOrderActivity && r.texts().contains("GD101")));
        List<String> texts = runner.texts();
        for (String shown : new String[]{"廣州長隆野生動物世界兩天團", "大文", "61234567", "tai@example.com", "陳大文",
                "旺角", "61****67", "S01", "靠窗座位"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // The other order's tour name must be absent, proving the preview shows the pressed order
        // only.
        assertFalse(texts.contains("澳門美食一天遊"));
    }

    @Test
    public void ordersErrorsShowTheServersTextOrTheBusyMessage() throws Exception {
        AppRunner.startServer();
        String uid = uid("errors");
        String id = order(uid);
        AppRunner runner = new AppRunner();
        // An order the server doesn't hold: the detail shows the server's refusal.
        open(runner, OrderDetailActivity.class, "1");
        assertTrue(runner.runUntil(5000, r -> r.dialog() != null && r.texts().contains("找不到該訂單：1")));

        // The server refuses a zero amount: the form stays open with its text.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        Activity pay = open(runner, PayTypeActivity.class, id).get();
        // The zero amount passes the form's own checks and is refused only by the server.
        fill(pay, "TX-0", "0");
        ShadowActivity.IntentForResult camera = pickPhoto(runner, 0);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(mediaPath(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
        shadowOf(pay).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        pay.findViewById(R.id.tv_submit).performClick();
        // The server's refusal text shows in a dialog and the form stays open, so the entry can be
        // corrected.
        assertTrue(runner.runUntil(5000, r -> r.dialog() != null && r.texts().contains("付款金額不正確")));
        assertFalse(pay.isFinishing());

        // No server: my orders shows the busy message.
        AppRunner.stopServer();
        try {
            open(runner, MyOrderListActivity.class, null);
            // The longer 10-second limit leaves room for the failed connection to time out.
            assertTrue(runner.runUntil(10000, r -> r.dialog() != null && r.texts().contains("網絡繁忙，請稍後再試...")));
        } finally {
            // Restarted in finally, so the server is back up even when the assertion above fails.
            AppRunner.startServer();
        }
    }
}
