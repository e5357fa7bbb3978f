package it.ixdevex.fantaseriea.ui.teams.listadapters;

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
import it.ixdevex.fantaseriea.datamodel.FavouriteTeamChoice;

import java.util.List;

/**
 * Single-choice list of favourite teams backed by the caller's list. Selection is kept as a flag
 * on each item, and the last chosen position is remembered here.
 */
public class FavouriteTeamListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<FavouriteTeamChoice> mDataset;
    /**
     * Null until setItemSelected is first called; after that, the position last passed to it.
     */
    private Integer selectedItemPosition;

    public FavouriteTeamListAdapter(Context context, List<FavouriteTeamChoice> dataset) {
        mLayoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = dataset;
    }

    /**
     * Return the number of items contained in the adapter
     *
     * @return the number of items
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mDataset.size();
    }

    /**
     * Get the item at the specified position in the adapter
     *
     * @param position the position of the item to get
     * @return the item at the specified position
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return mDataset.get(position);
    }

    /**
     * Get the ID of the item at the specified position in the adapter
     *
     * @param position the position of the item to get ID
     * @return the ID of the item
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // Equals the position unless an earlier item is equal to this one, because indexOf returns
        // the first match.
        return mDataset.indexOf(mDataset.get(position));
    }

    /**
     * Return a view to be displayed as an item of the adapter at the specified position
     *
     * @param pos         the position of the item in the adapter
     * @param convertView the view to reuse
     * @param parent      the parent view of the view to be returned
     * @return the view to be displayed as an item
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(final int pos, final View convertView, final ViewGroup parent) {

        FavouriteTeamChoice currentItem = (FavouriteTeamChoice) getItem(pos);
        FavouriteTeamItemViewHolder holder;
        View view;

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.fragment_favourite_team_list_item, parent, false);

            holder = new FavouriteTeamItemViewHolder();
            holder.badgeView = (ImageView) view.findViewById(R.id.fragment_favourite_team_list_item_badge_image);
            holder.teamNameView = (TextView) view.findViewById(R.id.fragment_favourite_team_list_item_team_name);
            holder.checkView = (ImageView) view.findViewById(R.id.fragment_favourite_team_list_item_check_image);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FavouriteTeamItemViewHolder) view.getTag();
        }

        // Both branches set visibility because rows are recycled. INVISIBLE hides the badge but
        // keeps its space in the layout.
        if( currentItem.getBadgeResId() != null ) {
            Picasso.with(App.getContext())
                    .load(currentItem.getBadgeResId())
                    .resizeDimen(R.dimen.dream_team_list_item_image_width_height, R.dimen.dream_team_list_item_image_width_height)
                    .centerInside()
                    .placeholder(R.drawable.scudetto_vuoto)
                    .error(R.drawable.scudetto_vuoto)
                    .into(holder.badgeView);

            holder.badgeView.setVisibility(View.VISIBLE);
        } else {

            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        holder.teamNameView.setText(currentItem.getTeamName());

        if( currentItem.isSelected() ) {

            holder.checkView.setVisibility(View.VISIBLE);

        } else {

            // GONE removes the check mark's space on unselected rows.
            holder.checkView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Clears every item's flag first, so at most one item is selected afterwards. The position
     * must be a valid index. notifyDataSetChanged redraws the check marks on visible rows.
     */
    public void setItemSelected (int position) {

        // deselect all items
        for( FavouriteTeamChoice item : mDataset ) {

            //noinspection ConstantConditions
            item.setIsSelected(false);
        }

        FavouriteTeamChoice choice = (FavouriteTeamChoice) getItem(position);

        choice.setIsSelected(true);
        selectedItemPosition = position;

        notifyDataSetChanged();
    }

    /**
     * Returns the team id at the last selected position, or null if nothing has been selected yet.
     * It reads the list again on each call, so changes made to the list after selection are
     * reflected.
     */
    public String getSelectedItemId() {

        String toReturn = null;

        if( selectedItemPosition != null ) {
            toReturn = ((FavouriteTeamChoice) getItem(selectedItemPosition)).getTeamId();
        }

        return toReturn;
    }

    private static class FavouriteTeamItemViewHolder {

        ImageView badgeView;
        TextView teamNameView;
        ImageView checkView;
    }
}
