package com.uf.wallpaperque.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ablanco.zoomy.TapListener;
import com.ablanco.zoomy.Zoomy;
import com.squareup.picasso.Picasso;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.activities.ImageSliderActivity;
import com.uf.wallpaperque.model.post.Image;

import java.util.ArrayList;

public class ImageSliderAdapter extends PagerAdapter {

    /**
     * The constructor replaces this list with the caller's list, and addImages appends to that
     * list.
     */
    ArrayList<Image> images = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;


    public ImageSliderAdapter(Context context, ArrayList<Image> images) {
        this.context = context;
        this.images = images;
    }

    public void addImages(ArrayList<Image> images) {
        // A null argument throws a NullPointerException here, because there is no null check.
        this.images.addAll(images);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The context must be an ImageSliderActivity, because the tap handler casts it to one.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with no parent and then added at index 0 of the pager.
        View viewLayout = inflater.inflate(R.layout.image_slider_fullscreen, null);

        ImageView imgPost = viewLayout.findViewById(R.id.ivPost);

        // a tap on the image toggles the activity's controls
        Zoomy.Builder builder = new Zoomy.Builder((Activity) context)
                .tapListener(new TapListener() {
                    @Override
                    public void onTap(View view) {
                        ((ImageSliderActivity) context).toggleControls();
                    }
                })
                .target(imgPost);
        // The builder must be run for the tap handling to take effect on imgPost.
        builder.register();

        Picasso.get().
                load(images.get(position).getImageUrl())
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .into(imgPost);

        ((ViewPager) container).addView(viewLayout, 0);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, as returned by instantiateItem.
        return view == object;
    }
}
