/*
 * Shows the user's saved tours in a RecyclerView, one card per CollectionBean with a Glide-loaded
 * image, tour name, tour number, subject and fee. addItems appends beans to the backing list and
 * signals both RecyclerView's observers and a separate DataSetObservable. A tap on a card reports
 * its bound position to the listener set through setListener.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.CollectionBean;
import com.ralnoto.android.linghua.utils.RoundedCornersTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.Collection;
import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * 适配器-我的收藏
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {

    private Context context;
    private List<CollectionBean> items;
    private final DataSetObservable observable = new DataSetObservable();
    private OnCollectionClickListener listener;

    public interface OnCollectionClickListener {
        void onItemClick(int position);
    }

    public CollectionAdapter(Context context, List<CollectionBean> items) {
        this.context = context;
        // The list is kept by reference and addItems adds to it, so the caller's list must be
        // modifiable.
        this.items = items;
    }

    /**
     * Takes a raw Collection, so elements are added unchecked and must be CollectionBean for
     * binding to work. Returns this so calls can be chained.
     */
    public CollectionAdapter addItems(Collection items) {
        this.items.addAll(items);
        notifyDataSetChanged();
        // Reaches observers of the private DataSetObservable, which are separate from
        // RecyclerView's own observers.
        notifyDataChanged();
        return this;
    }

    public void setListener(OnCollectionClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, final int position) {
        // Only the first filename is used, so the array needs at least one non-null entry.
        // Backslashes are removed, so a value like "a\/b.jpg" becomes "a/b.jpg".
        String filename = items.get(position).getFilename()[0].replace("\\", "");
        // When the name is empty no load starts, and the ImageView keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(filename)) {
            DrawableTypeRequest<String> request = Glide.with(context).load(filename);//设置图片地址
            // The transformation is built with a radius argument of 0.
            request.transform(new BitmapTransformation[]{new RoundedCornersTransformation(context, 0)}); //设置加载圆角的图片（自己写的）
            //加载过程中及加载失败时显示的图片
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.mipmap.ic_launcher);
            request.into(holder.image);//图片显示的imageView
        }
        holder.tourNameView.setText(items.get(position).getTour_name());
        holder.tourNoView.setText("團號:" + items.get(position).getTour_no());
        holder.subjectView.setText(items.get(position).getTravelsubject_name());
        holder.feeView.setText(items.get(position).getFee());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; the listener is used without a null
                // check, so it must be set before the first tap.
                listener.onItemClick(position);
            }
        });
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new CollectionHolder(view);
    }

    public class CollectionHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView subjectView;
        private TextView tourNameView;
        private TextView tourNoView;
        private TextView feeView;

        public CollectionHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_collection);
            subjectView = itemView.findViewById(R.id.tv_item_subject);
            tourNameView = itemView.findViewById(R.id.tv_item_tour);
            tourNoView = itemView.findViewById(R.id.tv_item_tourno);
            feeView = itemView.findViewById(R.id.tv_item_fee);
        }
    }
}
