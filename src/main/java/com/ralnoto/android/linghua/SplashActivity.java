/*
 * Runs the app's splash screen: it sets up crash reporting, goes full screen and, once phone-state
 * permission is held, stores a device id under "uid" and asks the presenter for the newest app
 * version. The AdView callbacks then drive the flow. showVersionInfo either shows an update dialog
 * or asks for start-up ads. showAd either opens MainActivity at once or shows the ad image with a
 * skip countdown. A tap on the ad opens search results, a tour lookup or the browser. The
 * handler's message 1 and the adClicked flag decide whether the countdown or a tap leaves the
 * splash.
 */
package com.ralnoto.android.linghua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.MainActivity;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.AdBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;
import com.ralnoto.android.linghua.contract.AdView;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.dialog.UpdateDialog;
import com.ralnoto.android.linghua.presenter.AdVersionRepository;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class SplashActivity extends BaseActivity implements AdView {

    private SharedPreferences preferences;
    /**
     * Static, so it is shared by every SplashActivity instance; isDoubleClick compares against it
     * and then overwrites it.
     */
    private static long lastClickTime;
    @BindView(R.id.iv_Splash)
    ImageView iv_Splash;
    @BindView(R.id.start_skip_count_down)
    TextView start_skip_count_down;
    @BindView(R.id.iv)
    ImageView iv;
    /**
     * Set by a tap on the ad image or on the skip label, so the delayed message 1 does not open
     * MainActivity a second time.
     */
    private boolean adClicked;
    private MessageDialog errorDialog;
    private UpdateDialog versionDialog;
    private SkipCountDownTimer skipTimer;
    private AdVersionRepository presenter;
    /**
     * Message 1 is sent by showAd after the countdown and opens MainActivity unless the user
     * already left by a tap. Returning true marks every message as handled. The same handler also
     * runs the delayed start-up task posted in initAppData.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!adClicked) {
                    AppUtils.startActivity(SplashActivity.this, MainActivity.class);
                    finish();
                }
            }
            return true;
        }
    });
    /**
     * Set only when showAd displays an ad, with backslashes removed; it stays null until then, so
     * a tap on the ad image before that only sets adClicked.
     */
    private String adUrl;

    /**
     * Uses the telephony device id when either the app's target SDK or the running device is at
     * Android P or lower; otherwise it builds a derived id. Example: an app targeting 30 on an
     * Android 9 device takes the telephony path, because the running SDK is not above P.
     */
    public static String getUniqueId(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if ((targetSdkVersion <= Build.VERSION_CODES.P) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return getTelephonyDeviceId(context);
        }
        return generateUniqueId(context);
    }

    /**
     * 取得device_id
     */
    @SuppressLint("MissingPermission")
    private static String getTelephonyDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE; both callers check that permission before reaching here.
        return telephonyManager.getDeviceId();

    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() also strips the trailing NUL characters
     * that end that file, because they fall below the space character. Any error is printed and
     * gives null.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    private static String generateUniqueId(Context context) {
        String uniqueId = null;
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                uniqueId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = buildFallbackDeviceId();
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    /**
     * Order matters: requestPermissions reads these by index, and onRequestPermissionsResult
     * checks only grantResults[0], which is READ_PHONE_STATE.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获得电话状态权限
            int phone = ContextCompat.checkSelfPermission(this, permissions[0]);
            //获得相机权限
            int camera = ContextCompat.checkSelfPermission(this, permissions[1]);
            //获得读写权限
            int write = ContextCompat.checkSelfPermission(this, permissions[2]);
            int read = ContextCompat.checkSelfPermission(this, permissions[3]);
            //获得位置定位权限
            int location1 = ContextCompat.checkSelfPermission(this, permissions[4]);
            int location2 = ContextCompat.checkSelfPermission(this, permissions[5]);
            //未被授权 申请权限
            if (phone != PackageManager.PERMISSION_GRANTED
                    || camera != PackageManager.PERMISSION_GRANTED
                    || write != PackageManager.PERMISSION_GRANTED
                    || read != PackageManager.PERMISSION_GRANTED
                    || location1 != PackageManager.PERMISSION_GRANTED
                    || location2 != PackageManager.PERMISSION_GRANTED) {
                // Request code 321 is the one matched in onRequestPermissionsResult; the request
                // is made only when at least one of the six is missing and the device is on M or
                // later.
                ActivityCompat.requestPermissions(this, permissions, 321);
            }
        }
    }

    //手机的权限都在手机->设置->应用
    private void openAppSettings() {
        // Opens this app's details page in system settings so the user can grant permissions by
        // hand, then finishes the splash.
        Intent intent = new Intent();
        //开启启动新的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // On Gingerbread and later, the package name is passed as a package: URI to the app
            // details action. The older branch targets the settings class directly with an extra
            // instead.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
        finish();
    }

    @SuppressLint("MissingPermission")
    private static String buildFallbackDeviceId() {
        String serial;
        String info = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI != null ? Build.CPU_ABI.length() : 0) % 10 + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                return new UUID(info.hashCode(), serial.hashCode()).toString();
            } catch (Exception exception) {
                serial = "serial";
            }
        } else {
            serial = "unknown";
        }
        return new UUID(info.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Continues only if READ_PHONE_STATE is already granted; otherwise it requests permissions,
     * and the flow resumes in onRequestPermissionsResult.
     */
    private void initAppData() {
        //判断有没有读取手机状态权限
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.
                checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            preferences = getSharedPreferences("isfirst", MODE_PRIVATE);
            preferences = getSharedPreferences("isSecond", MODE_PRIVATE);

            // The 1500 ms delay keeps the splash image on screen before the id is stored and the
            // version check starts; onDestroy removes this task if the screen goes first.
            handler.postDelayed(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    String uniqueId = SplashActivity.getUniqueId(SplashActivity.this);
                    PreferenceUtils.getInstance().putString("uid", uniqueId);
                    presenter.checkNewestVersion();
                }
            }, 1500);
        } else {
            requestPermissions();
        }
    }

    /**
     * Reports a double click when less than 1000 ms have passed since the previous call, and
     * records every call. Example: calls at 0, 600 and 1700 ms give false, true, false, because
     * 1700 − 600 = 1100.
     */
    private boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isDoubleClick;
        if (currentTime - lastClickTime < 1000) {
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }

        lastClickTime = currentTime;
        return isDoubleClick;
    }

    @Override
    public void showAd(AdBean bean) {
        // An ad needs a file name, a URL and a countdown; if any is missing the splash goes
        // straight to MainActivity.
        if (bean == null
                || TextUtils.isEmpty(bean.getFilename())
                || TextUtils.isEmpty(bean.getUrl())
                || TextUtils.isEmpty(bean.getCountdown())) {
            AppUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            //本地
            int num = getSharedPreferences("isSecond", MODE_PRIVATE).getInt("isSecond", 0);
            if (num == 0) {//安装后首次
                getSharedPreferences("isSecond", MODE_PRIVATE).edit().putInt("isSecond", 1).commit();
                // Stored as a decimal string of milliseconds; the later-launch branch parses it
                // back with Long.valueOf.
                PreferenceUtils.getInstance().putString("advertisement_time", System.currentTimeMillis() + "");
                PreferenceUtils.getInstance().putString("session_time", bean.getCountdown());
                PreferenceUtils.getInstance().putString("advertisement_url", bean.getUrl().replace("\\", ""));
                PreferenceUtils.getInstance().putString("ad_file_name", bean.getFilename().replace("\\", ""));
                adUrl = bean.getUrl().replace("\\", "");
                Glide.with(this).load(bean.getFilename().replace("\\", "")).into(iv);
                iv_Splash.setVisibility(View.GONE);
                start_skip_count_down.setVisibility(View.VISIBLE);
                start_skip_count_down.setText(bean.getCountdown() + "S 跳過");
                // The countdown is whole seconds parsed with Integer.valueOf, so a non-numeric
                // value throws. Example: "5" gives a 5000 ms timer ticking each 1000 ms and
                // message 1 at 5000 ms.
                skipTimer = new SkipCountDownTimer( Integer.valueOf(bean.getCountdown()) * 1000, 1000);
                skipTimer.start();
                handler.sendEmptyMessageDelayed(1, Integer.valueOf(bean.getCountdown()) * 1000);
                start_skip_count_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap within one second of the previous one is ignored.
                        if (!isDoubleClick()) {
                            adClicked = true;
                            AppUtils.startActivity(SplashActivity.this, MainActivity.class);
                            finish();
                        }
                    }
                });
            } else {
                long advertisement_time = System.currentTimeMillis();//当前的广告时间
                // Seconds since the last ad was shown. Example: stored 1000000, now 1004000 gives
                // 4; with a countdown of "5", 4 ≤ 5, so no ad is shown.
                long current_time = (advertisement_time - Long.valueOf(PreferenceUtils.getInstance().getString("advertisement_time"))) / 1000;//判断是否超过限定时间
                // The same countdown value serves both as the seconds the ad stays up and as the
                // minimum gap between ads.
                long session_time = Long.valueOf(bean.getCountdown());  // session 有效期的时间
                if (current_time <= session_time) {//未超过
                    AppUtils.startActivity(this, MainActivity.class);
                    finish();
                } else {

                    // The gap has passed, so the timestamp is reset and the ad is shown exactly as
                    // on the first launch.
                    PreferenceUtils.getInstance().putString("advertisement_time", System.currentTimeMillis() + "");
                    PreferenceUtils.getInstance().putString("session_time", bean.getCountdown());
                    PreferenceUtils.getInstance().putString("advertisement_url", bean.getUrl().replace("\\", ""));
                    PreferenceUtils.getInstance().putString("ad_file_name", bean.getFilename().replace("\\", ""));
                    adUrl = bean.getUrl().replace("\\", "");
                    Glide.with(this).load(bean.getFilename().replace("\\", "")).into(iv);
                    iv_Splash.setVisibility(View.GONE);
                    start_skip_count_down.setVisibility(View.VISIBLE);
                    start_skip_count_down.setText(bean.getCountdown() + "S 跳過");
                    skipTimer = new SkipCountDownTimer( Integer.valueOf(bean.getCountdown()) * 1000, 1000);
                    skipTimer.start();
                    handler.sendEmptyMessageDelayed(1, Integer.valueOf(bean.getCountdown()) * 1000);
                    start_skip_count_down.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isDoubleClick()) {
                                adClicked = true;
                                AppUtils.startActivity(SplashActivity.this, MainActivity.class);
                                finish();
                            }
                        }
                    });
                }
            }

        }

    }

    @Override
    public void showBaseResult(BaseBean result) {
        if (result != null) {
            Intent intent = new Intent(this, HolidayDetailsActivity.class);
            intent.putExtra("design_tour_id", result.getDesigntour_id());
            intent.putExtra("from", "splash");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showVersionInfo(VersionBean result) {
        if (result != null) {
            // Version names are compared as exact strings; only an exact match skips the update
            // dialog and goes on to load the start-up ads.
            if (AppUtils.getVersionName(this).equals(result.getVersion_number())) {
                presenter.loadBeginAdvertisements();
            } else {
                versionDialog = new UpdateDialog(this, R.style.BottomDialog,
                        result.getDownload_url(),
                        result.getVersion_content(), result.getVersion_number(),
                        new UpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdate() {
                                // When the newest version is also the minimum supported one,
                                // confirming the dialog closes the splash instead of continuing.
                                // Example: newest "2.1" and minimum "2.1" finish; minimum "2.0"
                                // loads ads.
                                if (result.getVersion_number().equals(result.getVersion_minsupportnumber())) {
                                    finish();
                                } else {
                                    presenter.loadBeginAdvertisements();
                                }
                            }
                        });
                versionDialog.show();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Confirming the error dialog finishes the splash, so the start-up flow stops there.
        errorDialog = new MessageDialog(this, R.style.AppDialog, msg,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
        errorDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Created before initAppData, because both the delayed task and the permission callback
        // call the presenter.
        presenter = new AdVersionRepository(this, this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        ButterKnife.bind(this);
        // 错误报告初始化
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = SplashActivity.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the main process, whose name equals the package name, or
        // when the process name could not be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs last so the views are bound and crash reporting is set up before the start-up flow
        // begins.
        initAppData();
    }

    @Override
    protected void onDestroy() {
        // Once the splash is gone, the countdown no longer opens MainActivity.
        handler.removeCallbacksAndMessages(null);
        if (skipTimer != null) {
            // Cancelling the timer stops onTick from writing to the label after the screen is
            // gone.
            skipTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //6.0才用动态权限
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @SuppressLint("MissingPermission") String uniqueId = "";
            //当有权限没有通过时，打开应用设置
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                openAppSettings();
            } else {
                preferences = getSharedPreferences("isfirst", MODE_PRIVATE);
                preferences.getInt("isfirst", 0);
                preferences = getSharedPreferences("isSecond", MODE_PRIVATE);
                preferences.getInt("isSecond", 0);
                // Re-checked before reading the device id; if it is still missing, the method
                // returns and the splash waits.
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.
                        checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    uniqueId = SplashActivity.getUniqueId(this);
                } else {
                    return;
                }
                PreferenceUtils.getInstance().putString("uid", uniqueId);
                presenter.checkNewestVersion();
            }
        }
    }

    @OnClick(R.id.iv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv) {
            // Setting the flag first stops the pending message 1 from opening MainActivity. If the
            // URL matches neither prefix, the splash stays open.
            adClicked = true;
            if (!TextUtils.isEmpty(adUrl)) {
                // An "inside" URL carries the text after "tour_no=" (8 characters), split on
                // commas. Example: "tour_no=A1,B2" yields two entries and opens
                // SearchResultActivity with "A1,B2". "tour_no=A1" yields one entry, which is
                // passed to loadDesigntourId.
                if ("inside".equals(adUrl.substring(0, 6))) {
                    String tourNos = adUrl.substring(adUrl.indexOf("tour_no="));
                    tourNos = tourNos.substring(8);
                    String[] tour_no = tourNos.split(",");
                    if (tour_no == null || tour_no.length != 1) {
                        Intent intent = new Intent(this, SearchResultActivity.class);
                        intent.putExtra("tour_no", tourNos);
                        intent.putExtra("from", "splash");
                        startActivity(intent);
                        finish();
                    } else {
                        presenter.loadDesigntourId(tour_no[0]);
                    }
                }

                // An "outside" URL is opened from its first "http" onward with a VIEW intent, and
                // the splash finishes.
                if ("outside".equals(adUrl.substring(0, 7))) {
                    String url = adUrl.substring(adUrl.indexOf("http"));
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    //倒计时
    class SkipCountDownTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds; showAd passes the countdown seconds times 1000 and a
         * 1000 ms interval.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Shows whole seconds left, rounded down; 4999 ms remaining displays "4s".
            start_skip_count_down.setText(l / 1000 + "s 跳過");
        }

        @Override
        public void onFinish() {
            // The timer only updates the label; leaving the splash is done by handler message 1.
            start_skip_count_down.setText("0s 跳過");
        }
    }
}
