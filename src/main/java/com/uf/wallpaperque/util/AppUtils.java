/*
 * Static helpers for the activities: the package's version name and code, a connectivity check,
 * and the favourites list, kept as one JSON array string under a single PrefsHelper key. Intents
 * for the store page, sharing and feedback mail are also built here, and the store and share
 * helpers share one store URL built from the package name. getFavorites and toggleFavorite work as
 * a pair: toggle reads the whole list through getFavorites, changes it in memory and writes all of
 * it back.
 */
package com.uf.wallpaperque.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.model.post.Image;

import java.util.ArrayList;

public class AppUtils {

    /**
     * The whole favourites list is one JSON string under this key, so each change rewrites every
     * entry.
     */
    private static final String FAVORITES_KEY = "favorites";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // False when there is no active network (the info is null) and when one exists but is not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The liked images, stored as JSON through PrefsHelper; empty, never null, when none are
     * stored.
     */
    public static ArrayList<Image> getFavorites(Context context) {
        // Gson can yield null here, for example when no list has been stored yet. The next line
        // turns that into an empty list, so callers can iterate without checking for null.
        ArrayList<Image> favorites = new Gson().fromJson(new PrefsHelper(context).getString(FAVORITES_KEY),
                new TypeToken<ArrayList<Image>>() {}.getType());
        return favorites == null ? new ArrayList<Image>() : favorites;
    }

    /**
     * Adds the image to the favourites, or removes the stored one with the same post id.
     */
    public static void toggleFavorite(Context context, Image image) {
        ArrayList<Image> favorites = getFavorites(context);
        boolean removed = false;
        // Matching is by post id, not by object, so a freshly fetched Image with the same id still
        // matches. The loop stops at the first match, so only one stored entry is removed.
        for (int i = 0; i < favorites.size() && !removed; i++) {
            if (favorites.get(i).getPostId().equals(image.getPostId())) {
                favorites.remove(i);
                removed = true;
            }
        }
        // Example: with [7, 8] stored, toggling 7 leaves [8]; toggling 9 after that gives [8, 9],
        // because new likes are appended at the end.
        if (!removed) {
            favorites.add(image);
        }
        new PrefsHelper(context).saveString(FAVORITES_KEY, new Gson().toJson(favorites));
    }

    /**
     * Opens this app's store page, to update or to rate it.
     */
    public static void openStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(context))));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the app name, a colon and the store URL, so the link always comes last.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + ": " + storeUrl(context));
        context.startActivity(intent);
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto: address targets mail apps, addressed to the support email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.supportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
        context.startActivity(intent);
    }

    public static void showProgress(ProgressDialog progressDialog, Context context) {
        progressDialog.setMessage("Please wait...");
        // A non-cancelable dialog cannot be dismissed with Back while the work runs, so
        // hideProgress is the only way to close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress(ProgressDialog progressDialog) {
        // The isShowing check makes a call that comes before show, or a second hide, do nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static String storeUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
