/*
 * Connects HolidayDetailsActivity's view fields to the views under a layout root and routes clicks
 * on twelve of them to the activity's onViewClicked. The constructor looks up each view by id,
 * checks it against the field's type and assigns it to the activity. For each clickable view it
 * also keeps the view in a private field and sets a debouncing listener that passes the clicked
 * view on. unbind reverses this: it nulls every activity field and removes each stored listener,
 * and it can run only once after the constructor has bound a complete layout.
 */
package com.ralnoto.android.linghua.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.utils.MyScrollview;
import com.ralnoto.android.linghua.utils.ViewPagerFixed;

/**
 * @description: 假期详情
 */
public class HolidayDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null and uses that null to detect a
     * second call.
     */
    private HolidayDetailsActivity target;

    /**
     * Each of these keeps one clickable view so unbind can detach its listener after the
     * activity's matching field has already been cleared.
     */
    private View souchangIvDetailView;
    private View souchangTvDetialView;
    private View textFile2View;
    private View textTranslade2View;
    private View textNesscess2View;
    private View detailTravel2View;
    private View detailTravelView;
    private View btnSignUpView;
    private View textFileView;
    private View textTranslateView;
    private View textNesscessView;
    private View qrCodeView;

    /**
     * Every lookup is required: a missing id throws IllegalStateException naming the field from
     * the description string, and a view of the wrong class fails the type check, so the layout
     * must hold all these ids with matching view types.
     */
    public HolidayDetailsActivity_ViewBinding(final HolidayDetailsActivity target, View source) {
        this.target = target;

        // The layout id and the field share the same spelling, so renaming one means renaming the
        // other here as well.
        target.details_viewpagaer = Utils.findRequiredViewAsType(source, R.id.details_viewpagaer, "field 'details_viewpagaer'", ViewPagerFixed.class);
        target.product_umber = Utils.findRequiredViewAsType(source, R.id.product_umber, "field 'product_umber'", TextView.class);
        target.tv_price_d = Utils.findRequiredViewAsType(source, R.id.tv_price_d, "field 'tv_price_d'", TextView.class);
        target.details_viewpager_number = Utils.findRequiredViewAsType(source, R.id.details_viewpager_number, "field 'details_viewpager_number'", TextView.class);
        target.fl_details = Utils.findRequiredViewAsType(source, R.id.fl_details, "field 'fl_details'", FrameLayout.class);
        target.text_title_details = Utils.findRequiredViewAsType(source, R.id.text_title_details, "field 'text_title_details'", TextView.class);
        // Bound as a plain View, so any view class is accepted for this id.
        target.line_you = Utils.findRequiredView(source, R.id.line_you, "field 'line_you'");
        target.details_tv = Utils.findRequiredViewAsType(source, R.id.details_tv, "field 'details_tv'", TextView.class);
        target.details_price = Utils.findRequiredViewAsType(source, R.id.details_price, "field 'details_price'", TextView.class);
        target.priceLl_detail = Utils.findRequiredViewAsType(source, R.id.price_ll_detail, "field 'priceLl_detail'", LinearLayout.class);
        // Reused for each clickable view in turn; each value is saved to its own field before the
        // next lookup overwrites it.
        View view;
        // The description names both the field and the method, so a failure message points at both
        // uses of this view.
        view = Utils.findRequiredView(source, R.id.souchang_iv_detail, "field 'souchang_iv_detail' and method 'onViewClicked'");
        // castView checks the found view against TextView and throws IllegalStateException if it
        // is another class.
        target.souchang_iv_detail = Utils.castView(view, R.id.souchang_iv_detail, "field 'souchang_iv_detail'", TextView.class);
        souchangIvDetailView = view;
        // The debouncing listener filters out rapid repeat clicks and passes the view itself, so
        // onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Shares the handler with the view above, so onViewClicked receives either one and must
        // tell them apart by id.
        view = Utils.findRequiredView(source, R.id.souchang_tv_detial, "field 'souchang_tv_detial' and method 'onViewClicked'");
        target.souchang_tv_detial = Utils.castView(view, R.id.souchang_tv_detial, "field 'souchang_tv_detial'", TextView.class);
        souchangTvDetialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain lookups with no listener; only the activity reads or changes these views.
        target.souchang_ll_details = Utils.findRequiredViewAsType(source, R.id.souchang_ll_details, "field 'souchang_ll_details'", LinearLayout.class);
        target.price_rl = Utils.findRequiredViewAsType(source, R.id.price_rl, "field 'price_rl'", RelativeLayout.class);
        // Three RecyclerView fields are bound in a row here; binding only supplies the views.
        target.details_recyclerview = Utils.findRequiredViewAsType(source, R.id.details_recyclerview, "field 'details_recyclerview'", RecyclerView.class);
        target.moredata_monch = Utils.findRequiredViewAsType(source, R.id.moredata_monch, "field 'moredata_monch'", RecyclerView.class);
        target.details_recyclerview_data = Utils.findRequiredViewAsType(source, R.id.details_recyclerview_data, "field 'details_recyclerview_data'", RecyclerView.class);
        // text_file2, text_translade2 and text_nesscess2 pair by name with text_file,
        // text_translate and text_nesscess further down; all six share onViewClicked and are told
        // apart by id.
        view = Utils.findRequiredView(source, R.id.text_file2, "field 'text_file2' and method 'onViewClicked'");
        target.text_file2 = Utils.castView(view, R.id.text_file2, "field 'text_file2'", TextView.class);
        textFile2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_translade2, "field 'text_translade2' and method 'onViewClicked'");
        target.text_translade2 = Utils.castView(view, R.id.text_translade2, "field 'text_translade2'", TextView.class);
        textTranslade2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_nesscess2, "field 'text_nesscess2' and method 'onViewClicked'");
        target.text_nesscess2 = Utils.castView(view, R.id.text_nesscess2, "field 'text_nesscess2'", TextView.class);
        textNesscess2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Trip text views and their container have no click handling.
        target.tv_content_trip = Utils.findRequiredViewAsType(source, R.id.tv_content_trip, "field 'tv_content_trip'", TextView.class);
        target.tv_detail_trip = Utils.findRequiredViewAsType(source, R.id.tv_detail_trip, "field 'tv_detail_trip'", TextView.class);
        target.details_select_ll2 = Utils.findRequiredViewAsType(source, R.id.details_select_ll2, "field 'details_select_ll2'", LinearLayout.class);
        // detail_travel2 and detail_travel below both route to the same handler.
        view = Utils.findRequiredView(source, R.id.detail_travel2, "field 'detail_travel2' and method 'onViewClicked'");
        target.detail_travel2 = Utils.castView(view, R.id.detail_travel2, "field 'detail_travel2'", TextView.class);
        detailTravel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Introduction texts are bound for the activity to fill; they take no clicks.
        target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
        target.tv_introduction_trip = Utils.findRequiredViewAsType(source, R.id.tv_introduction_trip, "field 'tv_introduction_trip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.detail_travel, "field 'detail_travel' and method 'onViewClicked'");
        target.detail_travel = Utils.castView(view, R.id.detail_travel, "field 'detail_travel'", TextView.class);
        detailTravelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // More RecyclerView fields follow; a wrong view class under any of these ids fails at this
        // point.
        target.tv_show_tour = Utils.findRequiredViewAsType(source, R.id.tv_show_tour, "field 'tv_show_tour'", TextView.class);
        target.detail_trip_recycler = Utils.findRequiredViewAsType(source, R.id.detail_trip_recycler, "field 'detail_trip_recycler'", RecyclerView.class);
        target.you_recyclerview = Utils.findRequiredViewAsType(source, R.id.you_recyclerview, "field 'you_recyclerview'", RecyclerView.class);
        target.detail_ll = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detail_ll'", LinearLayout.class);
        // Typed as MyScrollview, so the layout must use that class or a subclass under
        // head_scrollview.
        target.head_scrollview = Utils.findRequiredViewAsType(source, R.id.head_scrollview, "field 'head_scrollview'", MyScrollview.class);
        // The sign-up button goes through the same onViewClicked as the text links and is cast to
        // Button rather than TextView.
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'onViewClicked'");
        target.btn_sign_up = Utils.castView(view, R.id.btn_sign_up, "field 'btn_sign_up'", Button.class);
        btnSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_file, "field 'text_file' and method 'onViewClicked'");
        target.text_file = Utils.castView(view, R.id.text_file, "field 'text_file'", TextView.class);
        textFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_translate, "field 'text_translate' and method 'onViewClicked'");
        target.text_translate = Utils.castView(view, R.id.text_translate, "field 'text_translate'", TextView.class);
        textTranslateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field named tv is bound from the id tv, as a TextView.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_nesscess, "field 'text_nesscess' and method 'onViewClicked'");
        target.text_nesscess = Utils.castView(view, R.id.text_nesscess, "field 'text_nesscess'", TextView.class);
        textNesscessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Indicator image and the selection containers are plain lookups.
        target.detail_indicatorIv = Utils.findRequiredViewAsType(source, R.id.detail_indicatorIv, "field 'detail_indicatorIv'", ImageView.class);
        target.details_select_ll = Utils.findRequiredViewAsType(source, R.id.details_select_ll, "field 'details_select_ll'", LinearLayout.class);
        target.rl_detail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rl_detail'", RelativeLayout.class);
        // The description uses 'qrCode', the Java field name, while the layout id is qr_code.
        view = Utils.findRequiredView(source, R.id.qr_code, "field 'qrCode' and method 'onViewClicked'");
        target.qrCode = Utils.castView(view, R.id.qr_code, "field 'qrCode'", RelativeLayout.class);
        qrCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Header and layout containers bound without listeners.
        target.searchTop = Utils.findRequiredViewAsType(source, R.id.search_top, "field 'searchTop'", RelativeLayout.class);
        target.rl_mouth = Utils.findRequiredViewAsType(source, R.id.rl_mouth, "field 'rl_mouth'", RelativeLayout.class);
        // The three line views are bound as plain Views with no type check.
        target.line_one = Utils.findRequiredView(source, R.id.line_one, "field 'line_one'");
        target.line_tow = Utils.findRequiredView(source, R.id.line_tow, "field 'line_tow'");
        target.line_three = Utils.findRequiredView(source, R.id.line_three, "field 'line_three'");
        target.detail_notice_recycler = Utils.findRequiredViewAsType(source, R.id.detail_notice_recycler, "field 'detail_notice_recycler'", RecyclerView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);

        target.content_trip_recycler = Utils.findRequiredViewAsType(source, R.id.content_trip_recycler, "field 'content_trip_recycler'", RecyclerView.class);
        // Last binding; when the constructor returns, every field of the activity listed here is
        // non-null.
        target.dot_horizontal = Utils.findRequiredViewAsType(source, R.id.dot_horizontal, "field 'dot_horizontal'", LinearLayout.class);


    }

    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared before the fields are nulled.
        HolidayDetailsActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the view tree be released even while the activity
        // object itself is still referenced.
        target.details_viewpagaer = null;
        target.product_umber = null;
        target.tv_price_d = null;
        target.details_viewpager_number = null;
        target.fl_details = null;
        target.text_title_details = null;
        target.line_you = null;
        target.details_tv = null;
        target.details_price = null;
        target.priceLl_detail = null;
        target.souchang_iv_detail = null;
        target.souchang_tv_detial = null;
        target.souchang_ll_details = null;
        target.price_rl = null;
        target.details_recyclerview = null;
        target.moredata_monch = null;
        target.details_recyclerview_data = null;
        target.text_file2 = null;
        target.text_translade2 = null;
        target.text_nesscess2 = null;

        target.tv_content_trip = null;
        target.tv_detail_trip = null;
        target.details_select_ll2 = null;
        target.detail_travel2 = null;

        target.tv_introduction = null;
        target.tv_introduction_trip = null;
        target.detail_travel = null;

        target.tv_show_tour = null;
        target.detail_trip_recycler = null;
        target.you_recyclerview = null;
        target.detail_ll = null;
        target.head_scrollview = null;
        target.btn_sign_up = null;
        target.text_file = null;
        target.text_translate = null;
        target.tv = null;
        target.text_nesscess = null;

        target.detail_indicatorIv = null;
        target.details_select_ll = null;
        target.rl_detail = null;
        target.qrCode = null;
        target.searchTop = null;
        target.rl_mouth = null;
        target.line_one = null;
        target.line_tow = null;
        target.line_three = null;
        target.detail_notice_recycler = null;
        target.tvDate = null;

        target.content_trip_recycler = null;
        target.dot_horizontal = null;


        // Each anonymous listener captures target, so removing it breaks the path from the views
        // back to the activity; the private View fields exist for this step because the activity's
        // fields are already null.
        souchangIvDetailView.setOnClickListener(null);
        souchangIvDetailView = null;
        souchangTvDetialView.setOnClickListener(null);
        souchangTvDetialView = null;
        textFile2View.setOnClickListener(null);
        textFile2View = null;
        textTranslade2View.setOnClickListener(null);
        textTranslade2View = null;
        textNesscess2View.setOnClickListener(null);
        textNesscess2View = null;

        detailTravel2View.setOnClickListener(null);
        detailTravel2View = null;
        detailTravelView.setOnClickListener(null);
        detailTravelView = null;
        btnSignUpView.setOnClickListener(null);
        btnSignUpView = null;
        textFileView.setOnClickListener(null);
        textFileView = null;
        textTranslateView.setOnClickListener(null);
        textTranslateView = null;
        textNesscessView.setOnClickListener(null);
        textNesscessView = null;
        // The back layout's listener is removed last, like the others, and its stored view is
        // dropped.
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
    }
}
