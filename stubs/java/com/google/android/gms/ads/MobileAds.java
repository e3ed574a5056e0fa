// Stand-in for the ad service: nothing is initialised and no network is used.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the real SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
