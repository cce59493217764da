/*
 * Shows one category's wallpapers in a two-column staggered grid, fetching them page by page from
 * the server. nextFetch is the paging cursor: -1 asks for the first page, each successful
 * non-empty response sets it to the server's next value, and scrolling to the bottom requests more
 * only while it is above zero. posts collects every page received, while fetchedPosts holds only
 * the latest page, which is appended to the adapter. Swipe-to-refresh resets the cursor and the
 * lists so the next result rebuilds the grid, and a tap opens the slider with the whole list and
 * the cursor.
 */
package com.uf.wallpaperque.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.uf.wallpaperque.activities.ImageSliderActivity;
import com.uf.wallpaperque.adapters.ImagesAdapter;
import com.uf.wallpaperque.callback.OnItemSelectedListener;
import com.uf.wallpaperque.callback.ResultCallback;
import com.uf.wallpaperque.model.post.Image;
import com.uf.wallpaperque.model.post.PostResponse;
import com.uf.wallpaperque.api.ApiClient;
import com.uf.wallpaperque.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends Fragment implements OnItemSelectedListener, ResultCallback {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * All posts loaded so far across pages, in the order they arrived; the slider and the tap
     * lookup use it.
     */
    private List<Image> posts = new ArrayList<>();
    private List<Image> fetchedPosts;
    private ImagesAdapter adapter;
    /**
     * -1 asks the server for the first page; after a success it holds the value the server sent
     * back for the next page.
     */
    private int nextFetch = -1;
    private SwipeRefreshLayout swipeRefresh;
    private String categoryId;
    private ProgressDialog progressDialog;
    /**
     * Set here but not read by any code in this class.
     */
    boolean firstLoad = true;
    /**
     * False until the first page is shown, and reset by refresh, so setupAdapter clears and
     * reattaches the adapter once before appending.
     */
    boolean adapterSet = false;
    /**
     * True while a load-more request is running, so further scroll events do not ask again.
     */
    boolean loadingMore = false;
    private ProgressBar progressBar;
    private ProgressBar loadMoreProgress;
    private AdView adView, secondAdView;


    /**
     * Use this to create the fragment: onCreateView reads categoryId from the arguments, and a
     * fragment made without them has no argument bundle to read.
     */
    public static ImagesFragment newInstance(String id) {
        ImagesFragment imagesFragment = new ImagesFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", id);

        imagesFragment.setArguments(args);
        return imagesFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.uf.wallpaperapp.R.layout.fragment_images, container, false);
        recyclerView = rootView.findViewById(com.uf.wallpaperapp.R.id.rvImages);
        swipeRefresh = rootView.findViewById(com.uf.wallpaperapp.R.id.swipe);
        progressBar = rootView.findViewById(com.uf.wallpaperapp.R.id.progress);
        loadMoreProgress = rootView.findViewById(com.uf.wallpaperapp.R.id.loadMoreProgress);
        categoryId = getArguments().getString("categoryId");
        progressDialog = new ProgressDialog(getActivity());
        // The adapter is created empty here and only attached to the list when the first result
        // arrives.
        adapter = new ImagesAdapter(getActivity(), this);
        new ApiRequest(getActivity(), this, ApiClient.getInstance().fetchPosts("fetch_posts", categoryId, nextFetch), 1);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload from the first page and rebuild the adapter on the next result
                nextFetch= -1;
                // posts is emptied too, so the slider gets the same list as the grid.
                posts.clear();
                adapterSet = false;

                new ApiRequest(ImagesFragment.this.getActivity(), ImagesFragment.this, ApiClient.getInstance().fetchPosts("fetch_posts", categoryId, nextFetch), 1);
            }
        });

        setupPagination();

        return rootView;
    }


    private void setupAdapter() {

        if (!adapterSet) {
            // Empties the adapter before a refreshed first page, so the old items do not stay
            // ahead of the new ones.
            adapter.clear();
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        // Appends only the latest page; with two pages of 20, the adapter gets 20 and then 20
        // more, while posts grows to 40.
        adapter.addImages(fetchedPosts);
        adapterSet = true;


    }


    @Override
    public void onItemSelected(int id) {
        int position = 0;
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId().equals("" + id)) {
                position = i;
                break;
            }
        }
        Intent intent = new Intent(getActivity(), ImageSliderActivity.class);
        intent.putExtra("position", position);
        // Passes the paging cursor and category along with the full list, so the slider receives
        // the same state this grid has.
        intent.putExtra("next_fetch", nextFetch);
        intent.putExtra("categoryId", categoryId);

        intent.putParcelableArrayListExtra("images", (ArrayList) posts);
        startActivity(intent);
    }


    @Override
    public <T> void onSuccess(Object result, int apiKey) {
        loadingMore = false;
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner whatever kind of request just finished.
        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
        PostResponse  response = (PostResponse) result;
        fetchedPosts = response.getPosts();
        // Added before the emptiness check, so a first page with no posts shows the no-result
        // layout.
        posts.addAll(response.getPosts());


        if (posts == null || posts.size() == 0) {
            rootView.findViewById(com.uf.wallpaperapp.R.id.loNoResult).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // The cursor only moves when posts is non-empty; an empty first page leaves it at -1,
            // which also blocks paging.
            nextFetch = response.getNextFetchPost();
            rootView.findViewById(com.uf.wallpaperapp.R.id.loNoResult).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setupAdapter();

        }
    }

    @Override
    public void onFailure(Throwable throwable, int apiKey) {
        loadingMore = false;
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
        throwable.printStackTrace();
        // After a failed load-more the items already shown stay; the empty layout appears only
        // when nothing has loaded.
        if (posts == null || posts.size() == 0) {
            rootView.findViewById(com.uf.wallpaperapp.R.id.loNoResult).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupPagination() {


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes setupAdapter has already installed the staggered layout
                // manager.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) ImagesFragment.this.recyclerView.getLayoutManager();
                int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(new int[]{0, 0});
                // True once the list can no longer scroll down, which also holds when the content
                // is shorter than the screen.
                boolean isBottom = !recyclerView.canScrollVertically(1);

                // Fetch the next page when the bottom is reached and more posts are available
                if (isBottom && lastVisiblePositions[0] != 0) {
                    if (nextFetch > 0 && !loadingMore) {
                        // Set before the request, as an offline request fails at once.
                        loadingMore = true;
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        new ApiRequest(ImagesFragment.this.getActivity(), ImagesFragment.this, ApiClient.getInstance().fetchPosts("fetch_posts", categoryId, nextFetch), 1);
                    }
                }

            }
        });

    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        if (secondAdView != null) {
            secondAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (secondAdView != null) {
            secondAdView.resume();
        }

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (secondAdView != null) {
            secondAdView.destroy();
        }
        super.onDestroy();
    }


}
