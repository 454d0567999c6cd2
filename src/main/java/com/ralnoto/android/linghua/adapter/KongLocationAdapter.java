/*
 * Feeds an ExpandableListView of places grouped by area. Each KongBean is a group headed by its
 * area name, and each ChildKongMapBean in its location array is a child row with name, address and
 * a photo loaded by Glide. Every callback indexes the locations list and its arrays directly by
 * group and child position. A tap on a child row hands that entry's id to the listener set through
 * setListener.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.ChildKongMapBean;
import com.ralnoto.android.linghua.bean.KongBean;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 适配器-地点列表
 */

public class KongLocationAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null after construction, because a null argument becomes an empty list, which gives
     * zero groups.
     */
    private List<KongBean> locations;
    public OnLocationClickListener listener;

    public KongLocationAdapter(Context context, List<KongBean> locations) {
        setLocations(locations);
        setContext(context);
        // Must follow setContext, which assigns this.context; otherwise LayoutInflater.from would
        // receive null.
        this.inflater = LayoutInflater.from(this.context);
    }

    public interface OnLocationClickListener {
        void onLocationSelected(String id);
    }

    /**
     * Throws IllegalArgumentException on null, so no adapter is built without a context.
     */
    private void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("上下文对象不能为null!!!");
        }
        this.context = context;
    }

    private void setLocations(List<KongBean> locations) {
        if (locations == null) {
            this.locations = new ArrayList<>();
            return;
        }
        this.locations = locations;
    }

    public void setListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw element, which may be null; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return locations.get(groupPosition).getLocaltion_list()[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index serves as the id, which does not survive data changes, matching
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        KongChildHolder holder;
        // Fresh views are inflated and their subviews cached in a holder stored as the tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kong_child, parent, false);
            holder = new KongChildHolder();
            holder.container = convertView.findViewById(R.id.container);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.photoView = convertView.findViewById(R.id.photo);
            holder.addressView = convertView.findViewById(R.id.address);
            convertView.findViewById(R.id.tel);
            convertView.findViewById(R.id.hours);
            convertView.setTag(holder);
        } else {
            holder = (KongChildHolder) convertView.getTag();
        }
        ChildKongMapBean child = locations.get(groupPosition).getLocaltion_list()[childPosition];
        // A null entry leaves name, address and photo as they were on the recycled row. For a
        // non-null entry getFilename must be non-null, since backslashes are stripped from it
        // before loading, and the photo loads with no placeholder or error image.
        if (child != null) {
            holder.nameView.setText(child.getName_tc());
            holder.addressView.setText(child.getAddress_tc());

            //设置图片地址
            DrawableTypeRequest<String> request = Glide.with(context).load(child.getFilename().replace("\\", ""));
            //设置加载圆角的图片(需要继承BitmapTransformation这个类：RoundedCornersTransformation)
            request.transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 0)});
            //图片显示的imageView
            request.into(holder.photoView);

        }
        // Rebuilt on each bind so the captured indexes match the current row; the entry is read
        // again at tap time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While no listener is set, taps are ignored, and so are taps on a null entry.
                if (listener != null && locations.get(groupPosition).getLocaltion_list()[childPosition] != null) {
                    listener.onLocationSelected(locations.get(groupPosition).getLocaltion_list()[childPosition].getId());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (locations != null) {
            // Assumes every group's location array is non-null.
            return locations.get(groupPosition).getLocaltion_list().length;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return locations.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (locations != null) {
            return locations.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        KongGroupHolder holder;
        if (convertView == null) {
            holder = new KongGroupHolder();
            convertView = inflater.inflate(R.layout.item_kong_name_group, parent, false);
            holder.nameView = convertView.findViewById(R.id.name_view);
            convertView.setTag(holder);
        } else {
            holder = (KongGroupHolder) convertView.getTag();
        }
        String category = locations.get(groupPosition).getArea_name();
        // A null or empty area name leaves the header text as it was on the recycled view.
        if (!TextUtils.isEmpty(category)) {
            holder.nameView.setText(category);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so child taps are handled only by the container listener.
        return false;
    }


    private static class KongGroupHolder {
        TextView nameView;
    }

    private static class KongChildHolder {
        RelativeLayout container;
        TextView nameView;
        TextView addressView;
        ImageView photoView;
    }
}
