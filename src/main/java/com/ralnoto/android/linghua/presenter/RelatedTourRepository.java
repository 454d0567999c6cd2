/*
 * Sends one getTourList request filtered only by travelsubject_id and reports the reply to the
 * RelatedTourView given at construction. The request runs on the io scheduler and is observed on
 * the main thread, with true passed as BaseObserver's flag. A successful reply goes to
 * showContent. A rejected reply and a thrown failure both reach showError, the first with the
 * server's text and the second with a fixed busy message.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.contract.RelatedTourPresenter;
import com.ralnoto.android.linghua.contract.RelatedTourView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter that fetches tours belonging to one travel subject and hands them to the view.
 */
public class RelatedTourRepository implements RelatedTourPresenter {
    private RelatedTourView view;
    private Context context;
    /**
     * Both references are kept for this object's life and used by every callback.
     */
    public RelatedTourRepository(Context context ,RelatedTourView view){
        this.context=context;
        this.view=view;
    }

    /**
     * Always asks for page 1 with 4 tours, so only a short list is loaded and no further pages are
     * requested here.
     */
    @Override
    public void loadTourList( String travelsubjectID) {
        // A new Gson is made on each call and is used only to serialize the subject id array.
        Gson gson=new Gson();
        Map<String, String> parm=new HashMap<>();
        // The subject id is sent as a one-element JSON array. For example, "5" becomes ["5"], and
        // a null id becomes [null].
        String[] travelsubject_id = new String[] {travelsubjectID};
        parm.put("action", "getTourList");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobileTourApp");
        parm.put("device", "android");
        // uid is read from preferences at call time, so the value stored at that moment is sent.
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        parm.put("each_per_amount", "4");
        parm.put("page", "1");
        // Every other filter key is sent with an empty value rather than being left out of the
        // map.
        parm.put("region_id", "");
        parm.put("travelseries_id", "");
        // travelsubject_id is the only filter key in this request that carries a value.
        parm.put("travelsubject_id", gson.toJson(travelsubject_id));
        parm.put("tour_min_days", "");
        parm.put("tour_max_days", "");
        parm.put("tour_week", "");
        parm.put("price_range", "");
        parm.put("keyword", "");
        parm.put("tour_no","");
        parm.put("tour_start_date", "");
        parm.put("tour_end_date", "");
        parm.put("tour_days","");
        RetrofitClient.getInstance().getApiService().getTourList(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseContentNewBean>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // isNetWorkError is not read, so every failure shows the same text and only the
                // log gets e's message.
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "请求相关旅行团报错=" + e.getMessage());

            }

            @Override
            protected void onResult(BaseEntry<BaseContentNewBean> entry) throws Exception {
                if (entry.isSuccess()){
                    // The result goes to the view as received, with no null check.
                    view.showContent(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "请求相关旅行团报错=" + entry.getInformation());

                }
            }
        });
    }
}
