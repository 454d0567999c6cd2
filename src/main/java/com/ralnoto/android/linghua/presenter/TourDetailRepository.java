/*
 * Backs the tour detail screen with six independent server calls: the tour's detail, its joinable
 * dates, its start-location groups for one date, the online tour id for a chosen date and group,
 * saving the tour as a collection, and marking a promotion tour as read. No method reads another's
 * result; each takes its inputs as arguments, and any order between them is up to the caller.
 * Every outcome goes to the one TourDetailView, and failures go to showError. Rejected replies
 * from two of the calls go to showTip or showPrompt instead. The app value differs by call:
 * MobileTourApp, MobileOrderApp, MobileProfileApp or MobilePromotionApp.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.CalendarBean;
import com.ralnoto.android.linghua.bean.DetailsBean;
import com.ralnoto.android.linghua.bean.OnlineTourBean;
import com.ralnoto.android.linghua.contract.TourDetailPresenter;
import com.ralnoto.android.linghua.contract.TourDetailView;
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
 * Presenter for the tour detail screen. Each method builds a flat string map of request fields and
 * runs the call on the RxJava io scheduler. Results are observed on the Android main thread, so
 * the view is updated from the main thread.
 */
public class TourDetailRepository implements TourDetailPresenter {
    /**
     * The one receiver of every result; which show method runs depends on the call and on whether
     * it succeeded.
     */
    private TourDetailView view;
    private Context context;
    /**
     * Both references are held for the lifetime of this object and used by every callback. The
     * context is also handed to each BaseObserver.
     */
    public TourDetailRepository(Context context ,TourDetailView view){
        this.context=context;
        this.view=view;
    }

    /**
     * 标记优惠旅行团为已读
     */
    @Override
    public void markPromotionTourRead(String designtourID) {
        Gson gson=new Gson();
        // The promotiontour_ids field carries a JSON array even for one tour, so the single id is
        // wrapped first. For example, "123" is sent as ["123"], the same shape
        // markAllPromotionRead sends for a list. A null id is sent as [null].
        String[] promotionTourIds = new String[] {designtourID};
        // A fresh map is built on each call, and nothing from a previous request is reused.
        Map<String, String> parm=new HashMap<>();
        parm.put("action", "changePromotionTourIsRead");
        parm.put("app_sercret", "<APP_SECRET>");
        // MobilePromotionApp is used only for this call in this class.
        parm.put("app", "MobilePromotionApp");
        // uid is read from preferences on every call, so a newly stored uid applies from the next
        // request on.
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // gson.toJson turns the wrapped id into the JSON array text sent as promotiontour_ids.
        parm.put("promotiontour_ids",gson.toJson(promotionTourIds));
        parm.put("device", "android");
        // Created with false as BaseObserver's flag. The detail, start-location and collection
        // calls pass true instead.
        RetrofitClient.getInstance().getApiService().changePromotionTourIsRead(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String[]>(context, Constants.loadingText,false) {
            // Any thrown error ends here. The user sees a fixed busy message and the error's
            // message goes only to the log.
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "标记为已读报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<String[]> entry) throws Exception {
                // If a reply arrives but is not marked successful, the view shows the server's own
                // information text instead of the fixed message.
                if (entry.isSuccess()){
                    // The returned String[] goes to the view unchanged.
                    view.showMarkedRead(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    // Logged under tag YYYY at warning level alongside the view update.
                    Log.w("YYYY", "标记为已读报错=" + entry.getInformation());

                }

            }
        });
    }

