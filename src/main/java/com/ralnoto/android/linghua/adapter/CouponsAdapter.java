/*
 * Binds coupon rows, each showing an editable code, a status icon and an optional message, and
 * reports edits back by position. convert fills the row from the bean. It also attaches a focus
 * listener that, when the code field loses focus, passes the row position and current text to
 * OnCouponEditListener. Taps on the check view go through the library's child-click mechanism.
 */
package com.ralnoto.android.linghua.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.CouponsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsBean, BaseViewHolder> {

    /**
     * Row count is taken from the list once at construction and returned by getItemCount, so items
     * added to or removed from the data later do not change how many rows are shown.
     */
    private int itemCount;

    public CouponsAdapter(int layoutResId, @Nullable List<CouponsBean> data) {
        super(layoutResId, data);
        itemCount = data.size();
    }

    public interface OnCouponEditListener {
        void onCouponEdited(int position, String couponCode);
    }

    public OnCouponEditListener listener;

    public void setOnCouponEditListener(OnCouponEditListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CouponsBean item) {
        int position = holder.getLayoutPosition();
        if (!TextUtils.isEmpty(item.getMessage())) {
            holder.getView(R.id.coupon_check_str).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.coupon_check_str).setVisibility(View.GONE);
        }
        holder.setText(R.id.coupon_item_tx, item.getCoupons_code())
                .setText(R.id.coupon_check_str, item.getMessage());
        // Only the strings "false" and "true" pick an icon; any other status leaves whatever image
        // the view already had.
        if ("false".equals(item.getStatus())) {
            ((ImageView) holder.getView(R.id.coupon_check_img)).setImageResource(R.drawable.icon_baocuo);
        } else if ("true".equals(item.getStatus())) {
            ((ImageView) holder.getView(R.id.coupon_check_img)).setImageResource(R.drawable.icon_duihao);
        }
        holder.addOnClickListener(R.id.coupon_item_check);
        holder.getView(R.id.coupon_item_tx).setTag(position);
        holder.getView(R.id.coupon_item_tx).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int pos = (int) v.getTag();
                // The edit is reported only when focus leaves the field, so typing alone produces
                // no callback.
                if (!hasFocus) {
                    if (listener != null) {
                        listener.onCouponEdited(pos, ((EditText) holder.getView(R.id.coupon_item_tx)).getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
