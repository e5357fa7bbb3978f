package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.GameListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.RealGameItemClickListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter of the list of the games section.
 */
public class RealGamesAdapter extends RecyclerView.Adapter<RealGamesAdapter.RealGamesViewHolder> {
    private List<GameListItem> mDataset;
    private RealGameItemClickListener mListener;

    /**
     * Constructor of class RealGamesAdapter. Sets the list of real games.
     *
     * @param dataset Real games of current game session.
     */
    public RealGamesAdapter(List<GameListItem> dataset) {
        mDataset = dataset;
    }

    /**
     * Create a view for a real game.
     *
     * @param parent   The content view.
     * @param viewType The view type.
     * @return The created view holder.
     */
    @NotNull
    @Override
    public RealGamesViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Create a new view.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflater is taken from the parent's context so the parent's theme applies.
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.game_list_item, parent, false);

        return new RealGamesViewHolder(view);
    }

    /**
     * Mount the content in the view holder.
     *
     * @param holder   The view holder.
     * @param position The list position.
     */
    @Override
    public void onBindViewHolder(@NotNull RealGamesViewHolder holder, int position) {

        GameListItem item = mDataset.get(position);
        // The row title joins both team names, e.g. "Inter - Milan".
        String name = item.getHomeTeamName() + " - " + item.getAwayTeamName();

        // Games data.
        holder.gameNameTextView.setText(name);
        holder.gameHashtagTextView.setText(item.getGameHashTag());

        // Load home team badge image .
        Picasso.with(App.getContext())
                .load(item.getHomeBadgeLogoImageUrl())
                .resizeDimen(R.dimen.game_list_item_badge_size, R.dimen.game_list_item_badge_size)
                .into(holder.homeBadgeImageView);

        // Load away team badge image.
        Picasso.with(App.getContext())
                .load(item.getAwayBadgeLogoImageUrl())
                .resizeDimen(R.dimen.game_list_item_badge_size, R.dimen.game_list_item_badge_size)
                .into(holder.awayBadgeImageView);

        // The click listener is set or cleared on every bind because holders are recycled;
        // otherwise a row could keep the handler of an earlier game.
        if (mListener != null) {
            // Manage listener.
            holder.outerLayout.setOnClickListener((View.OnClickListener) view -> {
                // The lambda captures the item bound here, so the click reports the game ID of
                // this row's game, not the one at the holder's current position.
                mListener.onRealGameItemClick(item.getGameId());
            });
        } else {
            holder.outerLayout.setOnClickListener(null);
        }

    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     *
     * @return The dataset size.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Used to replace the old dataset.
     *
     * @param newDataset New dataset that replaces the old one.
     */
    public void replaceDataset(List<GameListItem> newDataset) {
        mDataset = newDataset;
        this.notifyDataSetChanged();
    }

    /**
     * Set the click listener.
     *
     * @param listener The listener object.
     */
    public void setOnRealGameItemClickListener(RealGameItemClickListener listener) {
        // Only rows bound after this call get the listener. Rows already on screen keep their old
        // handler until they are bound again.
        mListener = listener;
    }

    /**
     * Class used as ViewHolder for the generation of the rows.
     */
    static class RealGamesViewHolder extends RecyclerView.ViewHolder {
        ImageView homeBadgeImageView;
        ImageView awayBadgeImageView;
        LinearLayout outerLayout;
        TextView gameNameTextView;
        TextView gameHashtagTextView;

        /**
         * The views are looked up once per holder, so onBindViewHolder only sets content.
         */
        RealGamesViewHolder(View itemView) {
            super(itemView);
            this.homeBadgeImageView = (ImageView) itemView.findViewById(R.id.game_list_item_home_badge);
            this.awayBadgeImageView = (ImageView) itemView.findViewById(R.id.game_list_item_away_badge);
            this.outerLayout = (LinearLayout) itemView.findViewById(R.id.game_list_item_outer_layout);
            this.gameNameTextView = (TextView) itemView.findViewById(R.id.game_list_item_match_name);
            this.gameHashtagTextView = (TextView) itemView.findViewById(R.id.game_list_item_match_hashtag);
        }
    }
}
