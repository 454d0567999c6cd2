/*
 * Sends the order-setup requests for one tour to the server and hands each parsed reply to the
 * view it was built with. Each method builds its parameters from the same fixed action, app and
 * device fields plus the stored uid, adds its own fields, and calls one ApiService endpoint. The
 * request runs on an RxJava IO thread and its result is delivered on the Android main thread. A
 * successful reply goes to the matching show method of the view, and a server-reported failure or
 * a thrown error ends in showError. No state is kept between calls, so the methods can be called
 * in any order.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.OrderDefaultSettingBean;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.contract.OrderSettingPresenter;
import com.ralnoto.android.linghua.contract.OrderSettingView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

public class OrderRepository implements OrderSettingPresenter {
    private Context context;
    /**
     * Receives every result and error, always on the main thread because of observeOn.
     */
    private OrderSettingView callback;

    public OrderRepository(Context context, OrderSettingView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Requests the start locations for the tour given by onlinetour_id and passes the returned
     * list to showCars.
     */
    @Override
    public void loadStartLocations(String onlinetour_id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getOnlineTourStartLocationList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("onlinetour_id", onlinetour_id);
        // The uid is read from preferences on each call, so every request carries whatever uid is
        // stored at that moment.
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));

        // subscribeOn moves the network call off the main thread, and observeOn brings onResult
        // and onFailure back to it so the view can be updated directly.
        RetrofitClient.getInstance().getApiService().getTravelStartLocationGroupList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AreaCarBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<List<AreaCarBean>> t) throws Exception {
                        // A reply that parsed but is not marked successful carries the server's
                        // message in getInformation, which is shown to the user unchanged.
                        if (t.isSuccess()) {
                            callback.showCars(t.getResult());

                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "获取上车地点报错=" + t.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // Every thrown error shows the same fixed message whether or not
                        // networkError is set, and the exception text only goes to the log.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取上车地点报错1=" + e.getMessage());
                    }
                });
    }

    /**
     * Asks the server to price an order from the passenger counts and the chosen coupons, lodging
     * and travellers, then hands the breakdown to showDetail.
     */
    @Override
    public void loadPriceSummary(String onlinetour_id, int adult, int stu, int kid, CouponsBean[] couponsBeans, HotelBean[] lodging, TravelPersonBean[] travelPersonBeans) {

        // Gson turns the three arrays into JSON strings so they fit the String-valued parameter
        // map.
        Gson gson = new Gson();

        Map<String, String> params = new HashMap<>();
        params.put("action", "getPriceSummary");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("device", "android");
        params.put("onlinetour_id", onlinetour_id);
        // Counts are sent as decimal text, so adult 2, stu 1 and kid 0 become "2", "1" and "0".
        // stu is sent as child_qty and kid as baby_qty.
        params.put("adult_qty", String.valueOf(adult));//成人
        params.put("child_qty", String.valueOf(stu));
        params.put("baby_qty", String.valueOf(kid));//幼儿
        // This field and expenditure are always sent, with empty values.
        params.put("extradiscount", "");
        params.put("expenditure", "");
        // Gson writes an array as a JSON array string. An empty array becomes "[]" and a null
        // array becomes "null", so a null argument does not throw here.
        params.put("lodging", gson.toJson(lodging));
        params.put("payment", gson.toJson(couponsBeans));//优惠券
        params.put("traveler", gson.toJson(travelPersonBeans));//参与人员

        RetrofitClient.getInstance().getApiService().getPriceSummary(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDetailsBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseDetailsBean> t) throws Exception {
                        if (t.isSuccess()) {
                            callback.showDetail(t.getResult());

                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "请求价格明细报错=" + t.getInformation());
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "请求价格明细报错=" + e.getMessage());
                    }
                });

    }

    /**
     * Fetches the default order settings for the tour and the given counts. Unlike
     * loadPriceSummary, the counts arrive as strings and are sent unchanged.
     */
    @Override
    public void loadOrderDefaultSetting(String onlinetour, String adult, String stu, String kid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getOrderDefaultSetting");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("onlinetour_id", onlinetour);
        params.put("adult_qty", adult);
        params.put("child_qty", stu);
        params.put("baby_qty", kid);
        RetrofitClient.getInstance().getApiService().getOrderDefaultSetting(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OrderDefaultSettingBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<OrderDefaultSettingBean> t) throws Exception {
                        if (t.isSuccess()) {
                            callback.showDefaultSetting(t.getResult());

                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "请求默认人数报错=" + t.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "请求默认人数报错1=" + e.getMessage());
                    }
                });
    }

    /**
     * Checks the status of the given cash coupon numbers for the tour and passes the returned
     * CouponsBean array to showCoupons; this is the same type that loadPriceSummary takes.
     */
    @Override
    public void checkCashCoupons(String onlinetour_id, List<String> couponNos) {

        Gson gson = new Gson();
        // This request goes out as a multipart form body built part by part instead of a map, and
        // its app value differs from the other requests here.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("action", "checkCashCouponsStatus");
        builder.addFormDataPart("app_sercret", "YOUR_APP_SECRET");
        builder.addFormDataPart("app", "MobileCouponsApp");
        builder.addFormDataPart("device", "android");
        builder.addFormDataPart("onlinetour_id", onlinetour_id);
        builder.addFormDataPart("uid", PreferenceUtils.getInstance().getString("uid"));
        // The list is copied to a String array and sent as one JSON text part, so a list of A1 and
        // B2 becomes ["A1","B2"]. An empty list sends "[]", and a null list throws before any
        // request is made.
        builder.addFormDataPart("coupon_no", gson.toJson(couponNos.toArray(new String[couponNos.size()])));

        RetrofitClient.getInstance().getApiService().checkCashCouponsStatus(builder.build())
                 .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CouponsBean[]>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<CouponsBean[]> t) throws Exception {
                        if (t.isSuccess()) {
                            callback.showCoupons(t.getResult());

                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "校验代金券报错=" + t.getInformation());
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "校验代金券报错=" + e.getMessage());
                    }
                });
    }
}
