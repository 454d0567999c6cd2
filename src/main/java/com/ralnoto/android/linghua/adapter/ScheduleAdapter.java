/*
 * Binds a list of ScheduleContent entries to RecyclerView rows, each row showing the entry's name
 * and content in the two text views of item_schedule. The list is kept by reference and its size
 * gives the row count. Nothing here notifies the view, so changes to the list need a notify call
 * from the owner.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.ScheduleContent;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder>{
    private List<ScheduleContent> schedules;
    
    public ScheduleAdapter(Context context, List<ScheduleContent> schedules) {
        this.schedules = schedules;
    }
    
    public class ScheduleViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TextView contentText;
        
        public ScheduleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            contentText = itemView.findViewById(R.id.content);
        }
    }
    
    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int i) {
        // Row i reads entry i directly; the _tc variants of the name and content are the ones
        // displayed.
        holder.titleText.setText(schedules.get(i).getName_tc());
        holder.contentText.setText(schedules.get(i).getContent_tc());
    }
    
    @Override
    public int getItemCount() {
        return schedules.size();
    }
}
