/*
 * Binds a list of hotel entries to rows that each show a day range, a date range, a hotel name and
 * a nested vertical list of rooms. On every bind, the hotel's package list is copied into the
 * shared rooms buffer, and from there into a fresh list given to a new RoomAdapter, so each nested
 * list holds its own data. The constructor's context builds each nested layout manager and room
 * adapter. The hotels list is read by position and is held by reference, not copied.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.HotelBean;
import com.ralnoto.android.linghua.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class HotelPackageAdapter extends RecyclerView.Adapter<HotelPackageAdapter.HotelViewHolder> {

    /**
     * Held by reference, so getItemCount and every bind read the list's current contents.
     */
    private List<HotelBean> hotels;

    /**
     * All rows reuse this one list. Every bind clears it, refills it from the bound hotel and
     * passes a copy of it to that row's new RoomAdapter.
     */
    private List<RoomBean> rooms = new ArrayList<>();

    private Context context;

    public HotelPackageAdapter(Context context,List<HotelBean> hotels) {
        this.context = context;
        this.hotels = hotels;
    }


    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotelpackage, parent, false);
        return new HotelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HotelViewHolder holder, final int position) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        holder.roomsView.setLayoutManager(linearLayoutManager);
        holder.roomsView.setNestedScrollingEnabled(false);

        // The package layout is hidden on every bind, whatever the hotel holds.
        holder.packageLayout.setVisibility(View.GONE);

        holder.dayRangeView.setText(hotels.get(position).getDayrange_name());
        holder.dateRangeView.setText(hotels.get(position).getDaterange_name());
        holder.hotelNameView.setText(hotels.get(position).getHotel_name());

        // Hide the divider after the last hotel
        if(position == hotels.size() -1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Emptying the shared buffer first keeps rooms from the previously bound hotel out of this
        // row. For example, binding a hotel with 2 packages after one with 3 leaves 2 entries, not
        // 5.
        if(rooms != null && rooms.size() >0) {
            rooms.clear();
        }

        // A null or empty package list leaves the buffer empty, so the row gets a RoomAdapter over
        // an empty list.
        if(hotels.get(position).getPackage_list() != null && hotels.get(position).getPackage_list().size()>0) {
            for(int i = 0; i<hotels.get(position).getPackage_list().size();i++) {
                rooms.add(hotels.get(position).getPackage_list().get(i));
            }
        }

        // The copy separates this row's adapter from the shared buffer, which the next bind clears
        // and refills.
        final RoomAdapter roomAdapter = new RoomAdapter(context,new ArrayList<>(rooms));
        holder.roomsView.setAdapter(roomAdapter);
        roomAdapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    public class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView dayRangeView,dateRangeView,hotelNameView;
        private RecyclerView roomsView;
        private LinearLayout packageLayout;
        private View divider;
        public HotelViewHolder(View view) {
            super(view);
            dayRangeView = view.findViewById(R.id.hotel_day_range);
            view.findViewById(R.id.hotel_more_tv);
            hotelNameView = view.findViewById(R.id.hotel_name);
            roomsView = view.findViewById(R.id.hotel_rv);
            packageLayout = view.findViewById(R.id.hotel_package_layout);
            dateRangeView = view.findViewById(R.id.hotel_date_range);
            divider = view.findViewById(R.id.view_divider);

        }
    }

}
