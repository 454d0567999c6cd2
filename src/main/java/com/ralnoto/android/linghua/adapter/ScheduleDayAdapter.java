/*
 * Shows one row per DetailScheduleBean, with a day label and an inner vertical list of that day's
 * ChildScheduleBean items. On each bind the day's array is copied into a fresh list, which becomes
 * the data of a new ScheduleChildAdapter set on the row's inner RecyclerView. The outer list is
 * kept by reference, and its size gives the row count.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.ChildScheduleBean;
import com.ralnoto.android.linghua.bean.DetailScheduleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per day, each holding a nested list of that day's schedule items.
 */
public class ScheduleDayAdapter extends RecyclerView.Adapter<ScheduleDayAdapter.ScheduleViewHolder> {

    private List<DetailScheduleBean> details;
    /**
     * Reassigned on every bind, so afterwards it refers only to the last bound row's items. Each
     * child adapter holds the list it was given.
     */
    private List<ChildScheduleBean> childItems = new ArrayList<>();

    private Context context;

    public ScheduleDayAdapter(Context context, List<DetailScheduleBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_day, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        holder.dayText.setText(details.get(position).getDays());
        // A new layout manager and child adapter are made on every bind. Nested scrolling is
        // turned off so the inner list does not take part in the outer list's scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.childList.setLayoutManager(manager);
        holder.childList.setNestedScrollingEnabled(false);
        // Each bind fills a new childItems list, then passes it to that row's new child adapter.
        // A null or empty day list leaves it empty.
        childItems = new ArrayList<>();
        if (details.get(position).getList() != null && details.get(position).getList().length > 0) {
            for (int i = 0, length = details.get(position).getList().length; i < length; i++) {
                // Elements are added in array order, so the inner rows keep the order the day's
                // array has.
                childItems.add(details.get(position).getList()[i]);
            }
        }
        ScheduleChildAdapter adapter = new ScheduleChildAdapter(context, childItems);
        holder.childList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count comes from details alone, so a day with no items still gets a row with its
        // label and an empty inner list.
        return details.size();
    }

    public class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView dayText;
        private RecyclerView childList;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_schedule_day, since onBindViewHolder uses these views
            // without null checks.
            dayText = itemView.findViewById(R.id.schedule_day_text);
            childList = itemView.findViewById(R.id.schedule_child_list);
        }
    }
}
