/*
 * Application subclass that publishes itself through a static instance, lazily builds one shared
 * OkHttpClient and one analytics tracker, and at start-up configures JPush notifications and
 * stores the app version. getInstance returns null until onCreate has run. getHttpClient and
 * getTracker each create their object on the first call and return the cached one after that. The
 * JPush alias is set in a delayed task, not during onCreate itself.
 */
package com.ralnoto.android.linghua.base;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.ralnoto.android.linghua.R;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.ralnoto.android.linghua.network.CookieRequestInterceptor;
import com.ralnoto.android.linghua.network.CookieSaveInterceptor;
import com.ralnoto.android.linghua.network.HeaderInterceptor;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.HttpLogUtil;
import com.ralnoto.android.linghua.utils.LoggingInterceptor;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static OkHttpClient httpClient;
    public static MyApplication getInstance() {
        return instance;
    }
    public static OkHttpClient getHttpClient() {
        // Built once with 20-second connect, read and write timeouts. Interceptors run in the
        // order they are added, so the logging interceptors see each request before the later
        // interceptors add cookies and headers.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            //Okhttp日志拦截器
            builder.addInterceptor(HttpLogUtil.createLoggingInterceptor());
            builder.addInterceptor(new LoggingInterceptor());
            //对请求的cookie处理
            builder.addInterceptor(new CookieRequestInterceptor());
            //对返回的cookie处理
            builder.addInterceptor(new CookieSaveInterceptor());
            //添加头
            builder.addInterceptor(new HeaderInterceptor());
            httpClient = builder.build();
        }
        return httpClient;
    }

    private Tracker tracker;

    /**
     * Gets the default tracker for this application.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // synchronized stops two threads from creating separate trackers; the configuration comes
        // from the global_tracker XML resource.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            //设置全局对象
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for anything started later in this method.
        instance = this;
        // 初始化插件
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // 获取当前应用的RegistrationID
        JPushInterface.getRegistrationID(getApplicationContext());
        // 通知栏设置
        initPushNotification();
        // 为JPush设置别名
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 8000 ms after start-up on the thread that created the Handler, here the
                // main thread; 100 is the sequence number passed with the alias request.
                JPushInterface.setAlias(MyApplication.this,
                        100, "user_alias");
            }
        }, (8 * 1000));

        // Dots are removed before saving, so version name 1.2.3 is stored under "version" as
        // "123".
        String version = AppUtils.getVersionName(getApplicationContext()).replace(".","");
        PreferenceUtils.getInstance().putString(
                "version", version);


        Log.w("DDDD", "RegistrationID（极光推送）="
                + JPushInterface.getRegistrationID(getApplicationContext()));
    }


    /**
     * Registers two notification styles with JPush. Builder id 1 uses the default layout with the
     * small icon and the sound, vibration and light defaults. Builder id 3 uses the
     * notification_push layout with its icon, title and text views.
     */
    private void initPushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_notification;
        // 铃声、震动和指示灯
        builder.notificationDefaults = 7;
        JPushInterface.setPushNotificationBuilder(1, builder);
        CustomPushNotificationBuilder customBuilder = new
                CustomPushNotificationBuilder(this, R.layout.notification_push, R.id.icon, R.id.title, R.id.text);
        JPushInterface.setPushNotificationBuilder(3, customBuilder);
    }
}
