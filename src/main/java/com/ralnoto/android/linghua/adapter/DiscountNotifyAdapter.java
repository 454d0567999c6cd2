/*
 * Binds a list of discount notification beans to RecyclerView rows. Each row shows a title,
 * content, date and a rounded image loaded with Glide, and is tinted light blue unless it is
 * marked read. Tapping a row turns it white and reports the tour number, id and date to the
 * listener, then also reports an unread clear when the item was unread. appendItems grows the
 * shared list in place and refreshes the whole view.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.DiscountNotifyBean;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;

import java.util.Collection;
import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 优惠信息提醒列表
 */
public class DiscountNotifyAdapter extends RecyclerView.Adapter<DiscountNotifyAdapter.DiscountNotifyViewHolder> {
	private Context context;
	/**
	 * Held by reference: appendItems adds to the caller's list, and row positions index it
	 * directly.
	 */
	private List<DiscountNotifyBean> notifications;
	/**
	 * Separate from RecyclerView's own adapter observers and fired only through
	 * notifyDataObservers.
	 */
	private final DataSetObservable dataObservable = new DataSetObservable();
	/**
	 * May be null; the click handler checks it before each callback.
	 */
	public DiscountNotifyListener listener;

	/**
	 * On a tap, onNotificationClick always fires first; onUnreadCleared follows it only when the
	 * item's is_read is exactly "0".
	 */
	public interface DiscountNotifyListener {
		void onNotificationClick(String tour_no, String id, String promotion_date);
		void onUnreadCleared();
	}

	public DiscountNotifyAdapter(Context context, List<DiscountNotifyBean> notifications, DiscountNotifyListener listener) {
		this.context = context;
		this.notifications = notifications;
		this.listener = listener;
	}

	/**
	 * Takes a raw Collection, so callers must pass DiscountNotifyBean elements. A wrong type fails
	 * later, when a row is bound. Returns this for chaining.
	 */
	public DiscountNotifyAdapter appendItems(Collection collection) {
		notifications.addAll(collection);
		notifyDataSetChanged();
		notifyDataObservers();
		return this;
	}

	@Override
	public void onBindViewHolder(final DiscountNotifyViewHolder holder, int position) {
		holder.titleView.setText(notifications.get(position).getName());
		holder.contentView.setText(notifications.get(position).getContent());
		holder.dateView.setText(notifications.get(position).getPromotion_date());
		// Uses only the first filename, with backslashes stripped, so "a\/b.jpg" becomes
		// "a/b.jpg".
		String url = notifications.get(position).getFilename()[0].replace("\\", "");
		// When the URL is empty, no request is made and imageView keeps whatever it showed before.
		if (!TextUtils.isEmpty(url)) {
			DrawableTypeRequest<String> request = Glide.with(context).load(url);
			request.transform(new RoundedCornersTransformation(context, 0));
			// default_image is shown both while loading and when the load fails.
			request.placeholder(R.drawable.default_image);
			request.error(R.drawable.default_image);
			request.into(holder.imageView);
		}

		// Only "1" counts as read (white); any other value, null included, gets the light-blue
		// tint.
		if("1".equals(notifications.get(position).getIs_read())) {
			holder.itemLayout.setBackgroundColor(Color.WHITE);
		} else {
			holder.itemLayout.setBackgroundColor(Color.parseColor("#edf3fb"));
		}

		// The tag is reset on every bind, so a recycled view reports the row it currently shows.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the view is whitened; the bean's is_read is unchanged, so a later rebind
				// tints the row again unless the caller updates the data.
				holder.itemLayout.setBackgroundColor(Color.WHITE);
				int position = (int) view.getTag();
				if (listener != null) {
					listener.onNotificationClick(notifications.get(position).getTour_no(), notifications.get(position).getId(), notifications.get(position).getPromotion_date());
				}

				if("0".equals(notifications.get(position).getIs_read())) {
					if (listener != null) {
						listener.onUnreadCleared();
					}
				}
			}
		});
	}

	public void notifyDataObservers() {
		dataObservable.notifyChanged();
	}

	@Override
	public DiscountNotifyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating against the parent with attachToRoot false gives the row its layout params;
		// RecyclerView attaches it itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_notification, viewGroup, false);
		return new DiscountNotifyAdapter.DiscountNotifyViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	class DiscountNotifyViewHolder extends RecyclerView.ViewHolder {
		private TextView dateView, titleView, contentView;
		private LinearLayout itemLayout;
		private ImageView imageView;

		public DiscountNotifyViewHolder(View convertView) {
			super(convertView);
			dateView = convertView.findViewById(R.id.tv_notification_item_time);
			imageView = convertView.findViewById(R.id.iv_notification_item_photo);
			titleView = convertView.findViewById(R.id.tv_notification_item_title);
			contentView = convertView.findViewById(R.id.tv_notification_item_content);
			itemLayout = convertView.findViewById(R.id.ll_notification_item);
		}
	}
}
