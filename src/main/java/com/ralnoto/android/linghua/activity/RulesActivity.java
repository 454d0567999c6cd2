/*
 * Shows a rules page in a WebView. onCreate inflates the layout, sizes a top spacer to the status
 * bar height, binds the views and asks SignRulesRepository for the rules. The answer comes back
 * through the SignRulesView callbacks: showResult configures the WebView and loads the URL carried
 * by the bean, while showError pops a MessageDialog with the message text. Tapping qr_code, wired
 * by the generated binding, closes the screen.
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
import com.ralnoto.android.linghua.contract.SignRulesView;
import com.ralnoto.android.linghua.presenter.SignRulesRepository;
import com.ralnoto.android.linghua.utils.StatusBarUtils;

public class RulesActivity extends BaseActivity implements SignRulesView {
    WebView pay_method_web_view;
    RelativeLayout qr_code;
    /**
     * Constructed with this activity for both arguments, since the activity is also the
     * SignRulesView that receives results.
     */
    private SignRulesRepository presenter;
    private View statusBarView;
    RelativeLayout search_top;
    private MessageDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);

        presenter = new SignRulesRepository(this, this);

        // Size the top spacer to the status bar height
        statusBarView = findViewById(R.id.root_view);
        // The cast needs root_view's parent to be a LinearLayout; any other parent type makes this
        // line throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
        // Binding has to come before loadData, because showResult uses pay_method_web_view, which
        // stays null until the binding fills it.
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        presenter.loadSignTourRules();
    }

    @Override
    public void showError(String error) {
        // The confirm callback does nothing, so the dialog only displays the text; each error
        // creates a new dialog and replaces the stored reference.
        dialog = new MessageDialog(RulesActivity.this, R.style.MessageDialog, error, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }

        });
        dialog.show();
    }

    @Override
    public void showResult(BaseBean bean) {
        // A null bean is ignored and the WebView is left blank.
        if (bean!=null) {
            // Settings and the client are reapplied on every result, so repeated calls reconfigure
            // the same WebView each time.
            WebSettings webSettings = pay_method_web_view.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(true);//是否可以缩放，默认true
            webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
            webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
            webSettings.setLoadWithOverviewMode(true);
            //设置不显示水平滚动条
            pay_method_web_view.setHorizontalScrollBarEnabled(false);
            pay_method_web_view.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false lets this WebView load every clicked link itself instead of
                    // handing the navigation to another app.
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RulesActivity.this);
                    builder.setMessage("ssl證書驗證失敗");
                    builder.setPositiveButton("繼續", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                            // Only the key-up of Back is consumed here; every other key returns
                            // false and falls through to the dialog's default handling.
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
            });
            pay_method_web_view.loadUrl(bean.getUrl());
        }
    }

    /**
     * Called by the generated binding when qr_code is clicked; it simply finishes this activity.
     */
    public void onViewClicked() {
        finish();
    }
}
