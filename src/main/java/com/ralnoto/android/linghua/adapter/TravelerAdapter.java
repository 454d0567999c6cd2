/*
 * Binds travel persons to rows showing a two-digit index, a masked phone, a name, a second name
 * from getName_tc and a coloured member status. It reuses the item_traveler layout and puts the
 * second name in the view with id location_traveler_tv. Each bind reads the bean at that position
 * from the list held by reference.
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
import com.ralnoto.android.linghua.bean.TravelPersonBean;

import java.util.List;

public class TravelerAdapter extends RecyclerView.Adapter<TravelerAdapter.TravelerViewHolder> {
    private List<TravelPersonBean> travelers;

    public TravelerAdapter(Context context,List<TravelPersonBean> travelers) {
        this.travelers = travelers;
    }

    /**
     * Finds the row's text views once, when it is inflated; binds then only set text and colour.
     */
    public class TravelerViewHolder extends RecyclerView.ViewHolder {
        private TextView indexView,phoneView,nameView,nameTcView,statusView,membershipEdit;
        public TravelerViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.index_traveler_tv);
            phoneView = view.findViewById(R.id.number_traveler_tv);
            nameView = view.findViewById(R.id.name_traveler_tv);
            nameTcView = view.findViewById(R.id.location_traveler_tv);
            statusView = view.findViewById(R.id.status_traveler_tv);
            membershipEdit = view.findViewById(R.id.traveler_setting_membership);
        }
    }

    @Override
    public TravelerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traveler, parent, false);
        return new TravelerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TravelerViewHolder holder, int position) {
        // The index is 1-based and zero-padded below 10: position 3 shows "04", and position 11
        // shows "12".
        int number = position + 1;
        if(number < 10) {
            holder.indexView.setText("0" + number);
        } else {
            holder.indexView.setText("" + number);
        }

        // Mask the middle digits of the phone number
        if(travelers.get(position).getPhone().length() == 8) {
            // An 8-character phone keeps its first two and last two characters, so "87654321"
            // becomes "87****21".
            holder.phoneView.setText(travelers.get(position).getPhone().substring(0, 2)+"****"+travelers.get(position).getPhone().substring(6,travelers.get(position).getPhone().length()));
        } else if(travelers.get(position).getPhone().length() == 11) {
            // An 11-character phone keeps its first three and last four, so "12345678901" becomes
            // "123****8901". Any other length leaves the phone view as it was.
            holder.phoneView.setText(travelers.get(position).getPhone().substring(0, 3)+"****"+travelers.get(position).getPhone().substring(7,travelers.get(position).getPhone().length()));
        }
        holder.nameView.setText(travelers.get(position).getName());
        holder.nameTcView.setText(travelers.get(position).getName_tc());
        holder.statusView.setText(travelers.get(position).getMember_status_name());

        // The colour is applied only when it is non-empty. A value without "#" gets one prepended
        // before Color.parseColor, so "00AA00" becomes "#00AA00"; a value with "#" anywhere is
        // passed unchanged.
        if(!TextUtils.isEmpty(travelers.get(position).getMember_status_color())) {
            if(travelers.get(position).getMember_status_color().indexOf("#") != -1) {
                holder.statusView.setTextColor(Color.parseColor(travelers.get(position).getMember_status_color()));
            }else {
                holder.statusView.setTextColor(Color.parseColor("#" + travelers.get(position).getMember_status_color()));
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the list, which is held and not copied.
        return travelers.size();
    }

}
