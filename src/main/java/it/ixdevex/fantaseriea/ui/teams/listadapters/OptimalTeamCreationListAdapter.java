package it.ixdevex.fantaseriea.ui.teams.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.OptimalTeamChoice;

import java.util.List;

/**
 * List of optimal-team options, with one row per choice showing its title and content. The dataset
 * is used exactly as the caller passes it.
 */
public class OptimalTeamCreationListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<OptimalTeamChoice> mDataset;

    public OptimalTeamCreationListAdapter(Context context, List<OptimalTeamChoice> dataset) {
        this.mLayoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDataset = dataset;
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
        // Same as the position unless an earlier entry equals this one, because indexOf returns
        // the first match.
        return mDataset.indexOf(getItem(position));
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

        OptimalTeamChoice choice = (OptimalTeamChoice) getItem(pos);

        OptimalTeamItemViewHolder holder;
        View view;

        // The holder caches both text views so that recycled rows skip findViewById.
        if (convertView == null) {
            view = mLayoutInflater.inflate(R.layout.fragment_optimal_team_list_item, parent, false);

            holder = new OptimalTeamItemViewHolder();
            holder.title = (TextView) view.findViewById(R.id.fragment_optimal_team_list_item_title);
            holder.content = (TextView) view.findViewById(R.id.fragment_optimal_team_list_item_desc);

            view.setTag(holder);
        } else {

            view = convertView;
            holder = (OptimalTeamItemViewHolder) view.getTag();
        }

        // Both fields are set on every bind because a recycled row still shows the text of its
        // previous choice.
        holder.title.setText( choice.getTitle() );
        holder.content.setText( choice.getContent() );

        return view;
    }

    private static class OptimalTeamItemViewHolder {

        public TextView title;
        public TextView content;
    }
}
