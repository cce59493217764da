/*
 * Settings screen that wires each row to an action: back closes the screen, terms opens the
 * privacy URL through ACTION_VIEW, and favorites opens another activity. Rate, share and feedback
 * hand off to AppUtils helpers. A banner ad is built in code, added to the loAd container and
 * loaded once in onCreate. The lifecycle overrides forward pause, resume and destroy to that ad so
 * it follows the activity's state.
 */
package com.uf.wallpaperque.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.uf.wallpaperapp.R;
import com.uf.wallpaperque.application.BaseActivity;
import com.uf.wallpaperque.util.AppConstants;
import com.uf.wallpaperque.util.AppUtils;

public class SettingsActivity extends BaseActivity
{
  /**
   * Null until loadBannerAd runs, so each lifecycle override checks it before use.
   */
  private AdView adView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    loadBannerAd();

    ((TextView)findViewById(R.id.tvVersion)).setText("Version: " + AppUtils.getVersionName(this));

    findViewById(R.id.tvTerms).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = AppConstants.privacyUrl;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
      }
    });

    findViewById(R.id.tvFavorites).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(SettingsActivity.this, FavoritesActivity.class));
      }
    });

    findViewById(R.id.tvRate).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppUtils.openStore(SettingsActivity.this);
      }
    });

    findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppUtils.shareApp(SettingsActivity.this);
      }
    });

    findViewById(R.id.tvFeedback).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AppUtils.sendFeedback(SettingsActivity.this);
      }
    });
  }

  /**
   * The ad view is created in code, so its size and unit id must be set before loadAd runs; the
   * unit id comes from a string resource. A default request with no extra targeting is sent.
   */
  private void loadBannerAd()
  {
    adView = new AdView(this);
    adView.setAdSize(AdSize.BANNER);
    adView.setAdUnitId(getString(R.string.banner_home_footer));
    LinearLayout layout = findViewById(R.id.loAd);
    layout.addView(adView);

    AdRequest.Builder builder = new AdRequest.Builder();
    AdRequest adRequest = builder.build();
    adView.loadAd(adRequest);
  }

  /**
   * Pauses the ad before the superclass pause, the reverse of onResume, which resumes it after the
   * superclass resume.
   */
  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  /**
   * The ad view is destroyed before the superclass teardown so it releases its resources along
   * with the activity.
   */
  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }
}
