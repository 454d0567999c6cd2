/*
 * Displays weekday filters as checkboxes in which position 0 is an all option that excludes the
 * specific days. A Boolean array parallel to weeks holds each box's state, and selectedValues
 * holds the values of checked days; both are shared by binding and the click handler. Before the
 * first tap, binding restores checks from the first SearchResultState's week list, or checks
 * position 0 when that list is missing or empty. A click updates both structures and posts an
 * EventBus message that tells a day from the all option. It then notifies OnWeekSelectionListener
 * and rebinds all rows.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.SearchResultState;
import com.ralnoto.android.linghua.bean.SearchWeekBean;
import com.ralnoto.android.linghua.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WeekFilterAdapter extends RecyclerView.Adapter<WeekFilterAdapter.WeekViewHolder> {
    private Context context;
    private List<SearchWeekBean> weeks;

    /**
     * One entry per week, filled with false in the constructor; its size is fixed there, so weeks
     * must not grow afterwards.
     */
    private Boolean[] checked;

    public OnWeekSelectionListener listener;
    private List<String> selectedValues;
    /**
     * Set by the first click; afterwards binding stops restoring from searchStates and stops
     * clearing the values when row 0 is bound.
     */
    private boolean userTouched = false;

    private List<SearchResultState> searchStates;

    public WeekFilterAdapter(Context context, List<SearchWeekBean> weeks, List<SearchResultState> searchStates, OnWeekSelectionListener listener) {
        this.context = context;
        this.weeks = weeks;
        this.searchStates = searchStates;
        this.listener = listener;
        this.checked = new Boolean[weeks.size()];
        this.selectedValues = new ArrayList<>();
        for (int i = 0; i < weeks.size(); i++) {
            checked[i] = false;
        }
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_filter, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, int position) {
        if (!userTouched) {
            // Only searchStates.get(0) is read. Each bound day whose value is in its week list is
            // checked, added to selectedValues once and reported, and this repeats on every rebind
            // before a click.
            if (searchStates.size() > 0 && searchStates.get(0).getWeekList().size() > 0) {
                for (int i=0;i<searchStates.get(0).getWeekList().size();i++){
                    if (weeks.get(position).getValue().equals(searchStates.get(0).getWeekList().get(i))){
                        checked[position] = true;
                        if (!selectedValues.contains(weeks.get(position).getValue())) {
                            selectedValues.add(weeks.get(position).getValue());
                        }
                        if (listener != null) {
                            listener.onSelectionChanged(position, selectedValues);
                        }
                    }
                }
            } else {
                // No saved days means the all option starts checked.
                checked[0] = true;
            }
        }
        if (checked[position]) {
            holder.checkBox.setText(weeks.get(position).getName());
            holder.checkBox.setChecked(true);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.theme_red));
        } else {
            holder.checkBox.setText(weeks.get(position).getName());
            holder.checkBox.setChecked(false);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.filter_text));
        }
        // Binding row 0 before any click empties selectedValues and reports the empty list; days
        // bound after it add their restored values back.
        if (position == 0 && !userTouched  &&listener != null) {
            selectedValues.clear();
            listener.onSelectionChanged(position, selectedValues);
        }
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures holder, whose checkbox is the clicked view, so its tag is
                // the position from that holder's latest bind.
                int position = (int) holder.checkBox.getTag();
                userTouched = true;
                // The checkbox toggles itself before onClick, so isChecked is the state after the
                // tap.
                checked[position] = ((CheckBox) view).isChecked();
                // Choosing a day unchecks the all option, drops any empty-string value and adds or
                // removes that day's value. For example, tapping row 3 and then row 5 leaves both
                // values in the list, and tapping row 3 again removes its value.
                if (position != 0) {
                    checked[0] = false;
                    selectedValues.remove("");
                    if(checked[position]){
                        selectedValues.add(weeks.get(position).getValue());
                    }else{
                        selectedValues.remove(weeks.get(position).getValue());
                    }
                    EventBus.getDefault().post(new EventMessage("itemdataSearch"));
                } else {
                    // Choosing the all option unchecks every day and clears the values. It keeps
                    // row 0 checked even when the tap unticked it.
                    selectedValues.clear();
                    for (int i = 1; i < weeks.size(); i++) {
                        checked[i] = false;
                    }
                    checked[0] = true;
                    EventBus.getDefault().post(new EventMessage("noitemdataSearch"));
                }
                if (listener != null) {
                    listener.onSelectionChanged(position, selectedValues);
                }
                // Rebinds every row so the checkboxes reflect the updated array.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnWeekSelectionListener {
        /**
         * Receives the adapter's own selectedValues list rather than a copy, so its contents keep
         * changing with later clicks.
         */
        void onSelectionChanged(int position, List<String> selectedValues);
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public WeekViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filter_check);
        }
    }
}
