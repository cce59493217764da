/*
 * Robolectric tests of the category grid, the update prompt, the category image pages and the
 * offline case, run against the server that the AppHost rule starts before each test. The tests
 * rely on the shipped data having three categories in order: Nature (id 1, pages of 4, 4 and 2
 * posts), City (id 2, 3 posts) and Space (id 3, no posts). The update tests serve a copy of that
 * data with a different app_info object. The offline test removes the active network before
 * starting.
 */
package com.uf.wallpaperque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.activities.ImageSliderActivity;
import com.uf.wallpaperque.activities.ImagesActivity;
import com.uf.wallpaperque.activities.MainActivity;
import com.uf.wallpaperque.adapters.CategoryAdapter;
import com.uf.wallpaperque.adapters.ImagesAdapter;
import com.uf.wallpaperque.model.category.Category;
import com.uf.wallpaperque.model.post.Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;
/** The category grid, the update prompt, the category images, offline. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Holds the rewritten copy of the data file, which is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Starts the server on the shipped data before each test and stops it after.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Returns once exactly this many tiles are laid out. A different count makes idleUntil fail
     * after ten seconds.
     */
    private RecyclerView startGrid(int categories) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rvCategories);
        AppHost.idleUntil(() -> grid.getChildCount() == categories);
        return grid;
    }

    /**
     * Reads the laid-out child at this index, which matches the adapter position only while the
     * grid is unscrolled.
     */
    private String title(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void startShowsCategoryGridInTheDefaultFont() throws Exception {
        RecyclerView grid = startGrid(3);
        // The category grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Nature", title(grid, 0));
        assertEquals("Space", title(grid, 2));
        TextView name = grid.getChildAt(0).findViewById(R.id.tvTitle);
        // Compares identity: it passes only if the TextView holds the very Typeface object that
        // TypefaceUtils.load returns for that asset.
        assertSame(TypefaceUtils.load(name.getContext().getAssets(), "fonts/Exo2-Regular_1.ttf"), name.getTypeface());

        // after a rotation the restored list is the only one
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // recreate() imitates a configuration change. Exactly one fragment means the restored list
        // fragment was not joined by a second, new one.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void reboundAdSlotsHoldOneAdEach() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> adapters = Arrays.asList(
                new CategoryAdapter(context, new ArrayList<>(Arrays.asList((Category) null)), null),
                new ImagesAdapter(context, new ArrayList<>(Arrays.asList((Image) null)), null));
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : adapters) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(1, ((ViewGroup) holder.itemView).getChildCount());
        }
    }

    /** Restarts the server on the shipped data with another app_info. */
    private void serveAppInfo(String appInfo) throws Exception {
        // The shipped data is read as UTF-8 text so app_info can be replaced with a regular
        // expression.
        String data = new String(Files.readAllBytes(AppHost.DATA.toPath()), StandardCharsets.UTF_8);
        File file = folder.newFile("server.json");
        // Replaces the first "app_info": {...} object. [^}]* stops at the first closing brace, so
        // app_info must hold no nested object, and the spacing after the colon must match exactly.
        // If nothing matches, the data is written back unchanged.
        Files.write(file.toPath(), data.replaceFirst("\"app_info\": \\{[^}]*\\}", "\"app_info\": " + appInfo).getBytes(StandardCharsets.UTF_8));
        // serve stops the rule's server, starts one on the new file and points
        // AppConstants.baseUrl at it.
        host.serve(file);
    }

    @Test
    public void softUpdateKeepsGridAndUpdateNowOpensStore() throws Exception {
        // Version 2 passes the newer-version check that Version 1 fails in
        // noPromptWhenTheServerVersionIsNotNewer. With only the soft flag set, the grid still
        // loads its three tiles.
        serveAppInfo("{\"IsUpdateRequired\": true, \"IsForceUpdateRequired\": false, \"Version\": 2}");
        RecyclerView grid = startGrid(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Available", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true runs the main looper once for 50 ms, letting the work
        // posted by the click run.
        AppHost.idleUntil(() -> true);
        MainActivity main = (MainActivity) grid.getContext();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.uf.wallpaperapp", store.getDataString());
        // Choosing to update both opens the store and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateLeavesGridEmptyAndUpdateLaterCloses() throws Exception {
        serveAppInfo("{\"IsUpdateRequired\": false, \"IsForceUpdateRequired\": true, \"Version\": 2}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a forced update the test waits for the dialog, not for tiles: the grid never gets
        // an adapter.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(((RecyclerView) main.findViewById(R.id.rvCategories)).getAdapter());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the looper once so the negative button's action takes effect before the check.
        AppHost.idleUntil(() -> true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noPromptWhenTheServerVersionIsNotNewer() throws Exception {
        // Both flags are true, but Version 1 is not newer, so no dialog appears and the grid loads
        // normally.
        serveAppInfo("{\"IsUpdateRequired\": true, \"IsForceUpdateRequired\": true, \"Version\": 1}");
        startGrid(3);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Finds a page by its fragment's categoryId argument rather than by index in the fragment
     * manager. It throws AssertionError if no page has that id.
     */
    private RecyclerView page(ImagesActivity activity, String categoryId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (categoryId.equals(fragment.getArguments().getString("categoryId"))) {
                return fragment.getView().findViewById(R.id.rvImages);
            }
        }
        throw new AssertionError("no page for category " + categoryId);
    }

    @Test
    public void categoryOpensItsTabWithPagedImages() throws Exception {
        RecyclerView grid = startGrid(3);
        // The second tile is City, so the new screen opens with tab 1 selected.
        grid.getChildAt(1).performClick();
        ImagesActivity images = AppHost.startNext((MainActivity) grid.getContext(), ImagesActivity.class);
        TabLayout tabs = images.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("City", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        RecyclerView city = page(images, "2");
        AppHost.idleUntil(() -> city.getAdapter() != null && city.getAdapter().getItemCount() == 3);

        // Nature has three pages of 4, 4 and 2 posts: the next page loads at the bottom
        RecyclerView nature = page(images, "1");
        // At least 4 items means the first page of Nature has arrived.
        AppHost.idleUntil(() -> nature.getAdapter() != null && nature.getAdapter().getItemCount() >= 4);
        // two scroll events at the bottom before the answer ask for the second page once
        RecyclerView.OnScrollListener paging = ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(nature, "mScrollListeners").get(0);
        // Both calls come before the second page arrives, yet only one request may go out: the
        // count must become 8, not 12.
        paging.onScrolled(nature, 0, 0);
        paging.onScrolled(nature, 0, 0);
        AppHost.idleUntil(() -> nature.getAdapter().getItemCount() == 8);
        // Scrolling to the last item, index 7, loads the third and final page of 2, giving 10.
        nature.scrollToPosition(7);
        AppHost.idleUntil(() -> nature.getAdapter().getItemCount() == 10);

        // pull to refresh reloads the first page, and the slider gets what the grid shows
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) nature.getParent();
        // Calls the refresh listener stored in the private mListener field directly, as a pull
        // gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A count under 10 shows the list was replaced by the first page again.
        AppHost.idleUntil(() -> nature.getAdapter().getItemCount() < 10);
        nature.getChildAt(0).performClick();
        Intent slider = shadowOf(images).getNextStartedActivity();
        assertEquals(ImageSliderActivity.class.getName(), slider.getComponent().getClassName());
        // The slider's "images" extra must hold as many images as the grid's adapter.
        assertEquals(nature.getAdapter().getItemCount(), slider.getParcelableArrayListExtra("images").size());

        RecyclerView space = page(images, "3");
        // loNoResult is looked up from the recycler's grandparent, above the SwipeRefreshLayout.
        View noResult = ((View) space.getParent().getParent()).findViewById(R.id.loNoResult);
        AppHost.idleUntil(() -> noResult.getVisibility() == View.VISIBLE);
        // An empty category hides the list and shows the no-result layout instead.
        assertEquals(View.GONE, space.getVisibility());
    }

    @Test
    public void offlineShowsNoInternetAndAnEmptyGrid() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleUntil(() -> true);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) main.findViewById(R.id.rvCategories)).getAdapter());
        // Offline, the progress view is hidden and no adapter is ever set.
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
    }
}
