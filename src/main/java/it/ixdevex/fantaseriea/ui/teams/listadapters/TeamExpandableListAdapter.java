/*
 * Feeds an ExpandableListView with a fixed set of four group rows, each inflated from a group
 * layout, and child rows built from a player layout. Both row kinds use the holder pattern: the
 * TextViews are looked up once when a row is first inflated, kept in a holder set as the view's
 * tag, and fetched back from the tag when the list recycles that row. The group and child lookups
 * return null or zero, so getGroupCount alone sets the list's shape.
 */
package it.ixdevex.fantaseriea.ui.teams.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.datamodel.PlayerGroup;
import it.ixdevex.fantaseriea.datamodel.Roster;

public class TeamExpandableListAdapter extends  BaseExpandableListAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Group indices 0 to 3, one for each of the four groups that getGroupCount reports.
     */
    private static final int GOALKEEPERS_POSITION = 0;
    private static final int DEFENDERS_POSITION = 1;
    private static final int MIDFIELDERS_POSITION = 2;
    private static final int STRIKERS_POSITION = 3;
    private static final int TOOLTIP_PS_ID = 0x7fffffff;
    private static final int TOOLTIP_FB_ID = 0x80000000;

    private Roster mRoster;

    /**
     * Caches the four TextViews of a player row so a recycled row skips findViewById.
     */
    private static class ChildViewHolder {
        TextView playerName;
        TextView playerTeam;
        TextView playerPs;
        TextView playerFb;
    }

    private static class GroupViewHolder {
        public TextView groupName;
    }

    public TeamExpandableListAdapter(Context context, Roster roster){

        mRoster = roster;
        mLayoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {

        return null;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {

        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {

        View view;
        ChildViewHolder holder;

        // The row content comes from getChild, cast to Player; its family name, team, ps and fb
        // fill the cached views below.
        Player choice = (Player) getChild(groupPosition, childPosition);

        // A null convertView means there is no recycled row, so a new one is inflated without
        // attaching it to the parent, since the list attaches it itself.
        if (convertView == null) {

            view = mLayoutInflater.inflate(R.layout.roster_creation_fragment_list_item, parent, false);

            holder = new ChildViewHolder();

            holder.playerName = (TextView) view.findViewById(R.id.roster_creation_fragment_list_item_player_name_textview);
            holder.playerTeam = (TextView) view.findViewById(R.id.roster_creation_fragment_list_item_player_team_textview);
            holder.playerPs = (TextView) view.findViewById(R.id.roster_creation_fragment_list_item_player_ps_textview);
            holder.playerFb = (TextView) view.findViewById(R.id.roster_creation_fragment_list_item_fb_textview);

            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row always carries the holder set by the inflate branch, so the cast
            // matches.
            holder = (ChildViewHolder) view.getTag();
        }

        holder.playerName.setText(choice.getFamilyName());
        holder.playerTeam.setText(choice.getTeamName());
        holder.playerPs.setText(choice.getPs());
        holder.playerFb.setText(choice.getFb());

        return view;
    }

    /**
     * With zero children for every group, the list never has child rows to request.
     */
    @Override
    public int getChildrenCount(final int groupPosition) {

        return 0;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {

        return 4;
    }

    /**
     * Every group id is 0, which is why hasStableIds below reports false.
     */
    @Override
    public long getGroupId(final int groupPosition) {

        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {
        // The group text comes from getGroup, cast to PlayerGroup, and is written into the cached
        // name view.
        PlayerGroup group = (PlayerGroup) getGroup(groupPosition);

        GroupViewHolder holder;
        View view;

        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.roster_creation_fragment_list_group, parent, false);

            holder = new GroupViewHolder();
            holder.groupName = (TextView) view.findViewById(R.id.roster_creation_fragment_group_name_textview);

            view.setTag(holder);
        } else {

            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }

        holder.groupName.setText( group.getGroupName() );

        return view;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    /**
     * Child rows report themselves as not selectable.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {

        return false;
    }
}
