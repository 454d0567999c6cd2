/*
 * Shows cities as a multi-select list in which position 0 acts as an "all" choice that excludes
 * the others. Before the first click, binding seeds the selection from the area ids in the first
 * SearchResultState, or selects only position 0 when there are none; after a click, only clicks
 * change the selection. Every change is reported to OnCitySelectedListener as the values of the
 * selected cities, with an empty list standing for position 0.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.SearchCityBean;
import com.ralnoto.android.linghua.bean.SearchResultState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.CityViewHolder> {

    private Context context;
    private List<SearchCityBean> cityList;
    private List<SearchResultState> stateList;
    /**
     * Positions of highlighted rows. After any click, 0 is never kept together with another
     * position, because clicking 0 clears the set and clicking any other row removes 0 first.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private List<String> selectedValues;
    public OnCitySelectedListener listener;

    private boolean clicked;

    public SearchCityAdapter(Context context, List<SearchCityBean> cityList, List<SearchResultState> stateList, OnCitySelectedListener listener) {
        this.context = context;
        this.cityList = cityList;
        this.stateList = stateList;
        this.listener = listener;
        selectedValues = new ArrayList<>();
    }

    private void removeSelection(int position) {
        // Set has only remove(Object), so the int is boxed and the matching position value is
        // removed, not an element at an index; an absent value is ignored.
        selectedPositions.remove(position);
    }

    private void clearSelection() {
        if (selectedPositions.size() != 0) selectedPositions.clear();
    }

    private boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    private List<String> getSelectedValues() {
        // Values come in the HashSet's iteration order, which is not guaranteed to follow row
        // order.
        List<String> ids = new ArrayList<>();
        if (getSelectedCount() > 0) {
            for (Integer index : getSelectedSet()) {
                ids.add(cityList.get(index).getValue());
            }
        }
        return ids;
    }

    private void toggleSelection(int position) {
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
    }

    private int getSelectedCount() {
        return selectedPositions.size();
    }

    private void selectOnly(int position) {
        if (selectedPositions.size() != 0) selectedPositions.clear();
        selectedPositions.add(position);
    }

    private Set<Integer> getSelectedSet() {
        return selectedPositions;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_search_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {

        // Seeding runs on every bind until the first click, so each row applies the preset ids
        // when it is first drawn and again whenever it is redrawn.
        if (!clicked) {
            if (stateList.size() > 0 && stateList.get(0).getListareaid().size() > 0) {
                for (int j = 0; j < stateList.get(0).getListareaid().size(); j++) {
                    // Example: with preset ids ["12", "15"] and the city at position 3 valued
                    // "15", binding row 3 adds 3, and the listener gets the values of every row
                    // selected so far, so it can be called several times as rows bind.
                    if (cityList.get(position).getValue().equals(stateList.get(0).getListareaid().get(j))) {
                        selectedPositions.add(position);
                        selectedValues = getSelectedValues();
                        if (listener != null) listener.onSelectionChanged(selectedValues);
                    }
                }
            } else {
                // Without preset ids, the default is position 0, reported as an empty list just
                // like a click on 0.
                if (position == 0) {
                    selectOnly(position);
                    selectedValues.clear();
                    if (listener != null) listener.onSelectionChanged(selectedValues);
                }
            }

        }

        if (isSelected(position)) {
            holder.nameView.setText(cityList.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_157cfb_radius_0_2));
        } else {
            holder.nameView.setText(cityList.get(position).getName());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_f8f8f8_radius_0_2));
        }

        holder.nameView.setTag(position);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) holder.nameView.getTag();

                clicked = true;

                // Clicking 0 always leaves exactly {0}, even when it was already selected, because
                // the set is cleared before the toggle.
                if (index == 0) {
                    clearSelection(); // 清空所有选择
                    toggleSelection(index);
                    selectedValues.clear();
                } else {
                    // Other rows toggle, so deselecting the last one empties the set: with {3}
                    // selected, a click on 3 leaves no highlighted row and reports an empty list,
                    // the same report as position 0.
                    removeSelection(0); // 去掉"all"的选择
                    toggleSelection(index);
                    selectedValues = getSelectedValues();
                }
                
                if (listener != null) {
                    listener.onSelectionChanged(selectedValues);
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.city_name);
        }
    }

    public interface OnCitySelectedListener {
        void onSelectionChanged(List<String> selectedValues);
    }

}
