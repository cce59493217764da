/*
 * Robolectric tests of the image slider, reached as a user would: main grid, Nature category, then
 * its first image. They check the header and the views the server counts, loading more near the
 * end, the controls toggle, likes and the favourites screen, downloading and sharing, and refused
 * permissions. openSlider sets the main and shownInGrid fields, which the tests then read. The
 * tests rely on Nature's first posts in the shipped data: "Nature 1" with id 101 and 12 views, and
 * "Nature 2" with 22 views.
 */
package com.uf.wallpaperque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.activities.FavoritesActivity;
import com.uf.wallpaperque.activities.ImageSliderActivity;
import com.uf.wallpaperque.activities.ImagesActivity;
import com.uf.wallpaperque.activities.MainActivity;
import com.uf.wallpaperque.activities.SettingsActivity;
import com.uf.wallpaperque.model.post.PostResponse;
import com.uf.wallpaperque.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;

/** The image slider, favourites, download and share. */
@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * Kept so a test can open Settings from the same main screen after using the slider.
     */
    private MainActivity main;
    /**
     * The number of items the grid held when the slider opened, which the slider must start with.
     */
    private int shownInGrid;

    /** From the app's start: the Nature category, then its first image. */
    private ImageSliderActivity openSlider() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = main.findViewById(R.id.rvCategories);
        AppHost.idleUntil(() -> categories.getChildCount() == 3);
        categories.getChildAt(0).performClick();
        ImagesActivity images = AppHost.startNext(main, ImagesActivity.class);
        RecyclerView grid = images.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rvImages);
        // Waits for the first page and for the load-more spinner to hide, so the item count no
        // longer changes.
        AppHost.idleUntil(() -> grid.getChildCount() >= 4 && grid.getRootView().findViewById(R.id.loadMoreProgress).getVisibility() == View.GONE);
        shownInGrid = grid.getAdapter().getItemCount();
        grid.getChildAt(0).performClick();
        return AppHost.startNext(images, ImageSliderActivity.class);
    }

    private String text(ImageSliderActivity slider, int id) {
        return ((TextView) slider.findViewById(id)).getText().toString();
    }

    private String serverViews(int index) throws Exception {
        // Fetches Nature's first page straight from the server (next_fetch_post=-1), reading the
        // server's own view counts rather than what the app shows.
        URL url = new URL(host.server().baseUrl() + "imageapi.php?fetch_posts=fetch_posts&categoryid=1&next_fetch_post=-1");
        try (Reader reader = new InputStreamReader(url.openStream())) {
            return new Gson().fromJson(reader, PostResponse.class).getPosts().get(index).getViews();
        }
    }

    @Test
    public void sliderShowsHeaderAndReportsEachPostOnce() throws Exception {
        ImageSliderActivity slider = openSlider();
        assertEquals("Nature", text(slider, R.id.tvCategory));
        assertEquals("Nature 1", text(slider, R.id.tvTitle));
        assertEquals("12 Views", text(slider, R.id.tvViews));
        // The server's count for the first post must reach the value shown, so opening the post
        // reported the view.
        AppHost.idleUntil(() -> serverViews(0).equals("12"));

        ViewPager pager = slider.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        assertEquals("Nature 2", text(slider, R.id.tvTitle));
        assertEquals("22 Views", text(slider, R.id.tvViews));
        pager.setCurrentItem(0);
        // Going back to the first post must not report it again: post 2 reaches 22 while post 1
        // stays at 12.
        AppHost.idleUntil(() -> serverViews(1).equals("22"));
        assertEquals("12", serverViews(0));
    }

    @Test
    public void sliderFetchesMoreNearTheEndTogglesControlsAndCloses() throws Exception {
        ImageSliderActivity slider = openSlider();
        ViewPager pager = slider.findViewById(R.id.viewPager);
        assertEquals(shownInGrid, pager.getAdapter().getCount());
        // Moving to three from the end makes the slider fetch the next page, so its count grows
        // past the grid's.
        pager.setCurrentItem(shownInGrid - 3);
        AppHost.idleUntil(() -> pager.getAdapter().getCount() > shownInGrid);

        View controls = slider.findViewById(R.id.loAction);
        // Each tap on the page toggles the action controls, first hiding them, then showing them
        // again.
        pager.getChildAt(0).performClick();
        AppHost.idleUntil(() -> controls.getVisibility() == View.GONE);
        pager.getChildAt(0).performClick();
        AppHost.idleUntil(() -> controls.getVisibility() == View.VISIBLE);

        slider.findViewById(R.id.ibClose).performClick();
        assertTrue(slider.isFinishing());
    }

    @Test
    public void likedImageIsListedInFavoritesAndOpensTheSlider() throws Exception {
        ImageSliderActivity slider = openSlider();
        slider.findViewById(R.id.cbLike).performClick();
        // Liking stores the shown post, id 101, as the first favourite.
        assertEquals("101", AppUtils.getFavorites(slider).get(0).getPostId());

        main.findViewById(R.id.ibMenu).performClick();
        SettingsActivity settings = AppHost.startNext(main, SettingsActivity.class);
        settings.findViewById(R.id.tvFavorites).performClick();
        FavoritesActivity favorites = AppHost.startNext(settings, FavoritesActivity.class);
        RecyclerView grid = favorites.findViewById(R.id.rvImages);
        AppHost.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ImageSliderActivity liked = AppHost.startNext(favorites, ImageSliderActivity.class);
        assertEquals("Nature 1", text(liked, R.id.tvTitle));
        // The like box starts checked because post 101 is in the favourites.
        assertTrue(((CheckBox) liked.findViewById(R.id.cbLike)).isChecked());

        liked.findViewById(R.id.cbLike).performClick();
        assertTrue(AppUtils.getFavorites(liked).isEmpty());
        // A fresh favourites screen built after unliking shows the no-result layout instead of the
        // list.
        FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loNoResult).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rvImages).getVisibility());
        empty.findViewById(R.id.ibBack).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void downloadSavesJpegOnceAndShareSendsTheFile() throws Exception {
        // Granting both storage permissions first lets the download go ahead without Dexter
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageSliderActivity slider = openSlider();
        slider.findViewById(R.id.tvDownload).performClick();
        // moving on while it downloads leaves the file under the downloaded image's name
        ViewPager pager = slider.findViewById(R.id.viewPager);
        // Moving to another image during the download must not change the file name: only
        // nature_1.jpg may appear.
        pager.setCurrentItem(1);
        AppHost.idleUntil(() -> "Image saved in gallery".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Wallpapers/nature_2.jpg").exists());
        pager.setCurrentItem(0);
        File saved = new File(Environment.getExternalStorageDirectory(), "Wallpapers/nature_1.jpg");
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The file must begin with the JPEG start-of-image marker, so the bytes saved are a JPEG.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);

        // With the server stopped, a second download still shows the saved message, as the second
        // toast.
        host.server().stop();
        slider.findViewById(R.id.tvDownload).performClick();
        AppHost.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Image saved in gallery", ShadowToast.getTextOfLatestToast());

        slider.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the file URI of the image saved above.
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void refusedPermissionsSaveNothing() throws Exception {
        ImageSliderActivity slider = openSlider();
        slider.findViewById(R.id.tvDownload).performClick();
        // Dexter asks through its own activity, which Android would start; the user refuses
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(slider).getNextStartedActivity()).setup();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denies both permissions, answering with the request code that Dexter asked with.
        dexter.get().onRequestPermissionsResult(shadowOf(dexter.get()).getLastRequestedPermission().requestCode, permissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        dexter.pause().stop().destroy();
        AppHost.idleUntil(() -> "Permissions are necessary to proceed".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal only the explanatory toast appears and no file is written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Wallpapers/nature_1.jpg").exists());
    }
}
