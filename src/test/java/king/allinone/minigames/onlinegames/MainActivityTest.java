/*
 * Robolectric tests of the main screen. They cover loading the list from the bundled copy, the
 * server or the stored file; the rules that sort games into rows; the grid opened from a row; the
 * tap and share intents; the storage permission; both ad slots; the rating prompt; and the update
 * check. Before each test, both server addresses point at CLOSED, so every fetch fails unless the
 * test serves its own reply. start waits until the last row has an adapter before any assertion
 * reads the rows.
 */
package king.allinone.minigames.onlinegames;

import static king.allinone.minigames.onlinegames.StartApp.idleUntil;
import static king.allinone.minigames.onlinegames.StartApp.rowNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tests rely on every request to this address failing, which they treat as having no server.
     */
    private static final String CLOSED = "http://localhost:1/";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void noServers() {
        // These addresses are static and keep their values across tests in the same JVM, so each
        // test resets both before it runs.
        RestroFit.BASE_URL = CLOSED;
        AppUpdateChecker.STORE_URL = CLOSED;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most three seconds, through idleUntil, for the skill row's adapter. skill is
        // the last entry of StartApp.ROWS.
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.skill_rv)).getAdapter() != null);
        return activity;
    }

    private void serveGames(String json) {
        server.enqueue(new MockResponse().setBody(json));
        // Points the games service at the mock server. The queued reply answers the next request,
        // whatever its path.
        RestroFit.BASE_URL = server.url("/").toString();
    }

    /**
     * Builds one games-list entry whose icon address is on the CLOSED host, so icons fall back to
     * the placeholder. Example: game("Alpha","4","racing") gives game_category ["racing"]. With no
     * tags, String.join returns an empty string and the array becomes [""].
     */
    private static String game(String name, String rating, String... tags) {
        return "{\"game_name\":\"" + name + "\",\"game_link\":\"https://play.example/" + name + "\",\"game_icon\":\"http://localhost:1/"
                + name + ".png\",\"game_rating\":\"" + rating + "\",\"game_category\":[\"" + String.join("\",\"", tags) + "\"]}";
    }

    private static String list(List<String> games) {
        return "{\"GamesList\":[" + String.join(",", games) + "]}";
    }

    /**
     * Two rated games, one racing and one sports; the tests expect both under foryou in list
     * order.
     */
    private static final String FETCHED = list(Arrays.asList(game("Alpha", "4", "racing"), game("Beta", "4", "sports")));

    private File stored() {
        // The stored copy of the games list is expected at this location.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("/app/"), "gameslist.json");
    }

    @Test
    public void startWithoutServerShowsBundledList() throws Exception {
        MainActivity activity = start();
        // With both servers unreachable, the splash must be hidden and the toolbar and scroll view
        // shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll).getVisibility());
        assertEquals("ALL-IN-ONE GAMES KING", activity.getSupportActionBar().getTitle().toString());
        // Every row must have its progress bar gone and at least one game from the bundled list.
        for (String row : StartApp.ROWS) {
            assertEquals(View.GONE, activity.findViewById(StartApp.id(activity, row + "_progressbar")).getVisibility());
            assertFalse(row, rowNames(activity, row).isEmpty());
        }
        // The bundled list has exactly one racing game.
        assertEquals(Arrays.asList("Turbo Drift"), rowNames(activity, "racing"));
        // The bundled list is also written to storage.
        assertTrue(stored().exists());
    }

    @Test
    public void fetchedListIsStoredAndShown() throws Exception {
        serveGames(FETCHED);
        MainActivity activity = start();
        // The games list is requested at /gamesfj, and the stored file must match the reply byte
        // for byte.
        assertEquals("/gamesfj", server.takeRequest().getPath());
        assertEquals(FETCHED, new String(Files.readAllBytes(stored().toPath()), "UTF-8"));
        assertEquals(Arrays.asList("Alpha", "Beta"), rowNames(activity, "foryou"));
    }

    @Test
    public void laterStartReadsStoredFile() throws Exception {
        // The first start leaves a stored file, which is then overwritten with FETCHED before the
        // second start reads it.
        start();
        MainActivity.writeJsonFile(stored(), FETCHED);
        MainActivity later = start();
        assertEquals(Arrays.asList("Alpha", "Beta"), rowNames(later, "foryou"));
        // A 500 reply counts as a failed fetch, so the stored copy is shown again.
        server.enqueue(new MockResponse().setResponseCode(500));
        RestroFit.BASE_URL = server.url("/").toString();
        assertEquals(Arrays.asList("Alpha", "Beta"), rowNames(start(), "foryou"));
        RestroFit.BASE_URL = CLOSED;
        // A stored file that is not valid JSON leaves foryou empty; no fallback to the bundled
        // list is expected.
        MainActivity.writeJsonFile(stored(), "<html>");
        assertTrue(rowNames(start(), "foryou").isEmpty());
    }

    /**
     * Each entry tests one rule. Zero is rated 0. Both has two tags. Gone has no game_name. High
     * is tagged highscore. NoCat has no game_category. Brawl is tagged killing and fighting.
     * Unrated has no game_rating field.
     */
    private static final List<String> RULES = new ArrayList<>(Arrays.asList(game("Zero", "0", "racing", "puzzle"),
            game("Both", "4", "racing", "puzzle"), game("Gone", "4", "puzzle").replace("\"game_name\":\"Gone\",", ""),
            game("High", "4", "highscore"), game("NoCat", "4").replaceAll(",\"game_category.*", "}"),
            game("Brawl", "4", "killing", "fighting"), game("Unrated", "", "fighting").replace("\"game_rating\":\"\",", "")));

    static {
        // Twenty-one more racing games bring the racing tag to 23 entries (Zero, Both and Car0 to
        // Car20), which is more than a row shows.
        for (int i = 0; i < 21; i++) {
            RULES.add(game("Car" + i, "4", "racing"));
        }
    }

    @Test
    public void rowRules() throws Exception {
        serveGames(list(RULES));
        MainActivity activity = start();
        // Of the 23 racing entries, Zero is dropped for its rating. The row then shows 20 of the
        // remaining 22, with Both first as in the list.
        List<String> racing = rowNames(activity, "racing");
        assertEquals(20, racing.size());
        assertEquals("Both", racing.get(0));
        // Gone, which has no name, does not appear beside Both.
        assertEquals(Arrays.asList("Both"), rowNames(activity, "puzzle"));
        // The highscore tag lands in the arcade row.
        assertEquals(Arrays.asList("High"), rowNames(activity, "arcade"));
        // killing and fighting both map to action, and Brawl appears once although it carries both
        // tags. A missing rating does not drop Unrated, unlike a rating of 0.
        assertEquals(Arrays.asList("Brawl", "Unrated"), rowNames(activity, "action"));
        for (String row : StartApp.ROWS) {
            assertFalse(row, rowNames(activity, row).contains("Zero"));
        }
    }

    @Test
    public void allCardOpensGridWithWholeRow() throws Exception {
        serveGames(list(RULES));
        MainActivity activity = start();
        // The all card must pass the whole racing set, 22 names, which is more than the row's 20.
        // The title is the upper-cased row name plus " Games".
        activity.findViewById(R.id.racing_allcard).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Cat_Grid.class.getName(), intent.getComponent().getClassName());
        assertEquals("RACING Games", intent.getStringExtra("category"));
        assertEquals(22, ((List<?>) intent.getSerializableExtra("gnames")).size());

        Cat_Grid grid = Robolectric.buildActivity(Cat_Grid.class, intent).setup().get();
        assertEquals("RACING Games", grid.getTitle().toString());
        RecyclerView rv = grid.findViewById(R.id.grid_rv);
        assertEquals(22, rv.getAdapter().getItemCount());
        // Child 0 is Both and child 1 is Car0, so tapping child 1 must start a view intent for
        // Car0's link.
        rv.getChildAt(1).performClick();
        assertEquals("https://play.example/Car0", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void tapOpensGameAndShareSendsText() throws Exception {
        MainActivity activity = start();
        RecyclerView racing = activity.findViewById(R.id.racing_rv);
        // With no server, racing's first child is the bundled Turbo Drift, and its link is
        // expected in the view intent.
        racing.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.games.example/turbo-drift", open.getDataString());

        activity.findViewById(R.id.shareicon).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the promotional text in EXTRA_TEXT.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi!! Download this awesome app"));
    }

    @Test
    public void permissionRequestAndResult() throws Exception {
        MainActivity activity = start();
        // Without WRITE_EXTERNAL_STORAGE, start requests it with request code 0.
        assertFalse(activity.isPermissionGranted());
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        serveGames(FETCHED);
        // Granting alone, with no result delivered yet, must make isPermissionGranted true.
        // takeRequest then blocks until the activity asks the mock server for /gamesfj.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.isPermissionGranted());
        assertEquals("/gamesfj", server.takeRequest().getPath());

        RecyclerView.Adapter before = ((RecyclerView) activity.findViewById(R.id.foryou_rv)).getAdapter();
        // A granted result shows a toast. After the looper runs, the foryou row must hold a new
        // adapter.
        activity.onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        // A condition that never holds makes idleUntil run the looper for the full three seconds.
        idleUntil(() -> false);
        assertNotSame(before, ((RecyclerView) activity.findViewById(R.id.foryou_rv)).getAdapter());

        activity.onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result only shows a toast.
        assertEquals("Grant Permission for Updates", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAndItsFallback() throws Exception {
        MainActivity activity = start();
        idleUntil(() -> false);
        // When the banner loads, it is the first child of banner_container and the fallback adView
        // stays gone.
        LinearLayout banners = activity.findViewById(R.id.banner_container);
        assertTrue(banners.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // This static switch makes the next banner load fail. The fallback adView must then be
        // visible with some text.
        com.facebook.ads.AdView.nextLoadFails = true;
        MainActivity failed = start();
        idleUntil(() -> false);
        TextView google = failed.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, google.getVisibility());
        assertFalse(google.getText().toString().isEmpty());
    }

    @Test
    public void nativeAdIsShown() throws Exception {
        MainActivity activity = start();
        idleUntil(() -> false);
        // A fresh NativeAd is built only to read the texts that the loaded ad is expected to show
        // in each view.
        NativeAd ad = new NativeAd(activity, "");
        TextView title = activity.findViewById(R.id.native_ad_title);
        TextView cta = activity.findViewById(R.id.native_ad_call_to_action);
        TextView body = activity.findViewById(R.id.native_ad_body);
        assertEquals(ad.getAdvertiserName(), title.getText().toString());
        assertEquals(ad.getAdBodyText(), body.getText().toString());
        assertEquals(ad.getAdSocialContext(), ((TextView) activity.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertEquals(ad.getSponsoredTranslation(), ((TextView) activity.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        assertEquals(ad.getAdCallToAction(), cta.getText().toString());
        // Exactly one AdOptionsView goes into the choices container. Only the title and the call
        // to action are clickable, not the body.
        LinearLayout choices = activity.findViewById(R.id.ad_choices_container);
        assertEquals(1, choices.getChildCount());
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        assertTrue(title.isClickable() && cta.isClickable());
        assertFalse(body.isClickable());
    }

    /**
     * Sets the stars on the RatingBar, which is the first child of the dialog's custom view, then
     * presses Submit. It idles the main looper so the click's follow-up work runs before the
     * caller checks.
     */
    private static void rate(AlertDialog dialog, int stars) {
        ((RatingBar) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ratingPromptFromSecondStart() throws Exception {
        start();
        // The first start shows no prompt. The second shows "Rate this App", and so does the
        // third, because nobody has rated yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this App", shadowOf(second).getTitle().toString());
        MainActivity third = start();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();

        // A 4-star rating must be logged under the rating tag as a negative review.
        rate(second, 4);
        assertTrue(ShadowLog.getLogsForTag("rating").stream().anyMatch(l -> l.msg.equals("Negative review 4")));
        rate(latest, 5);
        // A 5-star rating must open the store page, started from the third activity, which showed
        // that dialog.
        assertEquals("market://details?id=king.allinone.minigames.onlinegames", shadowOf(third).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateCheck() throws Exception {
        // Replies are served in order. 9.0 answers the check made at start and is newer, so the
        // dialog appears. Each 1.0 answers one of the two later checks, and the test expects it
        // not to count as newer.
        server.enqueue(new MockResponse().setBody("9.0"));
        server.enqueue(new MockResponse().setBody("1.0"));
        server.enqueue(new MockResponse().setBody("1.0"));
        AppUpdateChecker.STORE_URL = server.url("/store/").toString();
        MainActivity activity = start();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The store request path is /store/ followed by the package name.
        assertEquals("/store/king.allinone.minigames.onlinegames", server.takeRequest().getPath());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=king.allinone.minigames.onlinegames", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowAlertDialog.reset();
        ShadowToast.reset();
        // An automatic check with nothing newer shows neither a dialog nor a toast.
        new AppUpdateChecker(activity).checkForUpdate(false);
        idleUntil(() -> false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
        // The same result on a manual check shows a toast saying the app is up to date.
        new AppUpdateChecker(activity).checkForUpdate(true);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());

        AppUpdateChecker.STORE_URL = CLOSED;
        ShadowToast.reset();
        // With the store unreachable, onFailure shows a toast because manualCheck is true.
        new AppUpdateChecker(activity).checkForUpdate(true);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());
    }
}
