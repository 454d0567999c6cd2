/*
 * Shows a swipeable, zoomable full-screen gallery of image URLs that come from the intent.
 * loadImages reads "num" and "imgUrl" and copies the URLs into imageUrls. It then installs a
 * PagerAdapter that creates one PhotoView per page and loads it with Glide. Each page registers a
 * progress listener with OkHttpProgressInterceptor under its URL. That listener drives a single
 * shared ProgressDialog, which is shown when a load starts and dismissed when it ends. initViews
 * must run first, because it creates the dialog and finds the pager.
 */
package com.ralnoto.android.linghua.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.base.BaseActivity;
import com.ralnoto.android.linghua.utils.ViewPagerFixed;
import com.ralnoto.android.linghua.utils.glideload.OkHttpProgressInterceptor;
import com.ralnoto.android.linghua.utils.glideload.ProgressListener;
import com.ralnoto.android.linghua.utils.StatusBarUtils;
import com.ralnoto.android.linghua.utils.requestlodding.MProgressWheel;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/*******
 * 图片预览
 ******/
public class PreviewActivity extends BaseActivity implements View.OnClickListener {
    private View statusBarView;//占位布局

    private RelativeLayout backLayout;//后退键
    private ViewPagerFixed viewPager;

    /**
     * Holds only the most recently built page; each page's own view is kept by the pager
     * container.
     */
    private PhotoView photoView;
    /**
     * Data for the pager; getCount and every page load read from this list.
     */
    private List<String> imageUrls=new ArrayList<>();
    private List<String> intentImageUrls=new ArrayList<>();
    /**
     * One dialog shared by all pages, created in initViews before any page loads.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Order matters: loadImages uses viewPager and progressDialog, which initViews sets.
        initViews();
        loadImages();
    }

    private void loadImages() {
        if(intentImageUrls!=null&&intentImageUrls.size()>0){
            intentImageUrls.clear();
        }

        Intent intent=getIntent();

        // "num" must be a numeric string; parseInt throws NumberFormatException when it is missing
        // or not a number.
        int num=Integer.parseInt(intent.getStringExtra("num"));
        intentImageUrls=intent.getStringArrayListExtra("imgUrl");

        // A missing or empty URL list leaves imageUrls empty, so the pager has no pages.
        if(intentImageUrls!=null&&intentImageUrls.size()>0){
            if(imageUrls!=null&&imageUrls.size()>0){
                imageUrls.clear();
            }

            for(int i=0;i<intentImageUrls.size();i++){
                imageUrls.add(intentImageUrls.get(i));
            }
        }

        // Converts 15 dp to pixels; for example a density of 3.0 gives 45 px between pages.
        viewPager.setPageMargin((int)(15* getResources().getDisplayMetrics().density));//设置页卡之间的距离
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // A new PhotoView is made for every page.
                photoView=new PhotoView(PreviewActivity.this);
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    // setTransitionName exists only from Lollipop (API 21) on, so older versions
                    // skip it.
                    photoView.setTransitionName("myiv");
                }

                // The listener is keyed by URL and registered before the load starts, so progress
                // reaches the dialog from the start. It is removed once the load ends or is cleared.
                OkHttpProgressInterceptor.addListener(imageUrls.get(position), new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        progressDialog.setProgress(progress);
                    }
                });

                DrawableTypeRequest<String> request = Glide.with(PreviewActivity.this).load(imageUrls.get(position));
                // Caches the downloaded source data on disk.
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at its full
                // size instead of the view size.
                request.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                request.into(new GlideDrawableImageViewTarget(photoView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Pages the pager builds ahead of the visible one also show and dismiss
                        // this same dialog.
                        progressDialog.show();
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        progressDialog.dismiss();
                        //移除监听器
                        OkHttpProgressInterceptor.removeListener(imageUrls.get(position));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        progressDialog.dismiss();
                        OkHttpProgressInterceptor.removeListener(imageUrls.get(position));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // A cleared load only drops the progress listener; the dialog is not
                        // touched here.
                        OkHttpProgressInterceptor.removeListener(imageUrls.get(position));
                    }

                });

                container.addView(photoView);
                return photoView;

            }

        });

        // Opens at the requested page; ViewPager clamps an index outside 0 to count-1.
        viewPager.setCurrentItem(num);//初始显示选中项
    }

    private void initViews() {
        statusBarView = findViewById(R.id.contentLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = StatusBarUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);

        // Fades the screen in on open.
        overridePendingTransition(android.R.anim.fade_in, 0);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f09\uff0c\u8acb\u7a0d\u5f8c...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        viewPager = findViewById(R.id.viewpager);
        RelativeLayout downloadLayout=findViewById(R.id.downloadBtn);
        MProgressWheel loadProgress=findViewById(R.id.progressWheel);
        backLayout = findViewById(R.id.backLayout);//返回

        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        //去掉Activity关闭时的动画
        overridePendingTransition(0, 0);
        super.onPause();
    }
 }
