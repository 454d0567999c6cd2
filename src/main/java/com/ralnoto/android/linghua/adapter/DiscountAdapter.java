/*
 * Shows each DiscountMessageBean as one row with its name and introduction text, reading the list
 * it was given by reference on every bind and count.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.DiscountMessageBean;

import java.util.List;

/**优惠信息数据适配器
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {
    private List<DiscountMessageBean>discounts;//优惠列表

    /**
     * The Context argument is not stored; views are inflated from the parent's context instead.
     */
    public DiscountAdapter(Context context, List<DiscountMessageBean> discounts) {
        this.discounts = discounts;
    }

    @Override
    public DiscountAdapter.DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscountAdapter.DiscountViewHolder holder, int position) {
        // Both text views are overwritten on every bind, so a recycled row never keeps the
        // previous discount's text.
        holder.nameView.setText(discounts.get(position).getDiscount_name());
        holder.descriptionView.setText(discounts.get(position).getIntroduction());
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descriptionView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_discount_item_name);
            descriptionView = itemView.findViewById(R.id.tv_discount_item_content);
        }
    }

}
