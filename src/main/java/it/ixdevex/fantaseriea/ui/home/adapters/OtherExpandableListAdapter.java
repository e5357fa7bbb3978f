/*
 * Backs a two-section menu as an ExpandableListView adapter with fixed group and child counts.
 * Group headers and child labels come from string-array resources that are read again on each
 * call. Each child row gets an icon chosen by its group and position and loaded through Picasso.
 * Both kinds of row reuse convertView with a holder stored in its tag, so inflation and view
 * lookups happen once per recycled row.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;

import java.util.Arrays;
import java.util.List;

public class OtherExpandableListAdapter extends BaseExpandableListAdapter {

    public final static int PROFILE_GROUP_POSITION = 0;
    public final static int HELP_GROUP_POSITION = 1;

    private final static int NUMBER_OF_GROUPS = 2;
    /**
     * These counts, not the string arrays, decide how many rows appear. Each array needs at least
     * that many entries, or getChild throws when it indexes the list.
     */
    private final static int GROUP_ONE_NUMBER_OF_CHILDREN = 2;
    private final static int GROUP_TWO_NUMBER_OF_CHILDREN = 7;

    private LayoutInflater mLayoutInflater;

    public OtherExpandableListAdapter() {
        super();
        // Uses the application context, so one inflater is created here and kept for the adapter's
        // lifetime.
        mLayoutInflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return NUMBER_OF_GROUPS;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any group position other than the two constants throws an Error.
        if (groupPosition == PROFILE_GROUP_POSITION) {
            return GROUP_ONE_NUMBER_OF_CHILDREN;
        } else if (groupPosition == HELP_GROUP_POSITION) {
            return GROUP_TWO_NUMBER_OF_CHILDREN;
        } else {
            throw new Error("Error: section not supported");
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == PROFILE_GROUP_POSITION) {
            // The array is read from resources on every call and wrapped in a fixed-size list
            // backed by that array.
            String[] items = App.getContext().getResources().getStringArray(R.array.fragment_other_section_one_entries);
            return (Arrays.asList(items));
        } else if (groupPosition == HELP_GROUP_POSITION) {
            String[] items = App.getContext().getResources().getStringArray(R.array.fragment_other_section_two_entries);
            return (Arrays.asList(items));
        } else {
            throw new Error("Error: group not present");
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getGroup returns a List of String for both valid groups and throws for any other
        // position before this cast runs.
        List<String> listGroup = (List<String>) getGroup(groupPosition);
        return listGroup.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and every child reports id 0. hasStableIds returns false, so the list does
        // not rely on these ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is stored in the tag for later reuse.
        if (convertView == null) {

            //First load of the view
            convertView = mLayoutInflater.inflate(R.layout.fragment_more_list_group, parent, false);

            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupNameTextView = convertView.findViewById(R.id.fragment_more_list_group_section_title);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The header text comes from a third array indexed by group position, so its order must
        // match PROFILE_GROUP_POSITION and HELP_GROUP_POSITION.
        groupViewHolder.groupNameTextView.setText(App.getContext().getResources().getStringArray(R.array.fragment_other_sections)[groupPosition]);

        return convertView;
    }

    private static class GroupViewHolder {
        public TextView groupNameTextView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The label is fetched before any view handling, so an invalid position throws before a
        // row is inflated.
        String listChildText = (String) getChild(groupPosition, childPosition);
        ChildViewHolder childViewHolder;

        // Same reuse pattern as the group rows, with a separate holder type for child rows.
        if (convertView == null) {
            //First load of the view
            convertView = mLayoutInflater.inflate(R.layout.fragment_other_list_item, parent, false);

            childViewHolder = new ChildViewHolder();
            childViewHolder.childIconImageView = convertView.findViewById(R.id.fragment_other_list_item_icon_imageview);
            childViewHolder.childNameTextView = convertView.findViewById(R.id.fragment_other_list_item_textview);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Icons are chosen by position alone, so reordering the entries in the string arrays needs
        // the same change here.
        if (groupPosition == PROFILE_GROUP_POSITION) {
            if (childPosition == 0) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_notifications)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 1) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_profile)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 2) {
                // This is the only icon that is resized, to its own dimension.
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_timcoin_shop)
                        .resizeDimen(R.dimen.fragment_more_ic_timcoin_size, R.dimen.fragment_more_ic_timcoin_size)
                        .into(childViewHolder.childIconImageView);
            }
        } else if (groupPosition == HELP_GROUP_POSITION) {
            if (childPosition == 0) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_prizes)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 1) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_support)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 2) {
                // Positions 2 through 5 of the help group share the regulations icon.
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_regulations)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 3) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_regulations)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 4) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_regulations)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 5) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_regulations)
                        .into(childViewHolder.childIconImageView);
            } else if (childPosition == 6) {
                Picasso.with(App.getContext())
                        .load(R.drawable.ic_status)
                        .into(childViewHolder.childIconImageView);
            }
        }

        // The label is set on every bind, so a recycled row always shows its current text.
        childViewHolder.childNameTextView.setText(listChildText);

        return convertView;
    }

    private static class ChildViewHolder {
        public ImageView childIconImageView;
        public TextView childNameTextView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, which lets the list deliver child clicks.
        return true;
    }

}
