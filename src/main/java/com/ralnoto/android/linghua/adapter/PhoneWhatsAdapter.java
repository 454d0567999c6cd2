/*
 * Shows a list of phone numbers, each with a delete area whose tap reports the row position to
 * OnPhoneClickListener. The adapter neither removes the item nor refreshes itself; changing the
 * list and calling notify are left to the listener.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.PhoneWhatsBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneWhatsAdapter extends RecyclerView.Adapter<PhoneWhatsAdapter.PhoneViewHolder> {

    private List<PhoneWhatsBean> phoneList = new ArrayList<>();

    private OnPhoneClickListener listener;

    /**
     * The passed list is used as given and replaces the initial empty list; the context argument
     * is not stored.
     */
    public PhoneWhatsAdapter(Context context, List<PhoneWhatsBean> phonesList) {
        this.phoneList = phonesList;
    }

    @NonNull
    @Override
    public PhoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_search_phone, parent, false);
        return new PhoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneViewHolder holder, int position) {
        // Only the phone number is shown; no other field of PhoneWhatsBean is read here.
        holder.phoneView.setText(phoneList.get(position).getPhone_num());

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return phoneList.size();
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        private TextView phoneView;
        private RelativeLayout deleteLayout;

        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            this.phoneView = itemView.findViewById(R.id.whats_phone);
            this.deleteLayout = itemView.findViewById(R.id.del_layout);
        }
    }

    public interface OnPhoneClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnPhoneClickListener listener) {
        this.listener = listener;
    }
}
