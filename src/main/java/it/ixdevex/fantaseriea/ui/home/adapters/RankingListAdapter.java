package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.RankingListItem;

import java.util.List;

/**
 * Generates the rows of the Ranking section.
 */
public class RankingListAdapter extends BaseAdapter {
    private List<RankingListItem> mDataset;
    private LayoutInflater inflater;

    /**
     * Constructor of class RankingListAdapter. Insert in mDataset the list of ranking teams.
     *
     * @param dataset Ranking list of teams in championship.
     * @param context Context of the activity
     */
    public RankingListAdapter(List<RankingListItem> dataset, Context context) {
        this.mDataset = dataset;
        // The inflater comes from the caller's context, unlike the other list adapters, which use
        // the application context.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Get the element count of the list.
     *
     * @return The element count of the list of ranking teams.
     */
    @Override
    public int getCount() {
        return mDataset.size();
    }

    /**
     * Get the element at the given position on the list.
     *
     * @param position The data set position of the element to retrieve.
     * @return The element at the given position on the list.
     */
    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    /**
     * Get the ID of the element at the given position on the list.
     *
     * @param position Position of the element.
     * @return ID of the element at the given position on the list.
     */
    @Override
    public long getItemId(int position) {
        // With duplicate items this returns the index of the first equal one, so two rows can
        // report the same ID.
        return mDataset.indexOf(mDataset.get(position));
    }

    /**
     * Generates the view of the adapter at the specified position.
     *
     * @param position    The data set position generate the view for.
     * @param convertView The old view to reuse if possible.
     * @param parent      The parent that this view will eventually be attached to.
     * @return The new view at the specified position in the adapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RankingListItem item = (RankingListItem) getItem(position);
        RankingViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise the cached holder
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_ranking_list_item, parent, false);
            holder = new RankingViewHolder();
            holder.positionTextView = (TextView) convertView.findViewById(R.id.fragment_ranking_list_item_position_textview);
            holder.teamBadgeImageView = (ImageView) convertView.findViewById(R.id.fragment_ranking_list_item_team_badge_imageview);
            holder.teamNameTextView = (TextView) convertView.findViewById(R.id.fragment_ranking_list_item_team_name_textview);
            holder.teamScoreTextView = (TextView) convertView.findViewById(R.id.fragment_ranking_list_item_score_textview);
            holder.teamTrendImageView = (ImageView) convertView.findViewById(R.id.fragment_ranking_list_item_team_trend_imageview);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        holder.positionTextView.setText(item.getPosition());
        // Both branches load something into the badge view, so a recycled row never keeps the
        // badge of another team. A failed download also falls back to scudetto_vuoto through
        // error().
        if (item.getBadgeUrl() != null && !item.getBadgeUrl().isEmpty()) {
            // Load team badge image if url exists.
            Picasso.with(App.getContext())
                    .load(item.getBadgeUrl())
                    .placeholder(R.drawable.scudetto_vuoto)
                    .error(R.drawable.scudetto_vuoto)
                    .into(holder.teamBadgeImageView);

        } else {
            // Load empty badge image
            Picasso.with(App.getContext())
                    .load(R.drawable.scudetto_vuoto)
                    .into(holder.teamBadgeImageView);

        }
        holder.teamNameTextView.setText(item.getName());
        holder.teamScoreTextView.setText(item.getScore());

        // Distinguish between different types of trends for ranking's teams( UP, DOWN, STABLE )
        switch (item.getTeamTrend()) {
            // All three trend icons use the same resized square dimension with centerInside, so
            // the arrows and the equals icon take the same space.
            case UP:
                // UP arrow icon.
                Picasso.with(App.getContext())
                        .load(R.drawable.arrow_up)
                        .resizeDimen(R.dimen.ranking_item_trend_image_width_height, R.dimen.ranking_item_trend_image_width_height)
                        .centerInside()
                        .into(holder.teamTrendImageView);
                break;
            case DOWN:
                // DOWN arrow icon.
                Picasso.with(App.getContext())
                        .load(R.drawable.arrow_down)
                        .resizeDimen(R.dimen.ranking_item_trend_image_width_height, R.dimen.ranking_item_trend_image_width_height)
                        .centerInside()
                        .into(holder.teamTrendImageView);
                break;
            case STABLE:
                // EQUALS icon
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_equals)
                        .resizeDimen(R.dimen.ranking_item_trend_image_width_height, R.dimen.ranking_item_trend_image_width_height)
                        .centerInside()
                        .into(holder.teamTrendImageView);
                break;
            default:
        }

        return convertView;
    }

    /**
     * Used to add a new items to the dataset.
     *
     * @param newItems List of items to insert in the dataset.
     */
    public void addItems(List<RankingListItem> newItems) {
        // This changes the list object given to the constructor or to setItems, so the caller's
        // list grows as well, and the list must accept addAll.
        mDataset.addAll(newItems);
        this.notifyDataSetChanged();
    }

    /**
     * Used to clear all items in dataset.
     */
    public void clear() {
        // This empties the list the caller handed in, not a private copy.
        mDataset.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Used to replace the old dataset.
     *
     * @param newDataset New dataset that replaces the old one.
     */
    public void setItems(List<RankingListItem> newDataset) {
        // Unlike addItems and clear, this replaces the reference, so later addItems calls change
        // newDataset.
        mDataset = newDataset;
        this.notifyDataSetChanged();
    }

    /**
     * Private class used as ViewHolder for the generation of the rows.
     */
    private static class RankingViewHolder {
        TextView positionTextView;
        public ImageView teamBadgeImageView;
        public TextView teamNameTextView;
        TextView teamScoreTextView;
        ImageView teamTrendImageView;
    }
}
