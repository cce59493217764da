package com.uf.wallpaperque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.uf.wallpaperque.model.post.Image;
import com.uf.wallpaperque.util.AppUtils;
import com.uf.wallpaperque.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites through AppUtils, kept by PrefsHelper, as the slider and the favourites screen use them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Image has no public constructor, so it is built from JSON. Only post_id and title are set,
     * and every other field is null.
     */
    private Image image(String postId, String title) {
        return new Gson().fromJson("{\"post_id\": \"" + postId + "\", \"title\": \"" + title + "\"}", Image.class);
    }

    @Test
    public void likeAddsAndTheSamePostIdRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test fresh preferences, so the list starts empty.
        assertTrue(AppUtils.getFavorites(context).isEmpty());
        AppUtils.toggleFavorite(context, image("7", "Seven"));
        AppUtils.toggleFavorite(context, image("8", "Eight"));
        assertTrue(new PrefsHelper(context).getString("favorites").contains("Seven"));
        // Entries are kept in the order they were liked.
        assertEquals("Seven", AppUtils.getFavorites(context).get(0).getTitle());

        // another object with the same post id, as the slider gets after a new fetch
        AppUtils.toggleFavorite(context, image("7", "Seven"));
        assertEquals(1, AppUtils.getFavorites(context).size());
        assertEquals("8", AppUtils.getFavorites(context).get(0).getPostId());
    }
}
