/*
 * Base activity shared by the screens. It wraps each activity's context with Calligraphy so the
 * default font set in Application applies, and it hides the soft keyboard whenever an activity
 * pauses.
 */
package com.uf.wallpaperque.application;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
  {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    hideKeyboard();
  }

  /**
   * When nothing has focus, a new unattached View stands in so a window token can still be taken;
   * any exception, including a null manager, is ignored.
   */
  public void hideKeyboard()
  {
    try {
      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      View view = getCurrentFocus();
      if (view == null) {
        view = new View(this);
      }
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    catch (Exception e) {}
  }
}
