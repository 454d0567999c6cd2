/*
 * Pages through one image per NoteBean in a ViewPager, with the title taken from the first note's
 * name. initViews inflates one page view per note up front and keeps them in pageViews, in the
 * same order as notes, so the pager adapter reuses these views instead of inflating new ones.
 * Tapping an image whose note URL starts with "http" reports it through NoteImageActionListener
 * with action code 3 and closes the dialog. The confirm button only closes.
 */
package com.ralnoto.android.linghua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.NoteBean;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NoteImageDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ViewPager viewPager;
    /**
     * Holds one inflated page per note, in the order of notes; instantiateItem and destroyItem add
     * and remove these same instances.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private List<NoteBean> notes;
    private TextView titleView;
    private NoteImageActionListener listener;
    private TextView confirmButton;

    public NoteImageDialog(Context context, List<NoteBean> notes) {
        super(context);
        this.context = context;
        this.notes = notes;
    }

    private void initViews() {
        titleView = this.findViewById(R.id.tv_title);
        confirmButton = this.findViewById(R.id.tv_confirm);
        viewPager = this.findViewById(R.id.viewpager);
        confirmButton.setOnClickListener(this);
        // notes must hold at least one entry, because the title below reads index 0.
        for (int i = 0; i < notes.size(); i++) {
            imageUrls.add(notes.get(i).getFilename());
            View view = LayoutInflater.from(context).inflate(R.layout.item_note_image, null);
            pageViews.add(view);
        }
        titleView.setText(notes.get(0).getName_tc());
        viewPager.setAdapter(new NotePagerAdapter());
    }

    public void setListener(NoteImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_confirm){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note_image);
        initViews();
    }

    class NotePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The page count follows notes, which matches pageViews because both come from the
            // same loop.
            return notes.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView notePic = pageViews.get(position).findViewById(R.id.pic);
            // Glide uses the note's filename as the image source and shows default_image while
            // loading and when the load fails.
            DrawableTypeRequest<String> request = Glide.with(context).load(notes.get(position).getFilename());
            request.placeholder(R.drawable.default_image);
            request.error(R.drawable.default_image);
            request.into(notePic);
            // The cached view is attached to the container and also returned as the page key,
            // which isViewFromObject compares by identity.
            container.addView(pageViews.get(position));
            // The click listener is set each time the page is instantiated, replacing the earlier
            // one on the same view.
            notePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL, or one without the "http" prefix, makes the tap do
                    // nothing and leaves the dialog open.
                    if (!TextUtils.isEmpty(notes.get(position).getUrl())){
                        String linkUrl = notes.get(position).getUrl();
                        if (linkUrl.startsWith("http")) {
                            if (listener != null) {
                                // Action code 3 is the only code this dialog sends.
                                listener.onImageAction(3, linkUrl);
                            }
                            dismiss();
                        }
                    }

                }
            });
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached, so the same instance can be attached again when the pager
            // rebuilds the page.
            container.removeView(pageViews.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface NoteImageActionListener
    {
        public void onImageAction(int action,String url);
    }
}
