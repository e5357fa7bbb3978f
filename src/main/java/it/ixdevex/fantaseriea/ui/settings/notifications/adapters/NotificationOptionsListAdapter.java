/*
 * Supplies NotificationOptionsEntry items to a ListView, one row each, with the entry's
 * description and a switch showing whether it is enabled. Each row is inflated once and then
 * reused, with its child views cached in a holder kept as the view's tag. setItemChecked changes
 * an entry in the given list and makes the list redraw, and isItemChecked reads the value back.
 * Positions are adapter positions, so a caller whose list has header rows must subtract them
 * first.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.NotificationOptionsEntry;

import java.util.List;

public class NotificationOptionsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes made through setItemChecked are visible to any other holder of
     * the same list.
     */
    private List<NotificationOptionsEntry> mDataset;

    public NotificationOptionsListAdapter( Context context, List<NotificationOptionsEntry> dataset ) {
        mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        mDataset = dataset;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem( int i ) {
        return mDataset.get( i );
    }

    @Override
    public long getItemId( int i ) {
        // indexOf returns the first position holding an equal entry, which equals i unless an
        // earlier entry is equal to this one.
        return mDataset.indexOf( mDataset.get( i ) );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        NotificationOptionsEntry entry = (NotificationOptionsEntry) getItem( position );

        NotificationEntryViewHolder viewHolder; // view lookup cache stored in tag
        // A null convertView means there is no row to reuse, so one is inflated and its views
        // looked up once; attachToRoot is false because the ListView adds the row itself.
        if ( convertView == null ) {
            convertView = mInflater.inflate( R.layout.fragment_notification_list_item, parent, false );

            viewHolder = new NotificationEntryViewHolder();
            viewHolder.descTextView = (TextView) convertView.findViewById( R.id.fragment_notification_list_item_text );
            viewHolder.entrySwitch = (Switch) convertView.findViewById( R.id.fragment_notification_list_item_switch );

            convertView.setTag( viewHolder );
        } else
            viewHolder = (NotificationEntryViewHolder) convertView.getTag();

        viewHolder.descTextView.setText( entry.getDescription() );
        // Set on every call, because a reused row still shows the state of the entry it displayed
        // before.
        viewHolder.entrySwitch.setChecked( entry.isEnabled() );

        return convertView;
    }

    public void setItemChecked( boolean checked, int position ) {
        NotificationOptionsEntry entry = mDataset.get( position );
        entry.setEnabled( checked );

        // Tells the ListView its data changed, so it redraws and the switch shows the new value.
        notifyDataSetInvalidated();
    }

    public boolean isItemChecked( int position ) {
        return mDataset.get( position ).isEnabled();
    }

    /**
     * Stored in each row's tag so reused rows skip findViewById.
     */
    private static class NotificationEntryViewHolder {
        TextView descTextView;
        Switch entrySwitch;
    }

}
