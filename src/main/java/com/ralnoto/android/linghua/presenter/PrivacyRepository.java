/*
 * Loads the privacy content from the shared common-content endpoint and gives it to the view as a
 * BaseBean, or gives the view an error message.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.contract.PrivacyPresenter;
import com.ralnoto.android.linghua.contract.PrivacyView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyRepository implements PrivacyPresenter {

    private Context context;
    private PrivacyView callback;

    public PrivacyRepository(Context context, PrivacyView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only the action value distinguishes this request from the rules request, which uses the same
     * getCommonContent endpoint and the same fixed fields.
     */
    @Override
    public void loadPrivacy() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "getPrivacy");
        map.put("app_sercret", "YOUR_APP_SECRET");
        map.put("app", "MobileCommonApp");
        // The uid is read from preferences at call time, so the request reflects the currently
        // stored user.
        map.put("uid", PreferenceUtils.getInstance().getString("uid"));
        map.put("device", "android");

        RetrofitClient.getInstance().getApiService().getCommonContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, true) {

                    @Override
                    protected void onResult(BaseEntry<BaseBean> t) throws Exception {
                        // On success the BaseBean goes to showResult. A reply marked unsuccessful
                        // shows the server's own message instead.
                        if (t.isSuccess()) {
                            callback.showResult(t.getResult());
                        } else {
                            callback.showError(t.getInformation());
                            Log.w("YYYY", "请求隱私报错=" + t.getInformation());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // Every thrown error shows the same fixed message, and only the exception
                        // text is logged.
                        callback.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "请求隱私报错=" + e.getMessage());
                    }
                });

    }
}
