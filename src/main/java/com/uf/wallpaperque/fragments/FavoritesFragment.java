/*
 * Lists the wallpapers the user has saved as favorites in a two-column staggered grid, and opens
 * the image slider at the tapped one. The list is read again through AppUtils on every onResume,
 * so changes made while another screen was in front show on return. When no favorites exist, a
 * no-result layout replaces the grid. A back button in the layout closes the hosting activity, and
 * the ad view follows the lifecycle whenever it is set.
 */
package com.uf.wallpaperque.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.uf.wallpaperque.activities.ImageSliderActivity;
import com.uf.wallpaperque.adapters.ImagesAdapter;
import com.uf.wallpaperque.callback.OnItemSelectedListener;
import com.uf.wallpaperque.util.AppUtils;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements OnItemSelectedListener {
    private View rootView;
    private RecyclerView recyclerView;
    private ImagesAdapter adapter;
    /**
     * Replaced by each loadFavorites call; onItemSelected searches it and passes it to the slider.
     */
    ArrayList<com.uf.wallpaperque.model.post.Image> images = new ArrayList<>();
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.uf.wallpaperapp.R.layout.fragment_favorites, container, false);
        recyclerView = rootView.findViewById(com.uf.wallpaperapp.R.id.rvImages);
        // The back button finishes the whole activity rather than popping this fragment.
        rootView.findViewById(com.uf.wallpaperapp.R.id.ibBack)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
        return rootView;
    }



    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, not just once, so the grid shows the current favorites.
            loadFavorites();
            if (adView != null) {
                adView.resume();
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    private void loadFavorites() {
        try {
            images = AppUtils.getFavorites(getActivity());
            // A null result and an empty list both count as no favorites and show the empty
            // layout.
            if (images == null || images.size() == 0) {
                rootView.findViewById(com.uf.wallpaperapp.R.id.loNoResult).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                rootView.findViewById(com.uf.wallpaperapp.R.id.loNoResult).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are set on each load, so the grid is rebuilt
                // from scratch instead of being updated.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL));
                adapter = new ImagesAdapter(getActivity(), images, FavoritesFragment.this);
                recyclerView.setAdapter(adapter);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onItemSelected(int id) {
        try {
            int position = 0;
            for (int i = 0; i < images.size(); i++) {
                // Post ids are strings, so the int id is compared as text; when nothing matches,
                // the slider opens at index 0.
                if (images.get(i).getPostId().equals("" + id)) {
                    position = i;
                    break;
                }
            }

            Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
            intent.putExtra("position", position);
            intent.putParcelableArrayListExtra("images", images);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
