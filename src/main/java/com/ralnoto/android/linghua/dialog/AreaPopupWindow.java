/*
 * Drop-down popup listing areas through AreaPopupAdapter, with the window itself registered as the
 * adapter's selection listener. A tap on an item forwards region and district to the outside
 * AreaSelectedListener and closes the popup. The constructor builds the whole content view and
 * list, so the popup can be shown straight away with showAsDropDown. It is focusable and
 * outside-touchable with a background set, so a touch outside its content dismisses it.
 */
package com.ralnoto.android.linghua.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.adapter.AreaPopupAdapter;
import com.ralnoto.android.linghua.bean.AreaCarBean;

import java.util.List;

public class AreaPopupWindow extends PopupWindow implements AreaPopupAdapter.OnAreaSelectedListener{

    private Context context;
    private List<AreaCarBean> areas;
    private RecyclerView recyclerView;
    private String selectedRegion = "";
    private String selectedDistrict = "";
    public AreaSelectedListener listener;

    public AreaPopupWindow(Context context, List<AreaCarBean> areas, AreaSelectedListener listener) {
        this.context = context;
        this.areas = areas;
        this.listener = listener;

        // Full width, height sized to the content; on API 24 showAsDropDown replaces this height
        // before showing.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set so that touches outside the content can close the window.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置可以获取焦点
        this.setFocusable(true);
        this.setAnimationStyle(R.attr.popupAnimation);
        this.setOutsideTouchable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_area, null);
        this.setContentView(view);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // A grid with a single column lays items out the same way as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        AreaPopupAdapter adapter = new AreaPopupAdapter(context, areas,this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAreaSelected(String region, String district) {
        // The pair is stored, then forwarded, and the popup closes even when no listener is set.
        this.selectedRegion = region;
        this.selectedDistrict = district;
        if (listener != null) {
            listener.onAreaSelected(selectedRegion, selectedDistrict);
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Android 7.0 上将高度设为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Example: heightPixels 1920 with the anchor's visible bottom at 400 gives a popup
            // height of 1520, filling the screen below the anchor. The new height stays set for
            // later shows.
            int height = anchor.getResources().getDisplayMetrics().heightPixels
                    - visibleFrame.bottom;
            this.setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public interface AreaSelectedListener {
        void onAreaSelected(String region, String district);
    }
}
