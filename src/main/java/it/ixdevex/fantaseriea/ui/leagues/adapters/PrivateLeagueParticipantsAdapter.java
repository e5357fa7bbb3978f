/*
 * Supplies the rows of an adapter-backed list of private league participants. Each row shows a
 * team badge loaded with Picasso, the team name, the username, and either an admin label or a
 * remove button. Inflated child views are cached in a holder kept as the row's tag, so recycled
 * rows skip the lookups. Taps on remove go to an optional listener as a position, and the mutating
 * methods change the held list and then notify the list.
 */
package it.ixdevex.fantaseriea.ui.leagues.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import it.ixdevex.fantaseriea.ui.leagues.datamodel.PrivateLeagueParticipantsListItem;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueOptionsFriendRemovalListener;

import java.util.List;

public class PrivateLeagueParticipantsAdapter extends BaseAdapter {

    /**
     * Only a reference is kept, so the caller's list and this adapter share the same list object;
     * the add and remove methods change the caller's list too.
     */
    private List<PrivateLeagueParticipantsListItem> mDataset;
    private LayoutInflater inflater;
    private PrivateLeagueOptionsFriendRemovalListener mListener;

    @SuppressWarnings("WeakerAccess")
    public PrivateLeagueParticipantsAdapter(Activity activity, List<PrivateLeagueParticipantsListItem> dataset) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = dataset;
    }


    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public PrivateLeagueParticipantsListItem getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index whose element equals this item. If two equal items sit at
        // positions 0 and 2, getItemId(2) returns 0.
        return mDataset.indexOf(mDataset.get(position));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateLeagueParticipantsListItem item = getItem(position);

        LeagueParticipantsViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its child
        // lookups are cached. Otherwise the holder stored by an earlier call is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_private_leagues_participants_list_item, parent, false);
            holder = new LeagueParticipantsViewHolder();
            holder.teamBadgeImageView = convertView.findViewById(R.id.fragment_private_leagues_participants_list_item_image);
            holder.teamNameTextView = convertView.findViewById(R.id.fragment_private_leagues_participants_list_item_team_name);
            holder.userNameTextView = convertView.findViewById(R.id.fragment_private_leagues_participants_list_item_username);
            holder.deleteParticipantView = convertView.findViewById(R.id.fragment_private_leagues_participants_list_item_remove);
            holder.userAdminTextView = convertView.findViewById(R.id.fragment_private_leagues_participants_list_item_admin);
            convertView.setTag(holder);
        } else {
            holder = (LeagueParticipantsViewHolder) convertView.getTag();
        }

        // A null or empty URL loads the empty badge drawable through Picasso, so a recycled
        // ImageView still gets a new image instead of the previous row's badge.
        if (item.getTeamBadgeUrl() != null && !item.getTeamBadgeUrl().isEmpty()) {
            Picasso.with(App.getContext())
                    .load(item.getTeamBadgeUrl())
                    .resizeDimen(R.dimen.private_leagues_participants_list_item_image_size, R.dimen.private_leagues_participants_list_item_image_size)
                    .placeholder(R.drawable.scudetto_vuoto)
                    .into(holder.teamBadgeImageView);
        } else {
            Picasso.with(App.getContext())
                    .load(R.drawable.scudetto_vuoto)
                    .resizeDimen(R.dimen.private_leagues_participants_list_item_image_size, R.dimen.private_leagues_participants_list_item_image_size)
                    .into(holder.teamBadgeImageView);
        }

        holder.teamNameTextView.setText(item.getTeamName());
        holder.userNameTextView.setText(item.getTeamUsername());

        // Both visibilities are set on every bind because a recycled row may still carry the other
        // case's state. Admin rows get no remove button.
        if (item.isTeamUserLeagueAdmin()) {
            holder.deleteParticipantView.setVisibility(View.GONE);
            holder.userAdminTextView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteParticipantView.setVisibility(View.VISIBLE);
            holder.userAdminTextView.setVisibility(View.GONE);
            // The position is captured when the row is bound. mListener is read at click time, so
            // a listener set after binding still gets the event, and a null one drops it.
            holder.deleteParticipantView.setOnClickListener(view -> {
                if (mListener != null) mListener.onFriendRemovalRequested(position);
            });
        }

        return convertView;
    }

    /**
     * The new list is held by reference and replaces the old one entirely, and the list is then
     * redrawn.
     */
    public void replaceDataset(List<PrivateLeagueParticipantsListItem> newDataset) {
        mDataset = newDataset;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void addItem(PrivateLeagueParticipantsListItem item) {
        mDataset.add(item);
        this.notifyDataSetChanged();
    }

    public void removeItem(PrivateLeagueParticipantsListItem item) {
        mDataset.remove(item);
        this.notifyDataSetChanged();
    }

    /**
     * Removes by index, unlike the overload above that removes by equality. An index outside
     * 0..size-1 makes the list throw.
     */
    public void removeItem(int position) {
        mDataset.remove(position);
        this.notifyDataSetChanged();
    }

    private static class LeagueParticipantsViewHolder {
        public ImageView teamBadgeImageView;
        public TextView teamNameTextView;
        TextView userNameTextView;
        ImageView deleteParticipantView;
        TextView userAdminTextView;
    }

    /**
     * Passing null turns remove taps into no-ops.
     */
    public void setOnFriendRemovalListener(PrivateLeagueOptionsFriendRemovalListener listener) {
        mListener = listener;
    }
}
