/*
 * Drives the app end to end and supplies the helpers that MainActivityTest imports. start waits
 * for the rows, then prints each row's names and any open dialog, and saves the main screen. It
 * then clicks each row's all card, builds a Cat_Grid from the intent that click started, prints
 * its game count and saves a picture of the foryou grid. rowNames reads names by binding each
 * position into a fresh holder, idleUntil advances the main looper in small steps, and save draws
 * the window into a PNG.
 */
package king.allinone.minigames.onlinegames;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs MainActivity under Robolectric as the host, against the servers that start.sh
 * starts from stubs/. Prints each row, opens each row's grid and saves pictures to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * Each entry is an id prefix. Ids are found by name as the prefix plus _rv, _progressbar or
     * _allcard, so the layout needs those ids for each row.
     */
    static final String[] ROWS = {"foryou", "racing", "adventure", "puzzle", "arcade", "action", "sports", "skill"};

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.skill_rv)).getAdapter() != null);
        idleUntil(() -> false); // lets the icons and the ads arrive
        for (String row : ROWS) {
            System.out.println(row + ": " + rowNames(activity, row));
        }
        // Prints only a dialog that is still showing, such as the update or rating prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
        }
        save(activity, "target/main-screen.png");
        for (String row : ROWS) {
            activity.findViewById(id(activity, row + "_allcard")).performClick();
            // Each click queues one started intent, and taking it here leaves the queue empty for
            // the next row's click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Cat_Grid grid = Robolectric.buildActivity(Cat_Grid.class, intent).setup().get();
            System.out.println("grid " + grid.getTitle() + ": " + ((RecyclerView) grid.findViewById(R.id.grid_rv)).getAdapter().getItemCount() + " games");
            // Only the foryou grid is idled and saved, which gives its icons time to arrive.
            if (row.equals("foryou")) {
                idleUntil(() -> false);
                save(grid, "target/grid-screen.png");
            }
        }
    }

    static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The names that a row's adapter shows, in order. */
    static List<String> rowNames(Activity activity, String row) {
        // Binds each position into a newly created holder instead of reading on-screen children,
        // so items never laid out are read too. viewType 0 suits adapters with a single view type,
        // such as HRecyclerAdapter.
        RecyclerView rv = activity.findViewById(id(activity, row + "_rv"));
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.game_name)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper until the condition holds, for three seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock by 50 ms and then sleeps 20 ms of real time, so
        // network threads can post their results. The three-second limit is measured in real time.
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out. Its width and height set the bitmap size, and
        // createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
