/*
 * Shows a list of day numbers as checkable cells, and only the thirty cells starting at the first
 * one whose number equals tomorrow's day of the month can be picked. The constructor records
 * tomorrow's day number and its timestamp in seconds. onBindViewHolder finds tomorrow's position
 * while binding, then wires clicks that flip a per-position checked flag and add or remove that
 * cell's yyyy-MM-dd date in selectedDates. After every click the listener gets the clicked
 * position and the selectedDates list itself. While no cell matching tomorrow has been bound yet,
 * tomorrowPosition stays -1 and every cell bound in that state is drawn as not selectable.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**日历日期数据适配器
 */
public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayAdapter.DayViewHolder> {
    private Context context;
    private List<Integer>days;
    /**
     * -1 means tomorrow's cell has not been found yet; the range check in onBindViewHolder treats
     * every cell as out of range while it holds this value.
     */
    private int tomorrowPosition = -1;

    public CalendarDayAdapter(Context context, List<Integer> days,OnSelectionChangedListener listener) {
        this.context = context;
        this.days = days;
        this.listener = listener;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);//日期明天
        tomorrowDay = calendar.get(Calendar.DATE);//获得明天是几号
        // tomorrowSeconds holds seconds; formatDate turns them back into milliseconds.
        tomorrowSeconds = calendar.getTimeInMillis()/1000;//明天时间戳（秒）
        selectedDates = new ArrayList<>();

        // One flag per adapter position, sized from the list at construction, so days must keep
        // this size for the click handler's checked[tag] to stay in bounds.
        checked = new boolean[days.size()];
        for (int i = 0; i < days.size(); i++) { checked[i] = false; }

    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int day, List<String>dates);
    }

    public OnSelectionChangedListener listener;
    private final int tomorrowDay;
    private final Long tomorrowSeconds;
    private boolean tomorrowFound = false;
    /**
     * Dates as yyyy-MM-dd strings in the order they were checked; unchecking removes the matching
     * string.
     */
    private List<String>selectedDates;


    /**
     * Appending "000" to the seconds text multiplies by 1000, so 86400 becomes 86400000 ms, which
     * formats as 1970-01-02 in a UTC zone; the format uses the device's default time zone.
     */
    private String formatDate(Long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_day, parent, false);
        return new DayViewHolder(view);
    }

    private boolean[] checked;

    @Override
    public void onBindViewHolder(DayViewHolder holder, final int position) {
        // With an empty list getItemCount is zero, so this only guards against the list being
        // emptied between count and bind.
        if (days.size() <= 0) { return; }
        // The first cell whose number equals tomorrow's day marks tomorrow. tomorrowFound keeps a
        // later cell with the same number from moving that mark.
        if (days.get(position) == tomorrowDay && !tomorrowFound) {
            tomorrowPosition = position;
            tomorrowFound = true;
        }

        //只有明天起的30天可选
        if (tomorrowPosition == -1 || position < tomorrowPosition || position > tomorrowPosition + 29) {
            holder.dayBox.setTextColor(context.getResources().getColor(R.color.calendar_weekend_text));
            // A recycled cell drops the checked look and the click of the day it showed before.
            holder.dayBox.setChecked(false);
            holder.dayBox.setBackground(null);
            holder.dayBox.setOnClickListener(null);
        } else {
            holder.dayBox.setTextColor(context.getResources().getColor(R.color.calendar_day_text));
            // The tag lets the click handler index checked[] by this cell's position.
            holder.dayBox.setTag(position);

            // The colors and background come from checked[], so a recycled view redraws the state
            // of the day it now shows.
            if (checked[position]) {
                holder.dayBox.setChecked(true);
                holder.dayBox.setBackgroundResource(R.drawable.calendar_day_selected);
                holder.dayBox.setTextColor(context.getResources().getColor(R.color.theme_red));
            } else {
                holder.dayBox.setChecked(false);
                holder.dayBox.setBackground(null);
                holder.dayBox.setTextColor(context.getResources().getColor(R.color.calendar_day_text));
            }

            holder.dayBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // A CheckBox toggles itself before onClick runs, so isChecked() already holds
                    // the new state.
                    checked[tag] = ((CheckBox)v).isChecked();
                    if (checked[tag]) {
                        // Each cell past tomorrow adds 86400 seconds, so two cells after tomorrow
                        // gives tomorrowSeconds + 172800.
                        selectedDates.add(formatDate(tomorrowSeconds + (position - tomorrowPosition)*86400));
                    } else {
                        // Removes the first string equal to this cell's date; if none is present
                        // the list is left unchanged.
                        selectedDates.remove(formatDate(tomorrowSeconds + (position - tomorrowPosition)*86400));
                    }

                    if (listener != null) {
                        // The listener receives the adapter's own list, so later clicks keep
                        // changing the list it holds.
                        listener.onSelectionChanged(tag, selectedDates);
                    }
                }
            });
        }

        // The day number is written in both branches, so disabled cells still show their date.
        holder.dayBox.setText(String.valueOf(days.get(position)));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private CheckBox dayBox;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayBox = itemView.findViewById(R.id.cb_calendar_day);
        }
    }

}
