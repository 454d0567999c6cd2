/*
 * Shows tour dates as single-choice cells in a RecyclerView, each with a day number, a price and a
 * status text. The selection is a set holding at most one adapter position. onBindViewHolder
 * applies that selection to each cell's colours and background. Until the first tap, it also picks
 * the initial cell from the preset date string, or picks the only entry when that string is empty.
 * Every selection is reported to OnDateSelectedListener with the entry's date, member fee and
 * discount list, and a tap redraws every cell.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.CalendarBean;
import com.ralnoto.android.linghua.bean.DiscountMessageBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {
    private Context context;
    private List<CalendarBean> calendars;
    /**
     * Holds the selected adapter position; selectPosition keeps it at zero or one element, so
     * contains(position) decides which cell gets the selected style.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    public OnDateSelectedListener listener;
    /**
     * Set by every tap, even on a date that cannot be joined; once true, binding no longer applies
     * the preset selectedDate or the single-entry rule.
     */
    private boolean userClicked;
    /**
     * Compared for equality with each entry's tour date while binding to preselect a cell; an
     * empty or null value means no preset date.
     */
    private String selectedDate;

    public CalendarAdapter(Context context, List<CalendarBean> calendars, OnDateSelectedListener listener, String selectedDate) {
        this.context = context;
        this.calendars = calendars;
        this.listener = listener;
        this.selectedDate = selectedDate;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    /**
     * Clears any earlier entry before adding, so a later call replaces the selection rather than
     * adding a second one.
     */
    private void selectPosition(int position) {
        if (selectedPositions.size() != 0) {
            selectedPositions.clear();
        }
        selectedPositions.add(position);
    }

    private boolean hasSelection() {
        if (selectedPositions.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    private Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * The preselection runs inside binding, so before any tap the listener is called again each
     * time the matching cell is bound, for example when it scrolls back into view.
     */
    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        if (!userClicked) {
            if (!TextUtils.isEmpty(selectedDate)) {
                if (selectedDate.equals(calendars.get(position).getTour_date())) {
                    selectPosition(position);
                    if (listener != null) {
                        listener.onDateSelected(calendars.get(position).getTour_date(), hasSelection(), calendars.get(position).getMember_fee(), calendars.get(position).getDiscount_list());
                    }
                }
            } else {
                // Without a preset date, a list of exactly one entry selects that entry
                // automatically; with two or more entries nothing is selected until a tap.
                if (calendars.size() == 1) {
                    selectPosition(position);
                    if (listener != null) {
                        listener.onDateSelected(calendars.get(position).getTour_date(), hasSelection(), calendars.get(position).getMember_fee(), calendars.get(position).getDiscount_list());
                    }
                }
            }
        }
        // The bound position is stored as the view tag and read back in onClick, because a reused
        // holder is later bound to other positions.
        holder.container.setTag(position);
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                userClicked = true;
                // Entries whose tour_canjoin is "0" ignore the tap: no selection change, no
                // listener call and no redraw.
                if ("0".equals(calendars.get(position).getTour_canjoin())) {
                    return;
                }
                selectPosition(position);
                if (listener != null) {
                    listener.onDateSelected(calendars.get(position).getTour_date(), hasSelection(), calendars.get(position).getMember_fee(), calendars.get(position).getDiscount_list());
                }

                // Redraws every cell so the previously selected one falls back to its normal or
                // disabled style.
                notifyDataSetChanged();
            }
        });
        if (getSelectedPositions().contains(position)) {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.calendar_selected_text));
            holder.priceText.setText(calendars.get(position).getCurrency_symbol() + calendars.get(position).getMember_fee());
            holder.dateText.setTextColor(context.getResources().getColor(R.color.calendar_selected_text));
            // substring(8) keeps the characters from index 8 onward, which is the day for a
            // yyyy-MM-dd string; a date shorter than eight characters throws
            // StringIndexOutOfBoundsException.
            holder.dateText.setText(calendars.get(position).getTour_date().substring(8));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.calendar_selected_text));
            holder.statusText.setText(calendars.get(position).getTour_statusname());
            holder.container.setBackgroundResource(R.drawable.calendar_item_selected);
        } else {
            // Unselected cells: tour_canjoin "1" uses the normal date and price colours and the
            // server status colour; any other value, including null, uses the disabled colour for
            // all three texts.
            if ("1".equals(calendars.get(position).getTour_canjoin())) {
                holder.dateText.setText(calendars.get(position).getTour_date().substring(8));
                holder.dateText.setTextColor(context.getResources().getColor(R.color.calendar_date_text));
                holder.priceText.setText(calendars.get(position).getCurrency_symbol() + calendars.get(position).getMember_fee());
                holder.priceText.setTextColor(context.getResources().getColor(R.color.calendar_price_text));
                if (!TextUtils.isEmpty(calendars.get(position).getTour_statusname())) {
                    holder.statusText.setText(calendars.get(position).getTour_statusname());
                } else {
                    holder.statusText.setText("");
                }
                // The status colour may arrive with or without '#'. When no '#' is present it is
                // prefixed, so "FF0000" becomes "#FF0000" before Color.parseColor. When the colour
                // is empty, the status text keeps whatever colour the reused view last had.
                if (!TextUtils.isEmpty(calendars.get(position).getTour_statuscolor())) {
                    if (calendars.get(position).getTour_statuscolor().indexOf("#") != -1) {
                        holder.statusText.setTextColor(Color.parseColor(calendars.get(position).getTour_statuscolor()));
                    } else {
                        holder.statusText.setTextColor(Color.parseColor("#" + calendars.get(position).getTour_statuscolor()));
                    }
                }

            } else {
                holder.dateText.setText(calendars.get(position).getTour_date().substring(8));
                holder.dateText.setTextColor(context.getResources().getColor(R.color.calendar_disabled_text));
                holder.priceText.setText(calendars.get(position).getCurrency_symbol() + calendars.get(position).getMember_fee());
                holder.priceText.setTextColor(context.getResources().getColor(R.color.calendar_disabled_text));
                if (!TextUtils.isEmpty(calendars.get(position).getTour_statusname())) {
                    holder.statusText.setText(calendars.get(position).getTour_statusname());
                } else {
                    holder.statusText.setText("");
                }
                holder.statusText.setTextColor(context.getResources().getColor(R.color.calendar_disabled_text));
            }
            holder.container.setBackgroundResource(R.drawable.calendar_item_normal);
        }
    }
    @Override
    public int getItemCount() {
        return calendars.size();
    }

    /**
     * Receives the chosen entry's tour date, member fee and discount list each time a cell becomes
     * selected.
     */
    public interface OnDateSelectedListener {
        /**
         * selected is hasSelection(), which is always true at each call here because a position was
         * just added.
         */
        void onDateSelected(String date, boolean selected, String price, List<DiscountMessageBean> discount_list);
    }

    /**
     * Caches the date, price and status texts and the clickable container from item_calendar.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView priceText;
        private LinearLayout container;
        private TextView statusText;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.calendar_date);
            priceText = itemView.findViewById(R.id.calendar_price);
            container = itemView.findViewById(R.id.calendar_container);
            statusText = itemView.findViewById(R.id.calendar_status);
        }
    }
}
