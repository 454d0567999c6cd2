/*
 * Binds five views from the inflated layout onto ContentNewsFragment's fields and sends qr_code
 * clicks to its onViewClicked. The constructor sets up these bindings, and unbind clears them
 * once, keeping qrCodeView so its listener can be removed.
 */
package com.ralnoto.android.linghua.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.android.linghua.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ContentNewsFragment_ViewBinding implements Unbinder {
  private ContentNewsFragment target;

  private View qrCodeView;

  public ContentNewsFragment_ViewBinding(final ContentNewsFragment target, View source) {
    this.target = target;

    View view;
    target.fillStatusBarView = Utils.findRequiredView(source, R.id.fill_view, "field 'fillStatusBarView'");
    // The string names the field and method in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'qr_code' and method 'onViewClicked'");
    target.qr_code = Utils.castView(view, R.id.qr_code, "field 'qr_code'", ImageView.class);
    qrCodeView = view;
    // ButterKnife's debouncing listener drops clicks that come too close together before
    // onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.search_top = Utils.findRequiredViewAsType(source, R.id.search_top, "field 'search_top'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.text_net = Utils.findRequiredViewAsType(source, R.id.text_net, "field 'text_net'", TextView.class);
  }

  @Override
  public void unbind() {
    ContentNewsFragment target = this.target;
    // target is cleared first, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillStatusBarView = null;
    target.qr_code = null;
    target.search_top = null;
    target.header = null;
    target.text_net = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
