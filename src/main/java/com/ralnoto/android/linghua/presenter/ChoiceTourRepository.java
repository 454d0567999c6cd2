/*
 * Builds a string map for the choice tour list action, sends it through the shared Retrofit API
 * service and hands the reply to a WeekView. Both public methods run the same pipeline: the
 * request is subscribed on the IO scheduler and observed on the Android main thread, so every view
 * callback runs on the UI thread. A BaseObserver splits the outcomes: onResult gets the parsed
 * server entry and checks its success flag, while onFailure gets a thrown error. The context and
 * view given to the constructor are held for the presenter's lifetime and are used by every
 * request.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseWeekBean;
import com.ralnoto.android.linghua.contract.WeekView;
import com.ralnoto.android.linghua.contract.WeekPresenter;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the weekly choice tour list. Refresh and load more send the same request and
 * differ only in which view method receives the result.
 */
public class ChoiceTourRepository implements WeekPresenter {
    /**
     * Handed to each BaseObserver together with Constants.loadingText and the caller's loading
     * flag.
     */
    private Context context;
    /**
     * Called from both outcomes of every request, on the main thread. Nothing here clears it, so a
     * reply that arrives late still reaches it.
     */
    private WeekView view;

    public ChoiceTourRepository(Context context, WeekView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * isLoading is passed straight to the observer, so the caller chooses its last argument on
     * each call.
     */
    @Override
    public void loadMoreChoiceTours(List<String> tourDates, boolean isLoading) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("action", "getChoiceTourList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app","MobileTourApp");
        map.put("device", "android");
        // The uid is read from stored preferences at call time, so a change of user takes effect
        // on the next request.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // A null or empty list sends an empty string rather than "[]". Otherwise the dates go as a
        // JSON array: two entries "a" and "b" become ["a","b"].
        map.put("tour_date", tourDates != null && tourDates.size() > 0 ? gson.toJson(tourDates) : "");

        // The network call runs on the IO scheduler and the callbacks run on the main thread,
        // which lets onResult and onFailure call the view directly.
        RetrofitClient.getInstance().getApiService().getChoiceTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BaseWeekBean>>(context,Constants.loadingText, isLoading) {
                    @Override
                    protected void onResult(BaseEntry<List<BaseWeekBean>> entry) throws Exception {
                        // A reply that reports failure shows the server's own information text.
                        // Only a thrown error gets the fixed message below.
                        if (entry.isSuccess()) {
                            view.showMoreWeeks(entry.getResult());
                        }else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "加载更多本周精选报错=" + entry.getInformation());
                        }
                    }

                    // isNetworkError is not read, so every thrown error, whatever its kind, leads
                    // to the same fixed message and a log line with the exception's message.
                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载更多本周精选报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Builds the same map as loadMoreChoiceTours, but the result goes to showWeeks instead of
     * showMoreWeeks. Keep both builders in step when the request changes.
     */
    @Override
    public void refreshChoiceTours(List<String> tourDates, boolean isLoading) {

        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map.put("action", "getChoiceTourList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app","MobileTourApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("tour_date", tourDates != null && tourDates.size() > 0 ? gson.toJson(tourDates) : "");

        RetrofitClient.getInstance().getApiService().getChoiceTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BaseWeekBean>>(context,Constants.loadingText, isLoading) {
                    @Override
                    protected void onResult(BaseEntry<List<BaseWeekBean>> entry) throws Exception {
                        if (entry.isSuccess()) {
                            // Only this target and the log text differ from the load-more path.
                            // The list goes to showWeeks rather than showMoreWeeks.
                            view.showWeeks(entry.getResult());
                        }else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "刷新本周精选报错=" + entry.getInformation());
                        }
                    }

                    // Like load more, this ignores the error kind and shows one fixed message.
                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新本周精选报错=" + t.getMessage());
                    }
                });
    }
}
