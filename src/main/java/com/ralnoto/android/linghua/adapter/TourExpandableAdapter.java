/*
 * Shows tours grouped by date in an ExpandableListView. Each group is a BaseWeekBean whose
 * tour_date becomes the header and whose tour_list array supplies the child rows. A child row
 * shows the tour's photo, number, name, fee, an optional overtext badge, its first discount and a
 * colored status. Tapping a child starts HolidayDetailsActivity with that tour's design id and the
 * group date. Row views are recycled, with their ViewHolder kept in the convertView tag.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.bean.BaseWeekBean;
import com.ralnoto.android.linghua.bean.WeekDataBean;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class TourExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Never null after construction, because setGroups turns null into an empty list. A non-null
	 * caller list is shared, not copied.
	 */
	private List<BaseWeekBean> groups;
	private LayoutInflater inflater;
	private final DataSetObservable dataObservable = new DataSetObservable();

	/**
	 * setContext must run before the inflater is created, since the inflater reads this.context. A
	 * null context throws IllegalArgumentException.
	 */
	public TourExpandableAdapter(Context context, List<BaseWeekBean> groups) {
		setGroups(groups);
		setContext(context);
		inflater = LayoutInflater.from(this.context);
	}

	private void setContext(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("上下文对象不能为null!!!");
		}
		this.context = context;
	}

	private void setGroups(List<BaseWeekBean> groups) {
		this.groups = groups == null ? new ArrayList<BaseWeekBean>() : groups;
	}

	/**
	 * Raw Collection: elements must be BaseWeekBean, or later casts fail. Returns this for
	 * chaining.
	 */
	public TourExpandableAdapter appendGroups(Collection collection) {
		groups.addAll(collection);
		notifyDataSetChanged();
		notifyDataChanged();
		return this;
	}

	public void notifyDataChanged() {
		dataObservable.notifyChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group's tour_list must be non-null, since both this method and getChildrenCount
		// index into it or read its length.
		return groups.get(groupPosition).getTour_list()[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TourChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_content_calendar_tourchild, parent, false);
			holder = new TourChildViewHolder();
			holder.itemLayout = convertView.findViewById(R.id.content_calendar_item);

			// The position is tagged on itemLayout because convertView's own tag holds the
			// ViewHolder.
			holder.itemLayout.setTag(childPosition);
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (int) view.getTag();
					Intent intent = new Intent(context, HolidayDetailsActivity.class);
					// The detail screen receives the tour's design id under "design_tour_id" and
					// the group's date under "tour_date".
					intent.putExtra("design_tour_id", groups.get(groupPosition).getTour_list()[position].getDesigntour_id());
					intent.putExtra("tour_date", groups.get(groupPosition).getTour_date());
					context.startActivity(intent);
				}
			});

			holder.tourNoView = convertView.findViewById(R.id.tour_no);
			holder.nameView = convertView.findViewById(R.id.tour_name);
			holder.feeView = convertView.findViewById(R.id.tour_fee);
			holder.statusView = convertView.findViewById(R.id.tour_status);
			holder.discountView = convertView.findViewById(R.id.tour_discount);
			holder.photoView = convertView.findViewById(R.id.tour_photo);
			holder.overtextView = convertView.findViewById(R.id.tour_overtext);
			convertView.setTag(holder);
		} else {
			holder = (TourChildViewHolder) convertView.getTag();

			holder.itemLayout.setTag(childPosition);
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (int) view.getTag();
					Intent intent = new Intent(context, HolidayDetailsActivity.class);
					intent.putExtra("design_tour_id", groups.get(groupPosition).getTour_list()[position].getDesigntour_id());
					intent.putExtra("tour_date", groups.get(groupPosition).getTour_date());
					context.startActivity(intent);
				}
			});
		}
		WeekDataBean weekDataBean = groups.get(groupPosition).getTour_list()[childPosition];
		// A null child skips all binding, so a recycled view keeps its previous content.
		if(weekDataBean != null) {
			// Takes the first filename with backslashes removed; unlike the header date, it is
			// loaded without an emptiness check.
			DrawableTypeRequest<String> request = Glide.with(context).load(weekDataBean.getFilename()[0].replace("\\", ""));
			request.transform(new RoundedCornersTransformation(context, 0));
			request.placeholder(R.drawable.default_image);
			request.error(R.drawable.default_image);
			request.into(holder.photoView);
			holder.tourNoView.setText(weekDataBean.getTour_no());
			holder.nameView.setText(weekDataBean.getTour_name());
			// The symbol and fee are joined with no separator, so "¥" and "1999" show as "¥1999".
			holder.feeView.setText(weekDataBean.getCurrency_symbol() + weekDataBean.getFee());
			// The badge shows for any non-empty value except exactly "false": "true" or "1" show
			// it, while null, "" or "false" hide it.
			if(!TextUtils.isEmpty(weekDataBean.getIs_overtext()) && !weekDataBean.getIs_overtext().equals("false")) {
				holder.overtextView.setVisibility(View.VISIBLE);
			} else {
				holder.overtextView.setVisibility(View.GONE);
			}
			// Only the first discount is displayed; a null or empty array hides the view.
			if (weekDataBean.getDiscount_list() != null && weekDataBean.getDiscount_list().length > 0) {
				holder.discountView.setText(weekDataBean.getDiscount_list()[0]);
				holder.discountView.setVisibility(View.VISIBLE);
			} else {
				holder.discountView.setVisibility(View.GONE);
			}
			holder.statusView.setText(weekDataBean.getTour_statusname());
			// Accepts colors with or without '#', so "ff0000" becomes "#ff0000". Color.parseColor
			// throws IllegalArgumentException on text it can't parse. An empty color leaves the
			// text color from the previous bind.
			if(!TextUtils.isEmpty(weekDataBean.getTour_statuscolor())) {
				if(weekDataBean.getTour_statuscolor().indexOf("#") != -1) {
					holder.statusView.setTextColor(Color.parseColor(weekDataBean.getTour_statuscolor()));
				} else {
					holder.statusView.setTextColor(Color.parseColor("#" + weekDataBean.getTour_statuscolor()));
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (groups != null) {
			count = groups.get(groupPosition).getTour_list().length;
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		int count = 0;
		if (groups != null) {
			count = groups.size();
		}
		return count;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 主界面GroupView
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TourGroupViewHolder holder;
		if (convertView == null) {
			holder = new TourGroupViewHolder();
			convertView = inflater.inflate(R.layout.view_content_calendar_tourgroup, parent, false);
			holder.dateView = convertView.findViewById(R.id.tour_date);
			convertView.setTag(holder);
		} else {
			holder = (TourGroupViewHolder) convertView.getTag();
		}
		String dateText = groups.get(groupPosition).getTour_date();
		// An empty date leaves a recycled header's earlier text in place.
		if (!TextUtils.isEmpty(dateText)) {
			holder.dateView.setText(dateText);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable, so taps are handled by the listener set on itemLayout
		// in getChildView.
		return false;
	}

	//组ViewHolder
	private static class TourGroupViewHolder {
		TextView dateView;
	}

	// 子ViewHolder
	private static class TourChildViewHolder {
		TextView tourNoView, nameView, feeView, statusView, discountView, overtextView;
		ImageView photoView;
		LinearLayout itemLayout;
	}
}
