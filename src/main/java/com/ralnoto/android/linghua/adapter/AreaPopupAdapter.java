/*
 * Lists area names in a RecyclerView and reports a chosen area's name_tc and
 * travelstartlocation_id to an OnAreaSelectedListener. The listener may be null, and then taps do
 * nothing.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.AreaCarBean;

import java.util.List;

/**
 * 适配器-二级城市
 */

public class AreaPopupAdapter extends RecyclerView.Adapter<AreaPopupAdapter.AreaHolder> {

    private List<AreaCarBean> areas;
    /**
     * Public and unchecked. Every call site tests it for null first, so it may be set later or
     * left null.
     */
    public OnAreaSelectedListener listener;

    public interface OnAreaSelectedListener {
        /**
         * Receives the display name and its travelstartlocation_id.
         */
        void onAreaSelected(String area, String id);
    }

    /**
     * The context is not kept.
     */
    public AreaPopupAdapter(Context context, List<AreaCarBean> areas, OnAreaSelectedListener listener) {
        this.areas = areas;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AreaHolder holder, final int position) {
        holder.nameView.setText(areas.get(position).getName_tc());
        // With exactly one area, binding its row reports it to the listener as if it were tapped.
        // This repeats each time that row is rebound.
        if (areas.size() == 1) {
            if (listener != null) {
                listener.onAreaSelected(areas.get(position).getName_tc(), areas.get(position).getTravelstartlocation_id());
            }
        }
        // The position travels in the tag and is read back when the name is tapped.
        holder.nameView.setTag(position);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set during the last bind gives the row, so a recycled holder reports the
                // area it shows now.
                int pos = (int) holder.nameView.getTag();
                if (listener != null) {
                    listener.onAreaSelected(areas.get(pos).getName_tc(), areas.get(pos).getTravelstartlocation_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // areas must not be null. The list is held as given, so changes to it show after a notify.
        return areas.size();
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
        return new AreaHolder(view);
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public AreaHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_area);
        }
    }
}
