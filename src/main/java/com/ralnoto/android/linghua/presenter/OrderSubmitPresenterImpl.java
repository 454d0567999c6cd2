/*
 * Sends the two order requests for the submit screen: a price summary and the final saveOrder.
 * Both read the traveler counts and the hotel, coupon and partner lists from one MainOrderBean.
 * Each list is turned into JSON text with Gson because the request map holds only strings. Replies
 * arrive on the main thread: a success goes to showDetail or showOrderResult, and a rejected reply
 * or a failed call goes to showError. The presenter holds no order state, so the caller must pass
 * a filled bean on each call and decides when to call each method.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;
import com.ralnoto.android.linghua.contract.OrderResultPresenter;
import com.ralnoto.android.linghua.contract.OrderResultView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the submit screen. It repeats the getPriceSummary request of
 * ChooseRoomPresenterImpl, here always with loading, and then sends saveOrder.
 */
public class OrderSubmitPresenterImpl implements OrderResultPresenter {
    /**
     * Given to each BaseObserver created below; it is set once in the constructor.
     */
    private Context context;
    /**
     * Receives the summary, the saved order and every error message.
     */
    private OrderResultView view;

    public OrderSubmitPresenterImpl(Context context, OrderResultView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void fetchPriceSummary(MainOrderBean bean) {
        // Keep these fields in step with ChooseRoomPresenterImpl.fetchPriceSummary. Otherwise the
        // summary shown here can differ from the one on the room choice screen for the same bean.
        Gson gson = new Gson();
        // A new Gson and a new map on each call keep the two methods free of shared state.
        // Gson.toJson turns an empty list into "[]" and a null list into "null".
        Map<String , String> map = new HashMap<>();
        map.put("action", "getPriceSummary");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        // The uid is read afresh from preferences on each call rather than being stored in the
        // presenter.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("onlinetour_id", bean.getOnlinetour_id());
        map.put("adult_qty", bean.getTraveler_adult_qty());
        map.put("child_qty", bean.getTraveler_child_qty());
        map.put("baby_qty", bean.getTraveler_baby_qty());
        // extradiscount and expenditure are always sent as empty strings; no bean value feeds
        // them.
        map.put("extradiscount", "");
        map.put("expenditure", "");
        // Each list travels as one JSON string. For example, a hotel list with two entries becomes
        // a JSON array of two objects under the single key lodging.
        map.put("lodging", gson.toJson(bean.getHotelList()));
        map.put("payment", gson.toJson(bean.getCouponsList()));
        map.put("traveler", gson.toJson(bean.getPartnerList()));

        RetrofitClient
                .getInstance()
                .getApiService()
                .getPriceSummary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDetailsBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<BaseDetailsBean> entry) throws Exception {
                        // The success flag separates a reply the server rejected, whose own text
                        // is shown, from a transport failure handled in onFailure.
                        if(entry.isSuccess()){
                            view.showDetail(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取订单明细报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        // Any error from the request itself maps to one fixed message, so the
                        // screen cannot tell network and parsing failures apart.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取订单明细报错=" + error.getMessage());
                    }
                });
    }

    @Override
    public void submitOrder(MainOrderBean bean) {
        Gson gson = new Gson();
        Map<String , String> map = new HashMap<>();
        // This map repeats the summary map's keys, adding contact details, staff_work_no,
        // customer_remark and is_insurance. The two requests stay consistent only if their shared
        // keys are edited together.
        map.put("action", "saveOrder");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("onlinetour_id", bean.getOnlinetour_id());
        map.put("contact_first_name", bean.getContact_first_name());
        map.put("contact_last_name", bean.getContact_last_name());
        map.put("contact_tel", bean.getContact_tel());
        map.put("contact_email", bean.getContact_email());
        map.put("staff_work_no", bean.getStaff_work_no());
        map.put("customer_remark", bean.getCustomer_remark());
        map.put("adult_qty", bean.getTraveler_adult_qty());
        map.put("child_qty", bean.getTraveler_child_qty());
        map.put("baby_qty", bean.getTraveler_baby_qty());
        // As in fetchPriceSummary, these two keys are fixed empty strings.
        map.put("extradiscount", "");
        map.put("expenditure", "");
        map.put("lodging", gson.toJson(bean.getHotelList()));
        map.put("payment", gson.toJson(bean.getCouponsList()));
        map.put("traveler", gson.toJson(bean.getPartnerList()));
        // The bean's is_mustbuyinsurance value is passed through as is.
        map.put("is_insurance", bean.getIs_mustbuyinsurance());

        RetrofitClient
                .getInstance()
                .getApiService()
                .saveOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderResultBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<OrderResultBean> entry) throws Exception {
                        if(entry.isSuccess()){
                            // Each call of submitOrder sends its own saveOrder request; this class
                            // does not track whether one is already in flight.
                            view.showOrderResult(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "提交最终订单报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        // The failure message matches the summary request's message; only the log
                        // text tells the two apart.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "提交最终订单报错=" + error.getMessage());
                    }
                });
    }
}
