package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.Player;

import java.util.List;

/**
 * Generates the rows with name and statistics of a player in the list of Substitute Players Selection.
 */
public class SubstituteSelectionListAdapter extends BaseAdapter {

    private List<Player> mDataset;

    private LayoutInflater mLayoutInflater;

    /**
     * Constructor of class SubstituteSelectionListAdapter. Insert in mDataset a list of substitute players of a team and inflate the layout inflater.
     *
     * @param dataset Substitute players of a team.
     */
    public SubstituteSelectionListAdapter(List<Player> dataset) {
        // The list is stored by reference, so changes made by the caller appear after the list is
        // redrawn.
        mDataset = dataset;
        // The application context is used, so this adapter can be built without an activity.
        mLayoutInflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the element count of the list.
     *
     * @return The element count of the list of Substitute Player Selection.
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
        // indexOf depends on Player equality: equal players get the index of the first match, so
        // duplicate players share an ID.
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
        Player player = (Player) getItem(position);
        SubstituteSelectionViewHolder holder;

        // Each row is inflated once; its three text views are cached in the tag and reused when
        // the view is recycled.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fragment_substitute_selection_list_item, parent, false);
            holder = new SubstituteSelectionViewHolder();
            holder.playerNameTextView = (TextView) convertView.findViewById(R.id.fragment_substitute_selection_list_item_player_textview);
            holder.playerPsTextView = (TextView) convertView.findViewById(R.id.fragment_substitute_selection_list_item_ps_textview);
            holder.playerFbTextView = (TextView) convertView.findViewById(R.id.fragment_substitute_selection_list_item_fb_textview);
            convertView.setTag(holder);
        } else {
            holder = (SubstituteSelectionViewHolder) convertView.getTag();
        }

        // Player data.
        holder.playerNameTextView.setText(player.getFamilyName());
        // The ps and fb values go straight to setText without formatting.
        holder.playerPsTextView.setText(player.getPs());
        holder.playerFbTextView.setText(player.getFb());

        return convertView;
    }

    /**
     * Private class used as ViewHolder for the generation of the rows.
     */
    private static class SubstituteSelectionViewHolder {
        TextView playerNameTextView;
        TextView playerPsTextView;
        TextView playerFbTextView;
    }
}
