/*
 * Shows the outcome of a submitted order, with a grid of related tours below it. onCreate creates
 * the presenter and wires the views, then loadOrderResult reads the OrderResultBean from the
 * extras, fills the summary and asks the presenter for tours by travel subject id. showContent
 * fills tourItems and binds TourGridAdapter, an inner adapter that reads that same list; tapping a
 * tile opens the tour's details and closes this screen. The order-detail button opens the order by
 * its jointour id, behind a one-second double-tap check.
 */
package com.ralnoto.android.linghua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.dialog.MessageDialog;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.bean.BaseContentNewBean;
import com.ralnoto.android.linghua.bean.ContentNewBean;
import com.ralnoto.android.linghua.bean.OrderResultBean;
import com.ralnoto.android.linghua.contract.RelatedTourView;
import com.ralnoto.android.linghua.presenter.RelatedTourRepository;
import com.ralnoto.android.linghua.utils.PreferenceUtils;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FinishDetailsActivity extends BaseActivity implements View.OnClickListener, RelatedTourView {
    private RelativeLayout backLayout;
    private TextView tourNoView;
    private TextView dateView;
    private TextView priceView;
    private TextView detailsView;
    private TextView orderDetailView;
    private GridView tourGrid;
    private View statusBarView;
    private TourGridAdapter tourAdapter;
    private List<ContentNewBean> tourItems = new ArrayList<>();
    private RelatedTourRepository presenter;
    private OrderResultBean orderResult;
    private MessageDialog errorDialog;
    /**
     * Static, so it is shared by every instance of this activity; it starts at 0, so the first tap
     * is never treated as a double tap.
     */
    private static long lastClickTime;

    private void loadOrderResult() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderResult = (OrderResultBean) bundle.getSerializable("OrderResultBean");
        }

        if (orderResult != null) {
            // Tour number and tour name are joined with a single space.
            tourNoView.setText(orderResult.getTour_no() + " " + orderResult.getTour_name());
            dateView.setText("出發日期：" + orderResult.getTour_date());
            priceView.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + orderResult.getTotal_fee());
        }

        // TextUtils.isEmpty treats null as empty, so a missing subject id is sent as "".
        presenter.loadTourList(TextUtils.isEmpty(orderResult.getTravelsubject_id()) ? "" :
                orderResult.getTravelsubject_id());
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        tourNoView = findViewById(R.id.tour_name_view);
        dateView = findViewById(R.id.date_view);
        priceView = findViewById(R.id.price_view);
        detailsView = findViewById(R.id.details_view);
        orderDetailView = findViewById(R.id.order_detail_view);
        tourGrid = findViewById(R.id.tour_grid);
        tourGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FinishDetailsActivity.this, HolidayDetailsActivity.class);
                // The clicked position indexes tourItems directly; this works because the adapter
                // draws its rows from the same list.
                intent.putExtra("design_tour_id", tourItems.get(position).getDesigntour_id());
                intent.putExtra("min_tour_date", tourItems.get(position).getMin_tour_date());
                startActivity(intent);
                finish();
            }
        });

        backLayout.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        orderDetailView.setOnClickListener(this);
    }

    /**
     * The timestamp is updated on every call, rejected taps included, so a run of quick taps keeps
     * being rejected. For example, taps 800 ms apart at 0, 800 and 1600 ms accept only the first
     * tap.
     */
    private boolean isDoubleClick() {
        boolean isDoubleClick = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            isDoubleClick = true;
        }
        lastClickTime = currentTime;
        return isDoubleClick;
    }

    @Override
    public void showContent(BaseContentNewBean baseContentNewBean) {
        if (baseContentNewBean != null) {
            if (tourItems != null && tourItems.size() > 0) {
                tourItems.clear();
            }

            if (baseContentNewBean.getTour_list() != null && baseContentNewBean.getTour_list().size() > 0) {
                for (int i = 0; i < baseContentNewBean.getTour_list().size(); i++) {
                    tourItems.add(baseContentNewBean.getTour_list().get(i));
                }
                if (tourAdapter == null) {
                    tourAdapter = new TourGridAdapter();
                }
                tourGrid.setAdapter(tourAdapter);
                tourAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Builds a new dialog for each error; the confirm callback does nothing.
        errorDialog = new MessageDialog(this, R.style.LoginDialogStyle, error, new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        errorDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
            // Both the back control and the details control simply close this screen.
            case R.id.details_view:
                finish();
                break;
            case R.id.order_detail_view:
                if (!isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("jointour_id", orderResult.getJointour_id());
                    AppUtils.startActivity(this, OrderDetailActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_details);
        // The presenter must exist before loadOrderResult calls loadTourList.
        presenter = new RelatedTourRepository(this, this);
        // The cast requires the spacer's parent to be a RelativeLayout; its height is set to the
        // status bar height.
        statusBarView = findViewById(R.id.root_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
        // initViews must run first because loadOrderResult writes into the views it finds.
        initViews();
        loadOrderResult();
    }

    /**
     * Reads the activity's tourItems directly, so the count and rows follow that list; each item
     * id is its position.
     */
    private class TourGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tourItems.size();
        }

        @Override
        public Object getItem(int position) {
            return tourItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TourGridViewHolder viewHolder;
            // Inflates a new tile only when there is no recycled view; a recycled tile reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FinishDetailsActivity.this).inflate(R.layout.tour_grid_item, null);
                viewHolder = new TourGridViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.image_view);
                viewHolder.nameView = convertView.findViewById(R.id.tour_name_view);
                viewHolder.daysView = convertView.findViewById(R.id.date_view);
                viewHolder.priceView = convertView.findViewById(R.id.price_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TourGridViewHolder) convertView.getTag();
            }

            ContentNewBean tourItem = tourItems.get(position);
            if (tourItem != null) {
                DrawableTypeRequest<String> requestBuilder = Glide.with(FinishDetailsActivity.this)
                        .load(tourItem.getFilename()[0]);
                requestBuilder.placeholder(R.mipmap.default_img);
                requestBuilder.error(R.mipmap.default_img);
                // The default image is used both while loading and on error, and a rounded-corner
                // transformation is applied with the argument 0.
                requestBuilder.transform(new BitmapTransformation[]{new RoundedCornersTransformation(FinishDetailsActivity.this, 0)});
                requestBuilder.into(viewHolder.imageView);
                viewHolder.nameView.setText(tourItem.getTour_name());
                // The day count is wrapped in fixed text; for example, 5 days shows as "純玩5天".
                viewHolder.daysView.setText("純玩" + tourItem.getTour_days() + "天");
                viewHolder.priceView.setText(PreferenceUtils.getInstance().getString("Currency_symbol") + tourItem.getFee());
            }
            return convertView;
        }

        /**
         * Caches the tile's four child views so a recycled tile does not look them up again.
         */
        public class TourGridViewHolder {
            ImageView imageView;
            TextView nameView;
            TextView daysView;
            TextView priceView;
        }
    }
}
