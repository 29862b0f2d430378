/*
 * Rebuilds one row's games from three parallel string lists carried by the launching intent and
 * shows them three per line through HRecyclerAdapter, under the title from the "category" extra.
 */
package king.allinone.minigames.onlinegames;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Every game of one row, in a grid, under the row's title. */
public class Cat_Grid extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_grid);
        setTitle(getIntent().getStringExtra("category"));

        // All three extras must be present. They are read together by index over gnames' size, so
        // gimages and glinks must be at least as long as gnames, or get(i) throws.
        List<String> gimages = (List<String>) getIntent().getSerializableExtra("gimages");
        List<String> gnames = (List<String>) getIntent().getSerializableExtra("gnames");
        List<String> glinks = (List<String>) getIntent().getSerializableExtra("glinks");
        ArrayList<GameModel> games = new ArrayList<>();
        for (int i = 0; i < gnames.size(); i++) {
            GameModel game = new GameModel();
            game.setName(gnames.get(i));
            game.setImage_link(gimages.get(i));
            game.setGame_link(glinks.get(i));
            games.add(game);
        }

        RecyclerView recyclerView = findViewById(R.id.grid_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new HRecyclerAdapter(this, games));
    }
}
