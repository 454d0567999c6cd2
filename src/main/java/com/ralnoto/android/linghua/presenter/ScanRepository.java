/*
 * Implements ScanPresenter with two requests through RetrofitClient's API service: looking up a
 * tour number and reading a scanned QR code URL. Each call builds a fresh parameter map that
 * includes the uid stored in PreferenceUtils, runs on the IO scheduler and receives its callbacks
 * on the Android main thread. Successful entries go to ScanView's showBaseResult or
 * showScanResult. Unsuccessful entries and thrown failures go to showError and a warning log. The
 * only state is the context and view captured at construction.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.ScanBean;
import com.ralnoto.android.linghua.contract.ScanView;
import com.ralnoto.android.linghua.contract.ScanPresenter;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanRepository implements ScanPresenter {
    /**
     * Used only to construct each BaseObserver.
     */
    private Context context;
    /**
     * Every callback of both requests is delivered to this view.
     */
    private ScanView view;

    public ScanRepository(Context context, ScanView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Same parameters as AdVersionRepository.loadDesigntourId. tourNo is put into the map as
     * given, with no check for null or empty.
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
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                        // A response that reports failure is handled here, not in onFailure, and
                        // its information text is passed to view.showError.
                        if (entry.isSuccess()) {
                            view.showBaseResult(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "团号转DesigntourID报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        // A thrown failure shows a fixed message; only the log gets
                        // t.getMessage().
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "团号转DesigntourID报错=" + t.getMessage());
                    }
                });
    }

    /**
     * Sends the scanned URL unchanged as qrcode_url with app MobileSearchApp and passes the
     * resulting ScanBean to view.showScanResult.
     */
    @Override
    public void readQrCode(String URL) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "ReadQrCode");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileSearchApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The uid is read at call time, so each scan uses whatever value PreferenceUtils holds at
        // that moment.
        map.put("qrcode_url", URL);

        RetrofitClient.getInstance().getApiService().readQrCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ScanBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<ScanBean> entry) throws Exception {
                        // A response that arrives but reports failure is routed to showError here;
                        // only errors with no entry reach onFailure.
                        if (entry.isSuccess()) {
                            view.showScanResult(entry.getResult());
                        } else {
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "二维码报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "二维码报错=" + t.getMessage());
                    }
                });
    }
}
