/*
 * Fetches the branch list from the remote API and passes the outcome to a BranchMapView.
 * loadBranches builds a fresh parameter map, runs the request on an RxJava io thread and delivers
 * the reply on the Android main thread, so the view callbacks run where UI may be touched. A
 * successful reply's result goes to showBranches. A thrown error shows a fixed busy-network
 * message, and a reply whose isSuccess is false shows the server's own information text.
 */
package com.ralnoto.android.linghua.presenter;

import android.content.Context;
import android.util.Log;

import com.ralnoto.android.linghua.base.BaseEntry;
import com.ralnoto.android.linghua.base.BaseObserver;
import com.ralnoto.android.linghua.bean.BranchMapListBean;
import com.ralnoto.android.linghua.contract.BranchMapView;
import com.ralnoto.android.linghua.utils.Constants;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RetrofitClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only the context and view given to the constructor, and the request's observer reuses
 * both.
 */
public class BranchMapPresenter implements com.ralnoto.android.linghua.contract.BranchMapPresenter {

    private Context context;
    private BranchMapView view;

    public BranchMapPresenter(Context context, BranchMapView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadBranches() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "getBranchList");
        params.put("app_sercret", "YOUR_APP_SECRET");
        params.put("app", "MobileCommonApp");
        params.put("device", "android");
        // The uid is read from preferences on each call, so a change of user takes effect on the
        // next load.
        params.put("uid", PreferenceUtils.getInstance().getString("uid"));
        RetrofitClient.getInstance().getApiService().getBranchList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BranchMapListBean>>(context, Constants.loadingText, false) {
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        view.showError("網絡繁忙，請稍後再試...");
                        Log.w("YYYY", "获取地点列表报错=" + e.getMessage());
                    }

                    @Override
                    protected void onResult(BaseEntry<List<BranchMapListBean>> listBaseEntry) throws Exception {
                        if (listBaseEntry.isSuccess()) {
                            view.showBranches(listBaseEntry.getResult());
                        } else {
                            view.showError(listBaseEntry.getInformation());
                            Log.w("YYYY", "获取地点列表报错=" + listBaseEntry.getInformation());
                        }
                    }
                });
    }
}
