/*
 * Binds WeekNewsFragment's view fields to views in its inflated layout by resource id, and routes
 * clicks on four of them to onViewClicked. The constructor does every lookup at once. unbind
 * reverses the binding by nulling each field and removing the four click listeners, and a binding
 * can be unbound only once.
 */
package com.ralnoto.android.linghua.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.android.linghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WeekNewsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private WeekNewsFragment target;

  /**
   * The four clickable views are kept so unbind can detach their listeners after the fragment
   * fields are nulled.
   */
  private View viewCancel;

  private View viewTextView;

  private View viewRefreshLayout;

  private View viewQrCode;

  /**
   * findRequiredView throws IllegalStateException when an id is absent from the layout, as does
   * castView when the view has the wrong type; the description string names the field in that
   * message.
   */
  public WeekNewsFragment_ViewBinding(final WeekNewsFragment target, View source) {
    this.target = target;

    View view;
    target.fillStatusBarView = Utils.findRequiredView(source, R.id.fillstatusBarView, "field 'fillStatusBarView'");
    target.top_back_title = Utils.findRequiredViewAsType(source, R.id.top_back_title, "field 'top_back_title'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, before onViewClicked
    // applies its own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onViewClicked'");
    target.textView = Utils.castView(view, R.id.textView, "field 'textView'", TextView.class);
    viewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rl_top_week = Utils.findRequiredViewAsType(source, R.id.rl_top_week, "field 'rl_top_week'", RelativeLayout.class);
    target.elvFootprintList = Utils.findRequiredViewAsType(source, R.id.elv_footprint_list, "field 'elvFootprintList'", ExpandableListView.class);
    target.data_text_null = Utils.findRequiredViewAsType(source, R.id.data_text_null, "field 'data_text_null'", TextView.class);
    // The refresh layout is wired to onViewClicked too, where its id matches no case.
    view = Utils.findRequiredView(source, R.id.smartRefreshLayout, "field 'refreshLayout' and method 'onViewClicked'");
    target.refreshLayout = Utils.castView(view, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    viewRefreshLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrCode_title, "field 'qr_code' and method 'onViewClicked'");
    target.qr_code = Utils.castView(view, R.id.iv_qrCode_title, "field 'qr_code'", ImageView.class);
    viewQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeekNewsFragment target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillStatusBarView = null;
    target.top_back_title = null;
    target.rlContent = null;
    target.cancel = null;
    target.textView = null;
    target.rl_top_week = null;
    target.elvFootprintList = null;
    target.data_text_null = null;
    target.refreshLayout = null;
    target.qr_code = null;

    // Removing the listeners releases the anonymous classes that hold the fragment as target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewTextView.setOnClickListener(null);
    viewTextView = null;
    viewRefreshLayout.setOnClickListener(null);
    viewRefreshLayout = null;
    viewQrCode.setOnClickListener(null);
    viewQrCode = null;
  }
}
