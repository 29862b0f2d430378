/*
 * Binds a list of GameModel entries to game_item views. Each position gets the game's name, its
 * icon loaded by Picasso from the image address, and a click that starts an ACTION_VIEW intent for
 * the game link through the adapter's context. MyViewHolder looks up the icon and name views once
 * per inflated view, so rebinding a recycled view does no lookups.
 */
package king.allinone.minigames.onlinegames;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Shows each game's icon and name; tapping a game opens its link. */
public class HRecyclerAdapter extends RecyclerView.Adapter<HRecyclerAdapter.MyViewHolder> {
    private final Context context;
    /**
     * The list is kept by reference and getItemCount reads its current size. Any change to the
     * list needs a RecyclerView notify call before it shows on screen.
     */
    private final ArrayList<GameModel> imageModelArrayList;

    public HRecyclerAdapter(Context context, ArrayList<GameModel> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final GameModel game = imageModelArrayList.get(position);
        holder.name.setText(game.getName());
        // The placeholder shows while the icon loads, and it also stays when the address fails or
        // cannot be reached.
        Picasso.with(context).load(game.getImage_link()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.icon);
        // A fresh listener on every bind captures this position's game. A recycled view therefore
        // opens the game it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link must parse to a URI that some installed app can view; otherwise
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getGame_link()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.game_icon);
            name = itemView.findViewById(R.id.game_name);
        }
    }
}
