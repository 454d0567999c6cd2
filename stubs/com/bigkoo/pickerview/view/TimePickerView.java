// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves: only the
// members the app calls. Shows wheels for the columns setType turned on (year, month, day, hour,
// minute, second) inside the range given, with cancel and submit; submit reports the date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(builder.cancelText, builder.cancelColor, Gravity.START);
        TextView submit = button(builder.submitText, builder.submitColor, Gravity.END);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimePickerView.this.builder.listener != null) {
                    TimePickerView.this.builder.listener.onTimeSelect(selected().getTime(), null);
                }
                dialog.dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        View divider = new View(builder.context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setWheels(selected());
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setWrapSelectorWheel(builder.cyclic);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(onChange);
            // NumberPicker gained setTextColor and setTextSize only in Android 10 (API 29), so on
            // older systems textColorCenter and contentTextSize are ignored, though the library
            // applies them on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextColor(builder.textColorCenter);
                wheels[i].setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
            }
            boolean shown = builder.type != null && i < builder.type.length && builder.type[i];
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && !builder.dialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setWheels(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private TextView button(String text, int color, int gravity) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(builder.titleSize * 0.8f);
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** The date the wheels show, kept inside the range. */
    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), lastDay));
        return clamp(calendar);
    }

    /**
     * Snaps a date outside the range to the range's end: with start at the 15th of March of some
     * year, picking the 20th of February of that year jumps to the start. The library's wheels
     * instead list only the months and days inside the range.
     */
    private Calendar clamp(Calendar calendar) {
        if (builder.startDate != null && calendar.before(builder.startDate)) {
            return (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && calendar.after(builder.endDate)) {
            return (Calendar) builder.endDate.clone();
        }
        return calendar;
    }

    private void setWheels(Calendar date) {
        Calendar calendar = clamp((Calendar) date.clone());
        // With no range set, years run from 100 before to 100 after the shown year; the library's
        // default span is fixed rather than following the date.
        int startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) - 100;
        int endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) + 100;
        setRange(wheels[0], startYear, endYear, calendar.get(Calendar.YEAR));
        setRange(wheels[1], 1, 12, calendar.get(Calendar.MONTH) + 1);
        setRange(wheels[2], 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setRange(wheels[3], 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        setRange(wheels[4], 0, 59, calendar.get(Calendar.MINUTE));
        setRange(wheels[5], 0, 59, calendar.get(Calendar.SECOND));
    }

    private void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
