/*
 * Robolectric tests that drive the companion list (PeersActivity), the traveller form
 * (AddTravelPersonActivity) and the document camera (MyCameraActivity). AppRunner.startServer runs
 * before each test and AppRunner.closeAll after it. Each test saves travellers through the app's
 * own Retrofit API service, opens the order form's adult companions with toCompanions, and then
 * acts through clicks, typed keys and synthetic touch events. It checks both the screens and what
 * the server stored, through the same service (savedAdults, detail, storedDocument). The shared
 * runner's current activity decides which screen the view, row and click helpers read, so helpers
 * that change screens (edit, backTo, returnTo) set it before any lookup. DeviceCamera replaces
 * Robolectric's camera only in the test whose @Config names it.
 */
package com.ralnoto.android.linghua;

import static com.ralnoto.android.linghua.AppRunner.params;
import static com.ralnoto.android.linghua.BookingTest.click;
import static com.ralnoto.android.linghua.BookingTest.has;
import static com.ralnoto.android.linghua.BookingTest.keys;
import static com.ralnoto.android.linghua.BookingTest.next;
import static com.ralnoto.android.linghua.BookingTest.orderIntent;
import static com.ralnoto.android.linghua.BookingTest.returnTo;
import static com.ralnoto.android.linghua.BookingTest.row;
import static com.ralnoto.android.linghua.BookingTest.saveTraveller;
import static com.ralnoto.android.linghua.BookingTest.see;
import static com.ralnoto.android.linghua.BookingTest.shown;
import static com.ralnoto.android.linghua.BookingTest.text;
import static com.ralnoto.android.linghua.BookingTest.type;
import static com.ralnoto.android.linghua.BookingTest.user;
import static com.ralnoto.android.linghua.BookingTest.view;
import static com.ralnoto.android.linghua.DeviceMedia.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.android.linghua.activity.AddTravelPersonActivity;
import com.ralnoto.android.linghua.activity.MyCameraActivity;
import com.ralnoto.android.linghua.activity.PeersActivity;
import com.ralnoto.android.linghua.activity.PreviewActivity;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.dialog.ChoiceDialog;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.ralnoto.android.linghua.utils.SlidingButtonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Companions for an age group, adding and editing a traveller with document photos, and the
 * document camera, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellerTest {
    /**
     * JUnit builds a new instance for each test, so this runner and its current activity never
     * carry over from one test to the next.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    @After
    public void tearDown() {
        // @After runs even when the test threw, so a failed assertion does not skip this cleanup.
        AppRunner.closeAll();
    }

    // ---- Companions, the traveller form and the document camera ----

    @Test
    public void companionsAreListedDeletedRefreshedEditedAndReturned() throws Exception {
        // Each test uses its own user name, and its travellers are saved through the API before
        // any screen opens.
        user("traveller-peers");
        saveTraveller("李", "甲", "61110001", "1980-01-02", "A1111111");
        saveTraveller("李", "乙", "61110002", "1981-01-02", "B2222222");
        Activity order = toCompanions();
        // Phones show masked to their first and last two digits, so 61110001 becomes 61****01. The
        // selected count starts at 0, beside the 2 the order form asks for.
        see(runner, 3000, "李甲", "61****01", "李乙", "61****02", "已選", "0", "2");

        // The delete button lies under the row until a swipe slides it open; swipe itself asserts
        // that the row scrolled.
        swipe((SlidingButtonView) row(list(), 1).itemView);
        row(list(), 1).itemView.findViewById(R.id.tv_delete).performClick();
        assertTrue(runner.runUntil(3000, r -> !has(r, "李乙")));
        // This is read back from the server, which proves the delete reached it and did not only
        // change the list.
        assertEquals(List.of("李甲"), names(savedAdults()));

        saveTraveller("李", "丙", "61110003", "1982-01-02", "C3333333");
        // 李丙 was saved through the API while the list was open, so only the pull-to-refresh brings
        // it onto the screen.
        pullToRefresh(view(runner, R.id.refreshLayout));
        see(runner, 3000, "李甲", "李丙");

        Activity peers = runner.current;
        // After the delete and the refresh, the list shows 李甲 then 李丙, so row 1 is 李丙.
        edit(1);
        see(runner, 3000, "李", "丙", "61110003", "1982-01-02", "C3333333");
        // With nothing changed, back finishes the form at once without asking to save.
        click(runner, R.id.layout_back);
        assertTrue(runner.current.isFinishing());
        backTo(peers);

        tick(0);
        assertEquals("1", text(runner.current, R.id.selectedCount));
        // With one ticked for an order of two adults, confirm refuses with the count message and
        // the list stays open.
        click(runner, R.id.confirmButton);
        assertEquals("請選擇正确的人數", text(shown(MessageDialog.class), R.id.tv_message));
        shown(MessageDialog.class).findViewById(R.id.tv_ok).performClick();
        tick(1);
        assertEquals("2", text(runner.current, R.id.selectedCount));
        // With two ticked, confirm goes on to the qualification check and finishes the list once
        // it passes.
        click(runner, R.id.confirmButton);
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        // returnTo hands the list's result back to the order form, which then shows the chosen two
        // as numbered travellers under its edit link.
        returnTo(runner, order);
        see(runner, 3000, "修改出行人", "01", "李甲", "02", "李丙");
    }

    @Test
    public void newTravellerIsTypedWithAGalleryDocumentAndSaved() throws Exception {
        user("traveller-add");
        toCompanions();
        Activity peers = runner.current;
        click(runner, R.id.addPerson);
        // The add button opens an empty form; its titles and identity document types come from the
        // server, as the next check shows.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof AddTravelPersonActivity));
        see(runner, 3000, "先生", "女士", "小姐", "太太", "香港居民", "澳門居民", "內地居民", "其他", "香港身份證", "回鄉證");
        Activity add = runner.current;

        type(runner, R.id.phone, "61234567");
        type(runner, R.id.chinese_last_name, "陳");
        type(runner, R.id.chinese_first_name, "大文");
        EditText dob = (EditText) view(runner, R.id.dob);
        // A year can't start with 3; the dashes come by themselves.
        keys(dob, "3");
        assertEquals("", dob.getText().toString());
        keys(dob, "19900515");
        assertEquals("1990-05-15", dob.getText().toString());
        // Row 0 of the titles is 先生, which is saved as the title code Mr, as checked below.
        row(view(runner, R.id.list_title), 0).itemView.performClick();
        // The first identity row is the Hong Kong identity card, stored under the type hk_id
        // below.
        View document = row(view(runner, R.id.list_identity), 0).itemView;
        ((EditText) document.findViewById(R.id.et_identity_number)).setText("A1234563");

        // An 800x600 picture in the device's gallery; the gallery returns its file, without a type.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, "IMG_0001");
        Uri picked = AppRunner.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The JPEG bytes go to the file the provider keeps for the new row, so reading that path
        // gives a real 800x600 picture.
        Files.write(new File(OrdersTest.mediaPath(picked)).toPath(), jpeg(800, 600));
        document.findViewById(R.id.iv_identity_file).performClick();
        // Item 1 of the photo menu is the gallery; the other tests use item 0 for the camera and
        // item 2 for viewing the stored picture.
        shadowOf(shown(AlertDialog.class)).clickOnItem(1);
        // Action, data and type must match the intent the app started, or Robolectric finds no
        // request to deliver the result to.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(OrdersTest.mediaPath(picked)))));
        // The condition never holds, so the main loop runs the full 2 s, giving the upload and the
        // list refresh time to finish.
        runner.runUntil(2000, r -> false);
        // The upload refreshed the list. The rebound date field warns once when the year's leading 2
        // is deleted, and a lone day digit is padded and kept as shown.
        EditText date = row(view(runner, R.id.list_identity), 0).itemView.findViewById(R.id.et_identity_date);
        // Reading the count first makes the check below see exactly the one warning these keys
        // cause.
        int toasts = ShadowToast.shownToastCount();
        keys(date, "203");
        date.getText().delete(0, 1);
        runner.runUntil(500, r -> false);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        date.setText("");
        // Traced: 2030 fills the year, 01 the month, and the lone 5 is padded to 05, giving
        // 2030-01-05.
        keys(date, "2030015");
        assertEquals("2030-01-05", date.getText().toString());

        click(runner, R.id.submit);
        // Submitting saves to the server and finishes the form; backTo then restarts the list so
        // it reloads.
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        backTo(peers);
        // The phone is masked again, so 61234567 shows as 61****67.
        see(runner, 3000, "陳大文", "61****67");

        // This user's only adult is the one just added, so entry 0 is that traveller.
        TravelPersonDetailBean saved = detail(savedAdults().get(0).getCustomertraveler_id());
        assertEquals("1990-05-15", saved.getDob());
        assertEquals("Mr", saved.getTitle());
        assertEquals("A1234563", saved.getIdentity_list()[0].getNumber());
        assertEquals("2030-01-05", saved.getIdentity_list()[0].getEffective_date());
        // The server sets file_status to 1 on an entry whose upload id it found.
        assertEquals("1", saved.getIdentity_list()[0].getFile_status());
        // The gallery picture is stored at its full 800 px width.
        assertEquals(800, storedDocument(saved.getId(), "hk_id").getWidth());
    }

    @Test
    public void editedTravellerShowsItsStoredDocumentAndAsksBeforeLeavingWithChanges() throws Exception {
        user("traveller-edit");
        // The picture is uploaded before any screen opens, so the form starts with a stored
        // document.
        String id = saveTravellerWithDocument("李", "甲", "61110001", "1980-01-02", "A1111111", jpeg(64, 48));
        toCompanions();
        Activity peers = runner.current;
        Activity edit = edit(0);
        see(runner, 3000, "李", "甲", "61110001", "1980-01-02", "A1111111");

        // The stored document is fetched, saved as a picture and previewed.
        row(view(runner, R.id.list_identity), 0).itemView.findViewById(R.id.iv_identity_file).performClick();
        shadowOf(shown(AlertDialog.class)).clickOnItem(2);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof PreviewActivity));
        // PreviewActivity receives local file paths in the imgUrl extra; the first must decode to
        // the 64 px wide stored picture.
        File preview = new File(runner.current.getIntent().getStringArrayListExtra("imgUrl").get(0));
        assertEquals(64, ImageIO.read(preview).getWidth());
        // The preview is closed directly rather than through a helper, so runner.current must be
        // pointed back at the form by hand.
        runner.current.finish();
        runner.current = edit;

        // Unchanged, back closes at once.
        click(runner, R.id.layout_back);
        // Finishing follows synchronously from the click, so no wait is needed before this check.
        assertTrue(edit.isFinishing());
        assertNull(shown(ChoiceDialog.class));
        backTo(peers);

        edit = edit(0);
        // Changing one field is enough for back to ask before leaving.
        type(runner, R.id.emergency_name, "李丁");
        click(runner, R.id.layout_back);
        ChoiceDialog ask = shown(ChoiceDialog.class);
        // The second button of the question is the save choice; pressing it saves and then closes
        // the form.
        assertEquals("保存", text(ask, R.id.tv_second));
        assertFalse(edit.isFinishing());
        ask.findViewById(R.id.tv_second).performClick();
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        assertEquals("李丁", detail(id).getEmergency_name());
        // The document number survives a save that changed only the emergency contact.
        assertEquals("A1111111", detail(id).getIdentity_list()[0].getNumber());

        // Titles and identity types that fail to load (the server unreachable): back still closes.
        Intent again = new Intent(AppRunner.app(), AddTravelPersonActivity.class)
                .putExtra("activity_type", 200).putExtra("mItemBean", detail(id));
        AppRunner.stopServer();
        runner.start(again);
        // With the server gone, the title and identity type requests fail and end in a message
        // dialog.
        assertTrue(runner.runUntil(5000, r -> shown(MessageDialog.class) != null));
        click(runner, R.id.layout_back);
        // Back still finishes the form even though the message dialog was never dismissed.
        assertTrue(runner.current.isFinishing());
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void cameraPictureIsCroppedRotatedSavedAndUploaded() throws Exception {
        user("traveller-camera");
        String id = saveTraveller("李", "甲", "61110001", "1980-01-02", "A1111111");
        toCompanions();
        Activity edit = edit(0);
        row(view(runner, R.id.list_identity), 0).itemView.findViewById(R.id.iv_identity_file).performClick();
        // Item 0 of the photo menu opens the app's camera screen.
        shadowOf(shown(AlertDialog.class)).clickOnItem(0);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof MyCameraActivity));

        // The window gives the preview its surface; the device camera then takes a 2048x1536 picture.
        SurfaceView surface = (SurfaceView) view(runner, R.id.take_surface);
        // Robolectric's fake holder does not create a surface by itself, so each registered
        // callback is told a 1080x1920 RGBA surface was created and changed.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        }
        // DeviceCamera hands exactly these bytes to the app's JPEG callback, so they must be set
        // before the shot.
        DeviceCamera.picture = jpeg(2048, 1536);
        click(runner, R.id.take_photo_tv);
        // Kept so that its result can be read after it finishes.
        Activity camera = runner.current;
        // A touch and the confirm button before the picture has come and been saved: neither acts.
        AppRunner.drag(surface, 0);
        click(runner, R.id.confirm_tv);
        // The touch and the confirm came before the posted picture callback ran, so the screen is
        // still open.
        assertFalse(camera.isFinishing());
        assertTrue(runner.runUntil(2000, r -> camera.isFinishing()));
        // The camera screen answers with result code 3, and the saved file's path arrives in the
        // filepath extra.
        assertEquals(3, shadowOf(camera).getResultCode());
        // Cropped to 1116x1396 from 40 px down, and turned a quarter.
        File photo = new File(shadowOf(camera).getResultIntent().getStringExtra("filepath"));
        java.awt.image.BufferedImage saved = ImageIO.read(photo);
        // The quarter turn swaps the sides, so the 1116x1396 crop is saved 1396 wide and 1116
        // high.
        assertEquals(1396, saved.getWidth());
        assertEquals(1116, saved.getHeight());

        returnTo(runner, edit);
        // The loop runs 2 s so the form can upload the new picture before submit.
        runner.runUntil(2000, r -> false);
        click(runner, R.id.submit);
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        assertEquals("1", detail(id).getIdentity_list()[0].getFile_status());
        java.awt.image.BufferedImage uploaded = storedDocument(id, "hk_id");
        // The server's copy is half the saved photo's width: 1396 / 2 = 698.
        assertEquals(1396 / 2, uploaded.getWidth());
    }

    // ---- Rules ----

    @Test
    public void qualificationAnswersAndRepeatedPhonesAreShownAsTheirMessages() throws Exception {
        user("traveller-qualify");
        saveTraveller("李", "甲", "61110001", "1980-01-02", "A1111111");
        // This traveller has no document number, so it fails qualification for missing data.
        saveTraveller("李", "乙", "61110002", "1981-01-02", "");
        // 李丙 has the same phone as 李甲.
        saveTraveller("李", "丙", "61110001", "1982-01-02", "C3333333");
        saveTraveller("李", "丁", "61110004", "1983-01-02", "D4444444");
        toCompanions();
        Activity peers = runner.current;

        // 李甲 and 李乙 are ticked; 李乙 lacks a document number, and the answer names it.
        tick(0);
        tick(1);
        click(runner, R.id.confirmButton);
        assertEquals("出行人資料不完整，請補充出生日期及證件：李乙", answer());
        // These taps untick 李乙 and tick 李丙, whose phone repeats 李甲's.
        tick(1);
        tick(2);
        click(runner, R.id.confirmButton);
        assertEquals("信息有誤,手機號碼不能重複", answer());
        // This untick of 李丙 leaves only 李甲 chosen.
        tick(2);

        // 李丁 is picked, then found to be a child after all.
        tick(3);
        edit(3);
        EditText dob = (EditText) view(runner, R.id.dob);
        dob.setText("");
        // A 2018 birth date makes 李丁 too young for the adult list, and the confirm below reports
        // it.
        keys(dob, "20180304");
        click(runner, R.id.submit);
        assertTrue(runner.runUntil(5000, r -> r.current.isFinishing()));
        backTo(peers);
        // 李甲 and 李丁 are still ticked after the edit.
        click(runner, R.id.confirmButton);
        assertEquals("李丁的年齡不符合成人類別", answer());
        // The refusal leaves the list open for a new choice.
        assertTrue(runner.current instanceof PeersActivity);
        assertFalse(peers.isFinishing());
    }

    @Test
    public void deletedCompanionLeavesTheSelectionAndTheTicksMoveUpWithTheRows() throws Exception {
        user("traveller-delete");
        saveTraveller("李", "甲", "61110001", "1980-01-02", "A1111111");
        saveTraveller("李", "乙", "61110002", "1981-01-02", "B2222222");
        saveTraveller("李", "丙", "61110003", "1982-01-02", "C3333333");
        toCompanions();
        // 李甲 and 李乙 are ticked, then 李甲's row is deleted.
        tick(0);
        tick(1);
        swipe((SlidingButtonView) row(list(), 0).itemView);
        row(list(), 0).itemView.findViewById(R.id.tv_delete).performClick();
        // Only 李乙's tick remains, and it moves with its row from 1 to 0; the row now at 1, 李丙,
        // stays unticked.
        assertEquals("1", text(runner.current, R.id.selectedCount));
        assertTrue(ticked(0));
        assertFalse(ticked(1));
    }

    // ---- Helpers ----

    private boolean ticked(int row) {
        // Reads the checkbox of the row currently bound at that position.
        return ((android.widget.CheckBox) row(list(), row).itemView.findViewById(R.id.traveler_select)).isChecked();
    }

    /** Opens the order form of the Guangzhou tour and its adults' companions. Returns the order form. */
    private Activity toCompanions() throws Exception {
        runner.start(orderIntent("101"));
        // The order form asks for two adults, and the companion list then requires that count.
        see(runner, 5000, "添加2個成人資料");
        Activity order = runner.current;
        // next taps the adults' companions link.
        next(runner, R.id.adult_deltour_layout);
        assertTrue(runner.runUntil(5000, r -> r.current instanceof PeersActivity));
        see(runner, 3000, "確定");
        // The loop runs a further half second before callers read the rows.
        runner.runUntil(500, r -> false);
        return order;
    }

    /** Taps the edit icon of the companion in the row; returns the edit screen once it shows the traveller. */
    private Activity edit(int row) throws Exception {
        row(list(), row).itemView.findViewById(R.id.traveler_item_edit).performClick();
        // A form still finishing from an earlier back may still be current, so it is skipped. The
        // wait also lasts until the identity list has its adapter, the sign that the traveller is
        // shown.
        assertTrue(runner.runUntil(5000, r -> r.current instanceof AddTravelPersonActivity && !r.current.isFinishing()
                && ((RecyclerView) view(r, R.id.list_identity)).getAdapter() != null));
        return runner.current;
    }

    /** The message the dialog shows, which is then confirmed. */
    private String answer() throws Exception {
        // The wait allows up to 5 s because the answer comes from a server request.
        assertTrue(runner.runUntil(5000, r -> shown(MessageDialog.class) != null));
        MessageDialog dialog = shown(MessageDialog.class);
        String message = text(dialog, R.id.tv_message);
        // Confirming closes the dialog so the test can go on with the same screen.
        dialog.findViewById(R.id.tv_ok).performClick();
        return message;
    }

    /** A traveller whose Hong Kong identity card has a picture uploaded first through the app's own call. */
    private static String saveTravellerWithDocument(String last, String first, String phone, String dob, String number,
                                                    byte[] picture) {
        // This is the same multipart form the app sends: action, type hk_id, the signed-in uid
        // from PreferenceUtils, and the picture under the part name filename.
        okhttp3.MultipartBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("action", "uploadCredentialsFile").addFormDataPart("type", "hk_id")
                .addFormDataPart("uid", com.ralnoto.android.linghua.utils.PreferenceUtils.getInstance().getString("uid"))
                .addFormDataPart("filename", "card.jpg", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), picture))
                .build();
        // blockingFirst waits on the test thread for the upload; the returned id links the picture
        // to the traveller.
        String file = RetrofitClient.getInstance().getApiService().uploadCredentialsFile(body.parts()).blockingFirst().getResult().getId();
        // The JSON is built by hand with one hk_id entry naming the upload. Values are joined in
        // unescaped, so they must hold no quote or backslash.
        String json = "{\"chinese_last_name\":\"" + last + "\",\"chinese_first_name\":\"" + first + "\",\"phone\":\"" + phone
                + "\",\"dob\":\"" + dob + "\",\"title\":\"Mr\",\"identity_type\":\"hk\",\"identity_list\":[{\"type\":\"hk_id\","
                + "\"name\":\"香港身份證\",\"number\":\"" + number + "\",\"customertravelertmpfilename_id\":\"" + file + "\"}]}";
        // An empty customertraveler_id asks for a new traveller, and the first result is its id.
        return RetrofitClient.getInstance().getApiService().saveCustomerTraveler(params("saveCustomerTraveler",
                "customertraveler_id", "", "customertraveler_list", json)).blockingFirst().getResult()[0];
    }

    private View list() {
        // The result depends on runner.current, since it is the list of whichever screen that
        // names.
        return view(runner, R.id.recyclerView);
    }

    private void tick(int row) {
        row(list(), row).itemView.findViewById(R.id.traveler_select).performClick();
    }

    /** Back on a screen that was left for another (not for a result): it restarts, as the system does. */
    private void backTo(Activity screen) throws Exception {
        // Calls onRestart as the system would, then points the runner at the screen and runs the
        // loop 1 s so it can reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        runner.current = screen;
        runner.runUntil(1000, r -> false);
    }

    /** A finger drags the row to the left. */
    private static void swipe(SlidingButtonView row) {
        long t = SystemClock.uptimeMillis();
        // All events are at mid-height, and the finger goes down 20 px from the right edge.
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 20, y, 0));
        // The finger steps 20 px left each time: a 1080 px row gets 51 moves at 1040, 1020 and so
        // on down to 40, then lifts at x 20.
        for (int x = row.getWidth() - 40; x > 20; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, y, 0));
        // A positive scroll shows the row slid open, exposing its delete button.
        assertTrue(row.getScrollX() > 0);
    }

    /** A finger drags the list down from its top. */
    private static void pullToRefresh(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 50, moves every 40 px from 70 to 430, and up at 450: a 400 px pull, with event
        // times rising by the same numbers in ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 450; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    private static List<TravelPersonBean> savedAdults() {
        // No tour id is sent, so the server judges the adult age on today's date.
        return RetrofitClient.getInstance().getApiService().getCustomerTravelerList(params("getCustomerTravelerList",
                "age_type", "adult", "onlinetour_id", "")).blockingFirst().getResult();
    }

    private static List<String> names(List<TravelPersonBean> travellers) {
        List<String> names = new ArrayList<>();
        for (TravelPersonBean t : travellers) {
            // The server gives the Chinese last then first name, as in 李甲.
            names.add(t.getName());
        }
        return names;
    }

    private static TravelPersonDetailBean detail(String id) {
        return RetrofitClient.getInstance().getApiService().getCustomerTravelerDetail(
                params("getCustomerTravelerDetail", "customertraveler_id", id)).blockingFirst().getResult();
    }

    /** The document picture the server holds for the traveller, as the app fetches it. */
    private static java.awt.image.BufferedImage storedDocument(String id, String type) throws Exception {
        // The result is a data URL such as "data:image/jpeg;base64,…", and only the base64 after
        // its first comma is decoded.
        String file = RetrofitClient.getInstance().getApiService().getCustomerTravelerIdentity(
                params("getCustomerTravelerIdentity", "customertraveler_id", id, "type", type)).blockingFirst().getResult().getFile();
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(file.substring(file.indexOf(',') + 1))));
    }

    /**
     * The device's camera: Robolectric's, which hands the picture set here to the app's picture callback
     * a moment later, with the preview stopped; as a device's, it focuses only while the preview runs.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself; a test sets it before the shutter
         * is pressed.
         */
        static byte[] picture;
        /**
         * The real Camera this shadow belongs to, handed back to the callback as a device would.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The preview stops first, as a device's does, so an autoFocus after the shot throws
            // below.
            stopPreview();
            // Posting defers the callback to a later turn of the main loop, so takePicture returns
            // before the picture arrives.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(picture, camera));
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Focusing without a running preview throws, as a device's camera fails then.
            if (!isPreviewing()) {
                throw new RuntimeException("autoFocus failed");
            }
            // While the preview runs, Robolectric's own focus handling takes over.
            super.autoFocus(callback);
        }
    }
}
