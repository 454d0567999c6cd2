/*
 * Pages through a list of image URLs in a ViewPager. Each page is a freshly inflated image view
 * that Glide fills, showing default_image while loading and on failure. Tapping a page opens
 * PreviewActivity with the whole URL list and the tapped index, using a shared-element transition
 * from the image on API 21 and above.
 */
package com.ralnoto.android.linghua.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.activity.PreviewActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private List<String> urls;
    /**
     * currentView and imageView are overwritten by every instantiateItem call, so once several
     * pages exist they refer to the page created last.
     */
    private View currentView;
    private ImageView imageView;
    private Context context;

    public PreviewPagerAdapter(Context context, List<String> urls) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough to match a page to its key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        currentView = View.inflate(context, R.layout.item_preview_image, null);
        imageView = currentView.findViewById(R.id.preview_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreviewActivity.class);
                // The cast requires urls to be an ArrayList at runtime; any other List
                // implementation throws ClassCastException here.
                intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) urls);
                // The index travels as a string under "num", not as an int extra.
                intent.putExtra("num", "" + position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果 Android 版本 5.0 以上，开启动画
                    // makeSceneTransitionAnimation needs an Activity, so the context passed to the
                    // constructor must be one; the shared element is tagged with the name "myiv".
                    context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context, imageView,
                            "myiv").toBundle());
                }
            }
        });
        // placeholder and error both use default_image, so a failed load looks the same as one
        // still in progress.
        DrawableTypeRequest<String> requestBuilder = Glide.with(context).load(urls.get(position));
        requestBuilder.placeholder(R.drawable.default_image);
        requestBuilder.error(R.drawable.default_image);
        requestBuilder.into(imageView);
        // ViewPager expects the page to be added to the container before it is returned as the key
        // object.
        container.addView(currentView);
        return currentView;
    }
}
