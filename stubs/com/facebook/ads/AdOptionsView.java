/* Stand-in for the Audience Network SDK, which no registry here serves: no ad service exists here. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    /**
     * Only a text label here, not the SDK's AdChoices icon; both ads are ignored.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(Color.DKGRAY);
    }
}
