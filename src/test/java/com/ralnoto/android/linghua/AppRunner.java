/*
 * Drives the app under Robolectric for tests: launch and start build activities through
 * controllers recorded for closeAll, runUntil and runUntilOutside step the main looper in 50 ms
 * slices while following started intents, and the static helpers read texts, find views, drag,
 * sign in and build request parameters. The backend's lifetime is shared across class loaders
 * through a system property, and current always points at the newest activity started.
 */
package com.ralnoto.android.linghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoto.android.linghua.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * Runs the app as a person would under Robolectric: starts the launcher activity, lets the main
 * looper run in real time while the network answers, and follows each activity that is started.
 */
public class AppRunner {
    // Robolectric gives test classes of other configurations their own class loaders, so the
    // running backend is kept where every loader sees it: its stop action, in the system properties.
    private static final String SERVER = "linghua.backend";
    // Every screen started, so that a test can close them all: a window left open keeps drawing
    // into the next test.
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * The newest activity started, whose window texts() reads when no dialog shows.
     */
    public Activity current;

    /**
     * Meant to run between tests; afterwards the list is empty, so each controller is destroyed at
     * most once.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : controllers) {
            // Screens of an earlier test belong to its application, which is gone already.
            if (controller.get().getApplication() == app() && !controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        controllers.clear();
    }

    /** Starts the stand-in backend at the base-URL setting once for all tests that need it. */
    public static void startServer() throws IOException {
        // A second call, from any class loader, finds the property set and starts nothing.
        if (System.getProperties().get(SERVER) == null) {
            BackendServer server = BackendServer.start(serverPort());
            // Only the stop action is stored, typed as AutoCloseable, a system class every loader
            // shares; a BackendServer from one loader could not be cast in another.
            AutoCloseable stop = server::stop;
            System.getProperties().put(SERVER, stop);
        }
    }

    public static void stopServer() throws Exception {
        // Removing the property lets a later startServer start a new server.
        AutoCloseable stop = (AutoCloseable) System.getProperties().remove(SERVER);
        if (stop != null) {
            stop.close();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The port of the app's base-URL setting, where the stand-in server listens. */
    public static int serverPort() {
        // Uri.getPort gives -1 when the URL names no port.
        return android.net.Uri.parse(app().getString(R.string.base_url)).getPort();
    }

    /** Grants what the splash asks for, as the user would, and starts the launcher activity. */
    public Activity launch() throws Exception {
        // Granted before the activity is built, so the splash's permission checks already pass on
        // creation.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // Only explicit intents work here: the class is loaded from the component's name, which
        // must be set.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return current;
    }

    /** Runs the main looper for up to the given time, until the condition holds. */
    public boolean runUntil(long millis, Predicate<AppRunner> done) throws Exception {
        // The deadline is wall-clock time, so slow network answers count against it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advances the looper's clock by 50 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // Each pass takes at most one started intent; one outside the app's package is
            // consumed here and dropped.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
            }
            if (done.test(this)) {
                return true;
            }
            // The real sleep gives network threads time to answer before the next pass.
            Thread.sleep(20);
        }
        // false means the condition never held before the deadline.
        return false;
    }

    public Dialog dialog() {
        // Only the latest dialog counts; if it was dismissed, null is returned even when an older
        // one still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of the showing dialog, or else of the current screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        collect(dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, and empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first visible view under view whose text is text. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; the depth-first walk returns the first hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag on a view: down in its middle, moved by dy, then up. */
    static void drag(View view, float dy) {
        // Coordinates are relative to the view, and a positive dy moves the finger down; all three
        // events share one down time and come 10 ms apart.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Signs in as a new user of this name, as the app keeps its uid; returns the uid. */
    static String uid(String name) {
        // The nanosecond suffix makes each call a new user, so tests never share server data.
        String uid = name + "-" + System.nanoTime();
        PreferenceUtils.getInstance().putString("uid", uid);
        return uid;
    }

    /** A request's parameters as the app sends them: the action, the signed-in uid, then key, value pairs. */
    static Map<String, String> params(String action, String... kv) {
        Map<String, String> p = new HashMap<>();
        p.put("action", action);
        p.put("device", "android");
        p.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // kv must alternate key and value; an odd count throws on the last key, and a repeated
        // key, even action or uid, replaces the earlier value. params("login", "phone", "123")
        // gives action=login, device=android, the stored uid and phone=123.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /** Draws the screen, and the dialog over it, into a PNG file. */
    public void savePicture(String path) throws IOException {
        View root = current.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a root not yet laid out still yields a 1 x 1
        // picture.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Centres the dialog: an 800 x 600 dialog over a 1080 x 1920 screen is drawn from 140,
            // 660.
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs as runUntil does until the app starts something outside itself (a browser, a share); returns its intent, or null. */
    public Intent runUntilOutside(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(app()).getNextStartedActivity();
            // An implicit intent or one for another package ends the run; the app's own screens
            // are started and the run goes on.
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app().getPackageName()))) {
                return next;
            } else if (next != null) {
                start(next);
            }
            Thread.sleep(20);
        }
        // null means nothing left the app before the deadline.
        return null;
    }
}
