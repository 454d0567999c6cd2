/*
 * Static helpers for Android screens: reading the app's version name, starting an activity by
 * class with optional extras or a request code, and showing toasts. showToast keeps one shared
 * toast so a new message replaces the one on screen. showToastFor re-shows a toast on a timer
 * until a second timer cancels it.
 */
package com.ralnoto.android.linghua.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class AppUtils {

	/**
	 * 获取应用程序版本号
	 *
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Stays null when the package lookup throws, so callers get null rather than an exception.
		String versionName = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void startActivity(Activity activity, Class<?> clz) {
		activity.startActivity(new Intent(activity, clz));
	}

	public static void startActivityForResult(Activity activity, Class<?> clz, int requestCode) {
		activity.startActivityForResult(new Intent(activity, clz), requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> clz, int requestCode, Bundle extras) {
		Intent intent = new Intent(activity, clz);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null bundle falls back to the plain overload, so no extras are added.
	 */
	public static void startActivity(Activity activity, Class<?> clz, Bundle extras) {
		if (extras == null) {
			startActivity(activity, clz);
		} else {
			Intent intent = new Intent(activity, clz);
			intent.putExtras(extras);
			activity.startActivity(intent);
		}
	}

	/**
	 * Last toast shown by showToast, kept so that the next call can cancel it before showing its
	 * own.
	 */
	private static Toast currentToast = null;

	public static void showToast(Context context, String tips) {
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}

	public static void showToastWithRepeat(Context context, String tips, int duration) {
		Toast toast = Toast.makeText(context, tips, Toast.LENGTH_LONG);

		showToastFor(toast, duration);
	}

	/**
	 * 显示指定时间的对应信息
	 *
	 * @param toast
	 * @param durationMs
	 */
	public static void showToastFor(final Toast toast, long durationMs) {
		// Shows the toast at once and then every 3000 ms; the second timer cancels both the toast
		// and this timer after durationMs, e.g. 7000 ms gives shows at 0, 3000 and 6000 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, durationMs);
	}

}
