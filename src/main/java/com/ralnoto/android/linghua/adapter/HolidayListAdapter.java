/*
 * Shows a RecyclerView list of holiday cards built from ContentNewBean items, each with a rounded
 * image, tour number and name, price, subject title and an optional overtext badge. The content
 * list is held by reference, so addData appends to the same list the caller passed in. It then
 * refreshes both the RecyclerView and the adapter's own DataSetObservable. A saved-tour flag per
 * position is rebuilt from the items after construction and after every append. Tapping a card
 * opens HolidayDetailsActivity with that item's design tour id and minimum tour date.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.bean.ContentNewBean;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.HolidayViewHolder> {
    private List<ContentNewBean> contents;
    private Context context;
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * Maps list index to whether the item's is_save_tour field equals "1"; keys are positions, so
     * they stay aligned only because new items are appended at the end.
     */
    private Map<Integer, Boolean> saveStateMap;
    
    public HolidayListAdapter(Context context, List<ContentNewBean> contents, ContentMarker marker) {
        this.context = context;
        this.contents = contents;
        saveStateMap = new HashMap<>();
        initSaveStates();
    }
    
    /**
     * Rewrites an entry for every index, so calling it again after an append refreshes old keys
     * and adds the new ones; any value other than "1", including null, maps to false.
     */
    private void initSaveStates() {
        for (int i = 0; i < contents.size(); i++) {
            if ("1".equals(contents.get(i).getIs_save_tour()))
                saveStateMap.put(i, true);
            else
                saveStateMap.put(i, false);
        }
    }
    
    class HolidayViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView titleText;
        private TextView overtextView;
        private TextView priceText;
        private TextView tourNoText;
        private LinearLayout container;
    
        public HolidayViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.holiday_image);
            tourNoText = itemView.findViewById(R.id.holiday_tour_no);
            priceText = itemView.findViewById(R.id.price);
            titleText = itemView.findViewById(R.id.holiday_title);
            overtextView = itemView.findViewById(R.id.verdict_img_tv);
        }
    }
    
    public HolidayListAdapter addData(Collection collection){
        contents.addAll(collection);
        initSaveStates();
        notifyDataSetChanged();
        // Fires observers registered on the private observable, separately from the RecyclerView
        // notification above.
        notifyDataChanged();
        return this;
    }
    
    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false);
        return new HolidayViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int i) {
        // Only the first filename is shown, so each item needs a non-empty filename array; a
        // radius of 0 is passed to the rounded-corner transformation.
        DrawableTypeRequest<String> request = Glide.with(context).load(contents.get(i).getFilename()[0]);
        request.transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 0)});
        request.placeholder(R.drawable.pic_placeholder);
        request.error(R.drawable.pic_placeholder);
        request.into(holder.image);
    
        holder.tourNoText.setText(contents.get(i).getTour_no() + " " + contents.get(i).getTour_name());
        holder.priceText.setText(contents.get(i).getCurrency_symbol() + contents.get(i).getFee());
    
        // The badge shows unless the value is null, empty or exactly "false"; e.g. "true" or
        // "False" shows it, since the comparison is case-sensitive.
        if (!TextUtils.isEmpty(contents.get(i).getIs_overtext()) && !contents.get(i).getIs_overtext().equals("false")) {
            holder.overtextView.setVisibility(View.VISIBLE);
        }else {
            holder.overtextView.setVisibility(View.GONE);
        }
    
        holder.titleText.setText(contents.get(i).getTravelsubject_name());
    
        // The tag is rewritten on every bind, so a recycled container always carries the index it
        // currently displays, and the click reads that index.
        holder.container.setTag(i);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intent = new Intent(context, HolidayDetailsActivity.class);
                intent.putExtra("min_tour_date", contents.get(position).getMin_tour_date());
                intent.putExtra("design_tour_id", contents.get(position).getDesigntour_id());
                context.startActivity(intent);
            }
        });
    }
    
    
    public void notifyDataChanged() {
        observable.notifyChanged();
    }
    
    @Override
    public int getItemCount() {
        return contents.size();
    }
    
    public interface ContentMarker{
    
    }
}
