package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PrivateLeagueListItem;

import java.util.List;

/**
 * Adapter of the list of Private Leagues.
 */
public class PrivateLeaguesListAdapter extends BaseAdapter {
    /**
     * The inflater comes from the application context, so it is ready before any row is created
     * and works without an activity.
     */
    private LayoutInflater mLayoutInflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private List<PrivateLeagueListItem> mDataset;

    /**
     * Constructor of class PrivateLeaguesListAdapter. Insert in mDataset a list of user private leagues.
     *
     * @param dataset User private leagues.
     */
    public PrivateLeaguesListAdapter(List<PrivateLeagueListItem> dataset) {
        // The list is kept by reference, not copied, so later changes made by the caller show up
        // after notifyDataSetChanged.
        this.mDataset = dataset;
    }

    /**
     * Get the element count of the list.
     *
     * @return The element count of the list of User Private Leagues.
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
        // indexOf returns the first element equal to the one at position, so equal items share an
        // ID, and with distinct items the ID equals position.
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
        PrivateLeagueListItem item = (PrivateLeagueListItem) getItem(position);
        PrivateLeagueGroupsViewHolder holder;

        // The row layout is inflated and its views looked up only once per row; the holder stored
        // in the tag is reused whenever the list recycles the view.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.private_leagues_list_item, parent, false);
            holder = new PrivateLeagueGroupsViewHolder();
            holder.groupIcon = (CircleImageView) convertView.findViewById(R.id.private_leagues_list_item_icon);
            holder.groupName = (TextView) convertView.findViewById(R.id.private_leagues_list_item_title);
            holder.groupMembers = (TextView) convertView.findViewById(R.id.private_leagues_list_item_members);
            holder.administeredGroup = (TextView) convertView.findViewById(R.id.private_leagues_list_item_admin);
            convertView.setTag(holder);
        } else {
            holder = (PrivateLeagueGroupsViewHolder) convertView.getTag();
        }

        // Both null and empty URLs skip the request: any pending load is cancelled and the layout's
        // placeholder is shown.
        if(item.getGroupIconUrl() != null && !item.getGroupIconUrl().isEmpty()) {
            // Load group_icon image if url exists.
            Picasso.with(App.getContext())
                    .load(item.getGroupIconUrl())
                    .resizeDimen(R.dimen.private_leagues_list_item_icon_size, R.dimen.private_leagues_list_item_icon_size)
                    .noFade()
                    .into(holder.groupIcon);
        } else {
            Picasso.with(App.getContext()).cancelRequest(holder.groupIcon);
            holder.groupIcon.setImageResource(R.drawable.photo_placeholder);
        }
        holder.groupName.setText(item.getGroupName());
        // The member count is passed as the format argument of the private_leagues_groups_members
        // string.
        holder.groupMembers.setText(App.getContext().getResources().getString(R.string.private_leagues_groups_members, item.getGroupMembers()));

        // Both branches set the visibility because a recycled row may still show the label from a
        // league it displayed before.
        if (item.isUserAdministered()) {
            holder.administeredGroup.setVisibility(View.VISIBLE);
        } else {
            holder.administeredGroup.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Used to replace the old dataset.
     *
     * @param newDataset New dataset that replaces the old one.
     */
    public void replaceDataset(List<PrivateLeagueListItem> newDataset) {
        // Only the reference is swapped; notifyDataSetChanged makes the list call getCount and
        // getView again for the new data.
        mDataset = newDataset;
        this.notifyDataSetChanged();
    }

    /**
     * Private class used as ViewHolder for the generation of the rows.
     */
    private static class PrivateLeagueGroupsViewHolder {
        CircleImageView groupIcon;
        public TextView groupName;
        TextView groupMembers;
        TextView administeredGroup;
    }
}
