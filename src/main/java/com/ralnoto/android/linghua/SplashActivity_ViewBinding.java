/*
 * Connects SplashActivity's three view fields to the views found in the given root and sends taps
 * on iv to onViewClicked. unbind clears those fields and the listener; it works once and throws if
 * called again.
 */
package com.ralnoto.android.linghua;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View ivView;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.iv_Splash = Utils.findRequiredViewAsType(source, R.id.iv_Splash, "field 'iv_Splash'", ImageView.class);
    target.start_skip_count_down = Utils.findRequiredViewAsType(source, R.id.start_skip_count_down, "field 'start_skip_count_down'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv, "field 'iv' and method 'onViewClicked'");
    target.iv = Utils.castView(view, R.id.iv, "field 'iv'", ImageView.class);
    ivView = view;
    // The debouncing listener ignores repeat clicks that arrive before it resets on the main
    // thread, then forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_Splash = null;
    target.start_skip_count_down = null;
    target.iv = null;

    // ivView is kept so the click listener can still be removed after the target's field has been
    // cleared.
    ivView.setOnClickListener(null);
    ivView = null;
  }
}
