/*
 * Shows a popup with a seven-column grid of day numbers and lets the user select several of them.
 * The adapter hands its current selection to this popup on every change. Confirm passes that
 * selection to the listener and closes the popup, reset clears it and rebuilds the adapter, and
 * cancel or a tap on the overlay closes without reporting anything.
 */
package com.ralnoto.android.linghua.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.CalendarDayAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekPickerPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView cancelButton, resetButton, confirmButton;
    private List<Integer> dayList;
    private RecyclerView dayRecycler;
    private CalendarDayAdapter dayAdapter;
    /**
     * Until the first selection change this is an empty list, so confirming without picking
     * anything reports an empty list, not null.
     */
    private List<String> selectedValues = new ArrayList<>();
    public DayPickerListener listener;
    private View overlayView;

    public WeekPickerPopup(Context context, List<Integer> dayList, DayPickerListener listener) {
        this.context = context;
        this.dayList = dayList;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View content = LayoutInflater.from(context).inflate(R.layout.popup_week_picker, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.attr.popupAnimation);
        setOutsideTouchable(true);
        setContentView(content);

        overlayView = content.findViewById(R.id.overlay);
        cancelButton = content.findViewById(R.id.cancelButton);
        resetButton = content.findViewById(R.id.pickerResetButton);
        confirmButton = content.findViewById(R.id.pickerConfirmButton);
        dayRecycler = content.findViewById(R.id.dayRecycleView);

        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);

        // Seven cells per row, so 31 days fill five rows, with three cells in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false);
        dayRecycler.setLayoutManager(layoutManager);

        setupAdapter();
    }

    private void setupAdapter() {
        // Each selection change is only kept, so several days can be picked. The confirm button
        // reports the list and closes the popup.
        dayAdapter = new CalendarDayAdapter(context, dayList, new CalendarDayAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int position, List<String> selectedItems) {
                // The reference is replaced rather than the contents copied.
                selectedValues = selectedItems;
                // Only the tapped cell is redrawn.
                dayAdapter.notifyItemChanged(position);
            }
        });

        dayRecycler.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
            case R.id.overlay:
                dismiss();
                break;
            case R.id.pickerResetButton:
                // Clearing first means a confirm right after reset reports an empty list. A new
                // adapter is then built from the same day list.
                selectedValues.clear();
                setupAdapter();
                break;
            case R.id.pickerConfirmButton:
                if (listener != null) {
                    listener.onSelect(selectedValues);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 is the height set to the space below the anchor's visible bottom. For
        // example, a 1920 px screen with the anchor ending at 300 gives 1620 px.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Called only from the confirm button, never on cancel or an overlay tap.
     */
    public interface DayPickerListener {
        void onSelect(List<String> selected);
    }
}
