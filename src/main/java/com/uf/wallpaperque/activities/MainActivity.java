/*
 * Hosts the home screen. On a fresh start it adds a category list fragment to the container, and
 * its menu button opens the settings screen. The title and description views are looked up once in
 * onCreate and kept as fields.
 */
package com.uf.wallpaperque.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.application.BaseActivity;
import com.uf.wallpaperque.fragments.CategoriesFragment;

public class MainActivity extends BaseActivity
{
  private TextView descriptionView;
  private TextView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    descriptionView = findViewById(R.id.tvDescription);
    titleView = findViewById(R.id.tvTitle);

    // Only on a fresh start; after a configuration change the fragment manager restores the list.
    if (savedInstanceState == null) {
      showFragment(new CategoriesFragment());
    }

    findViewById(R.id.ibMenu).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
      }
    });
  }

  private void showFragment(Fragment fragment)
  {
    // This uses add rather than replace, under the tag "0", so a second call would stack another
    // fragment in the same container; the savedInstanceState check in onCreate limits it to one
    // call per fresh start.
    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "0").commit();
  }
}
