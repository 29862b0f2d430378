/* Stand-in for the five-stars rating dialog library, which no registry here serves. */
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Counts the app's starts and, from the n-th on until the user has rated, asks for a rating of
 * one to five stars. A rating over the upper bound opens the store page; one at or under it goes
 * to the negative review listener.
 */
public class FiveStarsDialog {
    private final Context context;
    private final SharedPreferences prefs;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.prefs = context.getSharedPreferences("five_stars_dialog", Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    /** Counts this start and shows the dialog from the n-th start on, until the user has rated. */
    public void showAfter(int n) {
        int starts = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", starts).apply();
        if (starts >= n && !prefs.getBoolean("rated", false)) {
            show();
        }
    }

    private void show() {
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        frame.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(frame)
                .setCancelable(!forceMode)
                .setPositiveButton("Submit", (dialog, which) -> submit((int) stars.getRating()));
        if (!forceMode) {
            builder.setNegativeButton("Not now", null);
        }
        builder.show();
    }

    private void submit(int stars) {
        prefs.edit().putBoolean("rated", true).apply();
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        if (stars <= upperBound) {
            if (negativeReviewListener != null) {
                negativeReviewListener.onNegativeReview(stars);
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        }
    }
}
