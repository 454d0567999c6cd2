/*
 * Renders search line options as a single-choice row of labels and reports the chosen option's
 * value and type through OnLineSelectListener. Until the user taps a label, binding preselects and
 * reports an option. That option is the one whose value matches the first saved
 * SearchResultState's travelseries_id, or the first option when there is no saved state. A tap
 * marks the choice as user-made, which turns preselection off for good. It also stores the new
 * single selection, reports it and rebinds all rows so the selected and unselected styles are
 * redrawn.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.SearchLineBean;
import com.ralnoto.android.linghua.bean.SearchResultState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchLineAdapter extends RecyclerView.Adapter<SearchLineAdapter.LineViewHolder> {
    private Context context;
    private List<SearchLineBean> lines;
    private List<SearchResultState> resultStates;
    /**
     * Holds at most one index, because selectPosition clears the set before adding.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    private String selectedValue;
    public OnLineSelectListener listener;
    /**
     * Becomes true on the first tap and is never reset, so later binds stop overriding the user's
     * choice.
     */
    private boolean userSelected;
    
    public SearchLineAdapter(Context context, List<SearchLineBean> lines, List<SearchResultState> resultStates, OnLineSelectListener listener) {
        this.context = context;
        this.lines = lines;
        this.resultStates = resultStates;
        this.listener = listener;
    }
    
    class LineViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        
        public LineViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
        }
    }
    
    private boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }
    
    /**
     * Returns the selected line's value, or "" when nothing is selected; the loop keeps the last
     * element, which is the only one since the set never holds more than one.
     */
    private String getSelectedValue() {
        String value = "";
        int selectedCount = getSelectedCount();
        if (selectedCount > 0) {
            for (int position : getSelectedPositions()) {
                value = lines.get(position).getValue();
            }
        }
        return value;
    }
    
    private void selectPosition(int position) {
        if (selectedPositions.size() != 0) {
            selectedPositions.clear();
        }
        selectedPositions.add(position);
    }
    
    private int getSelectedCount() {
        return selectedPositions.size();
    }
    
    private Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }
    
    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_line, parent, false);
        return new LineViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(LineViewHolder holder, int position) {
        // Until the user picks a line, preselect the one from the saved state (or the first one)
        if (!userSelected) {
            if (resultStates.size() > 0) {
                // Line values must be non-null; e.g. with saved id "7" and values "3","7", binding
                // row 1 selects it and reports ("7", row 1's type) while row 0 stays unselected.
                // If no value matches, nothing is selected, and the listener fires again whenever
                // the matching row is rebound before any tap.
                if (lines.get(position).getValue().equals(resultStates.get(0).getTravelseries_id())) {
                    this.selectPosition(position);
                    selectedValue = getSelectedValue();
                    if (listener != null) {
                        Log.w("HHH", "序列id=" + selectedValue);
                        listener.onSelected(selectedValue, lines.get(position).getType());
                    }
                }
            } else {
                // Without saved state the first row becomes the default choice when it is bound.
                if (position==0) {
                    this.selectPosition(position);
                    selectedValue = getSelectedValue();
                    if (listener != null) {
                        listener.onSelected(selectedValue, lines.get(position).getType());
                    }
                }
            }
        }
    
        // The style is chosen after preselection, so a row selected during this same bind is drawn
        // as selected.
        if (isSelected(position)) {
            holder.label.setText(lines.get(position).getName());
            holder.label.setTextColor(context.getResources().getColor(R.color.color_ff9421));
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.search_line_2));
        } else {
            holder.label.setText(lines.get(position).getName());
            holder.label.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.search_line_1));
        }
        holder.label.setTag(position);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer)v.getTag();
                userSelected = true;
                SearchLineAdapter.this.selectPosition(tag);
                selectedValue = getSelectedValue();
                if(listener != null){
                    // The type comes from the position captured at bind, which is the same index
                    // as the tag read above.
                    listener.onSelected(selectedValue, lines.get(position).getType());
                }
               // Rebinding every row is needed so the previously selected label is redrawn in the
               // normal style.
               notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return lines.size();
    }
    
    public interface OnLineSelectListener {
        void onSelected(String selectedValue, String type);
    }
}
