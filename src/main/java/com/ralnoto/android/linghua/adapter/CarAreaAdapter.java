/*
 * Shows a list of start-location groups as rows with a dot icon and a name, and lets one row be
 * chosen at a time. The choice lives in checkedStates, indexed by layout position, and convert
 * reads it to draw each row. The click handler moves the true flag from selectedPosition to the
 * clicked position and asks for both rows to be redrawn with notifyItemChanged. It then passes the
 * chosen group id to the listener.
 */
package com.ralnoto.android.linghua.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.AreaCarBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CarAreaAdapter extends BaseQuickAdapter<AreaCarBean, BaseViewHolder> {

    /**
     * Stays null until the first click, so the reset branch in the click handler is skipped for
     * the first selection.
     */
    private LinearLayout selectedLayout;
    private int selectedPosition;//选中的位置
    /**
     * One flag per row, sized once from the list given to the constructor. Each click clears the
     * previous entry before setting the new one, so at most one entry is true, and convert draws a
     * row from this array alone.
     */
    private boolean[] checkedStates;
    public CarAreaAdapter(int layoutResId, @Nullable List<AreaCarBean> data) {
        super(layoutResId, data);
        checkedStates = new boolean[data.size()];
    }


    public interface  OnGroupSelectListener{
        void onGroupSelected(String selectedId);
    }

    public OnGroupSelectListener listener;

    public void setOnGroupSelectListener(OnGroupSelectListener listener){
        this.listener = listener;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder holder, AreaCarBean item) {
        holder.setText(R.id.car_item_area_tx,item.getTravelstartlocation_group_name());
        // Because the look comes from checkedStates rather than from the view, a recycled or
        // rebound row shows its own position's state.
        if(checkedStates[holder.getLayoutPosition()]){
            holder.setImageResource(R.id.car_item_area_iv,R.drawable.icon_yuandian1);
            holder.setTextColor(R.id.car_item_area_tx,mContext.getResources().getColor(R.color.dialog_select));
        }else {
            holder.setImageResource(R.id.car_item_area_iv,R.drawable.icon_yuandian0);
            holder.setTextColor(R.id.car_item_area_tx,mContext.getResources().getColor(R.color.edit_text));

        }
        holder.getView(R.id.car_area_layout).setTag(holder.getLayoutPosition());
        holder.getView(R.id.car_area_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                //如果之前有被选中的项，则恢复其状态
                if (selectedLayout != null) {
                    holder.setImageResource(R.id.car_item_area_iv,R.drawable.icon_yuandian0);
                    holder.setTextColor(R.id.car_item_area_tx,mContext.getResources().getColor(R.color.edit_text));
                    notifyItemChanged(selectedPosition);
                    // 清除之前的选中状态
                    if (selectedPosition >= 0 && selectedPosition < getData().size()) {
                        checkedStates[selectedPosition] = false;
                    }
                }

                // 设置新的选中项
                selectedLayout = holder.getView(R.id.car_area_layout);
                selectedPosition = pos;
                holder.setImageResource(R.id.car_item_area_iv,R.drawable.icon_yuandian1);
                holder.setTextColor(R.id.car_item_area_tx,mContext.getResources().getColor(R.color.dialog_select));
                // 更新选中项的状态
                checkedStates[selectedPosition] = true;
                // Redraws the new row from checkedStates; the listener then gets the clicked
                // item's group id, not its position.
                notifyItemChanged(selectedPosition);
                if (listener!=null){
                    listener.onGroupSelected(item.getTravelstartlocation_group_id());
                }
            }
        });
    }
}
