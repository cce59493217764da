package com.uf.wallpaperque.activities;

import android.os.Bundle;

import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.application.BaseActivity;

/**
 * Only sets the layout; anything else on this screen comes from BaseActivity or the layout.
 */
public class FavoritesActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

    }
}
