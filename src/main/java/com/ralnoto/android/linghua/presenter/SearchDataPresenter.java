/*
 * Supplies the search screen's filter options by calling four separate list endpoints for a
 * SearchView: holiday subjects, travel series, regions and price ranges. Every method builds a new
 * parameter map tagged with the same app name and the stored uid, runs the request on an io thread
 * and delivers it on the main thread. Each successful list goes to its own view method. Thrown
 * errors show a fixed busy-network message, and unsuccessful replies show the server's information
 * text through the shared showError. Only loadRegions takes an argument, which it forwards as
 * travelseries_id.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.HolidaySubjectBean;
import com.ralnoto.android.linghua.bean.SearchCityBean;
import com.ralnoto.android.linghua.bean.SearchLineBean;
import com.ralnoto.android.linghua.bean.SearchPriceBean;
import com.ralnoto.android.linghua.contract.SearchPresenter;
import com.ralnoto.android.linghua.contract.SearchView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * No fields change after construction, and the four loads are independent, so they can run at the
 * same time with results arriving in any order.
 */
public class SearchDataPresenter implements SearchPresenter {

    private Context context;
    private SearchView view;

    public SearchDataPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Loads the holiday subject list for showSubjects, with no input beyond the stored uid.
     */
    @Override
    public void loadHolidaySubjects() {
        // A new map per call keeps concurrent requests from sharing or overwriting each other's
        // parameters.
        Map<String,String> params = new HashMap<>();
        params.put("action","getTravelSubjectList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileSearchApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getTravelSubjectList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<HolidaySubjectBean>>(context,Constants.loadingText,false) {
                    // Handles errors raised before a usable reply arrives; the isNetWorkError flag
                    // is received but does not change the message shown.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取假期主题报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<HolidaySubjectBean>> listBaseEntry) throws Exception {
                        if(listBaseEntry.isSuccess()){
                            view.showSubjects(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", "获取假期主题报错=" + listBaseEntry.getInformation());
                        }

                    }
                });
    }

    /**
     * Forwards travelSeriesId as travelseries_id without checking it, and sends the resulting
     * regions to showCities.
     */
    @Override
    public void loadRegions(String travelSeriesId) {
        Map<String,String> params = new HashMap<>();
        params.put("action","getRegionList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileSearchApp");
        params.put("device", "android");
        // HashMap accepts a null value, so a null id is not rejected here and still reaches the
        // API service call.
        params.put("travelseries_id", travelSeriesId);
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // Passes true as the third BaseObserver argument, as loadPriceRanges does, while the
        // subject and series loads pass false; keep this in mind when aligning behaviour between
        // calls.
        RetrofitClient.getInstance().getApiService().getRegionList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SearchCityBean>>(context,Constants.loadingText,true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取地区报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<SearchCityBean>> listBaseEntry) throws Exception {
                        // On an unsuccessful reply nothing reaches showCities; only the server
                        // text goes to showError.
                        if(listBaseEntry.isSuccess()){
                            view.showCities(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", "获取地区报错=" + listBaseEntry.getInformation());
                        }

                    }
                });
    }

    /**
     * Loads the travel series list and hands it to showLines.
     */
    @Override
    public void loadTravelSeries() {
        Map<String,String> params = new HashMap<>();
        params.put("action","getTravelSeriesList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileSearchApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getTravelSeriesList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SearchLineBean>>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取序列报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<SearchLineBean>> listBaseEntry) throws Exception {
                        if(listBaseEntry.isSuccess()){
                            view.showLines(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", "获取序列报错=" + listBaseEntry.getInformation());
                        }

                    }
                });

    }

    /**
     * Loads the price range list and hands it to showPrices.
     */
    @Override
    public void loadPriceRanges() {
        Map<String,String> params = new HashMap<>();
        params.put("action","getPriceRangeList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileSearchApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getPriceRangeList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SearchPriceBean>>(context,Constants.loadingText,true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", " 获取价格区间报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<SearchPriceBean>> listBaseEntry) throws Exception {
                        if(listBaseEntry.isSuccess()){
                            view.showPrices(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", " 获取价格区间报错=" + listBaseEntry.getInformation());
                        }

                    }
                });

    }
}
