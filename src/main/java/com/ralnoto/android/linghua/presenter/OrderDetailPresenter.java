/*
 * Loads the detail of one tour order for the order-detail screen. getOrderDetail builds a form map
 * with fixed action, app and device values, the given jointour_id and the uid read from
 * PreferenceUtils, then sends it through the shared RetrofitClient API service. The request runs
 * on RxJava's IO scheduler and its callbacks run on the Android main thread, so the view is
 * touched only from the UI thread. A transport failure and an unsuccessful server entry both end
 * in view.showError; only a successful entry reaches view.showOrderDetail.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.OrderDetailBean;
import com.ralnoto.android.linghua.contract.OrderDetailView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 旅游订单详细
 */
public class OrderDetailPresenter implements com.ralnoto.android.linghua.contract.OrderDetailPresenter {
    private Context context;
    private OrderDetailView view;

    public OrderDetailPresenter(Context context, OrderDetailView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getOrderDetail(String jointourId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourOrderDetail");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("jointour_id", jointourId);
        // The uid is read when the call is made, so a value stored after this presenter was built
        // is still used.
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getTourOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDetailBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        // A fixed message is shown instead of the exception text; the exception
                        // message goes only to the log.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取订单详情报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<OrderDetailBean> entities) throws Exception {
                        if (entities.isSuccess()) {
                            view.showOrderDetail(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "获取订单详情报错=" + entities.getInformation());
                        }
                    }
                });
    }
}
