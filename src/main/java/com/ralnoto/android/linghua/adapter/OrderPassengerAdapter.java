/*
 * Binds order-detail travel persons to rows showing a two-digit index, a masked phone, a Chinese
 * name, a location name and a coloured member status. Each bind reads every field again from the
 * bean at that position in the list passed to the constructor. The list is held by reference, and
 * the constructor's context is not kept.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.OrderDetailTravelPersonBean;

import java.util.List;

public class OrderPassengerAdapter extends RecyclerView.Adapter<OrderPassengerAdapter.OrderPassengerViewHolder>{
    private List<OrderDetailTravelPersonBean> passengers;

    public OrderPassengerAdapter(Context context,List<OrderDetailTravelPersonBean> persons) {
        this.passengers = persons;
    }

    @Override
    public OrderPassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traveler, parent, false);
        return new OrderPassengerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderPassengerViewHolder holder, int position) {
        // The index is 1-based and zero-padded below 10: position 0 shows "01", position 8 shows
        // "09", and position 9 shows "10".
        int number = position + 1;
        if(number < 10) {
            holder.indexView.setText("0" + number);
        } else {
            holder.indexView.setText("" + number);
        }

        // Mask the middle digits of the phone number
        if(passengers.get(position).getPhone().length() == 8) {
            // An 8-character phone keeps its first two and last two characters, so "12345678"
            // becomes "12****78".
            holder.phoneView.setText(passengers.get(position).getPhone().substring(0, 2)+"****"+passengers.get(position).getPhone().substring(6,passengers.get(position).getPhone().length()));
        } else if(passengers.get(position).getPhone().length() == 11) {
            // An 11-character phone keeps its first three and last four, so "12345678901" becomes
            // "123****8901". Phones of any other length leave the phone view as it was.
            holder.phoneView.setText(passengers.get(position).getPhone().substring(0, 3)+"****"+passengers.get(position).getPhone().substring(7,passengers.get(position).getPhone().length()));
        }
        holder.nameView.setText(passengers.get(position).getChinese_name());
        holder.locationView.setText(passengers.get(position).getLocaltion_name());
        holder.statusView.setText(passengers.get(position).getMember_status_name());

        // The colour is applied only when one is given. A value containing "#" anywhere is passed
        // to Color.parseColor unchanged; otherwise "#" is prepended, so "FF0000" becomes
        // "#FF0000". Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if(!TextUtils.isEmpty(passengers.get(position).getMember_status_color())) {
            if(passengers.get(position).getMember_status_color().indexOf("#") != -1) {
                holder.statusView.setTextColor(Color.parseColor(passengers.get(position).getMember_status_color()));
            }else {
                holder.statusView.setTextColor(Color.parseColor("#" + passengers.get(position).getMember_status_color()));
            }
        }

    }


    @Override
    public int getItemCount() {
        // The count follows the current size of the list held by reference.
        return passengers.size();
    }

    /**
     * Looks up the row's text views once, when the row is inflated, so binds only set text and
     * colour.
     */
    public class OrderPassengerViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView,phoneView,nameView,locationView,statusView,membershipEdit;
        public OrderPassengerViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.index_traveler_tv);
            phoneView = view.findViewById(R.id.number_traveler_tv);
            nameView = view.findViewById(R.id.name_traveler_tv);
            locationView = view.findViewById(R.id.location_traveler_tv);
            statusView = view.findViewById(R.id.status_traveler_tv);
            membershipEdit = view.findViewById(R.id.traveler_setting_membership);
        }
    }
}
