/*
 * Runs three server calls for the tour search screen: a first load of filtered tours, a later page
 * with the same filters, and marking one promotion tour as read. fetchTourList and
 * loadMoreTourList turn the caller's filter values into identical key sets. They differ only in
 * the flag given to BaseObserver and in which view method gets the list, showContent or
 * showMoreContent. Each call runs on the io scheduler and reports on the main thread through
 * BaseObserver's onResult or onFailure. No paging state is held here; the caller passes pageIndex
 * on every call.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.contract.SearchResultPresenter;
import com.ralnoto.android.linghua.contract.SearchResultView;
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
 * Presenter for the tour list. Every request is a flat string map, and each outcome goes to the
 * SearchResultView given at construction. The same context and callback serve every call for the
 * life of this object.
 */
public class SearchResultRepository implements SearchResultPresenter {

    /**
     * Receives showContent, showMoreContent, showMarkedRead and showError from the observers of
     * all three calls.
     */
    private SearchResultView callback;
    /**
     * Handed to each BaseObserver together with Constants.loadingText.
     */
    private Context context;

    public SearchResultRepository(Context context, SearchResultView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 功能描述:获取旅行团列表
     */
    public void fetchTourList(int pageIndex, String conditionBeginDate, String conditionEndDate, String conditionMaxDay, String conditionMinDay, List<String> regionChecked, List<String> seasonChecked, String conditionPriceRange, String conditionKeyword, String conditionNo, List<String> conditionYearMonth, String conditionSeriesId, String[] conditionSubjectId, String regionType, boolean showDialog) {
        // Every filter key is always sent, with "" when its condition is null or empty, so the
        // server gets the same key set on each request. The region key is the one exception; see
        // below. conditionSubjectId is not read.
        Gson gson = new Gson();
        // Each key below is put exactly once, so no later put overwrites an earlier one and the
        // map ends with 19 keys.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "getTourList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileTourApp");
        // uid is read from preferences on every call rather than cached here.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("device", "android");
        // String.valueOf gives decimal text, so pageIndex 3 becomes "3"; zero or negative values
        // are sent as they are.
        map.put("page", String.valueOf(pageIndex));
        // Page size is fixed at 10. pageIndex is sent unchanged, so the caller decides which page
        // comes first.
        map.put("each_per_amount", "10");
        // tour_days is always empty; a day range goes through tour_min_days and tour_max_days
        // instead.
        map.put("tour_days", "");
        // TextUtils.isEmpty is true for both null and "", so either one becomes "". For example,
        // conditionMinDay null gives tour_min_days "", while "3" gives "3". Text made only of
        // spaces is not empty and is sent as is. The same rule holds for each single-value filter
        // below.
        if (!TextUtils.isEmpty(conditionMinDay)) {
            map.put("tour_min_days", conditionMinDay);
        } else {
            map.put("tour_min_days", "");
        }
        // The max day count is sent independently of the min; nothing here checks that min is at
        // or below max.
        if (!TextUtils.isEmpty(conditionMaxDay)) {
            map.put("tour_max_days", conditionMaxDay);
        } else {
            map.put("tour_max_days", "");
        }
        // Dates are passed through as text, with no check on their format or on their order
        // against the end date.
        if (!TextUtils.isEmpty(conditionBeginDate)) {
            map.put("tour_start_date", conditionBeginDate);
        } else {
            map.put("tour_start_date", "");
        }
        if (!TextUtils.isEmpty(conditionEndDate)) {
            map.put("tour_end_date", conditionEndDate);
        } else {
            map.put("tour_end_date", "");
        }
        // The keyword is sent as typed, without trimming.
        if (!TextUtils.isEmpty(conditionKeyword)) {
            map.put("keyword", conditionKeyword);
        } else {
            map.put("keyword", "");
        }
        if (!TextUtils.isEmpty(conditionNo)) {
            map.put("tour_no", conditionNo);
        } else {
            map.put("tour_no", "");
        }
        // The price range is a single string, sent unchanged.
        if (!TextUtils.isEmpty(conditionPriceRange)) {
            map.put("price_range", conditionPriceRange);
        } else {
            map.put("price_range", "");
        }
        // Exactly one of province_id or region_id is sent. It is province_id only when regionType
        // equals "province" exactly; null or any other value gives region_id. A non-empty list
        // goes out as a JSON array string, e.g. ["12","34"]; a null or empty list sends "".
        if (regionChecked != null && regionChecked.size() > 0) {
            // The isEmpty check comes before equals so that a null regionType does not throw. The
            // match is case-sensitive, so "Province" falls through to region_id.
            if (!TextUtils.isEmpty(regionType) && regionType.equals("province")) {
                String provinceIds = gson.toJson(regionChecked);
                map.put("province_id", provinceIds);
            } else {
                String regionIds = gson.toJson(regionChecked);
                map.put("region_id", regionIds);
            }
        } else {
            // With nothing selected, the chosen key is still present but empty, and the other
            // region key is absent from the map.
            if (!TextUtils.isEmpty(regionType) && regionType.equals("province")) {
                map.put("province_id", "");
            } else {
                map.put("region_id", "");
            }
        }
        // Unlike the region, season and year-month filters, the series id is a single value and is
        // not JSON-encoded.
        if (!TextUtils.isEmpty(conditionSeriesId)) {
            map.put("travelseries_id", conditionSeriesId);
        } else {
            map.put("travelseries_id", "");
        }
        // The season selection is sent under travelsubject_id.
        if (seasonChecked != null && seasonChecked.size() > 0) {
            // Gson keeps list order and duplicates, so ["b","a","a"] is sent exactly in that
            // order.
            String subjectIds = gson.toJson(seasonChecked);
            map.put("travelsubject_id", subjectIds);
        } else {
            map.put("travelsubject_id", "");
        }
        // The year-month selection goes out as a JSON array under tour_week.
        if (conditionYearMonth != null && conditionYearMonth.size() > 0) {
            // A list with one entry still goes out as an array, for example ["x"].
            String yearMonths = gson.toJson(conditionYearMonth);
            map.put("tour_week", yearMonths);
        } else {
            map.put("tour_week", "");
        }

        // showDialog is passed to BaseObserver together with Constants.loadingText.
        RetrofitClient.getInstance().getApiService().getTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, showDialog) {
                    // A reply that arrives always reaches onResult, and isSuccess decides which
                    // view method runs.
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> entry) throws Exception {
                        // An unsuccessful reply and a transport failure both end in
                        // callback.showError. The first shows the server's information text.
                        if (entry.isSuccess()) {
                            // The result is handed on as received; this class keeps no copy of it.
                            callback.showContent(entry.getResult());
                        } else {
                            callback.showError(entry.getInformation());
                            // Logged at warning level under tag YYYY with the server's text.
                            Log.w("YYYY", "刷新假期列表报错=" + entry.getInformation());
                        }
                    }

                    // The boolean argument is not read here.
                    @Override
                    protected void onFailure(Throwable e, boolean idDefaultDataError) throws Exception {
                        // The same fixed text is shown whatever the cause; the cause only reaches
                        // the log.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新假期列表报错=" + e.getMessage());
                    }
                });
    }

    /**
     * 功能描述:标记团为已读
     *
     * @param id 团id
     */
    public void markPromotionTourRead(String id) {
        // Gson is created on each call only to turn the one-element array into JSON.
        Gson gson = new Gson();
        // The single id is wrapped in a one-element array, so promotiontour_ids is a JSON array:
        // "abc" is sent as ["abc"].
        String[] tId = {id};
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "changePromotionTourIsRead");
        map.put("app_sercret", "YOUR_APP_SECRET");
        // The app value here is "MobilePromotionApp", not the "MobileTourApp" the list requests
        // use.
        map.put("app", "MobilePromotionApp");
        // uid is read from preferences at call time, as in the list requests.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("promotiontour_ids", gson.toJson(tId));
        map.put("device", "android");

        // Created with false for BaseObserver's flag, and reported through the same callback as
        // the list calls.
        RetrofitClient.getInstance().getApiService().changePromotionTourIsRead(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String[]>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<String[]> entry) throws Exception {
                        if (entry.isSuccess()) {
                            // The returned String[] is handed to showMarkedRead.
                            callback.showMarkedRead(entry.getResult());
                        } else {
                            // A rejected reply shows the server's information text rather than the
                            // fixed failure message.
                            callback.showError(entry.getInformation());
                            Log.w("YYYY", "标记为已读报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean idDefaultDataError) throws Exception {
                        // Same fixed text as the list calls; only the log tells the causes apart.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "标记为已读报错=" + e.getMessage());
                    }
                });
    }

    /**
     * 功能描述:加载更多团
     */
    public void loadMoreTourList(int pageIndex, String conditionBeginDate, String conditionEndDate, String conditionMaxDay, String conditionMinDay, List<String> regionChecked, List<String> seasonChecked, String conditionPriceRange, String conditionKeyword, String conditionNo, List<String> conditionYearMonth, String conditionSeriesId, String[] conditionSubjectId, String regionType, boolean showDialog) {
        // Builds the same parameter map as fetchTourList. A filter added to one must be added to
        // the other, or later pages will not match the first.
        Gson gson = new Gson();
        // A fresh map is built on each call, so no filter from an earlier page request carries
        // over.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "getTourList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileTourApp");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("device", "android");
        // No page is counted here; the caller passes the next index, for example 2 after
        // fetchTourList showed page 1.
        map.put("page", String.valueOf(pageIndex));
        map.put("each_per_amount", "10");
        map.put("tour_days", "");
        if (!TextUtils.isEmpty(conditionMinDay)) {
            map.put("tour_min_days", conditionMinDay);
        } else {
            map.put("tour_min_days", "");
        }
        if (!TextUtils.isEmpty(conditionMaxDay)) {
            map.put("tour_max_days", conditionMaxDay);
        } else {
            map.put("tour_max_days", "");
        }
        if (!TextUtils.isEmpty(conditionBeginDate)) {
            map.put("tour_start_date", conditionBeginDate);
        } else {
            map.put("tour_start_date", "");
        }
        if (!TextUtils.isEmpty(conditionEndDate)) {
            map.put("tour_end_date", conditionEndDate);
        } else {
            map.put("tour_end_date", "");
        }
        if (!TextUtils.isEmpty(conditionKeyword)) {
            map.put("keyword", conditionKeyword);
        } else {
            map.put("keyword", "");
        }
        if (!TextUtils.isEmpty(conditionNo)) {
            map.put("tour_no", conditionNo);
        } else {
            map.put("tour_no", "");
        }
        if (!TextUtils.isEmpty(conditionPriceRange)) {
            map.put("price_range", conditionPriceRange);
        } else {
            map.put("price_range", "");
        }
        // The region key is chosen as in fetchTourList: province_id only for regionType
        // "province", otherwise region_id.
        if (regionChecked != null && regionChecked.size() > 0) {
            if (!TextUtils.isEmpty(regionType) && regionType.equals("province")) {
                String provinceIds = gson.toJson(regionChecked);
                map.put("province_id", provinceIds);
            } else {
                String regionIds = gson.toJson(regionChecked);
                map.put("region_id", regionIds);
            }
        } else {
            if (!TextUtils.isEmpty(regionType) && regionType.equals("province")) {
                map.put("province_id", "");
            } else {
                map.put("region_id", "");
            }
        }
        // The series id stays plain text here too, not a JSON array.
        if (!TextUtils.isEmpty(conditionSeriesId)) {
            map.put("travelseries_id", conditionSeriesId);
        } else {
            map.put("travelseries_id", "");
        }
        // The season selection goes under travelsubject_id, as in fetchTourList.
        if (seasonChecked != null && seasonChecked.size() > 0) {
            String subjectIds = gson.toJson(seasonChecked);
            map.put("travelsubject_id", subjectIds);
        } else {
            map.put("travelsubject_id", "");
        }
        if (conditionYearMonth != null && conditionYearMonth.size() > 0) {
            String yearMonths = gson.toJson(conditionYearMonth);
            map.put("tour_week", yearMonths);
        } else {
            map.put("tour_week", "");
        }

        // Same request as fetchTourList, but BaseObserver always gets false for the dialog,
        // whatever showDialog says. Results go to showMoreContent rather than showContent.
        RetrofitClient.getInstance().getApiService().getTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> entry) throws Exception {
                        if (entry.isSuccess()) {
                            // Only this page's result is passed on; nothing here joins it with
                            // earlier pages.
                            callback.showMoreContent(entry.getResult());
                        } else {
                            callback.showError(entry.getInformation());
                            Log.w("YYYY", "加载旅行团报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean idDefaultDataError) throws Exception {
                        // A failure on a later page shows the same fixed text as a failed first
                        // load.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载旅行团报错=" + e.getMessage());
                    }
                });
    }
}
