/*
 * Sends one getTourList request each time loadMainOrder is called and reports the outcome to the
 * MainOrderView held since construction. The map of string fields is built fresh on every call and
 * the request runs on the io scheduler. BaseObserver is created with false as its flag and sends
 * the outcome to onResult or onFailure. Nothing is kept between calls except the context and the
 * view.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.contract.MainOrderPresenter;
import com.ralnoto.android.linghua.contract.MainOrderView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the main order list. It requests getTourList for the order given by jointour_id,
 * then shows either the MainOrderBean result or an error.
 */
public class MainOrderRepository implements MainOrderPresenter {
    /**
     * Passed to every BaseObserver this class creates.
     */
    private Context context;
    /**
     * Set once in the constructor; both observer callbacks report through it.
     */
    private MainOrderView callback;

    public MainOrderRepository(Context context, MainOrderView callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public  void loadMainOrder(String jointourId) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileTourApp");
        params.put("device", "android");
        params.put("jointour_id", jointourId);
        // Page size is fixed at 10, and unlike the search requests no page key is sent.
        params.put("each_per_amount", "10");
        // uid is read from preferences on each call, so the value stored at call time is the one
        // sent.
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));

        // Results are observed on the main thread because every callback here updates the view.
        RetrofitClient.getInstance().getApiService().getMainOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MainOrderBean>(context, Constants.loadingText, false) {
                    // A success goes to showMainOrder and a rejection shows the server's message.
                    // A failed call is handled in onFailure, which shows a fixed busy message.
                    @Override
                    protected void onResult(BaseEntry<MainOrderBean> t) throws Exception {
                        if (t.isSuccess()) {
                            // The result is passed on as received; no null check is made here.
                            callback.showMainOrder(t.getResult());

                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "预览报错=" + t.getInformation());
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // networkError is not read, so every failure shows the same text and only
                        // the log gets e's message.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "预览报错=" + e.getMessage());
                    }
                });
    }


}
