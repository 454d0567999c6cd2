/*
 * Displays theme filters as checkboxes in which position 0 is an all option that excludes the
 * others. A Boolean array parallel to subjects holds each box's state, and selectedValues holds
 * the values of checked specific themes. Until the first tap, binding restores checks from the
 * first SearchResultState's theme list, or checks position 0 when that list is missing or empty.
 * Each click updates both structures and posts an EventBus message that tells a specific theme
 * from the all option. It then notifies OnSelectionChangeListener and rebinds all rows.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.HolidaySubjectBean;
import com.ralnoto.android.linghua.bean.SearchResultState;
import com.ralnoto.android.linghua.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilterAdapter extends RecyclerView.Adapter<ThemeFilterAdapter.ThemeViewHolder> {
    private Context context;
    private List<HolidaySubjectBean> subjects;

    public OnSelectionChangeListener listener;
    private List<SearchResultState> searchStates;
    private List<String> selectedValues;

    /**
     * One entry per subject, set to false in the constructor; its length is fixed there, so
     * subjects must not grow afterwards.
     */
    private Boolean[] checked;
    /**
     * Becomes true on the first click; after that, binding no longer restores state from
     * searchStates and no longer clears selectedValues when row 0 is bound.
     */
    private boolean userTouched = false;

    public ThemeFilterAdapter(Context context, List<HolidaySubjectBean> subjects, List<SearchResultState> searchStates, OnSelectionChangeListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.searchStates = searchStates;
        this.listener = listener;
        this.selectedValues = new ArrayList<>();
        checked = new Boolean[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            checked[i] = false;
        }
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_filter, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        // Only searchStates.get(0) is consulted. A bound subject whose value appears in its theme
        // list is checked, its value is added once and the listener is told; this repeats each
        // time the row is rebound before a click.
        if (!userTouched) {
            if (searchStates.size() > 0 && searchStates.get(0).getListtheme().size() > 0) {
                for (int i=0;i<searchStates.get(0).getListtheme().size();i++){
                    if (subjects.get(position).getValue().equals(searchStates.get(0).getListtheme().get(i))){
                        checked[position] = true;
                        if (!selectedValues.contains(subjects.get(position).getValue())) {
                            selectedValues.add(subjects.get(position).getValue());
                        }
                        if (listener != null) {
                            listener.onSelectionChanged(position, selectedValues);
                        }
                    }
                }
            } else {
                // With no saved themes, the all option starts checked.
                checked[0] = true;
            }
        }
        if (checked[position]) {
            holder.checkBox.setText(subjects.get(position).getName());
            holder.checkBox.setChecked(true);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.theme_red));
        } else {
            holder.checkBox.setText(subjects.get(position).getName());
            holder.checkBox.setChecked(false);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.filter_text));
        }
        // Binding row 0 before any click clears selectedValues and reports the empty list; rows
        // bound after row 0 add their restored values back.
        if (position == 0 && !userTouched && listener != null) {
            selectedValues.clear();
            listener.onSelectionChanged(position, selectedValues);
        }
        // The position goes into the tag because the click listener outlives this bind when the
        // holder is reused.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                userTouched = true;
                // The checkbox has already toggled itself when onClick runs, so isChecked gives
                // the new state.
                checked[position] = ((CheckBox) view).isChecked();
                // Picking a specific theme unchecks the all option, removes any empty-string
                // value, then adds or removes this subject's value. For example, with row 0
                // checked, tapping row 2 leaves checked[0] false, checked[2] true and
                // selectedValues holding row 2's value.
                if (position != 0) {
                    checked[0] = false;
                    selectedValues.remove("");
                    if(checked[position]){
                        selectedValues.add(subjects.get(position).getValue());
                    }else{
                        selectedValues.remove(subjects.get(position).getValue());
                    }
                    EventBus.getDefault().post(new EventMessage("itemThemeSearch"));
                } else {
                    // Tapping the all option unchecks every other row and clears the values. It
                    // sets row 0 checked even if the tap unticked it, so tapping it cannot turn it
                    // off.
                    selectedValues.clear();
                    for (int i = 1; i < subjects.size(); i++) {
                        checked[i] = false;
                    }
                    checked[0] = true;
                    EventBus.getDefault().post(new EventMessage("noitemThemeSearch"));
                }
                if (listener != null) {
                    listener.onSelectionChanged(position, selectedValues);
                }
                // Rebinds every row so each checkbox and text colour matches the array.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filter_check);
        }
    }

    public interface OnSelectionChangeListener {
        /**
         * selectedValues is the adapter's own list passed directly, so later clicks change the
         * list the receiver holds.
         */
        void onSelectionChanged(int position, List selectedValues);
    }
}
