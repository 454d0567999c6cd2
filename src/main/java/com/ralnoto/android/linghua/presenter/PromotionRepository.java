/*
 * Sends promotion requests to the API service and reports each outcome to a DiscountView. Each of
 * the four public methods builds its own form map from an action name, fixed client fields and the
 * stored uid. Each one subscribes on an IO thread and observes on the main thread. A successful
 * entry goes to a view method specific to that call, while a server-reported failure or a thrown
 * error goes to showError. The context and view set in the constructor are the only state shared
 * between calls, and nothing requires the calls to run in any particular order.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;
import com.ralnoto.android.linghua.contract.DiscountPresenter;
import com.ralnoto.android.linghua.contract.DiscountView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PromotionRepository implements DiscountPresenter {
    private DiscountView view;
    private Context context;
    public PromotionRepository(Context context ,DiscountView view){
        this.context=context;
        this.view=view;
    }
    @Override
    public void loadDesigntourIdByTourNo( String tourNo) {
        Map<String, String> parm=new HashMap<>();
        parm.put("action", "getDesigntourIDByTourNo");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobileTourApp");
        parm.put("device", "android");
        // tourNo is sent unchanged as tour_no, and the answer arrives as a single BaseBean for
        // showBaseResult.
        parm.put("tour_no",tourNo);
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getDesigntourIdByTourNo(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseBean>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // isNetWorkError is ignored here as in every handler below, so network and other
                // errors show the same fixed text.
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "团号转DesigntourID报错=" + e.getMessage());
            }

            @Override
            protected void onResult(BaseEntry<BaseBean> entry) throws Exception {
                if (entry.isSuccess()){
                    view.showBaseResult(entry.getResult());
                }else {
                    // On a server-side failure, the entry's information text is shown to the user
                    // as returned, and is also logged.
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "团号转DesigntourID报错=" + entry.getInformation());

                }


            }
        });
    }



    @Override
    public void markAllPromotionRead(List<String> ids) {
        Map<String, String> parm=new HashMap<>();
        Gson gson=new Gson();
        parm.put("action", "changePromotionTourIsRead");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobilePromotionApp");
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The form map holds only strings, so Gson serialises the id list as one JSON array, for
        // example ["12","15"]; an empty list is sent as [] and a null list as null.
        parm.put("promotiontour_ids", gson.toJson(ids));
        parm.put("device", "android");
        RetrofitClient.getInstance().getApiService().changePromotionTourIsRead(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<String[]>(context, Constants.loadingText,true) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "标记全部已读报错=" + e.getMessage());

            }

            @Override
            protected void onResult(BaseEntry<String[]> entry) throws Exception {
                if (entry.isSuccess()){
                    view.showMarkedRead(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "标记全部已读报错=" + entry.getInformation());

                }
            }
        });
    }

    @Override
    public void loadPromotionPage( String page) {
        Map<String, String> parm=new HashMap<>();
        parm.put("action", "getPromotionTourList");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobilePromotionApp");
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        // The page size is fixed at 10 entries, and page is passed through as a string, so the
        // caller must track which page to request next.
        parm.put("each_per_amount","10");
        parm.put("device", "android");
        parm.put("page",page);
        RetrofitClient.getInstance().getApiService().getPromotionTourList(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<DiscountNotifyBean>>(context, Constants.loadingText,false) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "加载更多优惠通知报错=" + e.getMessage());

            }

            @Override
            protected void onResult(BaseEntry<List<DiscountNotifyBean>> entry) throws Exception {
                if (entry.isSuccess()){
                    // Results of this call go to showMoreNotifies. refreshPromotionPage sends the
                    // same request and passes its results to showNotifies instead.
                    view.showMoreNotifies(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "加载更多优惠通知报错=" + entry.getInformation());

                }
            }
        });
    }

    @Override
    public void refreshPromotionPage(String page) {
        // Builds the same parameters as loadPromotionPage, only inserted in a different order,
        // which a HashMap ignores; the requests are identical, and only the success target
        // differs.
        Map<String, String> parm=new HashMap<>();
        parm.put("action", "getPromotionTourList");
        parm.put("app_sercret", "<APP_SECRET>");
        parm.put("app", "MobilePromotionApp");
        parm.put("each_per_amount", "10");
        parm.put("device", "android");
        parm.put("uid", PreferenceUtils.getInstance().getString("uid"));
        parm.put("page", page);
        RetrofitClient.getInstance().getApiService().getPromotionTourList(parm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<DiscountNotifyBean>>(context, Constants.loadingText,false) {
            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                view.showError("網絡繁忙，請稍後再試...");
                Log.w("YYYY", "刷新优惠通知报错=" + e.getMessage());

            }

            @Override
            protected void onResult(BaseEntry<List<DiscountNotifyBean>> entry) throws Exception {
                if (entry.isSuccess()){
                    // The data type matches that of loadPromotionPage; only the receiving view
                    // method changes.
                    view.showNotifies(entry.getResult());
                }else {
                    view.showError(entry.getInformation());
                    Log.w("YYYY", "刷新优惠通知报错=" + entry.getInformation());

                }
            }
        });
    }
}
