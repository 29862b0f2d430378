/*
 * Fetches the newest version name for this app's package from the store listing and compares it
 * with the installed version name. When the listing is newer, it shows a dialog whose Update
 * button opens the package's store page. checkForUpdate builds the address from STORE_URL plus the
 * package name and sends it through RestroFit's text call. The reply arrives on the main thread,
 * where onResponse reads installedVersion and isNewer. manualCheck decides only whether the
 * no-update and failure cases also get a toast; an automatic check stays silent in both.
 */
package king.allinone.minigames.onlinegames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Asks the store for the newest version of this app and offers the update when it is newer. */
public class AppUpdateChecker {
    /** The store's listing: the newest version name of a package is at this address plus the package name. */
    public static String STORE_URL = "http://localhost:8931/store/";

    private final Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** With manualCheck, a toast also says when there is no update or the store cannot be reached. */
    public void checkForUpdate(final boolean manualCheck) {
        final String pkg = activity.getPackageName();
        RestroFit.getService().gettext(STORE_URL + pkg).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Trimming drops a trailing newline from a text file, so "9.0\n" compares as 9.0.
                // Retrofit gives a null body for non-success status codes, and that case is
                // treated like an unreachable store.
                String latest = response.body() == null ? null : response.body().trim();
                if (latest != null && isNewer(latest, installedVersion())) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Update available")
                            .setMessage("Version " + latest + " is available in the store.")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                                }
                            })
                            .setNegativeButton("Later", null)
                            .show();
                } else if (manualCheck) {
                    // latest is null here only when there was no body. A non-null value means the
                    // listing was not newer, and that includes a listing that does not parse.
                    Toast.makeText(activity, latest == null ? "Could not check for updates" : "You have the latest version", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (manualCheck) {
                    Toast.makeText(activity, "Could not check for updates", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the version falls back to "0", so any listing with a
            // positive first part counts as newer.
            return "0";
        }
    }

    /** Compares dotted version names part by part, as numbers. */
    static boolean isNewer(String latest, String installed) {
        // Example: "1.10" against "1.9" splits into [1,10] and [1,9]. The first parts tie and 10 >
        // 9, so the result is newer. The shorter name is padded with zeros, so "2" against "2.0"
        // ties throughout and gives false.
        String[] a = latest.split("\\."), b = installed.split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            // Any part that is not a plain integer makes the whole comparison false. For example,
            // "1.0-beta" fails on "0-beta", so no update is offered.
            return false;
        }
        // Every part was equal.
        return false;
    }
}
