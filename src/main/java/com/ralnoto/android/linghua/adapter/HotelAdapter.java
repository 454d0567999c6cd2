/*
 * Lists hotels, each row showing a day range, a date range, the hotel name and a nested vertical
 * list of its packages, built by a new RoomAdapter on every bind. Package data goes from the
 * HotelBean's package list through the shared roomList buffer into a copied list for the row's
 * inner adapter. Taps on the package container reach OnHotelClickListener with the row position
 * after a one-second repeat filter, whose timestamp is static and so shared by every HotelAdapter
 * instance.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.HotelViewHolder> {

    private List<HotelBean> hotelList;
    private Context context;

    private List<RoomBean> roomList = new ArrayList<>();

    private static long lastClickTime;

    private OnHotelClickListener listener;

    public HotelAdapter(Context context, List<HotelBean> hotelList) {
        this.context = context;
        this.hotelList = hotelList;
    }

    @NonNull
    @Override
    public HotelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_search_hotel, parent, false);
        return new HotelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HotelViewHolder holder, final int position) {
        // A fresh vertical layout manager is attached on every bind, and nested scrolling is
        // turned off so the inner package list moves with the outer list instead of scrolling on
        // its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.packageList.setLayoutManager(layoutManager);
        holder.packageList.setNestedScrollingEnabled(false);

        holder.dayRangeView.setText(hotelList.get(position).getDayrange_name());
        holder.dateRangeView.setText(hotelList.get(position).getDaterange_name());
        holder.hotelNameView.setText(hotelList.get(position).getHotel_name());

        // roomList is one list reused by all rows. Each bind empties it and refills it with this
        // hotel's packages, and the row's new RoomAdapter gets its own copy of it.
        if (roomList != null && roomList.size() > 0) {
            roomList.clear();
        }

        // A null or empty package list leaves roomList empty, so the inner list shows no rows
        // rather than the previous hotel's packages.
        if (hotelList.get(position).getPackage_list() != null && hotelList.get(position).getPackage_list().size() > 0) {
            for (int i = 0; i < hotelList.get(position).getPackage_list().size(); i++) {
                roomList.add(hotelList.get(position).getPackage_list().get(i));
            }
        }

        RoomAdapter adapter = new RoomAdapter(context, new ArrayList<>(roomList));
        holder.packageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        holder.packageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return hotelList.size();
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView dayRangeView;
        private TextView dateRangeView;
        private TextView hotelNameView;
        private RecyclerView packageList;
        private LinearLayout packageContainer;

        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dayRangeView = itemView.findViewById(R.id.day_range);
            itemView.findViewById(R.id.hotel_divider);
            this.hotelNameView = itemView.findViewById(R.id.hotel_name);
            this.packageList = itemView.findViewById(R.id.packageLists);
            this.packageContainer = itemView.findViewById(R.id.package_container);
            this.dateRangeView = itemView.findViewById(R.id.date_range);
        }
    }

    // Treats a click within one second of the previous one as a repeat
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // lastClickTime is updated even when a click is rejected, so steady tapping stays blocked.
        // Clicks at t, t+600 and t+1300 ms give false, true, true, because each gap is measured
        // from the previous tap, not from the last accepted one. The very first click passes
        // because lastClickTime starts at 0.
        boolean isFast = (currentTime - lastClickTime) < 1000;
        lastClickTime = currentTime;
        return isFast;
    }

    public interface OnHotelClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnHotelClickListener listener) {
        this.listener = listener;
    }
}
