/*
 * Supplies the image pages of one tour's banner carousel in a ViewPager, one page per URL in
 * imageUrls. instantiateItem inflates a page, loads its image with Glide and adds it to the
 * container, and destroyItem removes it again. isViewFromObject matches because the page view
 * itself is the key object. Every page click opens the details screen for the single tour at index
 * position in beans, not for the page that was tapped, and passes along the shared minTourDate.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.HolidayDetailsActivity;
import com.ralnoto.android.linghua.bean.ContentNewBean;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private String[] imageUrls;
    /**
     * Holds the most recently inflated page and its image; each instantiateItem call overwrites
     * them, so they do not follow any particular page.
     */
    private ImageView imageView;
    private View pageView;
    private Context context;
    /**
     * Index of the owning tour inside beans; the page index passed to instantiateItem is a
     * different number and only selects the image URL.
     */
    private int position;
    private List<ContentNewBean> beans;
    private String minTourDate;
    private OnBannerClickListener listener;
    
    public BannerPagerAdapter(String[] imageUrls, List<ContentNewBean> beans, int position, Context context, String minTourDate) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.beans = beans;
        this.minTourDate = minTourDate;
        this.position = position;
    }
    
    @Override
    public int getCount() {
        return imageUrls.length;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The view returned by instantiateItem is the key object, so an identity comparison is
        // enough.
        return view == o;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        pageView = View.inflate(context, R.layout.view_banner, null);
        imageView = pageView.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onBannerClick();
                Intent intent = new Intent(context, HolidayDetailsActivity.class);
                // Reads the outer field, so all pages open the same tour, e.g. tour 3 in beans for
                // any of its five images.
                intent.putExtra("design_tour_id", beans.get(BannerPagerAdapter.this.position).getDesigntour_id());
                intent.putExtra("min_tour_date", minTourDate);
                context.startActivity(intent);
            }
        });
        // The page index parameter picks the URL; the placeholder shows while loading and again if
        // loading fails.
        DrawableTypeRequest<String> request = Glide.with(context).load(imageUrls[position]);
        request.placeholder(R.drawable.pic_placeholder);
        request.error(R.drawable.pic_placeholder);
        request.into(imageView);
        container.addView(pageView);
        return pageView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    
    public interface OnBannerClickListener{
        void onBannerClick();
    }
}