    /**
     * Loads the start-location groups for one tour on one date. tour_date is sent exactly as
     * given; no format check is made here.
     */
    @Override
    public void loadStartLocations( String designtourID, String time) {
        // Logs the id and date at error level, joined by a dashed separator; id "12" and time "x"
        // give "12-----------x". It has no effect on the request.
        Log.e("YYYY", designtourID+"-----------"+time);
        Map<String, String> params=new HashMap<>();
        params.put("action", "getTravelStartLocationGroupList");
        params.put("app_sercret", "<APP_SECRET>");
        // MobileOrderApp is shared with loadOnlineTourId, and both calls deal with start-location
        // groups.
        params.put("app", "MobileOrderApp");
        params.put("designtour_id",designtourID);
        params.put("tour_date", time);
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // True is passed as BaseObserver's flag for this call.
        RetrofitClient.getInstance().getApiService().getTravelStartLocationGroupList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<AreaCarBean>>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // isNetWorkError is not read, so every failure shows the same text.
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "获取上车地点报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<List<AreaCarBean>> entry) throws Exception {
                if (entry.isSuccess()){
                    // The list of AreaCarBean goes to showCars as received.
                    view.showCars(entry.getResult());
                }else {
                    // Unlike the other calls in this class, an unsuccessful reply goes to showTip
                    // rather than showError.
                    view.showTip(entry.getInformation());
                    // The log line still records the text that was shown as a tip.
                    Log.w("YYYY", "获取上车地点报错=" + entry.getInformation());

                }

            }
        });
    }

    /**
     * isRefresh is passed straight to BaseObserver. The start and end dates are sent unchanged,
     * and neither their order nor their format is checked here.
     */
    @Override
    public void loadJoinableDates( String designtourID, String startTime, String endTime, boolean isRefresh) {
        // The date range is sent as two separate keys, start_date and end_date.
        Map<String, String> params=new HashMap<>();
        params.put("action", "getCanJoinTourDate");
        params.put("app_sercret", "<APP_SECRET>");
        params.put("app", "MobileTourApp");
        params.put("designtour_id", designtourID);
        // A null argument is stored as a null value, since HashMap allows null values.
        params.put("start_date", startTime);
        params.put("device", "android");
        params.put("end_date",endTime);
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getCanJoinTourDate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<CalendarBean>>(context, Constants.loadingText,isRefresh) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "请求可选日期报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<List<CalendarBean>> entry) throws Exception {
                if (entry.isSuccess()){
                    // showCalendar gets the whole List<CalendarBean> in one call; an empty list is
                    // passed on like any other.
                    view.showCalendar(entry.getResult());
                }else {
                    // A rejected reply shows the server's text through showError, unlike
                    // loadStartLocations.
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "请求可选日期报错=" + entry.getInformation());

                }

            }
        });
    }

    /**
     * This call identifies the tour by tour_no rather than designtour_id. The reply is handed on
     * as a BaseBean through showBaseResult.
     */
    @Override
    public void saveTourCollection(String tourNo) {
        Map<String, String> params=new HashMap<>();
        params.put("action", "saveProfileCollection");
        params.put("app_sercret", "<APP_SECRET>");
        // Only this call in the class uses MobileProfileApp.
        params.put("app", "MobileProfileApp");
        params.put("device", "android");
        params.put("tour_no",tourNo);
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // True is passed as BaseObserver's flag, as in the detail and start-location calls.
        RetrofitClient.getInstance().getApiService().saveProfileCollection(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "旅行团收藏报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                if (entry.isSuccess()){
                    view.showBaseResult(entry.getResult());
                }else {
                    // A rejected save is reported through showError with the server's text, not
                    // through showBaseResult.
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "旅行团收藏报错=" + entry.getInformation());
                }
            }
        });
    }

    /**
     * Asks for the online tour id that matches one tour, one date and one start-location group.
     * All three values are sent unchanged.
     */
    @Override
    public void loadOnlineTourId( String designtourID, String tourDateText, String groupId, boolean isRefresh) {
        Map<String, String> params=new HashMap<>();
        params.put("action", "getTravelStartLocationGroupBestOnlinetourID");
        params.put("app_sercret", "<APP_SECRET>");
        params.put("app", "MobileOrderApp");
        // The three inputs go to designtour_id, tour_date and travelstartlocation_group_id; a null
        // input is stored as a null map value.
        params.put("designtour_id", designtourID);
        params.put("tour_date", tourDateText);
        params.put("travelstartlocation_group_id", groupId);
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // isRefresh sets BaseObserver's flag, as in loadJoinableDates.
        RetrofitClient.getInstance().getApiService().getTravelStartLocationGroupBestOnlinetourID(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<OnlineTourBean>(context, Constants.loadingText,isRefresh) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // A thrown failure still goes to showError, so only rejected replies reach
                // showPrompt.
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "获取Online_id报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<OnlineTourBean> entry) throws Exception {
                if (entry.isSuccess()){
                    // The OnlineTourBean is passed on as received.
                    view.showOnlineTour(entry.getResult());
                }else {
                    // A server-reported failure goes to showPrompt, which keeps it apart
                    // from the errors that reach showError.
                    view.showPrompt(entry.getInformation());
                    Log.w("YYYY", "获取Online_id报错=" + entry.getInformation());
                }
            }
        });
    }

    /**
     * Loads the full detail of one tour by its designtour id.
     */
    @Override
    public void loadTourDetail(String designTourID) {
        // Unlike the other calls, this map carries member_id and ip as well as designtour_id and
        // uid.
        Map<String, String> params=new HashMap<>();
        params.put("action", "getTourDetail");
        params.put("app_sercret", "<APP_SECRET>");
        params.put("app", "MobileTourApp");
        // A null designTourID is kept as a null map value, since HashMap allows nulls.
        params.put("designtour_id", designTourID);
        params.put("device", "android");
        // member_id and ip are always sent, with empty values, rather than left out of the
        // request.
        params.put("member_id","");
        params.put("ip","");
        // uid is still read from preferences even though member_id is sent empty.
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // True is passed as BaseObserver's flag for the detail load.
        RetrofitClient.getInstance().getApiService().getTourDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<DetailsBean>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "请求旅行团详情报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<DetailsBean> entry) throws Exception {
                if (entry.isSuccess()){
                    // The DetailsBean goes to showDetails unchanged, while rejected replies use
                    // showError.
                    view.showDetails(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "请求旅行团详情报错=" + entry.getInformation());
                }
            }
        });

    }




}
