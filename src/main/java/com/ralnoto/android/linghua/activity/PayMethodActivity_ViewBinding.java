/*
 * Connects PayMethodActivity to its layout for ButterKnife: the constructor looks up three
 * required views in source and stores them in the activity's fields, and a tap on qr_code then
 * calls onViewClicked. unbind reverses this once.
 */
package com.ralnoto.android.linghua.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.android.linghua.R;

public class PayMethodActivity_ViewBinding implements Unbinder {
  private PayMethodActivity target;

  private View qrCodeView;

  public PayMethodActivity_ViewBinding(final PayMethodActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'qr_code' and method 'onViewClicked'");
    target.qr_code = Utils.castView(view, R.id.qr_code, "field 'qr_code'", RelativeLayout.class);
    qrCodeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.search_top = Utils.findRequiredViewAsType(source, R.id.search_top, "field 'search_top'", RelativeLayout.class);
    target.pay_method_web_view = Utils.findRequiredViewAsType(source, R.id.pay_method_web_view, "field 'pay_method_web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    PayMethodActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_code = null;
    target.search_top = null;
    target.pay_method_web_view = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
