/* Stand-in for Google Mobile Ads, which no registry here serves: no ad service exists here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A banner that shows a plain test banner when an ad is requested. */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    /**
     * Fills at once here; the real SDK loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Google test banner");
        setHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFA5D6A7);
        setVisibility(VISIBLE);
    }
}
