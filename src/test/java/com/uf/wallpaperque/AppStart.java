/*
 * Starts MainActivity under Robolectric against the WallpaperServer serving AppHost.DATA. It waits
 * until the category request finishes and the first tile's image is drawn, then prints the visible
 * texts of the screen and of any showing dialog. Finally it renders the decor view into a bitmap
 * and writes it as a PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.uf.wallpaperque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wallpaperserver.WallpaperServer;

/**
 * Starts the app as its host would, against the wallpaper server stand-in (data file from
 * -Dwallpaper.data), prints what the main screen shows and writes it to target/app-start.png.
 * Not part of the normal test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // AppHost is used directly here rather than as a rule, so the server is started by hand
        // and stopped in the finally block.
        AppHost host = new AppHost();
        WallpaperServer server = host.serve(AppHost.DATA);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.rvCategories);
            // The progress view going GONE marks the end of the category request, whether it
            // succeeded or failed.
            AppHost.idleUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
            // An empty grid ends the wait at once. Otherwise the wait lasts until the first tile's
            // drawable has an intrinsic width over 100, so the capture is not taken while that
            // tile still holds a small drawable.
            AppHost.idleUntil(() -> grid.getChildCount() == 0
                    || ((ImageView) grid.getChildAt(0).findViewById(R.id.ivCategory)).getDrawable().getIntrinsicWidth() > 100);
            // let the images fade in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            System.out.println("Server: " + server.baseUrl());
            System.out.println("Screen:");
            print(screen, "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
            // The bitmap matches the decor view's laid-out size, so the whole window is captured
            // at once.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            // The server is stopped even when a wait fails through fail(), so the port is not left
            // open for other tests.
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, both INVISIBLE and GONE,
     * together with its whole subtree. Every TextView, including buttons, prints its text. The
     * indent is passed on unchanged, so the output is a flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
