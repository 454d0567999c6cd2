/*
 * Shows a single-choice list of areas in which the chosen row is drawn white on blue and the rest
 * grey on light grey. The starting choice is the row whose value equals selectedValue, found as
 * rows bind, or position 0 when selectedValue is empty. A click makes the clicked position the
 * only selection, reports it to OnItemSelectListener and redraws every row, and two flags keep the
 * starting rules from taking over after that.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.AreaBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    private Context context;
    private List<AreaBean> areaList;

    private Set<Integer> selectedPositions = new HashSet<>();

    private String selectedValue;

    /**
     * userClicked stops the automatic position-0 callback when no selectedValue was given;
     * hasUserSelected stops a row matching selectedValue from taking the selection back after a
     * click. Both are set on the first click and never reset.
     */
    private boolean userClicked;
    private boolean hasUserSelected;

    public AreaAdapter(Context context, List<AreaBean> areaList, String selectedValue) {
        this.context = context;
        this.areaList = areaList;
        this.selectedValue = selectedValue;

        if (TextUtils.isEmpty(this.selectedValue)) {
            selectPosition(0);
        }
    }

    private void selectPosition(int position) {
        if (selectedPositions.size() != 0) selectedPositions.clear();
        selectedPositions.add(position);
    }

    private Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_search_area, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        if (!TextUtils.isEmpty(selectedValue)) {
            // The preset match is applied only as rows bind, so the preset row becomes selected
            // when it is first bound. Example: selectedValue equals the value at position 5 and
            // the user clicks 2 first; when 5 binds later, hasUserSelected is true and 2 stays
            // selected.
            if (areaList.get(position).getValue().equals(selectedValue) && !hasUserSelected) {
                selectPosition(position);
            }

            if (!getSelectedPositions().contains(position)) {
                holder.nameView.setText(areaList.get(position).getName());
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_f8f8f8_radius_0_2));
            } else {
                holder.nameView.setText(areaList.get(position).getName());
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_157cfb_radius_0_2));
                // With a preset value, the listener hears the selected position every time that
                // row binds, including the rebind after a click, so it may receive the same
                // position more than once.
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(position);

                }
            }
        } else {
            if (!getSelectedPositions().contains(position)) {
                holder.nameView.setText(areaList.get(position).getName());
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_f8f8f8_radius_0_2));
            } else {
                holder.nameView.setText(areaList.get(position).getName());
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.round_bg_157cfb_radius_0_2));

                // With no preset value, the automatic callback covers only the default row 0 and
                // stops once the user has clicked, since the click handler reports its own
                // position.
                if (position == 0 && !userClicked) {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(position);
                    }
                }
            }
        }


        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                userClicked = true;
                hasUserSelected = true;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(position);
                }
                selectPosition(position);
                // Every row is rebound so that the previously selected row is repainted as
                // unselected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaList.size();
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.item_title);
        }
    }

    public OnItemSelectListener onItemSelectListener;

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
