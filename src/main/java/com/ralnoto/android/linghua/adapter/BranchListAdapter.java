/*
 * Feeds an ExpandableListView with branch groups. Each BranchMapListBean is a group headed by its
 * category name, and each ChildMapBean in its branch array is a child row showing name, address,
 * phone and office hours. Every callback reads straight from the branches list by group and child
 * index, so the list and its arrays must match what the list view last counted. Tapping a child
 * row passes that branch's id to the listener set through setListener; with no listener set, taps
 * do nothing.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.BranchMapListBean;
import com.ralnoto.android.linghua.bean.ChildMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器-门市列表
 */

public class BranchListAdapter extends BaseExpandableListAdapter {

    /**
     * Required: a null value makes the constructor throw IllegalArgumentException.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null after construction, because a null argument is replaced with an empty list, which
     * gives zero groups.
     */
    private List<BranchMapListBean> branches;
    public OnBranchClickListener listener;

    public BranchListAdapter(Context context, List<BranchMapListBean> branches) {
        setBranches(branches);
        setContext(context);
        // Runs after setContext because the inflater is built from this.context, which is only
        // assigned there; in the other order LayoutInflater.from would get null.
        this.inflater = LayoutInflater.from(this.context);
    }

    public interface OnBranchClickListener {
        void onBranchSelected(String id);
    }

    private void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("上下文对象不能为null!!!");
        }
        this.context = context;
    }

    private void setBranches(List<BranchMapListBean> branches) {
        if (branches == null) {
            this.branches = new ArrayList<>();
            return;
        }
        this.branches = branches;
    }

    public void setListener(OnBranchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw array element, which may be null; an index past the array end throws
        // ArrayIndexOutOfBoundsException.
        return branches.get(groupPosition).getBranch_list()[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index doubles as its id, and ids are not stable because hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BranchChildHolder holder;
        // Only a fresh view is inflated and has its subviews cached in a holder; a recycled view
        // already carries its holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_branch_child, parent, false);
            holder = new BranchChildHolder();
            holder.container = convertView.findViewById(R.id.container);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.addressView = convertView.findViewById(R.id.address);
            holder.telView = convertView.findViewById(R.id.tel);
            holder.hoursView = convertView.findViewById(R.id.hours);
            convertView.setTag(holder);
        } else {
            holder = (BranchChildHolder) convertView.getTag();
        }
        ChildMapBean branch = branches.get(groupPosition).getBranch_list()[childPosition];
        // A null entry skips the text update, so a recycled row keeps the texts of the row it
        // showed before.
        if (branch != null) {
            holder.nameView.setText(branch.getName());
            holder.addressView.setText(branch.getAddress());
            holder.telView.setText(branch.getTel_no());
            holder.hoursView.setText(branch.getOffice_hour());
        }
        // A new listener is attached on every bind so the captured indexes match the row now
        // shown; the branch id is looked up at tap time, not at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBranchSelected(branches.get(groupPosition).getBranch_list()[childPosition].getId());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (branches != null) {
            // Assumes every group's branch array is non-null.
            return branches.get(groupPosition).getBranch_list().length;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return branches.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if (branches != null) {
            return branches.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BranchGroupHolder holder;
        if (convertView == null) {
            holder = new BranchGroupHolder();
            convertView = inflater.inflate(R.layout.item_kong_name_group, parent, false);
            holder.categoryView = convertView.findViewById(R.id.name_view);
            convertView.setTag(holder);
        } else {
            holder = (BranchGroupHolder) convertView.getTag();
        }
        String category = branches.get(groupPosition).getCategory_name();
        // A null or empty category leaves the header text unchanged, which on a recycled header is
        // an earlier group's name.
        if (!TextUtils.isEmpty(category)) {
            holder.categoryView.setText(category);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps reach the code only through the container
        // listener set in getChildView.
        return false;
    }

    private static class BranchGroupHolder {
        TextView categoryView;
    }

    private static class BranchChildHolder {
        LinearLayout container;
        TextView nameView;
        TextView addressView;
        TextView telView;
        TextView hoursView;
    }
}
