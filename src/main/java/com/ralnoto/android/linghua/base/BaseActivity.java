/*
 * Base activity that, on each finger-down, hides the soft keyboard and clears focus from a listed
 * EditText when the touch lands outside both the listed views and the exempt views. It also ties
 * EventBus, status-bar styling, keyboard handling and analytics hits to the lifecycle.
 * dispatchTouchEvent drives the touch logic through isTouchInsideViews, isEditTextWithIds,
 * isTouchInsideIds and clearFocusByIds, using the two getTouchExempt hooks that subclasses
 * override. onCreate registers with EventBus and onDestroy unregisters, so the two must stay
 * paired.
 */
package com.ralnoto.android.linghua.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoto.android.linghua.utils.EventBusHelper;
import com.ralnoto.android.linghua.utils.KeyboardUtils;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 清除指定ID的焦点
     */
    public void clearFocusByIds(View currentFocus, int... excludeEditIds) {
        // Returns without change when there is no focus or no id list; focus is cleared only if
        // the focused view's own id is one of the given ids.
        if (currentFocus == null || excludeEditIds == null || excludeEditIds.length <= 0) {
            return;
        }
        for (int id : excludeEditIds) {
            if (currentFocus.getId() == id) {
                currentFocus.clearFocus();
                return;
            }
        }
    }

    /**
     * 判断触摸点是否在指定ID的View范围内
     */
    public boolean isTouchInsideIds(int[] viewIds, MotionEvent ev) {
        // One buffer is reused for every view, since getLocationOnScreen overwrites both slots on
        // each call. Ids with no matching view in this activity are skipped, and an empty array
        // returns false.
        int[] location = new int[2];
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view != null) {
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                // Bounds are strict: for a view at left 100 with width 200, only x strictly
                // between 100 and 300 counts, and a touch exactly on an edge is outside.
                if (ev.getX() > left && ev.getX() < left + view.getWidth() &&
                        ev.getY() > top && ev.getY() < top + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断触摸点是否在指定View范围内
     */
    public boolean isTouchInsideViews(View[] views, MotionEvent ev) {
        // Null or empty means there are no exempt views, which is what the default
        // getTouchExemptViews returns.
        if (views == null || views.length == 0) {
            return false;
        }
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            if (ev.getX() > left && ev.getX() < left + view.getWidth() &&
                    ev.getY() > top && ev.getY() < top + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断焦点是否为EditText且ID在指定列表中
     */
    public boolean isEditTextWithIds(View view, int... editTextIds) {
        // A null view returns false, since instanceof is false for null; any view that is not an
        // EditText also returns false.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            for (int id : editTextIds) {
                if (editText.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and moves and ups pass straight through. Every branch
        // ends in super.dispatchTouchEvent, so the touch still reaches its target even after the
        // keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 首先检查是否在排除View范围内(如搜索按钮)
            if (isTouchInsideViews(getTouchExemptViews(), ev)) {
                return super.dispatchTouchEvent(ev);
            }
            // 如果排除ID为空，直接处理
            if (getTouchExemptIds() == null || getTouchExemptIds().length == 0) {
                return super.dispatchTouchEvent(ev);
            }
            // 获取当前焦点
            View currentFocus = getCurrentFocus();
            // 检查焦点是否为EditText且匹配排除ID
            if (isEditTextWithIds(currentFocus, getTouchExemptIds())) {
                // 检查触摸点是否在排除范围内
                if (isTouchInsideIds(getTouchExemptIds(), ev)) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    // 触摸点不在排除范围内，收起键盘并清除焦点
                    KeyboardUtils.hideKeyboard(this);
                    // The keyboard is hidden before focus is cleared, and the focused view is
                    // passed in so that only a listed EditText loses focus.
                    clearFocusByIds(currentFocus, getTouchExemptIds());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取需要排除的View数组(如搜索按钮)
     * 默认返回null，子类可以覆盖；
     */
    public View[] getTouchExemptViews() {
        // Null turns off the exempt-view check in dispatchTouchEvent.
        return null;
    }

    /**
     * 获取需要排除的View ID数组
     * 默认返回null，子类可以覆盖；
     */
    public int[] getTouchExemptIds() {
        // Null or an empty array turns off the keyboard-hiding behaviour entirely. The same ids
        // decide which focused EditText qualifies and which touch areas keep the keyboard open.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity with EventBus on every creation; onDestroy undoes it.
        super.onCreate(savedInstanceState);
        //初始化EventBus
        EventBusHelper.register(this);
        // 设置透明状态栏和变深色模式
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarMode(this);
        //系统键盘兼容
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        //销毁系统键盘兼容
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        // The cast needs the manifest's application class to be MyApplication; any other
        // Application class fails here with ClassCastException.
        Tracker mTracker = application.getTracker();
        //记录行为监听
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // Every start, including a return from another screen, sends one event hit and then one
        // screen-view hit, both with these fixed labels whichever subclass is shown.
        eventBuilder.setCategory("Action");
        eventBuilder.setAction("Share");
        // Send the data
        mTracker.send(eventBuilder.build());
        // The screen name is set on the shared tracker before the screen-view hit, so it also
        // stays in place for later hits sent through the same tracker.
        mTracker.setScreenName("Show recipe");
        //发送跟踪数据hit到跟踪器;
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
