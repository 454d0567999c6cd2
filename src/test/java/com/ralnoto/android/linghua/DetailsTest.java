/*
 * Drives the tour details screen under Robolectric against the local HTTP server that AppRunner
 * starts before each test, and checks what the screen shows and which screens or intents it opens.
 * Each test first sets its own uid, so state the server keeps per user, such as the collection
 * list, stays apart between tests. It then starts an activity with the extras another screen would
 * pass, and polls runUntil until the expected texts, dialog or activity appear. The tap helpers
 * find a view by its text, climb to the nearest ancestor with a click listener and click it,
 * looking inside a showing dialog before the screen. ask posts straight to the server to check
 * what it holds, and cameraSees sets a system property naming a QR picture file, which tearDown
 * clears after every test.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.find;
import static com.ralnoto.android.linghua.AppRunner.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.OrderActivity;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.List;

/** The tour details screen and what it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh runner with no screens
     * left over from the one before.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        // Started before each test, so every request a screen makes reaches the local server.
        AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // Clears the picture path cameraSees set, so it doesn't carry into a later test.
        System.clearProperty("qrcode.camera.picture");
        AppRunner.closeAll();
    }

    /** Opens a tour's details with the extras the home list passes, and waits for its title. */
    private void openDetails(String id, String no, String minDate) throws Exception {
        Intent intent = new Intent(AppRunner.app(), HolidayDetailsActivity.class);
        intent.putExtra("design_tour_id", id);
        intent.putExtra("min_tour_date", minDate);
        runner.start(intent);
        // The trailing space matches the title line, such as "GD101 廣州…", and not " 團號:GD101",
        // which has nothing after the number; so the wait ends only once the details have loaded.
        assertTrue(runner.runUntil(10000, r -> r.texts().toString().contains(no + " ")));
    }

    private static String day(int days) {
        // The result is in the form yyyy-MM-dd, so the tests read the two-digit day with
        // substring(8), the month with substring(5, 7) and the year and month with substring(0,
        // 7).
        return LocalDate.now().plusDays(days).toString();
    }

    /** Taps the view showing text (or the clickable row holding it) under root, as a finger would. */
    static void tap(AppRunner runner, View root, String text) throws Exception {
        // Runs the pending main-looper work first, so layouts and adapter updates have happened
        // and the text is on screen before the search.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View view = find(root, text);
        assertNotNull("no view shows " + text + " in " + runner.texts(), view);
        // Climbs until a view has a click listener, and stops at the top of the tree once the
        // parent is no longer a View; performClick returns false if no listener ran, which fails
        // the assert.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    private void tap(View root, String text) throws Exception {
        tap(runner, root, text);
    }

    /** Taps text on the showing dialog, or else on the current screen. */
    static void tap(AppRunner runner, String text) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // While a dialog shows, only its views are searched, so text on the screen behind it can't
        // be tapped by mistake.
        tap(runner, runner.dialog() != null ? runner.dialog().getWindow().getDecorView()
                : runner.current.getWindow().getDecorView(), text);
    }

    private void tap(String text) throws Exception {
        tap(runner, text);
    }

    /**
     * Requests layout on every view in the tree, depth first, so the next layout pass measures and
     * binds them all again.
     */
    private static void relayout(View view) {
        view.requestLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                relayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private View view(int id) {
        // Looks in the screen current at call time, so after a screen change it finds that
        // screen's views; it returns null if that screen lacks the id.
        return runner.current.findViewById(id);
    }

    @Test
    public void detailsShowTheTourItsMonthsDatesScheduleAndTerms() throws Exception {
        // Gives this test its own user on the server.
        uid("details");
        // GD101 leaves in 2, 9 and 37 days; the home list passes its first date.
        openDetails("101", "GD101", day(2));
        List<String> texts = runner.texts();
        // "1/2" is the picture pager's position text: the first of the tour's two pictures.
        assertTrue(texts.toString(), texts.contains("1/2"));
        assertTrue(texts.contains("GD101 廣州長隆野生動物世界兩天團"));
        assertTrue(texts.contains(" 團號:GD101"));
        assertTrue(texts.contains("HK$") && texts.contains("1249"));
        assertTrue(texts.contains("會員每位減HK$50。"));
        assertTrue(texts.contains("野生動物園") && texts.contains("入住五星熊貓主題酒店。"));
        assertTrue(texts.contains("乘坐小火車近距離觀賞熊貓及白虎，入住長隆熊貓酒店。"));
        assertTrue(texts.contains("報名須知:") && texts.contains("證件:"));
        // Each day shows its own items, also once laid out again as scrolling does on a device.
        relayout(view(R.id.detail_trip_recycler));
        // The predicate never holds, so this just runs the app for 300 ms and lets the new layout
        // settle.
        runner.runUntil(300, r -> false);
        texts = runner.texts();
        // Starts the check at the first day's heading. If "第1天" were missing, indexOf would give
        // -1 and subList would throw.
        String schedule = texts.subList(texts.indexOf("第1天"), texts.size()).toString();
        assertTrue(schedule, schedule.startsWith("[第1天, 景點:, 長隆野生動物世界, 晚餐:, 酒店自助晚餐, 住宿:, 長隆熊貓酒店, 第2天, 早餐:, 酒店早餐, 景點:, 長隆歡樂世界"));
        // The month of the first date is chosen, and shows only that month's dates.
        View dates = view(R.id.details_recyclerview_data);
        String first = day(2), second = day(9), later = day(37);
        assertTrue(runner.runUntil(5000, r -> find(dates, first.substring(8)) != null));
        // Whether the 9-day date shows depends on whether it falls in the same month as the 2-day
        // date. For example, if the first date is the 25th, the second lands in the next month and
        // must be absent.
        assertEquals(first.substring(0, 7).equals(second.substring(0, 7)), find(dates, second.substring(8)) != null);
        assertTrue(find(dates, "HK$1249") != null && find(dates, "可報名") != null);
        // Another month loads its own dates and prices.
        tap(view(R.id.moredata_monch), later.substring(5, 7) + "月");
        // HK$1349 is the later month's price, so its appearance shows the new month's dates have
        // loaded.
        assertTrue(runner.runUntil(5000, r -> find(dates, "HK$1349") != null));
        assertTrue(find(dates, later.substring(8)) != null);
        assertTrue(find(dates, first.substring(8)) == null);
        // A tab scrolls the page down to its part.
        int before = view(R.id.head_scrollview).getScrollY();
        tap(view(R.id.details_select_ll2), "團務須知");
        assertTrue(runner.runUntil(3000, r -> view(R.id.head_scrollview).getScrollY() > before + 100));
        // The schedule lies below the features by the whole features part, introduction included.
        tap(view(R.id.details_select_ll2), "行程特色");
        // Gives the smooth scroll time to finish before the position is read.
        runner.runUntil(1500, r -> false);
        int features = view(R.id.head_scrollview).getScrollY();
        tap(view(R.id.details_select_ll2), "行程詳情");
        runner.runUntil(1500, r -> false);
        // The jump from the features to the details must equal how far the schedule title sits
        // below the tab row, so the whole features part is scrolled past.
        assertEquals(view(R.id.tv_detail_trip).getTop() - view(R.id.details_select_ll2).getTop(),
                view(R.id.head_scrollview).getScrollY() - features);
    }

    @Test
    public void signUpNeedsADateThenPicksABoardingGroupAndOpensTheOrder() throws Exception {
        uid("signup");
        openDetails("101", "GD101", day(2));
        // Tapped before any date is chosen, the first text is the prompt to choose a date.
        tap("報名");
        assertTrue(runner.runUntil(3000, r -> r.dialog() != null));
        assertEquals("請選擇出行日期", runner.texts().get(0));
        tap("確定");
        // GD101 boards in two groups, so the dialog asks which.
        View dates = view(R.id.details_recyclerview_data);
        assertTrue(runner.runUntil(5000, r -> find(dates, day(2).substring(8)) != null));
        // Picks the 2-day date by its day of the month in the date list.
        tap(dates, day(2).substring(8));
        tap("報名");
        assertTrue(runner.runUntil(5000, r -> r.dialog() != null && r.texts().contains("港島上車")));
        assertTrue(runner.texts().toString(), runner.texts().containsAll(List.of("選擇上車地點", "九龍上車", "港島上車")));
        // The groups dialog's root is kept, because the next prompt becomes runner.dialog() and
        // the later taps must still reach the groups.
        View groups = runner.dialog().getWindow().getDecorView();
        // Confirming without a group shows a prompt holding only its message and button.
        tap("確定");
        assertEquals(List.of("請選擇地址", "確定"), runner.texts());
        // Closes the prompt; the groups dialog is still open underneath.
        tap("確定");
        tap(groups, "港島上車");
        tap(groups, "確定");
        assertTrue(runner.runUntil(10000, r -> r.current instanceof OrderActivity));
        MainOrderBean order = (MainOrderBean) runner.current.getIntent().getSerializableExtra("mMainOrderBean");
        assertEquals("GD101", order.getTour_no());
        assertEquals(day(2), order.getSelectdata());
        // The order carries the id the server gives the chosen 港島上車 group.
        assertEquals("1011-2", order.getOnlinetour_id());
    }

    @Test
    public void signUpWithOneBoardingGroupOpensTheOrderAtOnce() throws Exception {
        uid("signup1");
        // ZH102 boards in one group; its date in 17 days is full and can't be chosen.
        openDetails("102", "ZH102", day(3));
        View dates = view(R.id.details_recyclerview_data);
        assertTrue(runner.runUntil(5000, r -> find(dates, day(3).substring(8)) != null));
        tap(dates, day(3).substring(8));
        tap("報名");
        // With a single boarding group no choice is asked, so the order screen opens straight from
        // 報名.
        assertTrue(runner.runUntil(10000, r -> r.current instanceof OrderActivity));
        MainOrderBean order = (MainOrderBean) runner.current.getIntent().getSerializableExtra("mMainOrderBean");
        assertEquals("1021-3", order.getOnlinetour_id());
        assertEquals(day(3), order.getSelectdata());
    }

    /** What the stand-in server answers to one action for the current uid. */
    static String ask(String action, String... fields) throws Exception {
        // The action and the uid kept in preferences come first. Then fields alternates names and
        // values, so an odd count throws at fields[i + 1]. Only values are URL-encoded; names go
        // as given.
        StringBuilder body = new StringBuilder("action=" + action + "&uid="
                + PreferenceUtils.getInstance().getString("uid"));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + AppRunner.serverPort() + "/index.php?partition=sinostepcustomer").openConnection();
        // Allowing output makes the connection send the body as a POST.
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Reads the whole answer as UTF-8; an error status makes getInputStream throw, which fails
        // the test.
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void aFullDateChosenOnTheWeekListIsRefusedAtSignUp() throws Exception {
        uid("full");
        // The week list passes the date it lists; ZH102 in 17 days has no places left.
        Intent intent = new Intent(AppRunner.app(), HolidayDetailsActivity.class);
        intent.putExtra("design_tour_id", "102");
        // The week list passes tour_date, not min_tour_date, so this opens the screen as that list
        // does.
        intent.putExtra("tour_date", day(17));
        runner.start(intent);
        View dates = view(R.id.details_recyclerview_data);
        // Waits for the date list to mark the passed date as full.
        assertTrue(runner.runUntil(10000, r -> find(dates, "已滿") != null));
        tap("報名");
        assertTrue(runner.runUntil(5000, r -> r.dialog() != null && r.texts().contains("該日期已滿額，請選擇其他日期")));
        tap("確定");
        // Gives the app a second; runUntil returns false, so no order screen has opened.
        assertFalse(runner.runUntil(1000, r -> r.current instanceof OrderActivity));
    }

    @Test
    public void collectTogglesWhatTheServerHolds() throws Exception {
        uid("collect");
        openDetails("101", "GD101", day(2));
        tap("收藏");
        // Waits for the toast that confirms the collect.
        assertTrue(runner.runUntil(5000, r -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The server's list, not only the screen, must now hold GD101.
        assertTrue(ask("getProfileCollectList").contains("\"tour_no\":\"GD101\""));
        // Opened again, the page knows the tour is collected, so a tap takes it out.
        openDetails("101", "GD101", day(2));
        tap("收藏");
        // The removal happens in the background, so the server is polled. The lambda can't throw a
        // checked exception, so a failed request becomes an AssertionError.
        assertTrue(runner.runUntil(5000, r -> {
            try {
                // An empty result array means the tour is no longer collected.
                return ask("getProfileCollectList").contains("\"result\":[]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void shareGoesToWhatsAppOnlyWhenItIsInstalled() throws Exception {
        uid("share");
        openDetails("101", "GD101", day(2));
        // WhatsApp isn't installed yet, so the tap gives a dialog and no share.
        tap("WhatsApp");
        assertTrue(runner.runUntil(3000, r -> r.dialog() != null));
        assertEquals("未安裝whatsApp", runner.texts().get(0));
        tap("確定");
        android.content.pm.PackageInfo whatsApp = new android.content.pm.PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers the package with Robolectric's package manager, so the app's check now finds
        // it.
        org.robolectric.Shadows.shadowOf(AppRunner.app().getPackageManager()).installPackage(whatsApp);
        tap("WhatsApp");
        // The intent must be a send aimed at that package, with the tour's title and its page link
        // on the local server as text.
        Intent share = runner.runUntilOutside(3000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("GD101 廣州長隆野生動物世界兩天團 http://127.0.0.1:" + AppRunner.serverPort() + "/page/GD101",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anUnknownTourShowsTheServersAnswerAndBackFromTheSplashGoesToTheMainScreen() throws Exception {
        uid("unknown");
        Intent intent = new Intent(AppRunner.app(), HolidayDetailsActivity.class);
        // The server knows no tour 999. The "from" extra marks the screen as opened from the
        // splash.
        intent.putExtra("design_tour_id", "999");
        intent.putExtra("from", "splash");
        runner.start(intent);
        // The dialog shows the server's own answer naming the unknown id.
        assertTrue(runner.runUntil(5000, r -> r.dialog() != null && r.texts().contains("找不到該旅行團：999")));
        tap("確定");
        // With no details, collect does nothing and the flyer says its picture is missing.
        tap("收藏");
        tap(view(R.id.price_rl), "A4行程");
        assertTrue(runner.runUntil(3000, r -> r.dialog() != null && r.texts().contains("圖片數據有誤")));
        tap("確定");
        // No boarding groups at all for a date show the no-data prompt.
        ((HolidayDetailsActivity) runner.current).showCars(null);
        assertTrue(runner.runUntil(3000, r -> r.dialog() != null && r.texts().contains("沒有數據，請重试...")));
        tap("確定");
        // Back on a screen opened from the splash must lead to the main screen.
        runner.current.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(runner.runUntil(5000, r -> r.current instanceof com.ralnoto.android.linghua.activity.MainActivity));
    }

    /** The picture a preview page shows once loaded, or null. */
    private static android.graphics.Bitmap picture(android.widget.ImageView page) {
        android.graphics.drawable.Drawable d = page.getDrawable();
        // Only a picture Glide has finished loading is a GlideBitmapDrawable; a placeholder or no
        // drawable gives null, so callers can tell loaded pages apart.
        return d instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
                ? ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void imagesOpenInThePreviewAtTheTappedPageAndTheFlyerToo() throws Exception {
        uid("preview");
        openDetails("101", "GD101", day(2));
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view(R.id.details_viewpagaer);
        // Jumps to the second picture without animation.
        pager.setCurrentItem(1, false);
        assertTrue(runner.runUntil(3000, r -> r.texts().contains("2/2") && pager.getScrollX() > 0));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll; the
            // others are off-screen neighbours. If none matched, page would stay null and the
            // click would throw.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i).findViewById(R.id.preview_image);
            }
        }
        assertTrue(page.performClick());
        assertTrue(runner.runUntil(5000, r -> r.current instanceof com.ralnoto.android.linghua.activity.PreviewActivity));
        androidx.viewpager.widget.ViewPager preview = (androidx.viewpager.widget.ViewPager) view(R.id.viewpager);
        // The preview gets both pictures and opens at the one tapped, index 1.
        assertEquals(2, preview.getAdapter().getCount());
        assertEquals(1, preview.getCurrentItem());
        // Each page loads its picture from the server through the OkHttp loader, and the download
        // dialog goes once it is in.
        assertTrue(runner.runUntil(10000, r -> {
            for (int i = 0; i < preview.getChildCount(); i++) {
                if (picture((android.widget.ImageView) preview.getChildAt(i)) == null) {
                    return false;
                }
            }
            return preview.getChildCount() == 2 && r.dialog() == null;
        }));
        // The server's picture is 64 pixels wide, so the bitmap came from it.
        assertEquals(64, picture((android.widget.ImageView) preview.getChildAt(0)).getWidth());
        // A ProgressDialog was shown at some point during the loads.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog));
        tap("返回");
        assertTrue(runner.current.isFinishing());
        // The A4 flyer opens alone in the preview.
        openDetails("101", "GD101", day(2));
        // The A4 flyer link sits inside the price_rl area.
        tap(view(R.id.price_rl), "A4行程");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof com.ralnoto.android.linghua.activity.PreviewActivity));
        assertEquals(java.util.List.of("http://127.0.0.1:" + AppRunner.serverPort() + "/img/gd101-a4.png"),
                runner.current.getIntent().getStringArrayListExtra("imgUrl"));
        androidx.viewpager.widget.ViewPager flyer = (androidx.viewpager.widget.ViewPager) view(R.id.viewpager);
        assertTrue(runner.runUntil(10000, r -> flyer.getChildCount() == 1
                && picture((android.widget.ImageView) flyer.getChildAt(0)) != null));
        // A picture the server no longer has: the download dialog goes once the load fails.
        Intent gone = new Intent(AppRunner.app(), com.ralnoto.android.linghua.activity.PreviewActivity.class);
        // A url the server doesn't serve, opened at index "0".
        gone.putStringArrayListExtra("imgUrl", new java.util.ArrayList<>(List.of("http://127.0.0.1:" + AppRunner.serverPort() + "/file/gone.png")));
        gone.putExtra("num", "0");
        // Kept so a newly shown dialog can be told apart from any earlier one.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        runner.start(gone);
        assertTrue(runner.runUntil(5000, r -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before));
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof android.app.ProgressDialog);
        // The dialog must close even though the load failed.
        assertTrue(runner.runUntil(10000, r -> !loading.isShowing()));
    }

    /** Points the scanner's camera at a fresh picture of a QR code holding text. */
    private static void cameraSees(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Each module of the matrix becomes a black or white pixel, giving a plain picture
                // a decoder can read.
                picture.setPixel(x, y, code.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
            }
        }
        // A temporary file, removed when the JVM exits.
        java.io.File file = java.io.File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property holds the file's path; tearDown clears it.
        System.setProperty("qrcode.camera.picture", file.getPath());
    }

    /** Opens the scanner as the home tab does. */
    private void scan() throws Exception {
        Intent intent = new Intent(AppRunner.app(), com.ralnoto.android.linghua.activity.TestScanActivity.class);
        // The same flag MainScreenTest checks the home tab's scan button passes.
        intent.putExtra("qrcodeFlag", "1");
        runner.start(intent);
    }

    @Test
    public void aScannedTourLinkOpensThatTour() throws Exception {
        uid("scan");
        // A page link naming one tour number.
        cameraSees("http://127.0.0.1:8765/page/GX201?tour_no=GX201");
        scan();
        assertTrue(runner.runUntil(10000, r -> r.current instanceof HolidayDetailsActivity
                && r.texts().contains("GX201 桂林陽朔山水四天團")));
        // The tour number resolved to its design tour id 201.
        assertEquals("201", runner.current.getIntent().getStringExtra("design_tour_id"));
        // With no date passed, the first month is chosen and shows its dates (GX201 leaves in 5, 19 and 40 days).
        View dates = view(R.id.details_recyclerview_data);
        assertTrue(runner.runUntil(5000, r -> find(dates, day(5).substring(8)) != null && find(dates, "HK$3199") != null));
        // Waits half a second more so a second month would have had time to load; its price must
        // still be absent.
        runner.runUntil(500, r -> false);
        assertTrue(find(dates, "HK$3399") == null);
    }

    @Test
    public void scannedCodesGoToTheSearchTheBrowserOrAnError() throws Exception {
        uid("scans");
        // A link naming two tour numbers leads to the search results for both.
        cameraSees("http://127.0.0.1:8765/page/GD101?tour_no=GD101,ZH102");
        scan();
        assertTrue(runner.runUntil(10000, r -> r.current instanceof com.ralnoto.android.linghua.activity.SearchResultActivity));
        assertEquals("GD101,ZH102", runner.current.getIntent().getStringExtra("tour_no"));
        // A link that names no tour goes to the browser, and the scanner closes.
        cameraSees("https://www.example.com/tours");
        scan();
        Intent browser = runner.runUntilOutside(10000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/tours", browser.getDataString());
        assertTrue(runner.current.isFinishing());
        // Text that isn't a link gives an error dialog, and its OK closes the scanner.
        cameraSees("not a link");
        scan();
        assertTrue(runner.runUntil(10000, r -> r.dialog() != null && r.texts().contains("無法識別的二維碼")));
        tap("確定");
        assertTrue(runner.current.isFinishing());
    }
}
