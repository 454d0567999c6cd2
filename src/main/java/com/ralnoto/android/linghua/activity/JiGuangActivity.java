/*
 * Shows a web page whose URL and optional header title come from the launching intent. onCreate
 * sizes the status-bar spacer and lets ButterKnife fill the view fields through
 * JiGuangActivity_ViewBinding; loadWebPage then configures the WebView and loads the URL. Clicking
 * the back layout reaches onViewClicked, which closes the screen.
 */
package com.ralnoto.android.linghua.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

public class JiGuangActivity extends BaseActivity {

    /**
     * Package-private, not private, so the binding class in this package can assign it; null until
     * ButterKnife.bind runs.
     */
    WebView pay_method_web_view;
    RelativeLayout qr_code;
    RelativeLayout search_top;

    TextView tv_title;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_study);
        statusBarView = findViewById(R.id.map_container);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtils.getStatusBarHeight(JiGuangActivity.this);
        statusBarView.setLayoutParams(layoutParams);
        // Must follow setContentView because binding looks views up in the inflated layout, and
        // loadWebPage below relies on the bound fields.
        ButterKnife.bind(this);

        loadWebPage();

    }

    /**
     * Reads three string extras; web_isneedheader equal to "0" hides the header, and any other
     * value shows it with the given title.
     */
    private void loadWebPage() {

        Intent intent = getIntent();

        String web_url = intent.getStringExtra("web_url");
        String web_headertitle = intent.getStringExtra("web_headertitle");
        String web_isNeedHeader = intent.getStringExtra("web_isneedheader");


        if (web_isNeedHeader.equals("0")) {
            search_top.setVisibility(View.GONE);
        } else {
            search_top.setVisibility(View.VISIBLE);
            tv_title.setText(web_headertitle);
        }

        WebSettings webSettings = pay_method_web_view.getSettings();
        // Blocks file access for this WebView while the lines below allow scripts to run.
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);              //打开js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);          //允许js自动打开窗口
        webSettings.setSupportZoom(true);                   // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode below lays out the page at its declared width
        // and zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存

        webSettings.setLoadWithOverviewMode(true);
        pay_method_web_view.setHorizontalScrollBarEnabled(false);//水平不显示
        pay_method_web_view.setWebViewClient(new WebViewClient() {
            // 证书验证失败时提示用户，并取消加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(

                        JiGuangActivity.this);

                builder.setMessage("ssl證書驗證失敗");

                builder.setPositiveButton("繼續",

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                handler.cancel();

                            }

                        });

                builder.setNegativeButton("取消",

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                handler.cancel();

                            }

                        });

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,

                                         KeyEvent event) {

                        // Back is handled on key-up only; returning true consumes it so the
                        // dialog's own key handling does not also run.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                            handler.cancel();

                            dialog.dismiss();

                            return true;

                        }

                        return false;

                    }

                });

                final AlertDialog dialog = builder.create();

                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


        pay_method_web_view.loadUrl(web_url);


    }


    /**
     * Called by the binding's click listener on qr_code.
     */
    public void onViewClicked() {
        finish();
    }


}
