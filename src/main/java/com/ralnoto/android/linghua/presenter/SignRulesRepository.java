/*
 * Loads the sign-up and responsibility rules text through the common-content endpoint and reports
 * either the content or an error to the view.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.contract.SignRulesPresenter;
import com.ralnoto.android.linghua.contract.SignRulesView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SignRulesRepository implements SignRulesPresenter {
    private Context context;
    private SignRulesView callback;

    public SignRulesRepository(Context context, SignRulesView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Builds the same fields as the privacy request and changes only the action, which is why both
     * replies arrive as a BaseBean.
     */
    @Override
    public  void loadSignTourRules() {

        Map<String, String> map = new HashMap<>();
        map.put("action", "getSignTourAndResponsibilityRules");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileCommonApp");
        // The uid is fetched from preferences on every call, not cached in the repository.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("device", "android");

        // The request runs on the IO scheduler, and the callbacks below run on the main thread, so
        // they can call the view directly.
        RetrofitClient.getInstance().getApiService().getCommonContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, true) {

                    @Override
                    protected void onResult(BaseEntry<BaseBean> t) throws Exception {
                        // A successful reply goes to showResult. Otherwise the server's message
                        // from getInformation is passed to showError and logged.
                        if (t.isSuccess()) {
                            callback.showResult(t.getResult());
                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "请求出行细则报错=" + t.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // Thrown errors show a fixed message to the user regardless of
                        // networkError, and the exception text goes only to the log.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "请求出行细则报错=" + e.getMessage());
                    }
                });
    }
}
