/*
 * Lists the user's orders in a RecyclerView, one card per MyOrderBean. Each card shows order and
 * tour numbers, dates, passenger counts, days, fee and a payment status colored from the bean. A
 * short tap reports its position to the listener unless it comes within one second of the previous
 * tap; a long tap opens PreviewOrderActivity with that order as an extra. addOrders appends to the
 * backing list and signals both RecyclerView and a separate DataSetObservable.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.PreviewOrderActivity;
import com.ralnoto.android.linghua.bean.MyOrderBean;
import com.ralnoto.android.linghua.dialog.MessageDialog;

import java.util.Collection;
import java.util.List;

/**
 * 适配器-订单
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    private List<MyOrderBean> orders;

    private final DataSetObservable observable = new DataSetObservable();
    private OnOrderClickListener listener;

    /**
     * Static, so the one-second throttle is shared by every OrderAdapter instance in the process.
     */
    private static long lastClickTime;

    public interface OnOrderClickListener {
        void onOrderClick(int position);
    }

    /**
     * Example: taps at 0 ms, 600 ms and 1500 ms. The second is fast (600 < 1000) and is ignored;
     * the third is measured from 600, giving 900, so it is also fast. Every call stores its time,
     * even ignored ones, so taps kept under a second apart keep being suppressed.
     */
    private boolean isRapidClick() {
        long nowTime = System.currentTimeMillis();
        boolean isFast = false;
        if (nowTime - lastClickTime < 1000) {
            isFast = true;
        }
        lastClickTime = nowTime;
        return isFast;
    }

    public OrderAdapter(Context context, List<MyOrderBean> orders) {
        // Kept by reference; addOrders adds to this list, so it must be modifiable.
        this.orders = orders;
        new MessageDialog(context, R.style.message_dialog, "該收據已經上傳過，請咨詢工作人員", new MessageDialog.MessageConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Takes a raw Collection, so elements must be MyOrderBean for binding to work. Returns this
     * for chaining.
     */
    public OrderAdapter addOrders(Collection orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
        notifyDataChanged();
        return this;
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, final int position) {
        //设置数据
        holder.orderNoView.setText("訂單號:" + orders.get(position).getJointour_no());
        holder.tourNameView.setText(orders.get(position).getTour_name());
        holder.joinDateView.setText(orders.get(position).getJointour_date());
        holder.tourNoView.setText(orders.get(position).getTour_no());
        holder.statusView.setText(orders.get(position).getPayment_status_name());

        // A color containing "#" is parsed as given; any other gets "#" prefixed, so "FF8800"
        // becomes "#FF8800". The value must be non-null, and Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        if (orders.get(position).getPayment_status_color().indexOf("#") != -1) {
            holder.statusView.setTextColor(Color.parseColor(orders.get(position).getPayment_status_color()));
        } else {
            holder.statusView.setTextColor(Color.parseColor("#" + orders.get(position).getPayment_status_color()));
        }

        // Counts are shown in the order adults, children, infants, separated by three spaces.
        holder.countView.setText("成人x" + orders.get(position).getAdult_qty() + "   兒童x" + orders.get(position).getChild_qty() + "   嬰兒x" + orders.get(position).getBaby_qty());
        holder.tourDateView.setText(orders.get(position).getTour_date());
        holder.daysView.setText(orders.get(position).getTour_days() + "天");
        holder.feeView.setText(orders.get(position).getFee());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRapidClick()) {
                    // The listener is used without a null check, so it must be set before the
                    // first tap that passes the throttle.
                    listener.onOrderClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), PreviewOrderActivity.class)
                        .putExtra("mOrderBean", orders.get(position)));
                // Long taps bypass the throttle, and returning true consumes the event so no short
                // click follows.
                return true;
            }
        });
    }

    /**
     * Signals only observers of the private observable.
     */
    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderHolder(view);
    }

    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView orderNoView;
        private TextView tourNameView;
        private TextView statusView;
        private TextView tourNoView;
        private TextView joinDateView;
        private TextView countView;
        private TextView daysView;
        private TextView tourDateView;
        private TextView feeView;

        public OrderHolder(View itemView) {
            super(itemView);
            tourNameView = itemView.findViewById(R.id.tv_item_tourname);
            orderNoView = itemView.findViewById(R.id.tv_item_orderno);
            joinDateView = itemView.findViewById(R.id.tv_item_joindate);
            tourNoView = itemView.findViewById(R.id.tv_item_tour);
            statusView = itemView.findViewById(R.id.tv_item_payment_status);
            countView = itemView.findViewById(R.id.tv_item_count);
            tourDateView = itemView.findViewById(R.id.tv_item_tourdate);
            daysView = itemView.findViewById(R.id.tv_item_days);
            feeView = itemView.findViewById(R.id.tv_item_fee);
        }
    }


}
