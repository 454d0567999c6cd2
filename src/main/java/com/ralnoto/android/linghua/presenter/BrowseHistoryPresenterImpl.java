/*
 * Fetches one page of the signed-in user's browse history and hands it to a BrowseHistoryView.
 * Each public method builds a map of string parameters and sends it through the shared
 * RetrofitClient on an io thread. The outcome is delivered on the Android main thread. A
 * successful entry goes to that method's list callback, while a rejected reply or a failed call
 * goes to view.showError. The presenter keeps no paging state, so the caller must track and pass
 * the page number.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.contract.BrowseHistoryPresenter;
import com.ralnoto.android.linghua.contract.BrowseHistoryView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the profile's browse history. Refresh and load-more send the same
 * getProfileBrowseHistorylist request and differ only in which BrowseHistoryView method receives
 * the list.
 */
public class BrowseHistoryPresenterImpl implements BrowseHistoryPresenter {
    /**
     * Passed to every BaseObserver this class creates and not used elsewhere here.
     */
    private Context context;
    /**
     * Receives every result and error; it is set once in the constructor and never replaced.
     */
    private BrowseHistoryView view;

    public BrowseHistoryPresenterImpl(Context context, BrowseHistoryView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void refreshBrowseHistory(int page) {
        Map<String , String> map = new HashMap<>();
        map.put("action", "getProfileBrowseHistorylist");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileProfileApp");
        map.put("device", "android");
        map.put("each_per_amount", "10");
        // Every map value must be a String, so the page is converted: page 2 is sent as "2", next
        // to the fixed each_per_amount of "10".
        map.put("page", String.valueOf(page));
        // The uid is read from preferences on every call, so a change to the stored uid takes
        // effect on the next request.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        // The request goes through getProfileCollectList with this map's action value, and the
        // reply is typed as a list of CollectionBean.
        RetrofitClient
                .getInstance()
                .getApiService()
                .getProfileCollectList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CollectionBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<List<CollectionBean>> entry) throws Exception {
                        // A reply the server marked unsuccessful shows the server's own text,
                        // whereas onFailure shows a fixed message.
                        if(entry.isSuccess()){
                            // This is the only step where refresh differs from load-more, which
                            // calls showMoreBrowseHistory instead.
                            view.showBrowseHistory(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "刷新浏览报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        // Errors from the call itself end here; the user sees a fixed message and
                        // the error text goes only to the log.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新浏览报错=" + error.getMessage());
                    }
                });
    }

    @Override
    public void loadMoreBrowseHistory(int page) {
        // Same keys and values as refreshBrowseHistory, in a different order, which a HashMap
        // ignores.
        Map<String , String> map = new HashMap<>();
        map.put("action", "getProfileBrowseHistorylist");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileProfileApp");
        map.put("each_per_amount", "10");
        map.put("page", String.valueOf(page));
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        RetrofitClient
                .getInstance()
                .getApiService()
                .getProfileCollectList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CollectionBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<List<CollectionBean>> entry) throws Exception {
                        if(entry.isSuccess()){
                            // Only the requested page is passed; how it joins the rows already
                            // shown is left to the view.
                            view.showMoreBrowseHistory(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "加载更多浏览报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载更多浏览报错=" + error.getMessage());
                    }
                });
    }
}
