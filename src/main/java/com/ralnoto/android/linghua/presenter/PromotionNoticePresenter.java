/*
 * Runs three independent reads against the remote API for a NoteView: the promotion unread count,
 * the design tour id for a tour number, and the special notes. Each method builds its own
 * parameter map including the stored uid, subscribes on an io thread and observes on the main
 * thread. A successful result then goes to a view method specific to that call. The calls share no
 * state besides the context and view, so they may be issued in any order. Thrown errors and
 * unsuccessful replies are reported through showError, except for the unread count, which only
 * logs.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.MessageBean;
import com.ralnoto.android.linghua.bean.NoteBean;
import com.ralnoto.android.linghua.contract.NotePresenter;
import com.ralnoto.android.linghua.contract.NoteView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each request creates its own anonymous BaseObserver, so several requests can be in flight at
 * once and complete in any order.
 */
public class PromotionNoticePresenter implements NotePresenter {

    private Context context;
    private NoteView view;

    public PromotionNoticePresenter(Context context, NoteView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Fetches the unread promotion count and passes the resulting MessageBean to showMessage.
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
                    // Only logs on failure, so a failed count shows no message and calls no view
                    // method.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Log.w("YYYY", "请求未读数量报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<MessageBean> messageBeanBaseEntry) throws Exception {
                        if(messageBeanBaseEntry.isSuccess()){
                            view.showMessage(messageBeanBaseEntry.getResult());
                        }else{
                            // An unsuccessful reply is likewise only logged and never reaches the
                            // view.
                            Log.w("YYYY", "请求未读数量报错=" + messageBeanBaseEntry.getInformation());
                        }
                    }
                });
    }

    /**
     * Looks up the design tour id for a tour number; tourNo is sent unchanged as tour_no, and the
     * reply's BaseBean goes to showBaseResult.
     */
    @Override
    public void loadDesignTourId(String tourNo) {
        Map<String,String> params = new HashMap<>();
        params.put("action","getDesigntourIDByTourNo");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileTourApp");
        params.put("device", "android");
        params.put("tour_no",tourNo);
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getDesigntourIdByTourNo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBean>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "团号转DesigntourID报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<BaseBean> baseBeanBaseEntry) throws Exception {
                        if(baseBeanBaseEntry.isSuccess()){
                            // On success the whole BaseBean is passed on, and the view takes the
                            // id out of it.
                            view.showBaseResult(baseBeanBaseEntry.getResult());
                        }else{
                            view.showError(baseBeanBaseEntry.getInformation());
                            Log.w("YYYY", "团号转DesigntourID报错=" + baseBeanBaseEntry.getInformation());
                        }

                    }
                });
    }

    /**
     * Loads the list of special notes and passes it to showNotes; it takes no input beyond the
     * stored uid.
     */
    @Override
    public void loadSpecialNotes() {
        Map<String,String> params = new HashMap<>();
        params.put("action","GetSpecialNote");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileControlApp");
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getSpecialNote(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<NoteBean>>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取通告报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<NoteBean>> listBaseEntry) throws Exception {
                        if(listBaseEntry.isSuccess()){
                            view.showNotes(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", "获取通告报错=" + listBaseEntry.getInformation());
                        }

                    }
                });
    }
}
