/*
 * Connects SearchNewsFragment's view fields and click handler to its inflated layout. The
 * constructor looks up each id and throws an exception naming the field when a view is missing or
 * has the wrong type. It sends clicks on the keyword box and the four filter tabs to
 * onViewClicked. The five clickable views are kept so that unbind can remove their listeners after
 * nulling every field on the fragment, and unbind may run only once.
 */
package com.ralnoto.android.linghua.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.android.linghua.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchNewsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null and relies on that to reject a second call.
   */
  private SearchNewsFragment target;

  /**
   * Views wired for clicks are kept here only so that unbind can detach their listeners.
   */
  private View viewSearchEt;

  private View viewLineLl;

  private View viewDayLl;

  private View viewDataLl;

  private View viewThemeLl;

  public SearchNewsFragment_ViewBinding(final SearchNewsFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing instead of leaving the field null, so
    // between bind and unbind the fragment can use these fields without checks.
    target.fillStatusBarView = Utils.findRequiredView(source, R.id.fill_view, "field 'fillStatusBarView'");
    View view;
    // The description names both the field and the click method, so an error for a missing view
    // names both.
    view = Utils.findRequiredView(source, R.id.search_et, "field 'search_et' and method 'onViewClicked'");
    target.search_et = Utils.castView(view, R.id.search_et, "field 'search_et'", EditText.class);
    viewSearchEt = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, then calls onViewClicked with the clicked view, whose id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler need only the typed lookup.
    target.search_top_rl = Utils.findRequiredViewAsType(source, R.id.search_top_rl, "field 'search_top_rl'", RelativeLayout.class);
    target.search_fragment_line_tv = Utils.findRequiredViewAsType(source, R.id.search_fragment_line_tv, "field 'search_fragment_line_tv'", TextView.class);
    target.search_fragment_line_iv = Utils.findRequiredViewAsType(source, R.id.search_fragment_line_iv, "field 'search_fragment_line_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_fragment_line_ll, "field 'search_fragment_line_ll' and method 'onViewClicked'");
    target.search_fragment_line_ll = Utils.castView(view, R.id.search_fragment_line_ll, "field 'search_fragment_line_ll'", LinearLayout.class);
    viewLineLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.search_fragment_day_tv = Utils.findRequiredViewAsType(source, R.id.search_fragment_day_tv, "field 'search_fragment_day_tv'", TextView.class);
    target.search_fragment_day_iv = Utils.findRequiredViewAsType(source, R.id.search_fragment_day_iv, "field 'search_fragment_day_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_fragment_day_ll, "field 'search_fragment_day_ll' and method 'onViewClicked'");
    target.search_fragment_day_ll = Utils.castView(view, R.id.search_fragment_day_ll, "field 'search_fragment_day_ll'", LinearLayout.class);
    viewDayLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.search_fragment_data_tv = Utils.findRequiredViewAsType(source, R.id.search_fragment_data_tv, "field 'search_fragment_data_tv'", TextView.class);
    target.search_fragment_data_iv = Utils.findRequiredViewAsType(source, R.id.search_fragment_data_iv, "field 'search_fragment_data_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_fragment_data_ll, "field 'search_fragment_data_ll' and method 'onViewClicked'");
    target.search_fragment_data_ll = Utils.castView(view, R.id.search_fragment_data_ll, "field 'search_fragment_data_ll'", LinearLayout.class);
    viewDataLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.search_fragment_theme_tv = Utils.findRequiredViewAsType(source, R.id.search_fragment_theme_tv, "field 'search_fragment_theme_tv'", TextView.class);
    target.search_fragment_theme_iv = Utils.findRequiredViewAsType(source, R.id.search_fragment_theme_iv, "field 'search_fragment_theme_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_fragment_theme_ll, "field 'search_fragment_theme_ll' and method 'onViewClicked'");
    target.search_fragment_theme_ll = Utils.castView(view, R.id.search_fragment_theme_ll, "field 'search_fragment_theme_ll'", LinearLayout.class);
    viewThemeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchSelect_ll = Utils.findRequiredViewAsType(source, R.id.searchSelect_ll, "field 'searchSelect_ll'", LinearLayout.class);
    target.recycle_new_search = Utils.findRequiredViewAsType(source, R.id.recycle_new_search, "field 'recycle_new_search'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchNewsFragment target = this.target;
    // Rejects a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the fragment's null checks, such as the one in
    // finishRefresh, see that the views are gone.
    target.fillStatusBarView = null;
    target.search_et = null;
    target.search_top_rl = null;
    target.search_fragment_line_tv = null;
    target.search_fragment_line_iv = null;
    target.search_fragment_line_ll = null;
    target.search_fragment_day_tv = null;
    target.search_fragment_day_iv = null;
    target.search_fragment_day_ll = null;
    target.search_fragment_data_tv = null;
    target.search_fragment_data_iv = null;
    target.search_fragment_data_ll = null;
    target.search_fragment_theme_tv = null;
    target.search_fragment_theme_iv = null;
    target.search_fragment_theme_ll = null;
    target.searchSelect_ll = null;
    target.recycle_new_search = null;
    target.refresh_layout = null;

    // Clearing the listeners means these views no longer call into the fragment after unbind.
    viewSearchEt.setOnClickListener(null);
    viewSearchEt = null;
    viewLineLl.setOnClickListener(null);
    viewLineLl = null;
    viewDayLl.setOnClickListener(null);
    viewDayLl = null;
    viewDataLl.setOnClickListener(null);
    viewDataLl = null;
    viewThemeLl.setOnClickListener(null);
    viewThemeLl = null;
  }
}
