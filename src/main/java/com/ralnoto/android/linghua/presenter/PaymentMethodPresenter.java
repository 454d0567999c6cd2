/*
 * Asks the server for the available payment methods and hands the result to a PaymentMethodView.
 * getPaymentMethod sends a parameter map with action GetPaymentMethod, app MobileCommonApp and the
 * stored uid; unlike the order requests, it carries no order id. The call is subscribed on the IO
 * scheduler and observed on the main thread. The reply then splits into a success path to
 * showActionResult and an error path to showError.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.contract.PaymentMethodView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取支付方式
 */
public class PaymentMethodPresenter implements com.ralnoto.android.linghua.contract.PaymentMethodPresenter {
    private Context context;
    private PaymentMethodView view;

    public PaymentMethodPresenter(Context context, PaymentMethodView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getPaymentMethod() {
        // A new map is built for each call, so repeated calls share no request state.
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetPaymentMethod");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileCommonApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getPaymentMethod(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText, true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkAvailable) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "支付方式报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<BaseBean> entities) throws Exception {
                        if (entities.isSuccess()) {
                            // The result is passed on as the generic BaseBean the API declares; no
                            // field of it is read here.
                            view.showActionResult(entities.getResult());
                        } else {
                            // On a server-side failure the server's own information text is shown
                            // to the user, while transport failures get the fixed message above.
                            view.showError(entities.getInformation());
                            Log.w("YYYY", "支付方式报错=" + entities.getInformation());
                        }
                    }
                });
    }
}
