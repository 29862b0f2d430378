/* Stand-in for the Audience Network SDK, which no registry here serves: no ad service exists here. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad whose loads always bring the same plain test ad. */
public class NativeAd implements Ad {
    private NativeAdListener listener;
    private List<View> clickableViews;

    /**
     * Both arguments are ignored here.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper after this returns, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
    }

    /**
     * These texts are fixed here, even before a load; the real SDK returns the loaded ad's.
     */
    public String getAdvertiserName() {
        return "Test Advertiser";
    }

    public String getAdBodyText() {
        return "A test ad from the Audience Network stand-in.";
    }

    public String getAdSocialContext() {
        return "No ad service here";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        unregisterView();
        this.clickableViews = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> listener.onAdClicked(this));
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(null);
                clickable.setClickable(false);
            }
        }
        clickableViews = null;
    }
}
