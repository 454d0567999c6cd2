/*
 * RxJava observer for BaseEntry responses that shows an optional progress HUD while a request runs
 * and sends results and errors to two abstract callbacks. onSubscribe shows the HUD, onNext passes
 * each entry to onResult, and onError or onComplete hides it. Before calling onFailure, onError
 * sorts the throwable into network or other. Exceptions thrown by either callback are printed and
 * swallowed, so they never reach the stream.
 */
package com.ralnoto.android.linghua.base;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.ralnoto.android.linghua.dialog.ProgressHudFactory;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * BaseObserver<T> 功能大致如下：
 *
 * 1.网络请求同一处理
 * 2.弹窗统一处理
 * 3.下一步统一处理
 * 4.错误统一处理
 */
public abstract class BaseObserver<T> implements Observer<BaseEntry<T>> {
    protected Context context;
    private KProgressHUD progressDialog;
    //是否需要加载进度
    private boolean loadingEnabled = true;
    //加载信息
    private String loadingMessage;

    /**
     * The HUD is built only when loading is enabled; when it is disabled, progressDialog stays
     * null and both dialog methods do nothing.
     */
    public BaseObserver(Context context, String loadingMessage, boolean loadingEnabled) {
        this.context = context;
        this.loadingMessage = loadingMessage;
        this.loadingEnabled = loadingEnabled;
        if (this.loadingEnabled) {
            progressDialog = ProgressHudFactory.createProgressHud(this.context);
        }
    }

    protected abstract void onResult(BaseEntry<T> t) throws Exception;

    protected abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    //加载dialog
    protected void showLoadingDialog() {
        if (loadingEnabled && progressDialog != null) {
            progressDialog.setLabel(loadingMessage).show();
        }
    }

    //取消加载dialog
    protected void dismissLoadingDialog() {
        if (loadingEnabled && progressDialog != null) {
            progressDialog.dismiss();
            // Because the HUD is set to null after it is dismissed, one observer instance shows
            // its loading dialog at most once; a second subscription with the same observer gets
            // no HUD.
            progressDialog = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        showLoadingDialog();
    }

    @Override
    public void onNext(BaseEntry<T> codeResponse) {
        try {
            // Every entry is passed on whatever its code, so subclasses must check isSuccess
            // themselves; the HUD is dismissed in onComplete, not here.
            onResult(codeResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoadingDialog();
        try {
            // Only these four exception types, or their subclasses, count as network errors and
            // pass true; any other throwable passes false.
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                onFailure(e, true);
            } else {
                onFailure(e, false);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
    }

}
