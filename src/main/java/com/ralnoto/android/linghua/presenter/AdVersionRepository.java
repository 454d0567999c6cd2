/*
 * Sends three form-map requests through RetrofitClient's API service, one each for the launch
 * advertisement list, a tour-number lookup and the newest version, and reports each outcome to the
 * AdView given at construction. Every method builds a fresh map with action, app, device and the
 * stored uid. Each request runs on the IO scheduler, and its callbacks arrive on the Android main
 * thread. A successful entry goes to a view method for that result type. An unsuccessful entry or
 * a thrown failure goes to view.showError and a warning log under tag YYYY. The only state is the
 * two fields set in the constructor, so the methods can be called in any order.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.AdBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;
import com.ralnoto.android.linghua.contract.AdView;
import com.ralnoto.android.linghua.contract.AdPresenter;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdVersionRepository implements AdPresenter {

    /**
     * Handed to each BaseObserver along with Constants.loadingText; this class makes no other use
     * of it.
     */
    private Context context;
    /**
     * Target of every success and error callback. It is assigned only in the constructor, so a
     * null view shows up as a NullPointerException when the first response or failure is
     * delivered, not at construction.
     */
    private AdView view;

    public AdVersionRepository(Context context, AdView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Requests the launch advertisement list. The map is rebuilt on each call, so calls made while
     * another is in flight never share or overwrite parameters.
     */
    @Override
    public void loadBeginAdvertisements() {

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetBeginAdvertisementList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobilePromotionApp");
        map.put("device", "android");
        // The uid is read from PreferenceUtils when the request is built, so a value stored later
        // is picked up by the next call, not by one already sent.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));


        // The request runs on the IO scheduler, and observeOn moves onResult and onFailure to the
        // Android main thread, so the view methods are always invoked on the main thread.
        RetrofitClient.getInstance().getApiService().getBeginAdvertisementList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AdBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<AdBean> entry) throws Exception {
                        // A response that arrives but reports failure lands here rather than in
                        // onFailure; its getInformation text is both passed to the view and
                        // logged.
                        if (entry.isSuccess()) {
                            view.showAd(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取广告报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        // A failure with no response entry shows one fixed message; the
                        // throwable's own message reaches only the log.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取广告报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Sends tourNo as tour_no with action getDesigntourIDByTourNo and passes the BaseBean result
     * to view.showBaseResult. ScanRepository sends the same parameters but gives BaseObserver true
     * as its last argument, where this method passes false.
     */
    @Override
    public void loadDesigntourId(String tourNo) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "getDesigntourIDByTourNo");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileTourApp");
        map.put("device", "android");
        map.put("tour_no", tourNo);
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        RetrofitClient.getInstance().getApiService().getDesigntourIdByTourNo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                        if (entry.isSuccess()) {
                            view.showBaseResult(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "团号转DesigntourID报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "团号转DesigntourID报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Asks for the newest version with app set to MobileControlApp and hands the VersionBean to
     * view.showVersionInfo; this class does no comparison with the installed version itself.
     */
    @Override
    public void checkNewestVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetNewestVersion");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileControlApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));


        RetrofitClient.getInstance().getApiService().getNewestVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<VersionBean> entry) throws Exception {
                        if (entry.isSuccess()) {
                            view.showVersionInfo(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "校验版本信息报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "校验版本信息报错=" + t.getMessage());
                    }
                });
    }

}
