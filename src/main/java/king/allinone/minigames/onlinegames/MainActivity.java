/*
 * Builds the home screen of a game catalogue: a splash view, a toolbar with a share action, ads,
 * and one horizontal row per game category, where each row's card starts Cat_Grid with that
 * category's lists. onCreate starts an asynchronous fetch of the game list. A response with a body
 * is written to gameslist.json in the app's external files directory, while a failure or an empty
 * body goes through firsttime, which copies the bundled asset there on the first run only. Both
 * paths end in loadgames, which parses the stored JSON through getdatafromfile into parallel name,
 * link and icon lists per category and binds up to 20 games per row.
 */
package king.allinone.minigames.onlinegames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for both rating-dialog callbacks, and both callbacks only log the rating.
 */
public class MainActivity extends AppCompatActivity implements NegativeReviewListener, ReviewListener {
    GifImageView splash;

    Toolbar toolbar;

    /**
     * The full catalogue is kept as three parallel lists: index i of gimages, gnames and glinks
     * describes the same game, and getGamesofCategory depends on that alignment.
     */
    List<String> gimages = new ArrayList<String>();
    List<String> gnames = new ArrayList<String>();
    List<String> glinks = new ArrayList<String>();
    /**
     * Holds one category array per accepted game, at the same index as gnames; an empty JSONArray
     * stands in when an entry has no game_category.
     */
    List<JSONArray> gcategory = new ArrayList<JSONArray>();

    /**
     * Each category keeps its own three parallel lists with the same index alignment as the full
     * catalogue. A game is appended to every category whose keyword matches, so one game can sit
     * in several rows.
     */
    List<String> racing_gimages = new ArrayList<String>();
    List<String> racing_gnames = new ArrayList<String>();
    List<String> racing_glinks = new ArrayList<String>();

    List<String> puzzle_gimages = new ArrayList<String>();
    List<String> puzzle_gnames = new ArrayList<String>();
    List<String> puzzle_glinks = new ArrayList<String>();

    List<String> arcade_gimages = new ArrayList<String>();
    List<String> arcade_gnames = new ArrayList<String>();
    List<String> arcade_glinks = new ArrayList<String>();


    List<String> action_gimages = new ArrayList<String>();
    List<String> action_gnames = new ArrayList<String>();
    List<String> action_glinks = new ArrayList<String>();

    List<String> sports_gimages = new ArrayList<String>();
    List<String> sports_gnames = new ArrayList<String>();
    List<String> sports_glinks = new ArrayList<String>();

    List<String> skill_gimages = new ArrayList<String>();
    List<String> skill_gnames = new ArrayList<String>();
    List<String> skill_glinks = new ArrayList<String>();

    List<String> adventure_gimages = new ArrayList<String>();
    List<String> adventure_gnames = new ArrayList<String>();
    List<String> adventure_glinks = new ArrayList<String>();

    /************* RECYCLER************/
    private HRecyclerAdapter adapter;
    /**
     * recyclerView, imageModelArrayList and adapter are reassigned once per row in loadgames, so
     * after it finishes they refer to the last row bound, the skill row.
     */
    private RecyclerView recyclerView;
    private ArrayList<GameModel> imageModelArrayList;
    private static String LOG_TAG = "EXAMPLE";

