/*
 * Renders price options as single-choice checkboxes and reports the chosen option's value through
 * OnPriceSelectListener. The selection is kept as one index in a set. Before the user taps,
 * binding preselects and reports right away the price whose value equals the first saved state's
 * selectprice, or the first price when no state is saved. A tap records a user choice, which
 * permanently stops preselection. It then replaces the selection, reports its value and rebinds
 * every row so the checked state and text color follow the selection.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.SearchPriceBean;
import com.ralnoto.android.linghua.bean.SearchResultState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchPriceAdapter extends RecyclerView.Adapter<SearchPriceAdapter.PriceViewHolder> {
    private Context context;
    private List<SearchPriceBean> prices;
    private List<SearchResultState> states;
    private Set<Integer> selectedPositions = new HashSet<>();
    private String selectedValue;
    public OnPriceSelectListener listener;
    private boolean userSelected;
    
    public SearchPriceAdapter(Context context, List<SearchPriceBean> prices, List<SearchResultState> states, OnPriceSelectListener listener) {
        this.context = context;
        this.prices = prices;
        this.states = states;
        this.listener = listener;
    }
    
    class PriceViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        
        public PriceViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
    private boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }
    
    /**
     * Yields the selected price's value, or "" when none is selected; the set holds at most one
     * index, so the loop returns that one.
     */
    private String getSelectedValue() {
        String value = "";
        int selectedCount = getSelectedCount();
        if (selectedCount > 0) {
            for (int position : getSelectedPositions()) {
                value = prices.get(position).getValue();
            }
        }
        return value;
    }
    
    /**
     * Clearing first keeps the selection single, e.g. selecting 2 after 0 leaves only {2}.
     */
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
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_price, parent, false);
        return new PriceViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        // Until the user picks a price, preselect the one from the saved state (or the first one)
        if (!userSelected) {
            if (states.size() > 0) {
                // Price values must be non-null; when none matches the saved selectprice no row is
                // selected, and the listener fires again whenever the matching row is rebound
                // before the first tap.
                if (prices.get(position).getValue().equals(states.get(0).getSelectprice())) {
                    this.selectPosition(position);
                    selectedValue = getSelectedValue();
                    if(listener != null){
                        listener.onSelected(selectedValue);
                    }
                }
            } else {
                if (position==0) {
                    this.selectPosition(position);
                    selectedValue = getSelectedValue();
                    if(listener != null){
                        listener.onSelected(selectedValue);
                    }
                }
            }
        }
        // The checked state is always set from the selection rather than left to the CheckBox,
        // because recycled views keep their previous checked state.
        if (isSelected(position)) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setText(prices.get(position).getName());
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.color_ff9421));
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setText(prices.get(position).getName());
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer)v.getTag();
                userSelected = true;
                SearchPriceAdapter.this.selectPosition(tag);
                selectedValue = getSelectedValue();
                if(listener != null){
                    listener.onSelected(selectedValue);
                }
                // The CheckBox toggles itself when clicked; the rebind forces it back to match the
                // selection, so tapping the already selected price leaves it checked.
                notifyDataSetChanged();
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return prices.size();
    }
    
    public interface OnPriceSelectListener {
        void onSelected(String selectedValue);
    }
}
