/*
 * Lists the payments of one order. Each row shows type, transaction number, date, fee prefixed
 * with the given currency symbol, status text and color, an approval icon and, when present, a
 * receipt thumbnail. Every bind rebuilds receiptUrls from the whole payments list, so tapping a
 * receipt can open PreviewActivity with all receipt URLs and the tapped row's index.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.PreviewActivity;
import com.ralnoto.android.linghua.bean.PaymentBean;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 适配器-付款详情
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {

    private Context context;
    private List<PaymentBean> payments;
    private String currencySymbol;
    /**
     * Created as an ArrayList, which makes the cast in the click handler hold. It holds one entry
     * per payment in list order, null or empty filenames included, so index i matches payment i.
     */
    private List<String> receiptUrls = new ArrayList<>();

    public PaymentAdapter(Context context, List<PaymentBean> payments, String currencySymbol) {
        this.context = context;
        this.payments = payments;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, final int position) {
        holder.typeView.setText(payments.get(position).getType_name());
        holder.transactionNoView.setText(payments.get(position).getTransaction_number());
        holder.dateView.setText(payments.get(position).getDate());
        // Symbol and fee are joined with no separator; a null symbol would print as "null".
        holder.feeView.setText(currencySymbol + payments.get(position).getFee());
        holder.statusView.setText(payments.get(position).getPayment_status_name());
        // An empty or null color keeps the row's current text color. Otherwise a missing "#" is
        // prefixed, so "00AA00" becomes "#00AA00".
        if (!TextUtils.isEmpty(payments.get(position).getPayment_status_color())) {
            if (payments.get(position).getPayment_status_color().indexOf("#") != -1) {
                holder.statusView.setTextColor(Color.parseColor(payments.get(position).getPayment_status_color()));
            } else {
                holder.statusView.setTextColor(Color.parseColor("#"+payments.get(position).getPayment_status_color()));
            }
        }
        // Only "0" and "1" pick an icon; any other value leaves the background as it was on the
        // recycled row.
        if ("0".equals(payments.get(position).getPayment_status_approved())) {
            holder.statusIcon.setBackground(context.getResources().getDrawable(R.mipmap.lhstring));
        } else if ("1".equals(payments.get(position).getPayment_status_approved())) {
            holder.statusIcon.setBackground(context.getResources().getDrawable(R.mipmap.ibchecked));
        }
        // Without a filename the whole receipt block is hidden, so that row offers no preview tap.
        if (!TextUtils.isEmpty(payments.get(position).getReceipt_filename())) {
            holder.receiptLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(payments.get(position).getReceipt_filename()).into(holder.receiptImage);
        } else {
            holder.receiptLayout.setVisibility(View.GONE);
        }
        // Cleared and then refilled from all payments on each bind, so the list never exceeds the
        // payment count; with 3 payments it holds 3 entries after any bind.
        if (receiptUrls != null && receiptUrls.size() > 0) {
            receiptUrls.clear();
        }
        //添加收据链接地址
        for (PaymentBean payment : payments) {
            receiptUrls.add(payment.getReceipt_filename());
        }

        holder.receiptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) receiptUrls);
                // The index travels as a string, for example "2" for the third row, alongside the
                // full URL list.
                intent.putExtra("num", "" + position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        return new PaymentHolder(view);
    }

    public class PaymentHolder extends RecyclerView.ViewHolder {

        private TextView typeView;
        private TextView transactionNoView;
        private TextView dateView;
        private TextView feeView;
        private ImageView statusIcon;
        private ImageView receiptImage;
        private RelativeLayout receiptLayout;
        private TextView statusView;

        public PaymentHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_item_payment_status);
            transactionNoView = itemView.findViewById(R.id.tv_item_transaction_number);
            dateView = itemView.findViewById(R.id.tv_item_date);
            feeView = itemView.findViewById(R.id.tv_item_payment_fee);
            receiptImage = itemView.findViewById(R.id.iv_item_receipt);
            statusIcon = itemView.findViewById(R.id.iv_icon_status);
            statusView = itemView.findViewById(R.id.tv_status);
            receiptLayout = itemView.findViewById(R.id.rl_receipt);
        }
    }
}
