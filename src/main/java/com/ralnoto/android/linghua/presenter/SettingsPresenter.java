/*
 * Backs an app information screen through an AppInfoView with four remote calls: marking all
 * promotions read, fetching the unread promotion count, loading hotline contact data and checking
 * for the newest app version. Each method builds its own parameter map with the stored uid, runs
 * on an io thread and delivers on the main thread. A successful result goes to a view method made
 * for that call. Errors surface through showError, except in the version check, which routes both
 * thrown errors and unsuccessful replies to showUpdateResult. The calls share only the context and
 * view, so they need no particular order.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.PhoneWhatsBaseBean;
import com.ralnoto.android.linghua.bean.VersionBean;
import com.ralnoto.android.linghua.contract.AppInfoPresenter;
import com.ralnoto.android.linghua.contract.AppInfoView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The context is passed to every BaseObserver created here, and the view receives every result.
 */
public class SettingsPresenter implements AppInfoPresenter {

    private Context context;
    private AppInfoView view;

    public SettingsPresenter(Context context,AppInfoView view){
        this.context = context;
        this.view = view;
    }
    /**
     * Sends promotiontour_id as an empty string rather than a specific id, and hands the returned
     * String array to showMarkedRead.
     */
    @Override
    public void markAllPromotionRead() {
        // A fresh map per call keeps concurrent requests from sharing parameters.
        Map<String,String> params = new HashMap<>();
        params.put("action","changePromotionTourIsRead");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobilePromotionApp");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        params.put("promotiontour_id", "");
        params.put("device", "android");

        // Passes true to BaseObserver, as loadHotline and checkNewestVersion do, while the
        // unread-count request passes false.
        RetrofitClient.getInstance().getApiService().changePromotionTourIsRead(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String[]>(context,Constants.loadingText,true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "标记全部已读报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<String[]> stringBaseEntry) throws Exception {
                        // isSuccess decides between the marked-read result and the server message;
                        // a false flag never calls showMarkedRead.
                        if(stringBaseEntry.isSuccess()){
                            view.showMarkedRead(stringBaseEntry.getResult());
                        }else{
                            view.showError(stringBaseEntry.getInformation());
                            Log.w("YYYY", "标记全部已读报错=" + stringBaseEntry.getInformation());
                        }
                    }
                });
    }

    /**
     * Sends the same action and parameters as the unread-count request in the promotion notice
     * presenter, but a success goes to showMessageDetail, and failures are shown to the user
     * rather than only logged.
     */
    @Override
    public void loadPromotionUnreadCount() {
        Map<String,String> params = new HashMap<>();
        params.put("action","getPromotionTourUnreadQty");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobilePromotionApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getPromotionTourUnreadQty(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageBean>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "请求未读数量报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<MessageBean> messageBeanBaseEntry) throws Exception {
                        if(messageBeanBaseEntry.isSuccess()){

                            view.showMessageDetail(messageBeanBaseEntry.getResult());
                        }else{
                            view.showError(messageBeanBaseEntry.getInformation());
                            Log.w("YYYY", "请求未读数量报错=" + messageBeanBaseEntry.getInformation());
                        }

                    }
                });
    }

    /**
     * Loads hotline contact data and passes the PhoneWhatsBaseBean to showPhoneWhatsInfo.
     */
    @Override
    public void loadHotline() {
        Map<String,String> params = new HashMap<>();
        params.put("action","GetHotline");
        params.put("device", "android");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileCommonApp");
        // Only this request adds the verson key, fixed at "2".
        params.put("verson","2");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getHotline(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PhoneWhatsBaseBean>(context,Constants.loadingText,true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取客服热线报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<PhoneWhatsBaseBean> phoneWhatsBaseBeanBaseEntry) throws Exception {
                        if(phoneWhatsBaseBeanBaseEntry.isSuccess()){
                            view.showPhoneWhatsInfo(phoneWhatsBaseBeanBaseEntry.getResult());
                        }else{
                            view.showError(phoneWhatsBaseBeanBaseEntry.getInformation());
                            Log.w("YYYY", "获取客服热线报错=" + phoneWhatsBaseBeanBaseEntry.getInformation());
                        }

                    }
                });
    }

    /**
     * Requests the newest version information; a success passes the VersionBean to showVersion.
     */
    @Override
    public void checkNewestVersion() {
        Map<String,String> params = new HashMap<>();
        params.put("action","GetNewestVersion");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileControlApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getNewestVersion(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionBean>(context,Constants.loadingText,true) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // Failures go to showUpdateResult rather than showError, so the
                        // busy-network text reaches the view through the same path as a
                        // server-side refusal.
                        view.showUpdateResult("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "版本检测报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<VersionBean> versionBeanBaseEntry) throws Exception {
                        if (versionBeanBaseEntry.isSuccess()){
                            view.showVersion(versionBeanBaseEntry.getResult());
                        }else{
                            // The server's information text is passed to showUpdateResult as the
                            // outcome message.
                            view.showUpdateResult(versionBeanBaseEntry.getInformation());
                            Log.w("YYYY", "版本检测报错=" + versionBeanBaseEntry.getInformation());
                        }

                    }
                });


    }
}
