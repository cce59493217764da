/*
 * Opens the settings screen from MainActivity's menu button, then clicks each entry and checks the
 * intent it starts: privacy page, store, share, feedback mail, and finally Back.
 */
package com.uf.wallpaperque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.activities.MainActivity;
import com.uf.wallpaperque.activities.SettingsActivity;
import com.uf.wallpaperque.util.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen and what each of its entries sends. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Starts the server, so MainActivity can load before the menu is used.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent from
     * its own click, or null if none was started.
     */
    private Intent click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsShowsVersionAndSendsEachEntry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ibMenu).performClick();
        SettingsActivity settings = AppHost.startNext(main, SettingsActivity.class);
        assertEquals("Version: 1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        // The settings screen puts an AdView as the first child of loAd.
        assertTrue(((LinearLayout) settings.findViewById(R.id.loAd)).getChildAt(0) instanceof AdView);

        Intent privacy = click(settings, R.id.tvTerms);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppConstants.privacyUrl, privacy.getDataString());

        String store = "https://play.google.com/store/apps/details?id=com.uf.wallpaperapp";
        // The rate entry opens the same store URL that AppUtils builds from the package name.
        assertEquals(store, click(settings, R.id.tvRate).getDataString());

        Intent share = click(settings, R.id.tvShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the store URL, because the link is appended last.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        Intent feedback = click(settings, R.id.tvFeedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + AppConstants.supportEmail, feedback.getDataString());

        settings.findViewById(R.id.ibBack).performClick();
        // Back finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
