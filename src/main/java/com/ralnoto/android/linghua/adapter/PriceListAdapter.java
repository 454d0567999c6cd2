/*
 * Feeds an ExpandableListView with price groups, each a title and a total fee, whose child rows
 * come from the group's item array and show a title, a quantity and a fee. Group and child views
 * are recycled through holder objects kept in each view's tag, so findViewById runs only when a
 * row is first inflated. The currency symbol given once to the constructor is prefixed to every
 * fee shown. The constructor must set the context before it builds the inflater, because the
 * inflater is created from that field.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.ItemPriceListBean;
import com.ralnoto.android.linghua.bean.PriceListBean;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<PriceListBean> groups;
    private LayoutInflater inflater;
    private String currencySymbol;

    /**
     * Order matters: setContext runs before LayoutInflater.from(this.context), which would
     * otherwise get a null context. A null group list becomes an empty list, so the group count
     * starts at zero.
     */
    public PriceListAdapter(Context context, List<PriceListBean> groups, String currencySymbol) {
        setGroups(groups);
        setContext(context);
        this.currencySymbol = currencySymbol;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Rejects a null context with IllegalArgumentException, so the inflater always has a context
     * to work from.
     */
    private void setContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("上下文对象不能为null!!!");
        }
        this.context = context;
    }

    private void setGroups(List<PriceListBean> groups) {
        this.groups = (groups == null) ? new ArrayList<PriceListBean>() : groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's item array; valid child positions run from 0 to
        // getChildrenCount minus one.
        return this.groups.get(groupPosition).getList()[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildItemHolder childItemHolder;
        // A row is inflated and its views are cached in a ChildItemHolder only when the list has
        // no view to recycle. A recycled view gets its holder back from its tag.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_pricing_details,parent,false);
            childItemHolder = new ChildItemHolder();
            childItemHolder.container = convertView.findViewById(R.id.item_pricing_details_content);
            // The container's tag always carries the child position the row currently shows,
            // because it is set again on reuse.
            childItemHolder.container.setTag(childPosition);
            childItemHolder.titleView = convertView.findViewById(R.id.name_traveler_tv);
            childItemHolder.qtyView = convertView.findViewById(R.id.pricing_details_qty);
            childItemHolder.feeView = convertView.findViewById(R.id.pricing_details_fee);
            convertView.setTag(childItemHolder);
        } else {
            childItemHolder = (ChildItemHolder) convertView.getTag();
            childItemHolder.container.setTag(childPosition);
        }
        // Text is set only for a non-null item. A quantity of 2 shows as "2x", and a fee of 120
        // with the symbol "$" shows as "$120".
        ItemPriceListBean itemBean = this.groups.get(groupPosition).getList()[childPosition];

        if(itemBean != null) {
            childItemHolder.titleView.setText(itemBean.getTitle());
            childItemHolder.qtyView.setText(itemBean.getQty()+"x");
            childItemHolder.feeView.setText(currencySymbol+itemBean.getFee());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a missing or empty item array, so such a group expands to nothing. The
        // groups null check always passes after construction, because setGroups substitutes an
        // empty list.
        if(this.groups != null && this.groups.get(groupPosition).getList() != null && this.groups.get(groupPosition).getList().length >0) {
            return this.groups.get(groupPosition).getList().length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        if(this.groups != null) {
            return this.groups.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemHolder groupItemHolder;
        // Uses the same recycling scheme as child rows: a GroupItemHolder is created with the
        // inflated view and is fetched from its tag afterwards.
        if(convertView == null) {
            groupItemHolder = new GroupItemHolder();
            convertView = this.inflater.inflate(R.layout.item_expandable_parent,parent,false);
            groupItemHolder.groupTitleView = convertView.findViewById(R.id.item_expandable_parent_title);
            groupItemHolder.totalFeeView = convertView.findViewById(R.id.pricing_details_fee);
            groupItemHolder.indicator = convertView.findViewById(R.id.pricing_indicator);
            convertView.setTag(groupItemHolder);
        } else {
            groupItemHolder = (GroupItemHolder) convertView.getTag();
        }

        // The group's total fee is shown as given, with the currency symbol prefixed, and is not
        // summed from its items.
        PriceListBean priceListBean = this.groups.get(groupPosition);
        if(priceListBean != null) {
            groupItemHolder.groupTitleView.setText(priceListBean.getTitle());
            groupItemHolder.totalFeeView.setText(currencySymbol+priceListBean.getTotal_fee());
            // The expand indicator is only shown for groups that have items
            if(priceListBean.getList() != null && priceListBean.getList().length > 0) {
                groupItemHolder.indicator.setVisibility(View.VISIBLE);
            } else {
                groupItemHolder.indicator.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches a group row's views. The indicator is shown or hidden for each group in getGroupView.
     */
    private static class GroupItemHolder {
        TextView groupTitleView;
        TextView totalFeeView;
        View indicator;
    }

    private static class ChildItemHolder {
        LinearLayout container;
        TextView titleView;
        TextView qtyView;
        TextView feeView;
    }
}
