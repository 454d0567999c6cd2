/*
 * Fetches the user's collection list one page at a time and routes each page to a CollectionView.
 * Both methods send the same parameter map, differing only in the page number, and both run on an
 * io thread and deliver on the main thread. A good result goes to showCollections for a refresh
 * and to showMoreCollections for a later page; the log wording also differs. Thrown errors show a
 * fixed busy-network message, and unsuccessful replies show the server's information text.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.contract.CollectionView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the context for each BaseObserver and the view that receives every outcome; nothing else
 * is stored, so the caller must track which page it is on.
 */
public class CollectionPresenter implements com.ralnoto.android.linghua.contract.CollectionPresenter {

    private Context context;
    private CollectionView view;

    public CollectionPresenter(Context context,CollectionView view){
        this.context = context;
        this.view = view;
    }
    /**
     * The page argument is sent unchanged and the presenter keeps no page counter of its own; a
     * successful page goes to showCollections.
     */
    @Override
    public void refreshCollections(int page) {
        Map<String,String> params = new HashMap<>();
        params.put("action", "getProfileCollectList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileProfileApp");
        // each_per_amount and page are sent as strings because the map holds only String values,
        // so a page of 3 becomes "3" alongside a fixed page size of "10".
        params.put("each_per_amount", "10");
        params.put("page", String.valueOf(page));
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getProfileCollectList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CollectionBean>>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY","刷新收藏列表报错=" +e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<CollectionBean>> listBaseEntry) throws Exception {
                        // A reply that arrives without an error can still carry isSuccess false;
                        // its information text is then shown in place of any data.
                        if(listBaseEntry.isSuccess()){
                            view.showCollections(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY","刷新收藏列表报错="+listBaseEntry.getInformation());
                        }
                    }
                });
    }

    /**
     * Fetches a later page with the same parameters as refreshCollections and passes the result to
     * showMoreCollections.
     */
    @Override
    public void loadMoreCollections(int page) {
        // This map is built separately from the one in refreshCollections, so changing a parameter
        // means editing both.
        Map<String,String> params = new HashMap<>();
        params.put("action", "getProfileCollectList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app","MobileProfileApp");
        params.put("each_per_amount", "10");
        params.put("page", String.valueOf(page));
        params.put("device", "android");
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getProfileCollectList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CollectionBean>>(context,Constants.loadingText,false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY","加载更多收藏列表报错=" +e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<CollectionBean>> listBaseEntry) throws Exception {
                        if(listBaseEntry.isSuccess()){
                            view.showMoreCollections(listBaseEntry.getResult());
                        }else{
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY","加载更多收藏列表报错="+listBaseEntry.getInformation());
                        }
                    }
                });

    }
}
