/*
 * Fetches the list of boarding locations from the API service and hands the outcome to a KongView.
 * The constructor stores the context and the view. loadBoardingLocations builds a form map from an
 * action name, fixed client fields and the uid saved in PreferenceUtils, runs the request on an IO
 * thread and delivers the response on the Android main thread. A successful entry passes its
 * result list to showKongList, while a server-reported failure or a thrown error goes to showError
 * instead.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.KongBean;
import com.ralnoto.android.linghua.contract.KongPresenter;
import com.ralnoto.android.linghua.contract.KongView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BoardingRepository implements KongPresenter {
    /**
     * Receives both the list and the error text; because results are observed on the main thread,
     * its methods are called there.
     */
    private KongView view;
    private Context context;
    public BoardingRepository(Context context ,KongView view){
        this.context=context;
        this.view=view;
    }
    @Override
    public void loadBoardingLocations() {
        Map<String, String> parm=new HashMap<>();
        parm.put("action", "getHzmBoardingLocationList");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobileCommonApp");
        parm.put("device", "android");
        // The uid is read from preferences on every call rather than cached, so a uid stored later
        // is used by the next request.
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getHzmBoardingLocationList(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<KongBean>>(context, Constants.loadingText,false) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // isNetWorkError is not consulted, so every thrown error shows the same fixed
                // message and only the log keeps the exception text.
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "获取昂珠澳地点列表报错=" + e.getMessage());

            }

            @Override
            protected void onResult(BaseEntry<List<KongBean>> entry) throws Exception {
                if (entry.isSuccess()){
                    view.showKongList(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "获取昂珠澳地点列表报错=" + entry.getInformation());

                }
            }
        });

    }
}
