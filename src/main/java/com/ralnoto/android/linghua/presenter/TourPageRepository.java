/*
 * Fetches pages of the tour list and routes each page to one of two view methods. Both methods
 * build identical parameters: the page number from the caller, ten items per page and every filter
 * field empty. They call getTourList on an IO thread and deliver the result on the main thread.
 * loadTourPage passes its result to showContent and loadMoreTours passes it to showMoreContent,
 * and errors from both go to showError. The repository keeps no page counter, so the caller must
 * track which page to request next.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.contract.TourPagePresenter;
import com.ralnoto.android.linghua.contract.TourPageView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TourPageRepository implements TourPagePresenter {
    private Context context;
    private TourPageView callback;

    public TourPageRepository(Context context, TourPageView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends the requested page and passes a successful result to showContent.
     */
    @Override
    public  void loadTourPage(int page) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileTourApp");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("device", "android");
        // The page is sent as decimal text, so page 3 becomes "3". No range check is made here, so
        // zero or negative values reach the server as given.
        params.put("page", String.valueOf(page));
        // The page size is fixed at ten in both methods. If it is changed in only one of them,
        // pages fetched by refresh and by load-more will no longer line up.
        params.put("each_per_amount", "10");
        // Every filter key is always present in the request, with an empty value.
        params.put("region_id", "");
        params.put("travelseries_id", "");
        params.put("travelsubject_id", "");
        params.put("tour_min_days", "");
        params.put("tour_max_days", "");
        params.put("tour_week", "");
        params.put("price_range", "");
        params.put("keyword", "");
        params.put("tour_no", "");
        params.put("tour_start_date", "");
        params.put("tour_end_date", "");
        params.put("tour_days", "");

        RetrofitClient.getInstance().getApiService().getTourList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> t) throws Exception {
                        // Only a reply marked successful reaches showContent. Otherwise the
                        // server's message is shown and logged.
                        if (t.isSuccess()) {
                            callback.showContent(t.getResult());
                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "刷新假期列表报错=" + t.getInformation());
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // Any thrown error shows the fixed busy-network message, whatever the
                        // networkError flag says.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "刷新假期列表报错=" + e.getMessage());
                    }
                });
    }

    /**
     * Sends exactly the same request as loadTourPage for the given page. Only the view method that
     * receives a successful result differs.
     */
    @Override
    public void loadMoreTours(int page) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "getTourList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileTourApp");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("device", "android");
        params.put("page", String.valueOf(page));
        params.put("each_per_amount", "10");
        params.put("region_id", "");
        params.put("travelseries_id", "");
        params.put("travelsubject_id", "");
        params.put("tour_min_days", "");
        params.put("tour_max_days", "");
        params.put("tour_week", "");
        params.put("price_range", "");
        params.put("keyword", "");
        params.put("tour_no", "");
        params.put("tour_start_date", "");
        params.put("tour_end_date", "");
        params.put("tour_days", "");

        RetrofitClient.getInstance().getApiService().getTourList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText, false) {
                    @Override
                    protected void onResult(BaseEntry<BaseContentNewBean> t) throws Exception {
                        if (t.isSuccess()) {
                            // Further pages go to showMoreContent instead of showContent, so the
                            // view can tell an added page from the first one.
                            callback.showMoreContent(t.getResult());
                        } else {
                            // Both methods report failures through the same showError, so this
                            // call alone does not tell the view whether a refresh or a load-more
                            // failed.
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "加载更多假期列表报错=" + t.getInformation());
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // As with the first page, every thrown error shows one fixed message and
                        // logs the exception text.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "加载更多假期列表报错=" + e.getMessage());
                    }
                });
    }
}
