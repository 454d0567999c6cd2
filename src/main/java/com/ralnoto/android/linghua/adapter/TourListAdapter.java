/*
 * Presents tour cards in a RecyclerView. Each card has a swipeable banner of the tour's images, a
 * subject image and title, view count, tour number and name, price, day count, an optional first
 * discount and an overtext badge. The tour list is held by reference; addData appends to it,
 * rebuilds the per-index saved flags and notifies both the RecyclerView and the public
 * dataSetObservable. Tapping the card body calls the optional OnTourClickListener and opens
 * HolidayDetailsActivity, behind a one-second repeat-tap filter. Tapping the detail area opens
 * SearchResultActivity for the tour's travel subject instead.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.activity.SearchResultActivity;
import com.ralnoto.android.linghua.bean.ContentNewBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourListAdapter extends RecyclerView.Adapter<TourListAdapter.TourViewHolder> {
    /**
     * Reused across clicks: each subject tap clears it and puts in exactly one id before it is
     * sent as the "idList" extra.
     */
    private final ArrayList<String> idList = new ArrayList<>();
    private Context context;
    private List<ContentNewBean> tours;
    /**
     * Maps index to saved flag, true only when is_save_tour equals "1"; keyed by position, which
     * stays aligned because addData appends.
     */
    private Map<Integer, Boolean> saveStates;
    public DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * Static, so the one-second window is shared by every TourListAdapter instance rather than
     * kept per list.
     */
    private static long lastClickTime;
    
    public TourListAdapter(Context context, List<ContentNewBean> tours) {
        this.context = context;
        this.tours = tours;
        saveStates = new HashMap<>();
        initSaveStates();
    }
    
    private void initSaveStates() {
        for (int i = 0; i < tours.size(); i++) {
            if ("1".equals(tours.get(i).getIs_save_tour()))
                saveStates.put(i, true);
            else
                saveStates.put(i, false);
        }
    }
    
    class TourViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private ImageView image;
        private TextView titleText;
        private TextView viewCountText;
        private TextView tourNoText;
        private TextView priceText;
        private RelativeLayout detailLayout;
        private TextView daysText;
        private TextView discountText;
        private TextView overtextView;
        private TextView imageCountText;
        private TextView pageIndexText;
        
        public TourViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.top_layout);
            image = itemView.findViewById(R.id.tour_image);
            titleText = itemView.findViewById(R.id.tour_title);
            viewCountText = itemView.findViewById(R.id.view_count);
            detailLayout = itemView.findViewById(R.id.detail_layout);
            viewPager = itemView.findViewById(R.id.view_pager);
            priceText = itemView.findViewById(R.id.tour_price);
            tourNoText = itemView.findViewById(R.id.tour_no);
            daysText = itemView.findViewById(R.id.days);
            discountText = itemView.findViewById(R.id.text_discount);
            imageCountText = itemView.findViewById(R.id.image_count_text);
            pageIndexText = itemView.findViewById(R.id.page_index_text);
            overtextView = itemView.findViewById(R.id.verdict_img_tv);
        }
    }
    
    // Returns true when the previous click was less than a second ago
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        if ((time - lastClickTime) < 1000) {
            isFast = true;
        }
        // The time is recorded even when the tap is rejected, so steady taps stay blocked: with
        // taps at 0, 800 and 1600 ms and no earlier click, only the first passes, since each gap
        // is 800 ms. The very first tap passes because lastClickTime starts at 0.
        lastClickTime = time;
        return isFast;
    }
    
    /**
     * The raw Collection is added unchecked, so it must contain ContentNewBean items; the saved
     * flags are recomputed for the whole list before the notifications.
     */
    public TourListAdapter addData(Collection collection) {
        tours.addAll(collection);
        initSaveStates();
        this.notifyDataSetChanged();
        notifyDataChanged();
        return this;
    }
    
    public interface OnTourClickListener {
        void onTourClick(String designtourId);
    }
    
    private OnTourClickListener itemClickListener;
    
    public void setOnTourClickListener(OnTourClickListener listener) {
        this.itemClickListener = listener;
    }
    
    @Override
    public void onBindViewHolder(final TourViewHolder holder, final int i) {
        if (tours.get(i).getFilename() != null && tours.get(i).getFilename().length > 0) {
            // The banner gets the whole list plus this card's index, so every page click in it
            // opens this tour's details with its minimum tour date.
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(tours.get(i).getFilename(), tours, i, context, tours.get(i).getMin_tour_date());
            holder.viewPager.setAdapter(bannerPagerAdapter);
            // setOnPageChangeListener replaces the previous listener, so a recycled holder is not
            // updated by a listener from an earlier bind; the counter shows 1-based numbers, e.g.
            // page 0 shows "1".
            holder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
                }
    
                @Override
                public void onPageSelected(int position) {
                    holder.pageIndexText.setText("" + (position + 1));
                }
    
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // A recycled card drops the banner of the tour it showed before.
            holder.viewPager.setAdapter(null);
        }
        // Shows the number of banner images, or 0 when the filename array is null.
        holder.imageCountText.setText("" + (tours.get(i).getFilename() != null ? tours.get(i).getFilename().length : 0));

        DrawableTypeRequest<String> request = Glide.with(context).load(tours.get(i).getTravelsubject_imageurl());
        request.placeholder(R.drawable.pic_placeholder);
        request.error(R.drawable.pic_placeholder);
        request.into(holder.image);
        holder.titleText.setText(tours.get(i).getTravelsubject_name());
        holder.viewCountText.setText(""+tours.get(i).getView_count());
        holder.tourNoText.setText(tours.get(i).getTour_no() + " " + tours.get(i).getTour_name());
        holder.priceText.setText(tours.get(i).getCurrency_symbol() + tours.get(i).getFee());

        // The badge shows unless the value is null, empty or exactly "false", compared
        // case-sensitively.
        if (!TextUtils.isEmpty(tours.get(i).getIs_overtext()) && !tours.get(i).getIs_overtext().equals("false")) {
            holder.overtextView.setVisibility(View.VISIBLE);
        }else {
            holder.overtextView.setVisibility(View.GONE);
        }

        // Appends a fixed unit suffix to the day count.
        holder.daysText.setText(tours.get(i).getTour_days() + "天");
        // The discount array itself must be non-null; only its first entry is shown, and the badge
        // hides when the array is empty or that entry is null or empty.
        if (tours.get(i).getDiscount_list().length > 0 && !TextUtils.isEmpty(tours.get(i).getDiscount_list()[0])) {
            holder.discountText.setText(tours.get(i).getDiscount_list()[0]);
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountText.setVisibility(View.GONE);
        }

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the index captured at this bind; nothing happens when the tour has no
                // travel subject id, and this click is not filtered by isFastClick.
                if (!TextUtils.isEmpty(tours.get(i).getTravelsubject_id())) {
                    if (idList != null && idList.size() > 0)
                        idList.clear();
                    idList.add(tours.get(i).getTravelsubject_id());
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putStringArrayListExtra("idList", idList);
                    context.startActivity(intent);
                }
            }
        });

        // The index is stored as the tag and read back at click time for the body click.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected taps do nothing at all: no listener call and no activity start.
                if (!isFastClick()) {
                    int tag = (int) v.getTag();
                    if (itemClickListener != null) {
                        // The listener is told before the details activity starts.
                        itemClickListener.onTourClick(tours.get(tag).getDesigntour_id());
                    }
                    Intent intent = new Intent(context, HolidayDetailsActivity.class);
                    intent.putExtra("design_tour_id", tours.get(tag).getDesigntour_id());
                    intent.putExtra("min_tour_date", tours.get(tag).getMin_tour_date());
                    context.startActivity(intent);
                }
            }
        });
    }
    
    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }
    
    @Override
    public int getItemCount() {
        return tours.size();
    }
    
    @Override
    public TourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tour, parent, false);
        return new TourViewHolder(view);
    }
}
