/*
 * Shows a row of month labels with at most one highlighted. Until the user taps, binding
 * auto-selects the month that matches startDate, else endDate, else the first entry, and reports
 * it to the listener. After any tap, userSelected stays true and only taps change the selection.
 * The choice lives in selectedPositions, and each tap rebinds every row so the colors follow it.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 适配器-月份
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {

    /**
     * Used only to look up text colors while binding.
     */
    private Context context;
    /**
     * Each entry's characters from index 5 onward are shown with "月" appended and compared with
     * the dates, so every entry needs at least 5 characters.
     */
    private List<String> months;

    /**
     * 传给我的日期数据,用于初始化的月份
     */
    private String startDate;
    /**
     * Consulted only when startDate is null or empty.
     */
    private String endDate;
    /**
     * Holds at most one position, because selectPosition clears it before adding.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    /**
     * 用户是否操作过
     */
    private boolean userSelected;

    /**
     * Public and may be null; every call site checks before use.
     */
    public OnMonthSelectedListener listener;

    public interface OnMonthSelectedListener {
        void onMonthSelected(String s);
    }

    public MonthAdapter(Context context, OnMonthSelectedListener listener, List<String> months, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        this.months = months;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * 选中pos位置
     */
    private void selectPosition(int pos) {
        // Clearing first keeps a single selection: selecting 3 while 1 is selected leaves only 3.
        if (selectedPositions.size() != 0) {
            selectedPositions.clear();
        }
        selectedPositions.add(pos);
    }

    /**
     * 获取选中的位置
     */
    private Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(final MonthHolder holder, final int position) {
        if (!TextUtils.isEmpty(startDate)) {
            // Compares the entry's tail from index 5 with the characters at indexes 5 and 6 of
            // startDate, so startDate needs at least 7 characters. The match runs during binding,
            // so until the user taps, the listener fires each time the matching row is bound, not
            // just once.
            if (months.get(position).substring(5).equals(startDate.substring(5, 7))) {
                if (!userSelected) {
                    selectPosition(position);
                    if (listener != null) {
                        listener.onMonthSelected(months.get(position));
                    }
                }
            }
        } else if (!TextUtils.isEmpty(endDate)) {
            if (months.get(position).substring(5).equals(endDate.substring(5, 7))) {
                if (!userSelected) {
                    selectPosition(position);
                    if (listener != null) {
                        listener.onMonthSelected(months.get(position));
                    }
                }
            }
        } else {
            // With neither date set, row 0 is chosen and reported on each bind of that row before
            // any tap.
            if (!userSelected && position == 0) {
                selectPosition(0);
                if (listener != null) {
                    listener.onMonthSelected(months.get(position));
                }
            }
        }
        // Both branches set the same text; only the color differs, white when selected and gray
        // otherwise.
        if (getSelectedPositions().contains(position)) {
            holder.monthView.setText(months.get(position).substring(5) + "月");
            holder.monthView.setTextColor(context.getResources().getColor(R.color.textcolor_white));
        } else {
            holder.monthView.setText(months.get(position).substring(5) + "月");
            holder.monthView.setTextColor(context.getResources().getColor(R.color.textcolor_gray));
        }
        // The tag holds the bound position, so a click reads the position this view was last bound
        // to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // Set before the rebind below so that binding no longer auto-selects a date match
                // over the tapped month.
                userSelected = true;
                if (listener != null) {
                    listener.onMonthSelected(months.get(pos));
                }
                selectPosition(pos);
                // A full rebind is needed because the previously selected row must also change
                // color.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month, parent, false);
        return new MonthHolder(view);
    }

    class MonthHolder extends RecyclerView.ViewHolder {
        private TextView monthView;

        public MonthHolder(View itemView) {
            super(itemView);
            monthView = itemView.findViewById(R.id.tv_item_month);
        }
    }
}
