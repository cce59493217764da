package com.uf.wallpaperque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.uf.wallpaperque.util.AppConstants;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import wallpaperserver.WallpaperServer;

/**
 * The host's part under Robolectric, as a rule: the wallpaper server stand-in on the shipped data
 * (or -Dwallpaper.data), Picasso's provider, the main looper, the activities that the app starts.
 */
public final class AppHost extends ExternalResource {
    /**
     * A relative path resolves against the working directory.
     */
    public static final File DATA = new File(System.getProperty("wallpaper.data", "stubs/data/server.json"));
    private WallpaperServer server;

    @Override
    protected void before() throws Exception {
        serve(DATA);
    }

    @Override
    protected void after() {
        // Stops whichever server serve started last, including one restarted by a test.
        server.stop();
    }

    /** (Re)starts the server stand-in on the data file, points the app at it and creates Picasso's provider. */
    public WallpaperServer serve(File dataFile) throws Exception {
        // Only one server runs at a time. The old one is stopped before its reference is replaced.
        if (server != null) server.stop();
        server = new WallpaperServer(dataFile);
        // Activities must be built after this call so their requests go to this server.
        AppConstants.baseUrl = server.baseUrl();
        // Picasso takes its context from this provider, so it has to exist before any image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    public WallpaperServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. Each round advances the looper by 50 ms, and the sleep gives
        // background threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // Fails instead of returning, so callers can rely on the condition holding afterwards.
        fail("condition not met in time");
    }

    /** Builds the activity that the given one started last, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // This takes the intent off the queue, so the next call sees the activity started after
        // it. If nothing was started the intent is null and the line below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
