/*
 * Drives the traveler screens for a TravelPersonView: removing a saved traveler, checking a chosen
 * set of travelers against an online tour, loading the traveler list and loading one traveler's
 * detail. Each method builds a fresh parameter map with fixed action, app and device values and
 * the uid from PreferenceUtils. It sends the map through the shared RetrofitClient API service on
 * the IO scheduler and handles the reply on the main thread. Most replies split on isSuccess into
 * a data callback and showError. The qualification check instead branches on the entry's
 * moreErrorCode into four different view callbacks.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.TravelPersonBean;
import com.ralnoto.android.linghua.bean.TravelPersonDetailBean;
import com.ralnoto.android.linghua.contract.TravelPersonView;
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
 * 出行人
 */
public class TravelPersonPresenter implements com.ralnoto.android.linghua.contract.TravelPersonPresenter {
    private Context context;
    private TravelPersonView view;

    public TravelPersonPresenter(Context context, TravelPersonView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void removeTraveler(String travelerId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "removeCustomerTraveler");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The id is sent as customertraveler_id, the same key getTravelerDetail uses.
        params.put("customertraveler_id", travelerId);
        RetrofitClient.getInstance().getApiService().removeCustomerTraveler(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(context, Constants.loadingText, true) {
                    // Failures here are not logged, unlike the qualification check; only the fixed
                    // message reaches the view.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                    }

                    @Override
                    protected void onResult(BaseEntry<Object> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // The result is typed as Object and passed to showData without being
                            // read here.
                            view.showData(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                        }
                    }
                });

    }

    @Override
    public void checkTravelerQualification(String adultQty, String childQty, String babyQty, String locationType, List<TravelPersonBean> travelers) {
        // A new Gson instance per call turns the whole travelers list into one JSON string, so the
        // list travels as the single form field customertraveler_list.
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("action", "checkCustomerTravelerQualification");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The three quantities are forwarded as given, without parsing or checking.
        params.put("adult_qty", adultQty);
        params.put("child_qty", childQty);
        params.put("baby_qty", babyQty);
        // locationType is sent under the onlinetour_id key, the same key getTravelerList fills
        // from onlineTourId.
        params.put("onlinetour_id", locationType);
        params.put("customertraveler_list", gson.toJson(travelers));
        RetrofitClient.getInstance().getApiService().checkCustomerTravelerQualification(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TravelPersonBean>>(context, Constants.loadingText, true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "校验证件异常=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<TravelPersonBean>> entities) throws Exception {
                        // The reply is routed by moreErrorCode instead of isSuccess. "200" sends
                        // the returned list to showPersons, "400" sends the information text to
                        // showDeleteResult, "411" to showSubmitResult, "412" to showSaveResult,
                        // and any other code goes to showError with a log line. For example, a
                        // reply with code "411" never reaches showPersons, and any list it carries
                        // goes unused.
                        if (entities.moreErrorCode().equals("200")) {
                            view.showPersons(entities.getResult());
                        } else if (entities.moreErrorCode().equals("400")) {
                            view.showDeleteResult(entities.getInformation());
                        } else if (entities.moreErrorCode().equals("411")) {
                            view.showSubmitResult(entities.getInformation());
                        } else if (entities.moreErrorCode().equals("412")) {
                            view.showSaveResult(entities.getInformation());
                        } else {
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "校验证件报错=" + entities.getInformation());
                        }
                    }
                });
    }

    @Override
    public void getTravelerList(String ageType, String onlineTourId, boolean isInit) {
        // ageType and onlineTourId are forwarded unchanged as age_type and onlinetour_id.
        Map<String, String> params = new HashMap<>();
        params.put("action", "getCustomerTravelerList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("device", "android");
        params.put("age_type", ageType);
        params.put("onlinetour_id", onlineTourId);
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // isInit is forwarded as the third BaseObserver argument, so the caller controls a setting
        // that the other calls here fix at true.
        RetrofitClient.getInstance().getApiService().getCustomerTravelerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TravelPersonBean>>(context, Constants.loadingText, isInit) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        // Unlike the other methods, this shows the exception's own message to the
                        // user rather than the fixed busy text.
                        view.showError(e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<TravelPersonBean>> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // A successful list goes to showMorePersons, not showPersons, which
                            // only the qualification check uses.
                            view.showMorePersons(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                        }
                    }
                });
    }

    @Override
    public void getTravelerDetail(String travelerId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getCustomerTravelerDetail");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileOrderApp");
        params.put("customertraveler_id", travelerId);
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getCustomerTravelerDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TravelPersonDetailBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        // As in removeTraveler, failures are neither logged nor shown with the
                        // exception text.
                        view.showError("網絡繁忙，請稍後再試...");
                    }

                    @Override
                    protected void onResult(BaseEntry<TravelPersonDetailBean> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // The single TravelPersonDetailBean is passed on as received.
                            view.showPersonDetail(entities.getResult());
                        } else {
                            view.showError(entities.getInformation());
                        }
                    }
                });
    }
}
