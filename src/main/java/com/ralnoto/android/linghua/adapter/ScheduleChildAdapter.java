/*
 * Renders a list of ChildScheduleBean items as rows inflated from item_schedule_child, one row per
 * element in list order. onCreateViewHolder inflates a row, and ScheduleViewHolder looks up its
 * icon, title and content views once. onBindViewHolder then reads the item at the bound position,
 * picks an icon drawable from its type string and fills both text views. The list is kept by
 * reference and getItemCount reads its size on every call, so the caller must notify the adapter
 * after changing it.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.ChildScheduleBean;

import java.util.List;

/**每日行程数据适配器
 */
public class ScheduleChildAdapter extends RecyclerView.Adapter<ScheduleChildAdapter.ScheduleViewHolder> {
    /**
     * Shows one row per schedule item: a type icon, the name followed by a colon, and the content.
     */
    private Context context;
    /**
     * Stored exactly as handed to the constructor. getItemCount and onBindViewHolder both index
     * it, so it must be non-null.
     */
    private List<ChildScheduleBean>schedules;//每日行程

    public ScheduleChildAdapter(Context context, List<ChildScheduleBean> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public ScheduleChildAdapter.ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's root params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_child, parent, false);
        return new ScheduleViewHolder(view);
    }

    /**
     * Each check calls equals on the literal, so a null type never throws and ends in the final
     * else. Matching is exact and case-sensitive, e.g. "Dinner" gets the hotel drawable.
     */
    @Override
    public void onBindViewHolder(ScheduleChildAdapter.ScheduleViewHolder holder, int position) {
        // All four meal types share one icon.
        if ("breakfast".equals(schedules.get(position).getType()) || "lunch".equals(schedules.get(position).getType())
             || "afternoon_tea".equals(schedules.get(position).getType()) || "dinner".equals(schedules.get(position).getType())) {
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.schedule_meal));
        } else if ("scenicspot".equals(schedules.get(position).getType())) {
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.schedule_scenic));
        } else if ("hotel".equals(schedules.get(position).getType())) {
            // hotel and any type not listed above use the same drawable.
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.schedule_hotel));
        } else {
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.schedule_hotel));
        }

        // A colon is appended to the name. A null name would show as the text null, because string
        // concatenation turns null into that text.
        holder.titleView.setText(schedules.get(position).getName() + ":");
        holder.contentView.setText(schedules.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * Looks its three views up once when the row is created, so each bind reuses them without
     * searching the view tree again.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_schedule_icon);
            titleView = itemView.findViewById(R.id.item_name);
            contentView = itemView.findViewById(R.id.tv_schedule_content);
        }
    }

}