    /**
     * getlatestdata only enqueues the network call and returns, and Retrofit delivers its callback
     * on the main thread. So the native ad, the click handlers, the update check and the rating
     * dialog are all set up before loadgames can run. The splash and a loading toast cover the
     * screen in the meantime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        splash = findViewById(R.id.splash);
        Toast.makeText(this, "Loading...", Toast.LENGTH_LONG).show();
        // The ad SDK is initialised here, before nativeadloader and the later banner request
        // create ad objects.
        AudienceNetworkAds.initialize(this);

        toolbarManage();
        getlatestdata();
        nativeadloader();
        onClickManagers();
        appUpdateCheck();
        appRater();
    }


    /**
     * Adds a new banner to banner_container each time loadgames runs and wires a fallback between
     * two banners. On error the Google Mobile Ads banner in R.id.adView is requested instead; on
     * success that view is hidden, so only one banner shows.
     */
    private void myAdLoader() {
        final AdView adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Google banner
                Log.i("facebk", adError.getErrorMessage());
                gAdLoader();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Hide the Google banner once this one is shown
                Log.i("facebk", "loaded");
                findViewById(R.id.adView).setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Requests an ad for the AdView already in the layout. It is reached only from the banner
     * error callback.
     */
    private void gAdLoader() {
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }


    private void toolbarManage() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Html.fromHtml turns the font tag into a coloured span, so the title is tinted without a
        // custom style.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#fffff0\">ALL-IN-ONE GAMES KING</font>"));

        ImageView imageView = toolbar.findViewById(R.id.shareicon);
        // Shares a fixed plain-text message through ACTION_SEND, and the system picks the app that
        // receives it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi!! Download this awesome app that has 500+ games in one app. Download the app from http://share.example/app.");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }



    //check for update
    private void appUpdateCheck() {
        // The meaning of the false argument and what the checker does with it are defined in
        // AppUpdateChecker.
        AppUpdateChecker appUpdateChecker=new AppUpdateChecker(this);//pass activity
        appUpdateChecker.checkForUpdate(false);
    }


    //pop up for rating
    private void appRater(){
        // The dialog is configured through one chained builder call, and this activity is set as
        // both its negative-review and review listener.
        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this,"support@mail.example");
        fiveStarsDialog.setRateText("If you enjoyed this App. Please Rate !")
                .setTitle("Rate this App")
                .setForceMode(false)
                .setUpperBound(4)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(2);
    }
    @Override
    public void onNegativeReview(int i) {
        Log.d("rating","Negative review "+i);

    }

    @Override
    public void onReview(int i) {
        Log.d("rating","Review "+i);
    }








