package com.uf.wallpaperque.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.callback.OnItemSelectedListener;
import com.uf.wallpaperque.model.post.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Images adapter with alternating left/right layouts; a null entry is shown as an ad item
 */
public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int adViewType;
    private final int topRightViewType;
    private final int topLeftViewType;

    /**
     * An empty list by default, so clear and addImages work with the first constructor.
     */
    private List<Image> images = new ArrayList<>();
    private Context context;
    private OnItemSelectedListener listener;

    public ImagesAdapter(Context context, OnItemSelectedListener listener) {
        topLeftViewType = 1;
        topRightViewType = 2;
        adViewType = 3;
        this.context = context;
        this.listener = listener;
    }

    public ImagesAdapter(Context context, List<Image> images, OnItemSelectedListener listener) {
        topLeftViewType = 1;
        topRightViewType = 2;
        adViewType = 3;
        // The caller's list is used as is; addImages and clear change that same list.
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == topLeftViewType) {
            View viewItem = inflater.inflate(R.layout.item_top_left, parent, false);
            viewHolder = new ImageViewHolder(context, viewItem);
        } else if (viewType == topRightViewType) {
            View viewItem = inflater.inflate(R.layout.item_top_right, parent, false);
            viewHolder = new ImageViewHolder(context, viewItem);
        } else if (viewType == adViewType) {
            View viewItem = inflater.inflate(R.layout.item_image_ads, parent, false);
            viewHolder = new ImagesAdViewHolder(context, viewItem);

        }

        return viewHolder;
    }

    public void clear() {
        // clear empties the list in place, so the caller's list passed to the constructor is
        // emptied as well.
        if (images != null) {
            images.clear();
            notifyDataSetChanged();
        }
    }

    public void addImages(List<Image> images) {
        // A null list is ignored and no refresh is sent.
        if (images == null) return;
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // The null test must match getItemViewType so that each cast fits the holder type.
            if (images.get(position)==null){
                ImagesAdViewHolder adViewHolder = (ImagesAdViewHolder) viewHolder;
                loadAd(adViewHolder.adContainer);
            } else {
                ImageViewHolder holder = (ImageViewHolder) viewHolder;
                // Both branches load the same thumbnail with the same placeholder; the left and
                // right difference comes only from the layout.
                if (position % 2 == 1) {
                    Picasso.get().load(images.get(position).getThumbnailUrl()).placeholder(R.drawable.placeholder).into(holder.image);
                } else {
                    Picasso.get().load(images.get(position).getThumbnailUrl()).placeholder(R.drawable.placeholder).into(holder.image);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A post id that is not numeric throws here, outside the try block.
                        listener.onItemSelected(Integer.parseInt(images.get(position).getPostId()));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad slots are checked before parity, so a null at any position is always an ad. Even
        // positions use the left layout and odd ones the right.
        if (images.get(position)==null){
            return adViewType;
        } else if (position % 2 == 0) {
            return topLeftViewType;
        } else {
            return topRightViewType;
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Adds a 150*120 ad view centered in the given container
     */
    private void loadAd(RelativeLayout container) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(new AdSize(150, 120));
        mAdView.setAdUnitId(context.getString(R.string.banner_images));
        // A recycled holder's container still holds the ad of its last bind.
        container.removeAllViews();
        // The layout params are read after addView, because they are only set once the view is
        // added.
        container.addView(mAdView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdView.setLayoutParams(params);


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public RelativeLayout root;


        public ImageViewHolder(Context context, View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
            root = itemView.findViewById(R.id.root);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public static class ImagesAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout adContainer;

        public ImagesAdViewHolder(Context context, View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.root);
        }

        @Override
        public void onClick(View view) {

        }


    }

}
