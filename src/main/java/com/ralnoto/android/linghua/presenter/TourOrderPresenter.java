/*
 * Loads pages of the user's tour order list for an OrderListView. loadMoreOrders and refreshOrders
 * send the same getTourOrderList request, with ten orders per page and the stored uid. They differ
 * only in the log text and in where a successful list goes: showMoreOrders for loadMoreOrders and
 * showOrders for refreshOrders. Both run the call on the IO scheduler, deliver results on the main
 * thread, and route transport errors and unsuccessful entries to showError. The caller chooses the
 * page number; nothing here stores or advances it.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.contract.OrderListPresenter;
import com.ralnoto.android.linghua.contract.OrderListView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 旅游订单列表
 */
public class TourOrderPresenter implements OrderListPresenter {
    private Context context;
    private OrderListView view;

    public TourOrderPresenter(Context context, OrderListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadMoreOrders(int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourOrderList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        // The page number is sent as text, so pageNumber 3 gives page="3", sent alongside
        // each_per_amount="10".
        params.put("page", String.valueOf(pageNumber));
        params.put("each_per_amount", "10");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // member_id and ip are sent on every call as empty strings.
        params.put("member_id", "");
        params.put("ip", "");
        RetrofitClient.getInstance().getApiService().getTourOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyOrderBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载更多订单列表报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<MyOrderBean>> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // Only this page's list reaches the view from here, through
                            // showMoreOrders.
                            view.showMoreOrders(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "加载更多订单列表报错=" + entities.getInformation());
                        }
                    }
                });
    }

    @Override
    public void refreshOrders(int pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourOrderList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        // This request is identical to the one in loadMoreOrders, so the two methods can be told
        // apart only by the view method their results reach.
        params.put("page", String.valueOf(pageNumber));
        params.put("each_per_amount", "10");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("member_id", "");
        params.put("ip", "");
        RetrofitClient.getInstance().getApiService().getTourOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<MyOrderBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新订单列表报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<MyOrderBean>> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // A successful list goes to showOrders, not showMoreOrders.
                            view.showOrders(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "刷新订单列表报错=" + entities.getInformation());
                        }
                    }
                });
    }
}
