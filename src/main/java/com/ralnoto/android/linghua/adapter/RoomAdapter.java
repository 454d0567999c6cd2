/*
 * Shows each RoomBean as one row with the package name, the room count as "x" plus the quantity,
 * and the extra-bed count in parentheses, reading the list it was given on every bind and count.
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
import com.ralnoto.android.linghua.bean.RoomBean;

import java.util.List;

/**房型数据适配器
 */
public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
    private List<RoomBean>rooms;//房型列表

    public RoomAdapter(Context context, List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    @Override
    public RoomAdapter.RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomAdapter.RoomViewHolder holder, int position) {
        holder.nameView.setText(rooms.get(position).getPackage_name());
        //房间数量
        if (!TextUtils.isEmpty(rooms.get(position).getRoom_qty())) {
            holder.quantityView.setText("x" + rooms.get(position).getRoom_qty());
        } else { holder.quantityView.setText("x" + 0); }
        //加床数量
        if (TextUtils.isEmpty(rooms.get(position).getExtrabed_qty())) {
            holder.extraBedView.setText("(加床x"+0+")");
        } else {
            holder.extraBedView.setText("(加床x" + rooms.get(position).getExtrabed_qty() + ")");
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView quantityView;
        private TextView extraBedView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            quantityView = itemView.findViewById(R.id.tv_room_quantity);
            extraBedView = itemView.findViewById(R.id.tv_extra_bed);
        }
    }

}
