/*
 * Loads pages of tours into a TourListView with the getTourList request. Refresh and load-more
 * each build a string map, send it through RetrofitClient on an io thread and deliver the reply on
 * the main thread. Refresh passes the result to showContent, and load-more passes it to
 * showMoreContent. A rejected reply or a failed call goes to showError. The two maps differ:
 * load-more adds ip, member_id, tour_no_or_name and is_random "1", so the two calls do not send
 * identical requests for the same page.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.contract.TourListPresenter;
import com.ralnoto.android.linghua.contract.TourListView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TourListPresenterImpl implements TourListPresenter {
    /**
     * Handed to each BaseObserver built below; it is set once in the constructor.
     */
    private Context context;
    /**
     * Receives each page of content and every error message.
     */
    private TourListView view;

    public TourListPresenterImpl(Context context, TourListView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void refreshTourList(int page) {
        Map<String , String> map = new HashMap<>();
        map.put("action", "getTourList");
        map.put("device", "android");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileTourApp");
        map.put("each_per_amount", "10");
        // The page is sent as text, e.g. page 1 becomes "1", alongside a fixed each_per_amount of
        // "10"; the caller tracks which page comes next.
        map.put("page", String.valueOf(page));
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // Every filter key from here on, such as region_id, keyword and price_range, is sent as an
        // empty string, so the request carries no filter values.
        map.put("tour_start_date", "");
        map.put("tour_end_date", "");
        map.put("tour_min_days", "");
        map.put("tour_max_days", "");
        map.put("region_id", "");
        map.put("travelsubject_id", "");
        map.put("price_range", "");
        map.put("keyword", "");
        map.put("tour_no", "");
        map.put("tour_week", "");
        map.put("travelseries_id", "");

        // The uid is read from preferences a second time here just for the warning log.
        Log.w("DDDD", "UID=" + PreferenceUtils.getInstance().getString("uid"));

        RetrofitClient
                .getInstance()
                .getApiService()
                .getTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> entry) throws Exception {
                        // A reply marked unsuccessful shows the server's information text, while
                        // transport errors go to onFailure instead.
                        if(entry.isSuccess()){
                            view.showContent(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "刷新旅行团报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        // The user sees one fixed message for any request error; the actual error
                        // text is only logged.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新旅行团报错=" + error.getMessage());
                    }
                });
    }

    @Override
    public void loadMoreTourList(int page) {
        // This map carries more keys than refreshTourList's, so edits to one key set do not carry
        // over to the other.
        Map<String , String> map = new HashMap<>();
        map.put("action", "getTourList");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileTourApp");
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("ip", "");
        map.put("member_id", "");
        map.put("device", "android");
        map.put("page", String.valueOf(page));
        map.put("each_per_amount", "10");
        map.put("region_id", "");
        map.put("travelseries_id", "");
        map.put("travelsubject_id", "");
        map.put("tour_min_days", "");
        map.put("tour_max_days", "");
        map.put("tour_week", "");
        map.put("price_range", "");
        map.put("keyword", "");
        map.put("tour_no", "");
        map.put("tour_start_date", "");
        map.put("tour_end_date", "");
        map.put("region_id", "");
        // is_random is set to "1" only on load-more, and refresh omits the key.
        map.put("is_random", "1");
        map.put("tour_no_or_name", "");

        RetrofitClient
                .getInstance()
                .getApiService()
                .getTourList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> entry) throws Exception {
                        if(entry.isSuccess()){
                            // Load-more passes only the new page to showMoreContent; how it joins
                            // the list already shown is left to the view.
                            view.showMoreContent(entry.getResult());
                        }else{
                            view.showError(entry.getInformation());
                            Log.w("YYYY", "加载更多旅行团报错=" + entry.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean showLoading) throws Exception {
                        // The log text differs from refresh's, which is the only way to tell which
                        // call failed.
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载更多旅行团报错=" + error.getMessage());
                    }
                });
    }
}
