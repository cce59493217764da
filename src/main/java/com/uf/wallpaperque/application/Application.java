/*
 * Sets up the whole process. ACRA crash reporting is initialized in attachBaseContext, which runs
 * before onCreate. onCreate then initializes Mobile Ads with the app id resource and sets the
 * default Calligraphy font, which applies to every activity that wraps its context. On a crash,
 * ACRA collects the listed report fields and shows a toast.
 */
package com.uf.wallpaperque.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.uf.wallpaperapp.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@ReportsCrashes(
    customReportContent = { ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT },
    mailTo = "crash-reports@mail.example",
    mode = ReportingInteractionMode.TOAST,
    resToastText = R.string.app_name

)
public class Application extends MultiDexApplication  {
  @Override
  public void onCreate() {
    super.onCreate();
    MobileAds.initialize(this, getString(R.string.admob_app_id));

    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
        .setDefaultFontPath("fonts/Exo2-Regular_1.ttf")
        .setFontAttrId(R.attr.fontPath)
        .build()
    );
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Initializing here rather than in onCreate means crashes during the rest of startup are also
    // captured.
    ACRA.init(this);
  }
}
