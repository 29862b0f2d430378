/* Stand-in for the Audience Network SDK, which no registry here serves: no ad service exists here. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner that shows a plain test banner once loaded. */
public class AdView extends TextView implements Ad {
    /** Set only by a test: the next banner load answers onError instead of onAdLoaded. */
    public static boolean nextLoadFails;

    private AdListener listener;

    /**
     * placementId is ignored here; the real SDK requests ads for it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
        setTextColor(Color.BLACK);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper after this returns, as the SDK does. */
    public void loadAd() {
        final boolean fails = nextLoadFails;
        nextLoadFails = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                listener.onError(this, new AdError("No fill"));
                return;
            }
            setText("Audience Network test banner");
            setBackgroundColor(0xFFFFE082);
            listener.onAdLoaded(this);
        });
    }
}
