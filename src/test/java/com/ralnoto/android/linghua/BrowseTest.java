/*
 * Covers the list screens reached from the main screen's "我的" tab: collections, history,
 * promotions, branches and boarding stops. MainActivity is built through Robolectric's
 * ActivityController and kept in main, so a test can stop and restart it around the screen it
 * opens or return to it. Data is seeded with DetailsTest.ask calls to the server started before
 * each test, and the checks cover order, paging and read counts. The map screens are checked
 * through the GoogleMap their fragment delivers: the set of marker titles and the camera's target
 * and zoom.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.drag;
import static com.ralnoto.android.linghua.AppRunner.uid;
import static com.ralnoto.android.linghua.DetailsTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.ralnoto.android.linghua.activity.BranchListActivity;
import com.ralnoto.android.linghua.activity.BrowseHistoryActivity;
import com.ralnoto.android.linghua.activity.DiscountNotifyActivity;
import com.ralnoto.android.linghua.activity.GoogleMapActivity;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.KongLocationActivity;
import com.ralnoto.android.linghua.activity.MainActivity;
import com.ralnoto.android.linghua.activity.MyCollectionActivity;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The "我的" rows that list tours, promotions, branches and stops, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    private final AppRunner runner = new AppRunner();
    /**
     * Kept so the promotions test can stop and restart the main screen and the maps test can
     * return to it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    /** Starts the main screen and opens its "我的" tab. */
    private void mine() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is built here rather than by runner.start, so current is set by hand.
        runner.current = main.get();
        tap("我的");
    }

    private void tap(String text) throws Exception {
        DetailsTest.tap(runner, text);
    }

    private boolean shows(String text) {
        return runner.texts().contains(text);
    }

    @Test
    public void collectionListsWhatTheServerHoldsWithRefreshAndLoadMoreAndOpensATour() throws Exception {
        uid("collection");
        mine();
        tap("我的收藏");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof MyCollectionActivity && shows("暫無數據")));
        // The collections are saved after the empty list shows, so only the pull-to-refresh below
        // can bring them in.
        ask("saveProfileCollection", "tour_no", "GD101");
        ask("saveProfileCollection", "tour_no", "GX201");
        View refresh = runner.current.findViewById(R.id.refresh_layout);
        // A downward drag of 200 on the refresh layout asks for the first page again.
        drag(refresh, 200);
        assertTrue(runner.runUntil(5000, r -> shows("團號:GX201") && shows("團號:GD101")));
        List<String> texts = runner.texts();
        // The tour saved last, GX201, is listed above GD101.
        assertTrue(texts.toString(), texts.indexOf("團號:GX201") < texts.indexOf("團號:GD101"));
        assertTrue(texts.contains("桂林陽朔山水四天團") && texts.contains("自然風光") && !shows("暫無數據"));
        // The next page is empty, and the list stays as it was.
        drag(refresh, -200);
        runner.runUntil(1000, r -> false);
        assertEquals(texts, runner.texts());
        tap("團號:GX201");
        assertTrue(runner.runUntil(10000, r -> r.current instanceof HolidayDetailsActivity
                && shows("GX201 桂林陽朔山水四天團")));
    }

    @Test
    public void historyListsTheToursOpenedLastFirstAndOpensOne() throws Exception {
        uid("history");
        // Opening a tour's details records it in the history, so these calls seed it with 501
        // opened last.
        ask("getTourDetail", "designtour_id", "101");
        ask("getTourDetail", "designtour_id", "501");
        mine();
        tap("瀏覽記錄");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof BrowseHistoryActivity && shows("團號:GD101")));
        List<String> texts = runner.texts();
        // JP501, opened last, is listed above GD101.
        assertTrue(texts.toString(), texts.indexOf("團號:JP501") >= 0 && texts.indexOf("團號:JP501") < texts.indexOf("團號:GD101"));
        tap("團號:GD101");
        assertTrue(runner.runUntil(10000, r -> r.current instanceof HolidayDetailsActivity
                && shows("GD101 廣州長隆野生動物世界兩天團")));
    }

    @Test
    public void aPromotionOpensItsTourMarkedReadAndAllReadBringsTheCountToNought() throws Exception {
        uid("promotions");
        mine();
        // The user starts with three unread promotions.
        assertTrue(runner.runUntil(5000, r -> shows("優惠通知 (3)")));
        tap("優惠通知 (3)");
        // The main screen is paused and stopped, as it would be behind the opened screen, so its
        // later restart reads the count again.
        main.pause().stop();
        assertTrue(runner.runUntil(5000, r -> r.current instanceof DiscountNotifyActivity && shows("澳門美食團全新推出")));
        DiscountNotifyActivity notify = (DiscountNotifyActivity) runner.current;
        assertTrue(runner.texts().containsAll(List.of("北海道賞花團限時優惠", "長隆親子遊暑期特惠", "一天嚐盡澳門地道美食。")));
        tap("北海道賞花團限時優惠");
        assertTrue(runner.runUntil(10000, r -> r.current instanceof HolidayDetailsActivity
                && shows("JP501 北海道賞花六天團")));
        assertTrue(runner.runUntil(5000, r -> "標記已讀成功".equals(ShadowToast.getTextOfLatestToast())));
        // Opening one promotion marks it read, taking the unread count from 3 to 2.
        assertTrue(ask("getPromotionTourUnreadQty").contains("\"item_total\":\"2\""));
        // Back on the list, all read marks the rest, and the count returned is nought.
        runner.current.finish();
        runner.current = notify;
        tap("全部已讀");
        // The lambda wraps ask's checked exception so it can sit inside runUntil's condition.
        assertTrue(runner.runUntil(5000, r -> {
            try {
                return r.dialog() == null && ask("getPromotionTourUnreadQty").contains("\"item_total\":\"0\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        tap("返回");
        // Going back sets result code 2 with the new count "0" in the nuNum extra.
        assertEquals(2, shadowOf(notify).getResultCode());
        assertEquals("0", shadowOf(notify).getResultIntent().getStringExtra("nuNum"));
        // Restarting the main screen makes it show the count again, now 0.
        main.restart().start().resume();
        runner.current = main.get();
        assertTrue(runner.runUntil(5000, r -> shows("優惠通知 (0)")));
    }

    @Test
    public void promotionsShowTheLatestPageAfterAFailedStartAndAnEmptyRefresh() throws Exception {
        uid("promotion-pages");
        // With the server stopped, the first page fails; the long wait allows for the request to
        // fail before the error dialog shows.
        AppRunner.stopServer();
        DiscountNotifyActivity notify = (DiscountNotifyActivity) runner.start(
                new Intent(AppRunner.app(), DiscountNotifyActivity.class).putExtra("num", "0"));
        assertTrue(runner.runUntil(30000, r -> r.dialog() != null));
        tap("確定");
        // The first page failed; a next page that comes in later still shows.
        notify.showMoreNotifies(Arrays.asList(new Gson().fromJson(
                "[{\"id\":\"9\",\"tour_no\":\"GD101\",\"name\":\"下一頁的優惠\",\"filename\":[\"\"]}]",
                DiscountNotifyBean[].class)));
        assertTrue(runner.runUntil(3000, r -> shows("下一頁的優惠")));
        // A refresh that comes back empty empties the list.
        notify.showNotifies(new ArrayList<>());
        assertTrue(runner.runUntil(3000, r -> !shows("下一頁的優惠")));
    }

    /** The map the map screen shows, once it is ready. */
    private GoogleMap map() throws Exception {
        // A one-element array lets the callback lambda hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) runner.current.getFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(m -> map[0] = m);
        assertTrue(runner.runUntil(3000, r -> map[0] != null));
        return map[0];
    }

    private static String titles(GoogleMap map) {
        // Distinct, sorted titles make the comparison independent of marker order and of repeated
        // titles.
        return map.getMarkers().stream().map(Marker::getTitle).distinct().sorted().collect(Collectors.joining(","));
    }

    @Test
    public void branchesAndBoardingStopsOpenTheMapAtTheOneTapped() throws Exception {
        uid("maps");
        mine();
        tap("分店地址");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof BranchListActivity && shows("銅鑼灣分店")));
        assertTrue(runner.texts().containsAll(List.of("香港分店", "旺角分店", "澳門分店", "新馬路分店", "澳門新馬路100號")));
        tap("銅鑼灣分店");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof GoogleMapActivity && shows("分行地址")));
        GoogleMap map = map();
        assertEquals("新馬路分店,旺角分店,銅鑼灣分店", titles(map));
        // The map opens on the tapped branch at zoom 18; the coordinates are compared to within
        // 1e-9.
        CameraPosition camera = map.getCameraPosition();
        assertEquals(22.2799, camera.target.latitude, 1e-9);
        assertEquals(114.1838, camera.target.longitude, 1e-9);
        assertEquals(18f, camera.zoom, 0);

        // The main screen is still alive, so making it current again stands for going back to it.
        runner.current = main.get();
        tap("港珠澳大橋上車點");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof KongLocationActivity && shows("金鐘")));
        assertTrue(runner.texts().containsAll(List.of("九龍", "旺角", "尖沙咀梳士巴利道10號", "香港島", "金鐘道88號", "大嶼山")));
        tap("金鐘");
        assertTrue(runner.runUntil(5000, r -> r.current instanceof GoogleMapActivity && shows("港珠澳大橋上車點")));
        map = map();
        // The boarding-stop map shows all five stops, and the camera goes to the tapped 金鐘 at zoom
        // 18.
        assertEquals("尖沙咀,旺角,港珠澳大橋香港口岸,金鐘,香港國際機場", titles(map));
        camera = map.getCameraPosition();
        assertEquals(22.2783, camera.target.latitude, 1e-9);
        assertEquals(114.1650, camera.target.longitude, 1e-9);
        assertEquals(18f, camera.zoom, 0);
    }
}