    /**
     * Each category card starts Cat_Grid with that category's full lists, not the 20-item slice
     * shown in its row, plus a title string. Every card uses the keys gimages, gnames, glinks and
     * category. The lists are read when the card is tapped, so a tap before loadgames finishes
     * passes empty or partial lists.
     */
    private void onClickManagers() {
        findViewById(R.id.foryou_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                // The cast picks the Serializable overload of putExtra; the runtime objects are
                // ArrayLists, which implement Serializable.
                intent.putExtra("gimages", (Serializable) gimages);
                intent.putExtra("gnames", (Serializable) gnames);
                intent.putExtra("glinks", (Serializable) glinks);
                intent.putExtra("category", "ALL Games");
                startActivity(intent);
            }
        });

        findViewById(R.id.racing_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) racing_gimages);
                intent.putExtra("gnames", (Serializable) racing_gnames);
                intent.putExtra("glinks", (Serializable) racing_glinks);
                intent.putExtra("category", "RACING Games");
                startActivity(intent);
            }
        });
        findViewById(R.id.puzzle_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) puzzle_gimages);
                intent.putExtra("gnames", (Serializable) puzzle_gnames);
                intent.putExtra("glinks", (Serializable) puzzle_glinks);
                intent.putExtra("category", "PUZZLE Games");
                startActivity(intent);
            }
        });
        findViewById(R.id.action_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) action_gimages);
                intent.putExtra("gnames", (Serializable) action_gnames);
                intent.putExtra("glinks", (Serializable) action_glinks);
                intent.putExtra("category", "ACTION Games");
                startActivity(intent);
            }
        });
        findViewById(R.id.arcade_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) arcade_gimages);
                intent.putExtra("gnames", (Serializable) arcade_gnames);
                intent.putExtra("glinks", (Serializable) arcade_glinks);
                intent.putExtra("category", "ARCADE Games");
                startActivity(intent);

            }
        });
        findViewById(R.id.sports_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) sports_gimages);
                intent.putExtra("gnames", (Serializable) sports_gnames);
                intent.putExtra("glinks", (Serializable) sports_glinks);
                intent.putExtra("category", "SPORTS Games");
                startActivity(intent);
            }
        });
        findViewById(R.id.skill_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) skill_gimages);
                intent.putExtra("gnames", (Serializable) skill_gnames);
                intent.putExtra("glinks", (Serializable) skill_glinks);
                intent.putExtra("category", "SKILL Games");
                startActivity(intent);
            }
        });
        findViewById(R.id.adventure_allcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Cat_Grid.class);
                intent.putExtra("gimages", (Serializable) adventure_gimages);
                intent.putExtra("gnames", (Serializable) adventure_gnames);
                intent.putExtra("glinks", (Serializable) adventure_glinks);
                intent.putExtra("category", "ADVENTURE Games");
                startActivity(intent);
            }
        });
    }


    /**
     * Runs once the JSON file has been refreshed or the fallback chosen. It hides the splash,
     * requests the banner, shows the toolbar and scroll content, parses the data and then binds
     * each category row. Lists are only ever appended to, so each further call adds the same games
     * on top of earlier ones and adds another banner view.
     */
    private void loadgames() {
        ////splash
        splash.setVisibility(View.INVISIBLE);

        ///for ad
        myAdLoader();
        ///for toolbar
        toolbar.setVisibility(View.VISIBLE);

        ////for recycler view

        ScrollView sc = findViewById(R.id.scroll);
        sc.setVisibility(View.VISIBLE);

        // This call must come before any row is built, because every row reads the lists it fills.
        getdatafromfile();

        recyclerView = findViewById(R.id.foryou_rv);
        // Every row follows the same steps: build up to 20 GameModel items, attach a new
        // HRecyclerAdapter, set a horizontal LinearLayoutManager, then hide that row's progress
        // bar. A category with no matching games yields an empty row whose progress bar is still
        // hidden.
        imageModelArrayList = getGamesofCategory(gimages, gnames, glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.foryou_progressbar).setVisibility(View.GONE);

        Log.i("racing", String.valueOf(racing_gnames));
        recyclerView = findViewById(R.id.racing_rv);
        imageModelArrayList = getGamesofCategory(racing_gimages, racing_gnames, racing_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.racing_progressbar).setVisibility(View.GONE);

        Log.i("adventure", String.valueOf(adventure_gnames));
        recyclerView = findViewById(R.id.adventure_rv);
        imageModelArrayList = getGamesofCategory(adventure_gimages, adventure_gnames, adventure_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.adventure_progressbar).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.puzzle_rv);
        imageModelArrayList = getGamesofCategory(puzzle_gimages, puzzle_gnames, puzzle_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.puzzle_progressbar).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.arcade_rv);
        imageModelArrayList = getGamesofCategory(arcade_gimages, arcade_gnames, arcade_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.arcade_progressbar).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.action_rv);
        imageModelArrayList = getGamesofCategory(action_gimages, action_gnames, action_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.action_progressbar).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.sports_rv);
        imageModelArrayList = getGamesofCategory(sports_gimages, sports_gnames, sports_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.sports_progressbar).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.skill_rv);
        imageModelArrayList = getGamesofCategory(skill_gimages, skill_gnames, skill_glinks);
        adapter = new HRecyclerAdapter(this, imageModelArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.skill_progressbar).setVisibility(View.GONE);


    }

    /**
     * Parses the stored catalogue and fills the full list and the seven category lists in one
     * pass. The root object must hold a GamesList array; invalid JSON or a missing array stops the
     * method before any game is added.
     */
    private void getdatafromfile() {
        JSONObject root = null;
        // loadJSONFromAsset returns the downloaded copy when it is readable and the bundled
        // asset otherwise. It returns null on an IOException. A file that can't be read or parsed
        // adds no game.
        String json = loadJSONFromAsset();
        if (json == null) {
            return;
        }
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = root.getJSONArray("GamesList");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // These are declared outside the loop. Every accepted entry sets all four.
        String gn = null;
        String gl = null;
        String gim = null;
        String cat = null;

        // Entries are processed in array order, so the order of games on screen follows the order
        // of GamesList.
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject cjo = null;
            try {
                cjo = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The rating is compared as text. Only the exact string "0" rejects an entry, and an
            // entry with no game_rating key leaves rating null and is kept.
            String rating = null;
            try {
                rating = cjo.getString("game_rating");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Entries whose game_rating is the string "0", or that lack a name, link or icon, are
            // skipped entirely. They appear in no list, neither the full list nor any category.
            if (!"0".equals(rating) && cjo.has("game_name") && cjo.has("game_link") && cjo.has("game_icon")) {

                try {
                    gn = cjo.getString("game_name");
                    gnames.add(gn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    gl = cjo.getString("game_link");
                    glinks.add(gl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    gim = cjo.getString("game_icon");
                    gimages.add(gim);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The category array is turned into its JSON text, for example
                    // ["racing","skill"], so the checks below are substring tests on that text
                    // rather than element comparisons.
                    cat = String.valueOf(cjo.getJSONArray("game_category"));
                    gcategory.add(cjo.getJSONArray("game_category"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without a category array the game stays in the full list and joins no row.
                    cat = "";
                    gcategory.add(new JSONArray());
                }

                // The tests are independent ifs, not else-if, so ["racing","skill"] lands in both
                // the racing and skill rows. Because they match substrings, a tag such as "skills"
                // would also match "skill".
                if (cat.contains("racing")) {
                    racing_gimages.add(gim);
                    racing_gnames.add(gn);
                    racing_glinks.add(gl);
                }
                if (cat.contains("puzzle")) {
                    puzzle_gimages.add(gim);
                    puzzle_gnames.add(gn);
                    puzzle_glinks.add(gl);
                }
                // The arcade row is fed by the "highscore" tag, and the action row below by either
                // "killing" or "fighting". A game tagged with both of those still joins the action
                // row only once.
                if (cat.contains("highscore")) {
                    arcade_gimages.add(gim);
                    arcade_gnames.add(gn);
                    arcade_glinks.add(gl);
                }
                if (cat.contains("killing") || cat.contains("fighting")) {
                    action_gimages.add(gim);
                    action_gnames.add(gn);
                    action_glinks.add(gl);
                }
                if (cat.contains("sports")) {
                    sports_gimages.add(gim);
                    sports_gnames.add(gn);
                    sports_glinks.add(gl);
                }
                if (cat.contains("skill")) {
                    skill_gimages.add(gim);
                    skill_gnames.add(gn);
                    skill_glinks.add(gl);
                }
                if (cat.contains("adventure")) {
                    adventure_gimages.add(gim);
                    adventure_gnames.add(gn);
                    adventure_glinks.add(gl);
                }

            }
        }

    }


    /**
     * Builds the row model from index 0 upward, reading the same index from all three lists. The
     * count is the smaller of 20 and the number of names: 35 names give 20 items, 7 names give 7,
     * and an empty list gives an empty row.
     */
    private ArrayList<GameModel> getGamesofCategory(List<String> imagelist, List<String> namelist, List<String> linklist) {
        ArrayList<GameModel> list = new ArrayList<>();
        // At most 20 games per row
        int k = 20;
        if (namelist.size() < 20) {
            k = namelist.size();
        }
        // namelist sets the bound, so imagelist and linklist must be at least as long. The
        // parallel appends in getdatafromfile are what keep the three lists the same length.
        for (int i = 0; i < k; i++) {
            GameModel game = new GameModel();
            game.setName(namelist.get(i));
            game.setImage_link(imagelist.get(i));
            game.setGame_link(linklist.get(i));
            list.add(game);
        }
        return list;
    }


    /**
     * Requests one native ad and builds its layout only when the ad loads. Errors are logged and
     * the container stays empty.
     */
    private void nativeadloader() {
        final NativeAd nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("natf", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Comparing with the loaded ad ensures the callback belongs to this request before
                // its view is built.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // loadAd is called after the listener is attached, so onAdLoaded is in place when the
        // result arrives.
        nativeAd.loadAd();
    }


    /**
     * Fills native_ad_layout_1 with the ad's texts and registers it for clicks. unregisterView
     * clears any earlier registration, so the same NativeAd can be bound to the new view.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        NativeAdLayout adContainer = findViewById(R.id.native_ad_container);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false, so the inflated view is returned and then added explicitly on the
        // next line.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The choices container is emptied before the options view is added at index 0, so
        // repeated inflation does not stack several copies.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the title and call to action as clickable views of the native ad.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Chooses the local source when the network gives no usable data. On the first run, tracked by
     * the my_first_time flag in MyPrefsFile, it copies the bundled gameslist.json into the
     * external files directory so that later runs read one path. Every run of this method ends in
     * loadgames.
     */
    public void firsttime()
    {
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean my_first_time = prefs.getBoolean("my_first_time", true);
        if(my_first_time){

            AssetManager assetManager = getAssets();
            try {
                InputStream inputStreamtexts = assetManager.open("gameslist.json");

                File fnew = new File(getApplicationContext().getExternalFilesDir("/app/"), "gameslist.json");

                // createNewFile returns false when the file already exists. The copy still
                // replaces the contents, because FileOutputStream truncates the file on open.
                fnew.createNewFile();
                copyInputStreamToFile(inputStreamtexts, fnew);
                loadgames();
            } catch (IOException e) {
                e.printStackTrace();
                // loadJSONFromAsset falls back to the bundled asset when the copy is unreadable.
                loadgames();
            }
            // The flag is cleared after the attempt whether the copy succeeded or threw, so the
            // asset is copied at most once. commit writes the flag synchronously, and loadgames
            // has already run by this point.
            prefs.edit().putBoolean("my_first_time", false).commit();}

        else
        {
            loadgames();
        }
    }

    /**
     * Copies the stream in 1024-byte chunks and closes both streams in the finally block, so the
     * caller's stream is consumed and closed here. Errors are logged and swallowed, which leaves a
     * partial file if a read or write fails midway.
     */
    private void copyInputStreamToFile(InputStream in, File file)
    {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The output is closed before the input. If out.close throws, in.close is skipped and
            // the exception is only logged.
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 23 and above, a granted write permission triggers getlatestdata and returns true.
     * Otherwise it requests the permission with request code 0 and returns false, and the answer
     * arrives in onRequestPermissionsResult. Below API 23 it fetches directly.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                getlatestdata();
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        } else {
            getlatestdata();
            return true;
        }
    }

    /**
     * Only request code 0, the code used in isPermissionGranted, is handled. On a grant, both
     * firsttime and getlatestdata run, and each can reach loadgames, so the lists can be filled
     * more than once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    firsttime();
                    getlatestdata();
                } else {
                    Toast.makeText(getApplicationContext(), "Grant Permission for Updates", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fetches the catalogue through the Retrofit service with the argument "gamesfj" and handles
     * the result in the callback. A body replaces the stored file and triggers loadgames; a
     * transport failure falls back to firsttime.
     */
    private void getlatestdata() {
        Call<String> call1 = RestroFit.getService().getgames("gamesfj");
        call1.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String rawText = response.body();
                if (rawText == null) {
                    // An error status has no body. The stored file is kept, as on a failure.
                    firsttime();
                    return;
                }
                try {
                    // loadJSONFromAsset reads and firsttime writes this same external-files path,
                    // so all three must agree on it.
                    File file = new File(getApplicationContext().getExternalFilesDir("/app/"), "gameslist.json");
                    // Deleting and recreating gives an empty file before the write. writeJsonFile
                    // also opens the file without append, so old contents never mix with the new.
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                    // writeJsonFile logs its own IOExceptions instead of throwing them. So
                    // loadgames still runs after a failed write and reads whatever is then on
                    // disk, or the asset.
                    writeJsonFile(file, rawText);
                    loadgames();

                } catch (Exception e) {
                    // An exception from creating the file lands here. loadgames is then not
                    // reached, so the splash stays up.
                    Log.i("catch", "out");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                firsttime();
            }
        });
    }

    /**
     * Writes the whole string to the file, replacing earlier contents because FileWriter is opened
     * with append set to false. The BufferedWriter is closed in finally, which flushes its buffer;
     * write errors are logged and not rethrown.
     */
    public static void writeJsonFile(File file, String data) {
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file, false);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the catalogue text. It prefers the downloaded copy in the external files directory
     * and falls back to the bundled asset when that file can't be read, which includes the case
     * where it doesn't exist yet.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is;

            File file = new File(getApplicationContext().getExternalFilesDir("/app/"), "gameslist.json");
            if (file.canRead()) {
                is = new FileInputStream(file);
            } else {
                is = getAssets().open("gameslist.json");
            }

            // The buffer is sized from available() and filled by a single read, which takes
            // available() as the full remaining length of the stream.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8, so both the stored file and the asset are expected
            // in that encoding.
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void bannertester() {
    }

}
