/*
 * Wraps one private SharedPreferences file to save and read string values by key.
 */
package com.uf.wallpaperque.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * One editor, created in the constructor, is reused for every save made through this instance.
     */
    private final SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private Context context;

    public PrefsHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("Pref_Wallpaper_App", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    public void saveString(String key, String value){
        editor.putString(key,value);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }
    public String getString(String key){
        // A key that was never saved gives an empty string, not null.
        return prefs.getString(key,"");
    }

}
