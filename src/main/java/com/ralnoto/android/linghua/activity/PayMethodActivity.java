/*
 * Shows a payment page in a WebView. onCreate sizes the status-bar spacer, lets ButterKnife fill
 * the view fields and wire the back area, then asks PaymentMethodPresenter for the page. The
 * presenter answers through showActionResult, which configures the WebView and loads the URL from
 * the returned bean, or through showError, which shows a message dialog. Binding has to happen
 * before the request, since showActionResult reads pay_method_web_view.
 */
package com.ralnoto.android.linghua.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.contract.PaymentMethodView;
import com.ralnoto.android.linghua.presenter.PaymentMethodPresenter;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

/**
 * 付款方式
 */

public class PayMethodActivity extends BaseActivity implements PaymentMethodView {

    /**
     * These fields are filled by ButterKnife.bind through PayMethodActivity_ViewBinding, so they
     * stay null until bind runs; qr_code serves as the back button.
     */
    RelativeLayout qr_code;
    RelativeLayout search_top;
    WebView pay_method_web_view;
    private PaymentMethodPresenter presenter;
    private View topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_method_activity);
        presenter=new PaymentMethodPresenter(this,this);
        topView = findViewById(R.id.appbar_top);
        // Unlike the order detail screen, here the spacer's parent must be a LinearLayout for this
        // cast to hold.
        LinearLayout.LayoutParams topLayoutParams= (LinearLayout.LayoutParams) topView.getLayoutParams();
        topLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        topLayoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        topView.setLayoutParams(topLayoutParams);
        // Runs after setContentView because the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);
        loadPayMethod();
    }

    /**
     * 加载数据
     */
    private void loadPayMethod() {
        presenter.getPaymentMethod();
    }

    private MessageDialog dialog;

    /**
     * 错误处理
     * @param message
     */
    @Override
    public void showError(String message) {
        dialog=new MessageDialog(this, R.style.CustomDialog, message,
                new MessageDialog.MessageConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
        dialog.show();
    }

    /**
     * 页面加载
     * @param baseBean
     */
    @Override
    public void showActionResult(BaseBean baseBean) {
        // A null result leaves the WebView untouched; otherwise the settings are applied on every
        // result, before loadUrl.
        if(baseBean!=null){
            WebSettings webSettings = pay_method_web_view.getSettings();
            //允许webView对文件的操作
            webSettings.setAllowFileAccess(true);
            //允许webView执行javaScript脚本
            webSettings.setJavaScriptEnabled(true);
            //允许脚本自动执行windows
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //设置支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            //自适应屏幕
            webSettings.setUseWideViewPort(true);
            // LOAD_NO_CACHE makes every load fetch from the network rather than from the WebView
            // cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Together with setUseWideViewPort, this zooms the page out so that a wide page fits
            // the screen width when it first loads.
            webSettings.setLoadWithOverviewMode(true);
            pay_method_web_view.setHorizontalScrollBarEnabled(false); //水平不显示
            pay_method_web_view.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayMethodActivity.this);
                    builder.setMessage("ssl證書驗證失敗");
                    builder.setPositiveButton("繼續", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            sslErrorHandler.cancel();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            sslErrorHandler.cancel();
                        }
                    });
                    // Pressing back while the dialog is open cancels the load and dismisses the
                    // dialog. It reacts only on key release, and returning true consumes the key.
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                                sslErrorHandler.cancel();
                                dialogInterface.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    builder.create().show();
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false lets the WebView itself load every link the page navigates
                    // to, so the flow stays inside this screen.
                    return false;
                }
            });
            pay_method_web_view.loadUrl(baseBean.getUrl());
        }
    }

    /**
     * 返回点击
     */
    public void onViewClicked() {
        // Called through the click listener that the binding sets on qr_code.
        finish();
    }
}
