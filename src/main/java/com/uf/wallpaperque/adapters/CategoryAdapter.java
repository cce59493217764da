package com.uf.wallpaperque.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.callback.OnItemSelectedListener;
import com.uf.wallpaperque.model.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list adapter; a null entry is shown as an ad item
 **/
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemSelectedListener listener;
    /**
     * A null entry in categories maps to this type and is bound as an ad item.
     */
    private int adsViewType = 2;
    private int categoryViewType = 1;
    private List<Category> categories;
    private Context context;

    /**
     * The list is kept by reference, so later changes made by the caller show up here once the
     * adapter is notified.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categories, OnItemSelectedListener listener) {
        this.categories = categories;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Any other view type leaves viewHolder null.
        if (viewType == categoryViewType) {
            View viewItem = inflater.inflate(R.layout.item_categories, parent, false);
            viewHolder = new CategoryViewHolder(context, viewItem);
        } else if (viewType == adsViewType) {
            View viewItem = inflater.inflate(R.layout.item_categories_ads, parent, false);
            viewHolder = new CategoryAdViewHolder(context, viewItem);

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            // The null check must agree with getItemViewType, or the cast below fails and is only
            // logged by the catch.
            if (categories.get(position) != null) {
                CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
                Picasso.get().load(categories.get(position).getCategoryImage()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.image);
                holder.title.setText(categories.get(position).getCategoryName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is parsed when the item is tapped, so a non-numeric category id
                        // throws inside the click handler, outside the try block.
                        listener.onItemSelected(Integer.parseInt(categories.get(position).getCategoryId()));
                    }
                });
            } else {
                CategoryAdViewHolder holder = (CategoryAdViewHolder) viewHolder;
                // Each bind puts a new AdView in place of the holder's earlier one.
                loadAd(holder.adContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot; every other entry is a category.
        if (categories.get(position) == null) {
            return adsViewType;
        } else {
            return categoryViewType;
        }
    }

    /**
     * Adds a 150*120 ad view centered in the given container
     */
    private void loadAd(RelativeLayout container) {
        AdView mAdView = new AdView(context);
        // The ad size is fixed at 150 by 120, whatever the container size.
        mAdView.setAdSize(new AdSize(150, 120));
        mAdView.setAdUnitId(context.getString(R.string.banner_images));
        // A recycled holder's container still holds the ad of its last bind.
        container.removeAllViews();
        container.addView(mAdView);

        // These layout params exist only after addView, and they are RelativeLayout params only
        // because the container is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mAdView.setLayoutParams(params);


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

    }

    /**
     * The onClick override is empty; clicks are handled by the listener set in onBindViewHolder.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView title;
        public RelativeLayout root;


        public CategoryViewHolder(Context context, View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivCategory);
            title = itemView.findViewById(R.id.tvTitle);
            root = itemView.findViewById(R.id.root);
        }

        @Override
        public void onClick(View view) {

        }


    }

    public static class CategoryAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout adContainer;

        public CategoryAdViewHolder(Context context, View itemView) {
            super(itemView);

            // The ad container is the view with id root in the ad item layout.
            adContainer = itemView.findViewById(R.id.root);
        }

        @Override
        public void onClick(View view) {

        }


    }


}
