// Stand-in for the ads SDK's MobileAds (the SDK is not served here): initialises nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
