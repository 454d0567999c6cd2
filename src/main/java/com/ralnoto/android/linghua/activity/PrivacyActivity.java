/*
 * Shows a privacy page in a WebView. onCreate sizes the status bar placeholder, binds the views
 * with ButterKnife and asks PrivacyRepository to load the content. showResult configures the
 * WebView and loads the URL from the returned BaseBean, and showError shows the message in a
 * MessageDialog. A click on the qr_code view closes the screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseBean;
import com.ralnoto.android.linghua.contract.PrivacyView;
import com.ralnoto.android.linghua.presenter.PrivacyRepository;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

public class PrivacyActivity extends BaseActivity implements PrivacyView {

   private View statusBarView;
    private PrivacyRepository presenter;
    @BindView(R.id.search_top)
    RelativeLayout search_top;//返回

    /**
     * The only view given a click handler here; clicking it finishes the screen.
     */
    @BindView(R.id.qr_code)
    RelativeLayout qr_code;//扫一扫

    @BindView(R.id.pay_method_web_view)
    WebView pay_method_web_view;//内容


    /**
     * Reassigned each time showError runs.
     */
    private MessageDialog dialog;//提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        presenter = new PrivacyRepository(this, this);
        statusBarView = findViewById(R.id.contentLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
         // Binding happens before loadPrivacyContent, so pay_method_web_view is set before
         // showResult can use it.
         ButterKnife.bind(this);
        loadPrivacyContent();
    }

    private void loadPrivacyContent() {
        // The outcome arrives in showResult or showError.
        presenter.loadPrivacy();

    }
    @Override
    public void showError(String message) {
        dialog = new MessageDialog(this, R.style.dialog, message, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }


    @OnClick({R.id.qr_code})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showResult(BaseBean data) {
        // A null result leaves the WebView empty.
        if (data != null) {
            // Turns on JavaScript and zoom with built-in controls. Wide viewport with overview
            // mode fits the page to the screen width, and LOAD_NO_CACHE fetches the content again
            // on each load.
            WebSettings settings = pay_method_web_view.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setLoadWithOverviewMode(true);
            pay_method_web_view.setHorizontalScrollBarEnabled(false);//水平不显示
            pay_method_web_view.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                    //处理ssl证书异常问题
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false lets this WebView load links itself instead of passing them
                    // to another app.
                    return false;
                }
            });
            // The page address comes from the result bean.
            pay_method_web_view.loadUrl(data.getUrl());


        }

    }
}
