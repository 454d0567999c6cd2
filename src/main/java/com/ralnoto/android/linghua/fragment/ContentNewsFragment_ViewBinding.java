package com.ralnoto.android.linghua.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import com.ralnoto.android.linghua.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Holds the qr_code view so unbind can remove its click listener.
 */
public class ContentNewsFragment_ViewBinding implements Unbinder {
  private ContentNewsFragment target;

  private View qrCodeView;

  public ContentNewsFragment_ViewBinding(final ContentNewsFragment target, View source) {
    this.target = target;

    View view;
    target.fillStatusBarView = c_2.a(source, R.id.fill_view, "field 'fillStatusBarView'");
    view = c_2.a(source, R.id.qr_code, "field 'qr_code' and method 'onViewClicked'");
    target.qr_code = c_2.a(view, R.id.qr_code, "field 'qr_code'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.search_top = c_2.b(source, R.id.search_top, "field 'search_top'", RelativeLayout.class);
    target.header = c_2.b(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.text_net = c_2.b(source, R.id.text_net, "field 'text_net'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentNewsFragment target = this.target;
    // Unbinding works once; the target is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillStatusBarView = null;
    target.qr_code = null;
    target.search_top = null;
    target.header = null;
    target.text_net = null;

    // Clears the listener so the view no longer calls into the fragment.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
