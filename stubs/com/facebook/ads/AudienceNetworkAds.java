/* Stand-in for the Audience Network SDK, which no registry here serves: no ad service exists here. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        // Nothing to set up: every load is served by this stand-in.
    }
}
