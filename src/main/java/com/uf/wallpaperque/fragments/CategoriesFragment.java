/*
 * Shows the wallpaper categories in a two-column grid and opens the image list of the one the user
 * taps. onCreateView starts the category request with this fragment as its callback, so the grid
 * is built only later, in onSuccess or not at all. The response also carries app version data,
 * which can bring up a non-cancelable update dialog before or instead of the grid. Tapping a
 * category hands the full category list and the tapped index to ImagesActivity. The ad views are
 * paused, resumed and destroyed with the fragment lifecycle whenever they are set.
 */
package com.uf.wallpaperque.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.uf.wallpaperque.activities.ImagesActivity;
import com.uf.wallpaperque.adapters.CategoryAdapter;
import com.uf.wallpaperque.callback.OnItemSelectedListener;
import com.uf.wallpaperque.callback.ResultCallback;
import com.uf.wallpaperque.model.category.Category;
import com.uf.wallpaperque.model.category.CategoryResponse;
import com.uf.wallpaperque.api.ApiClient;
import com.uf.wallpaperque.api.ApiRequest;
import com.uf.wallpaperque.util.AppUtils;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment implements OnItemSelectedListener, ResultCallback {
    private View rootView;
    private RecyclerView categoriesList;
    /**
     * Holds the list from the latest successful response and stays null until then; onItemSelected
     * searches it and sends it on.
     */
    private ArrayList<Category> categories;
    private ProgressDialog progressDialog;
    /**
     * Separate copy given to the adapter, so the adapter's list and the fetched list are distinct
     * objects.
     */
    private ArrayList<Category> displayedCategories;
    private ProgressBar progressBar;
    private AdView adView, secondAdView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.uf.wallpaperapp.R.layout.fragment_dashboard, container, false);
        categoriesList = rootView.findViewById(com.uf.wallpaperapp.R.id.rvCategories);
        progressBar = rootView.findViewById(com.uf.wallpaperapp.R.id.progress);
        progressDialog = new ProgressDialog(getActivity());

        // The result comes back through onSuccess or onFailure of this fragment, since it is
        // passed as the ResultCallback.
        new ApiRequest(getActivity(), this, ApiClient.getInstance().getCategories("get_category"), 1);


        return rootView;
    }


    /**
     * Must run only after onSuccess has set categories, because it copies that list into the
     * adapter's own list.
     */
    private void setupGrid() {

        displayedCategories = new ArrayList<>();
        displayedCategories.addAll(categories);
        categoriesList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CategoryAdapter categoriesAdapter = new CategoryAdapter(getActivity(),
                displayedCategories, this);
        categoriesList.setAdapter(categoriesAdapter);


    }


    @Override
    public void onItemSelected(int id) {
        try {
            // Falls back to index 0 when no category id matches the tapped id.
            int position = 0;
            for (int i = 0; i < categories.size(); i++) {
                // Ids are stored as strings, so the int id is turned into text before comparing;
                // for example, 7 matches "7".
                if (categories.get(i).getCategoryId().equals("" + id)) {
                    position = i;
                    break;
                }
            }
            Intent intent = new Intent(getActivity(), ImagesActivity.class);
            // Sends the full fetched list, not the adapter copy, together with the index of the
            // tapped entry within it.
            intent.putParcelableArrayListExtra("list", categories);
            intent.putExtra("position", position);
            intent.putExtra("categoryId", "" + id);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public <T> void onSuccess(Object result, int apiKey) {
        progressBar.setVisibility(View.GONE);
        CategoryResponse response = (CategoryResponse) result;
        categories = (ArrayList<Category>) response.getCategories();

        // Ask for an update when the store has a newer version than the installed one
        if ((response.getAppInfo().getUpdateRequired() || response.getAppInfo().getForceUpdateRequired()) && response.getAppInfo().getVersion() > AppUtils.getAppVersionCode(getActivity())) {
            // With a soft update the grid is still built behind the dialog; with only a force
            // update the grid is never built, so the dialog is all the user sees.
            if (response.getAppInfo().getUpdateRequired()) {
                setupGrid();
            }
            showUpdateDialog(response.getAppInfo().getUpdateRequired(), response.getAppInfo().getForceUpdateRequired());

        } else {
            setupGrid();
        }


    }

    /**
     * When both flags are true, the soft message is shown, yet "Update Later" still closes the
     * activity because forceUpdate is checked on its own.
     */
    private void showUpdateDialog(Boolean softUpdate, final Boolean forceUpdate) {
        String msg = "";
        if (softUpdate) {
            msg = "An update is available, please get it from store to enjoy full advantages of app";
        } else if (forceUpdate) {
            msg = "An update is available, please get it from store to continue using this app";

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Update Available");
        builder.setMessage(msg);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.openStore(getActivity());

                // Closes the host activity after sending the user to the store, whichever kind of
                // update was offered.
                getActivity().finish();
            }
        });
        builder.setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (forceUpdate) getActivity().finish();

            }
        });
        AlertDialog dialog = builder.create();
        // Back presses and outside taps cannot dismiss it, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);

        dialog.show();


    }

    @Override
    public void onFailure(Throwable throwable, int apiKey) {
        // Only the spinner is hidden; no grid and no message appear on failure.
        progressBar.setVisibility(View.GONE);
        throwable.printStackTrace();
    }

    @Override
    public void onPause() {
        // The null checks turn these lifecycle calls into no-ops for any ad view that was never
        // set.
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
