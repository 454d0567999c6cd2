/*
 * Sends two order-related requests through the shared Retrofit API service and reports the results
 * to a ChooseRoomView. fetchPriceSummary flattens a MainOrderBean into a string map, serializing
 * its lists with Gson, and passes the summary to showPriceSummary. fetchHotelRoomList asks for the
 * rooms of one tour id and passes the HotelBean array to showHotels. Each request runs on the IO
 * scheduler and reports on the Android main thread through a BaseObserver: server-side failures
 * show the server's text, and thrown errors show a fixed message. The two calls share only the
 * constructor's context and view, so they need no particular order.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseDetailsBean;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.MainOrderBean;
import com.ralnoto.android.linghua.contract.ChooseRoomPresenter;
import com.ralnoto.android.linghua.contract.ChooseRoomView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the room choice screen. It fetches the price summary for the current selection
 * and the hotel room list of a tour.
 */
public class ChooseRoomPresenterImpl implements ChooseRoomPresenter {
    /**
     * Handed to every BaseObserver along with the loading text.
     */
    private Context context;
    /**
     * Receives every outcome on the main thread and is never cleared here.
     */
    private ChooseRoomView view;

    public ChooseRoomPresenterImpl(Context context, ChooseRoomView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * bean must not be null, because its getters are called directly while the map is built.
     * showLoading is forwarded unchanged to the observer, so the caller decides whether loading is
     * shown.
     */
    @Override
    public void fetchPriceSummary(MainOrderBean bean, boolean showLoading) {
        // The request map carries only strings, so the hotel, coupon and partner lists are sent as
        // JSON text. A null list becomes the text "null" under Gson.
        Gson gson = new Gson();
        Map<String , String> map = new HashMap<>();
        map.put("action", "getPriceSummary");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The tour id goes in exactly as the bean returns it. HashMap accepts a null value, so a
        // missing id is not caught here.
        map.put("onlinetour_id", bean.getOnlinetour_id());
        // Traveler counts are passed through as the bean's strings, without parsing or range
        // checks.
        map.put("adult_qty", bean.getTraveler_adult_qty());
        map.put("child_qty", bean.getTraveler_child_qty());
        map.put("baby_qty", bean.getTraveler_baby_qty());
        // Extra discount and expenditure are always sent empty from this screen.
        map.put("extradiscount", "");
        map.put("expenditure", "");
        // For example, a hotel list of two beans becomes a JSON array of two objects, one per
        // bean, sent as a single string value.
        map.put("lodging", gson.toJson(bean.getHotelList()));
        map.put("payment", gson.toJson(bean.getCouponsList()));
        map.put("traveler", gson.toJson(bean.getPartnerList()));

        // Same threading as the room list request: the network call runs on IO, and the callbacks
        // run on the main thread where the view is touched.
        RetrofitClient
                .getInstance()
                .getApiService()
                .getPriceSummary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDetailsBean>(context, Constants.loadingText, showLoading) {
                    @Override
                    protected void onResult(BaseEntry<BaseDetailsBean> entry) throws Exception {
                        // A successful entry's result goes straight to the view without any null
                        // check on the result.
                        if(entry.isSuccess()){
                            view.showPriceSummary(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取订单明细报错=" + entry.getInformation());
                        }
                    }

                    // The second parameter shadows the outer showLoading and is not read, so every
                    // thrown error gets the same message.
                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取订单明细报错=" + error.getMessage());
                    }
                });
    }

    /**
     * The loading indicator is always requested here, because true is passed to BaseObserver. In
     * fetchPriceSummary the caller chooses instead.
     */
    @Override
    public void fetchHotelRoomList(String onlinetour_id) {
        Map<String , String> map = new HashMap<>();
        map.put("action", "getHotelRoomList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileOrderApp");
        // The tour id is passed as given, with no check for null or empty values. Apart from it,
        // only the common keys are sent.
        map.put("onlinetour_id", onlinetour_id);
        map.put("device", "android");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));

        // The observer is typed on HotelBean[], so the result arrives as an array rather than a
        // list.
        RetrofitClient
                .getInstance()
                .getApiService()
                .getHotelRoomList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HotelBean[]>(context, Constants.loadingText, true) {
                    @Override
                    protected void onResult(BaseEntry<HotelBean[]> entry) throws Exception {
                        // Only a successful entry reaches the view, and any other reply shows the
                        // server's information text.
                        if(entry.isSuccess()){
                            view.showHotels(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "获取房间列表报错=" + entry.getInformation());
                        }
                    }

                    // A thrown error shows the fixed message and logs the exception's message
                    // under the same tag as a server-side failure.
                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取房间列表报错=" + error.getMessage());
                    }
                });
    }

}
