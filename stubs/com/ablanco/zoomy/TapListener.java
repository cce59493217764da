// Stand-in for the Zoomy library's TapListener (the library is not served here).
package com.ablanco.zoomy;

import android.view.View;

public interface TapListener {
    void onTap(View view);
}
