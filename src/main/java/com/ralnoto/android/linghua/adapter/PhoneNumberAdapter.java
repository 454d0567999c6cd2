/*
 * Shows each PhoneWhatsBean's phone number as one clickable row and reports the tapped row's
 * position to an optional OnPhoneClickListener set through setListener.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.PhoneWhatsBean;

import java.util.ArrayList;
import java.util.List;

/**电话号码数据适配器
 */
public class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberAdapter.PhoneViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, which the adapter then reads
     * directly on every bind and count.
     */
    private List<PhoneWhatsBean>phones = new ArrayList<>();//电话号码列表

    public PhoneNumberAdapter(Context context, List<PhoneWhatsBean> phones) {
        this.phones = phones;
    }

    private OnPhoneClickListener listener;
    public interface OnPhoneClickListener {
        void onPhoneClick(int position);
    }
    /**
     * The listener can be set or replaced at any time; clicks read it when they happen, and with
     * none set a tap does nothing.
     */
    public void setListener(OnPhoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PhoneNumberAdapter.PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_number, parent, false);
        return new PhoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneNumberAdapter.PhoneViewHolder holder, int position) {
        holder.phoneView.setText(phones.get(position).getPhone_num());
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound.
                    listener.onPhoneClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        private TextView phoneView;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            phoneView = itemView.findViewById(R.id.tv_phone_number);
        }
    }

}
