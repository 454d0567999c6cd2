/*
 * Robolectric tests of the splash screen's ad and countdown, the main screen's tabs and its "我的"
 * rows, the privacy page and the page a push notification opens, against the local server started
 * before each test. Some tests run screens through AppRunner and poll runUntil for texts or the
 * current activity. Others read the next started intent from the shadow application, so the target
 * screen is recorded but never started. adShown, answerToCertificateError, click and enableClicks
 * are static so other tests can use them, and setUp re-enables clicks before each test.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.drag;
import static com.ralnoto.android.linghua.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnoto.android.linghua.activity.BranchListActivity;
import com.ralnoto.android.linghua.activity.BrowseHistoryActivity;
import com.ralnoto.android.linghua.activity.DiscountNotifyActivity;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.JiGuangActivity;
import com.ralnoto.android.linghua.activity.KongLocationActivity;
import com.ralnoto.android.linghua.activity.MainActivity;
import com.ralnoto.android.linghua.activity.MyCollectionActivity;
import com.ralnoto.android.linghua.activity.MyOrderListActivity;
import com.ralnoto.android.linghua.activity.PayMethodActivity;
import com.ralnoto.android.linghua.activity.PrivacyActivity;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.activity.TestScanActivity;
import com.ralnoto.android.linghua.bean.AdBean;
import com.ralnoto.android.linghua.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** The splash, its ad, the main screen with its tabs and "我的" rows, privacy and push. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // Run before every test, since a re-enable left pending by an earlier test never runs.
        enableClicks();
    }

    @Test
    public void splashShowsTheAdAndCountsDownIntoTheMainScreen() throws Exception {
        AppRunner r = new AppRunner();
        // Launch opens the splash, which checks the version before fetching the ad.
        r.launch();
        // After the version check the ad replaces the splash picture, with its countdown.
        assertTrue(r.runUntil(8000, MainScreenTest::adShown));
        assertEquals(View.GONE, r.current.findViewById(R.id.iv_Splash).getVisibility());
        // The skip label holds the countdown number before the skip word.
        assertTrue(skipText(r).endsWith("跳過"));
        // Nobody taps: the countdown ends in the main screen, whose home tab lists the tours.
        assertTrue(r.runUntil(8000, x -> x.current instanceof MainActivity));
        assertTrue(r.runUntil(5000, x -> x.texts().contains("GD101 廣州長隆野生動物世界兩天團")));
        // The session cookie the server set is kept for later requests as its name=value alone.
        String cookie = PreferenceUtils.getInstance().getString("cookiess");
        // For example "sid=" followed by hex digits, with no attributes such as a path.
        assertTrue(cookie, cookie.matches("sid=[0-9a-f]+"));
    }

    @Test
    public void adShowsAgainOnlyWhenItsSessionTimeHasPassed() throws Exception {
        // The ad was shown just now (not the first run): the splash goes straight to the main screen.
        AppRunner.app().getSharedPreferences("isSecond", Context.MODE_PRIVATE).edit().putInt("isSecond", 1).commit();
        PreferenceUtils.getInstance().putString("advertisement_time", String.valueOf(System.currentTimeMillis()));
        AppRunner r = new AppRunner();
        Activity splash = r.launch();
        assertTrue(r.runUntil(6000, x -> x.current instanceof MainActivity));
        assertTrue(splash.isFinishing());

        // It was shown a minute ago and its session is 5 s: the ad shows again, then the main screen.
        PreferenceUtils.getInstance().putString("advertisement_time", String.valueOf(System.currentTimeMillis() - 60000));
        r.launch();
        assertTrue(r.runUntil(6000, MainScreenTest::adShown));
        r.current.findViewById(R.id.start_skip_count_down).performClick();
        assertTrue(r.runUntil(3000, x -> x.current instanceof MainActivity));

        // Back during the countdown leaves the app, and the main screen doesn't open after all.
        PreferenceUtils.getInstance().putString("advertisement_time", String.valueOf(System.currentTimeMillis() - 60000));
        // The splash is built here, not through the runner, so the test can drive its lifecycle;
        // setting current lets adShown look at it.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        r.current = left.get();
        assertTrue(r.runUntil(6000, MainScreenTest::adShown));
        left.get().onBackPressed();
        // Takes the splash through pause, stop and destroy, as leaving the app does.
        left.pause().stop().destroy();
        // Seven seconds is past the 5 s countdown, so a main screen opening late would be caught.
        assertFalse(r.runUntil(7000, x -> x.current instanceof MainActivity));

        // With no ad the splash opens the main screen and closes too.
        SplashActivity noAd = (SplashActivity) r.launch();
        noAd.showAd(null);
        assertTrue(noAd.isFinishing());
        // The intent is only recorded; the main screen isn't run.
        assertEquals(MainActivity.class.getName(), shadowOf(AppRunner.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adTapOpensWhatItsUrlNames() throws Exception {
        AppRunner r = new AppRunner();
        SplashActivity splash = (SplashActivity) r.launch();
        assertTrue(r.runUntil(8000, MainScreenTest::adShown));

        // The stand-in's ad names one tour number: its id comes from the server, then its details open.
        splash.findViewById(R.id.iv).performClick();
        // Polls because the tour id must come back from the server before the details intent is
        // sent.
        Intent details = nextStarted(5000);
        assertEquals(HolidayDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("design_tour_id"));

        // Two tour numbers open the search results for both.
        showAd(splash, "inside?tour_no=GD101,MO301");
        splash.findViewById(R.id.iv).performClick();
        assertTrue(r.runUntil(5000, x -> x.current instanceof SearchResultActivity
                && x.texts().contains("MO301 澳門美食一天遊")));
        assertTrue(r.texts().contains("GD101 廣州長隆野生動物世界兩天團"));
        assertEquals(2, ((RecyclerView) r.current.findViewById(R.id.result_recycler_view)).getAdapter().getItemCount());

        // An outside link goes to the browser.
        showAd(splash, "outside?url=http://127.0.0.1:8765/page/notice");
        // An outside link is handed to the browser at once, so no polling is needed.
        splash.findViewById(R.id.iv).performClick();
        Intent browser = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/page/notice", browser.getDataString());

        // A tour number the server doesn't know: its refusal text shows, and OK closes the splash.
        SplashActivity second = (SplashActivity) r.launch();
        showAd(second, "inside?tour_no=XX999");
        second.findViewById(R.id.iv).performClick();
        assertTrue(r.runUntil(5000, x -> x.dialog() != null));
        // The message is the server's refusal text for the unknown number.
        assertEquals("找不到團號：XX999", ((TextView) r.dialog().findViewById(R.id.tv_message)).getText().toString());
        r.dialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void mainScreenHostsTheTabsAndMineRows() throws Exception {
        PreferenceUtils.getInstance().putString("uid", "main-tabs");
        AppRunner r = new AppRunner();
        MainActivity main = (MainActivity) r.start(new Intent(AppRunner.app(), MainActivity.class));
        assertTrue(r.runUntil(5000, x -> x.texts().contains("GD101 廣州長隆野生動物世界兩天團")));

        // Home tapped again while the list is scrolled: it goes back to the top.
        RecyclerView homeList = main.findViewById(R.id.tour_list_view);
        // Scrolls so the first visible item is past the top, which the assert below checks.
        homeList.scrollToPosition(4);
        r.runUntil(300, x -> false);
        LinearLayoutManager layout = (LinearLayoutManager) homeList.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        main.findViewById(R.id.tab_home).performClick();
        // Tapping the home tab again must bring the list back to its first item.
        assertTrue(r.runUntil(2000, x -> layout.findFirstVisibleItemPosition() == 0));

        main.findViewById(R.id.tab_search).performClick();
        assertTrue(r.runUntil(5000, x -> x.texts().contains("ZH102 港珠澳大橋珠海長隆海洋王國一天遊")
                && x.texts().contains("線路")));
        main.findViewById(R.id.tab_week).performClick();
        assertTrue(r.runUntil(5000, x -> x.texts().contains("選擇日期") && x.texts().contains("MO301")));

        main.findViewById(R.id.tab_mine).performClick();
        // The discount count comes from the server and is shown in the row's label.
        assertTrue(r.runUntil(5000, x -> x.texts().contains("優惠通知 (3)")));
        assertStarts(main, R.id.mine_order, MyOrderListActivity.class);
        assertStarts(main, R.id.mine_collection, MyCollectionActivity.class);
        assertStarts(main, R.id.mine_history, BrowseHistoryActivity.class);
        // The same count is passed on to the discount screen as its num extra.
        assertEquals("3", assertStarts(main, R.id.mine_discount, DiscountNotifyActivity.class).getStringExtra("num"));
        assertStarts(main, R.id.mine_branch, BranchListActivity.class);
        assertStarts(main, R.id.mine_kong, KongLocationActivity.class);
        assertStarts(main, R.id.mine_pay, PayMethodActivity.class);
        assertStarts(main, R.id.mine_privacy, PrivacyActivity.class);

        main.findViewById(R.id.mine_hotline).performClick();
        assertTrue(r.runUntil(5000, x -> x.dialog() != null && x.texts().contains("61234567")));
        assertTrue(r.texts().containsAll(List.of("熱線", "21234567", "28123456")));
        r.dialog().findViewById(R.id.tv_confirm).performClick();
        main.findViewById(R.id.mine_note).performClick();
        assertTrue(r.runUntil(5000, x -> x.dialog() != null && x.texts().contains("特別通告")));
        r.dialog().findViewById(R.id.tv_confirm).performClick();
        main.findViewById(R.id.mine_version).performClick();
        // The version row asks the server; the current version gets the already-latest toast.
        assertTrue(r.runUntil(5000, x -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void homeTabListsToursAndOpensTheirScreens() throws Exception {
        PreferenceUtils.getInstance().putString("uid", "main-home");
        shadowOf(AppRunner.app()).grantPermissions(android.Manifest.permission.CAMERA);
        AppRunner r = new AppRunner();
        MainActivity main = (MainActivity) r.start(new Intent(AppRunner.app(), MainActivity.class));
        RecyclerView list = main.findViewById(R.id.tour_list_view);
        assertTrue(r.runUntil(5000, x -> list.getChildCount() > 0));
        // The first page holds five tours.
        assertEquals(5, list.getAdapter().getItemCount());

        // Pulling up at the end loads the next page, which is empty: the five tours stay.
        list.scrollToPosition(4);
        r.runUntil(300, x -> false);
        // Drags the refresh layout up 300 px at the list's end, which asks for the next page.
        drag(main.findViewById(R.id.smart_refresh_layout), -300);
        r.runUntil(1500, x -> false);
        // The next page is empty, so the count stays five.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        r.runUntil(300, x -> false);

        View card = list.getChildAt(0);
        assertEquals("GD101 廣州長隆野生動物世界兩天團", ((TextView) card.findViewById(R.id.tour_no)).getText().toString());
        card.performClick();
        Intent details = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(HolidayDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("design_tour_id"));

        // The card's detail_layout opens the search results for the card's subject id list, here
        // ["1"].
        card.findViewById(R.id.detail_layout).performClick();
        Intent subject = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(List.of("1"), subject.getStringArrayListExtra("idList"));

        main.findViewById(R.id.qr_code).performClick();
        Intent scan = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(TestScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan button passes the flag "1", as scan() in DetailsTest does.
        assertEquals("1", scan.getStringExtra("qrcodeFlag"));
    }

    @Test
    public void privacyLoadsThePageTheServerNames() throws Exception {
        PreferenceUtils.getInstance().putString("uid", "main-privacy");
        AppRunner r = new AppRunner();
        PrivacyActivity privacy = (PrivacyActivity) r.start(new Intent(AppRunner.app(), PrivacyActivity.class));
        WebView web = privacy.findViewById(R.id.pay_method_web_view);
        // Waits until the web view has been told to load a url at all.
        assertTrue(r.runUntil(5000, x -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("http://127.0.0.1:8765/page/privacy", shadowOf(web).getLastLoadedUrl());
        // On this screen the view with id qr_code closes the page.
        privacy.findViewById(R.id.qr_code).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void pushOpenedBroadcastShowsItsPage() throws Exception {
        AppRunner r = new AppRunner();
        // The push library's opened-notification action, limited to the app's package so its own
        // receiver gets it.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(AppRunner.app().getPackageName());
        // The extra is JSON naming the page url, its header title and whether a header shows.
        opened.putExtra("cn.jpush.android.EXTRA", "{\"web_url\":\"http://127.0.0.1:8765/page/notice\","
                + "\"web_headertitle\":\"特別通告\",\"web_isneedheader\":\"1\"}");
        AppRunner.app().sendBroadcast(opened);
        assertTrue(r.runUntil(3000, x -> x.current instanceof JiGuangActivity));
        assertTrue(r.texts().contains("特別通告"));
        assertEquals("http://127.0.0.1:8765/page/notice",
                shadowOf((WebView) r.current.findViewById(R.id.pay_method_web_view)).getLastLoadedUrl());
        // Even after 繼續 is tapped, this page cancels the certificate error.
        assertEquals("cancel", answerToCertificateError(r, r.current.findViewById(R.id.pay_method_web_view)));
    }

    // ---- helpers ----

    /**
     * ButterKnife drops clicks until its re-enable runnable has run on the main looper; one left
     * from an earlier test's looper never runs, so the flag is set again.
     */
    static void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so it is set with a null instance.
        enabled.setBoolean(null, true);
    }

    /**
     * The page meets a certificate that fails its check and the user taps 繼續 in the screen's
     * dialog: what the screen tells the WebView, "proceed" or "cancel".
     */
    static String answerToCertificateError(AppRunner r, WebView web) throws Exception {
        // A one-element array so the anonymous handler can record which answer it got.
        String[] answer = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        SslCertificate certificate = new SslCertificate("127.0.0.1", "127.0.0.1", (Date) null, (Date) null);
        // Calls the screen's own WebViewClient directly with an untrusted-certificate error for
        // the url it last loaded.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, shadowOf(web).getLastLoadedUrl()));
        assertTrue(r.runUntil(3000, x -> x.texts().contains("ssl證書驗證失敗")));
        DetailsTest.tap(r, "繼續");
        // If neither proceed nor cancel is called within 3 s, null is returned.
        r.runUntil(3000, x -> answer[0] != null);
        return answer[0];
    }

    static boolean adShown(AppRunner r) {
        View skip = r.current.findViewById(R.id.start_skip_count_down);
        // A screen without the skip view gives null, so any screen other than the splash counts as
        // not showing the ad.
        return skip != null && skip.getVisibility() == View.VISIBLE;
    }

    private static String skipText(AppRunner r) {
        return ((TextView) r.current.findViewById(R.id.start_skip_count_down)).getText().toString();
    }

    /** Hands the splash an ad with this url, as its presenter does with the server's answer. */
    private static void showAd(SplashActivity splash, String url) {
        // isSecond is set to 0 before the ad is handed over.
        AppRunner.app().getSharedPreferences("isSecond", Context.MODE_PRIVATE).edit().putInt("isSecond", 0).commit();
        // The ad names the picture on the local server, a 5 s countdown and the url the tap
        // follows.
        splash.showAd(new Gson().fromJson("{\"filename\":\"http://127.0.0.1:8765/img/ad.png\",\"countdown\":\"5\",\"url\":\""
                + url + "\"}", AdBean.class));
    }

    /** Runs the main looper until the app starts a screen, without starting it. */
    private static Intent nextStarted(long millis) throws InterruptedException {
        // Steps the main looper 50 ms at a time until the app records a started screen, and gives
        // up with null once the time runs out.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A real pause, so background threads such as network calls get time to answer.
            Thread.sleep(20);
        }
        return null;
    }

    private static Intent assertStarts(MainActivity main, int row, Class<?> screen) {
        main.findViewById(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each row's check
        // sees only the intent its own click started.
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the first visible view under root that shows this text. */
    static void click(View root, String text) {
        // Unlike DetailsTest.tap, this neither runs the looper first nor climbs to a clickable
        // parent, and it ignores whether a listener ran.
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }
}
