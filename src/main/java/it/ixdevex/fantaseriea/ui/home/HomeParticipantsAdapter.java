/*
 * Supplies a fixed list of placeholder images for an AdapterView, with no backing data.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import it.ixdevex.fantaseriea.R;

public class HomeParticipantsAdapter extends BaseAdapter
{

    private Context context;

    public HomeParticipantsAdapter( Context c )
    {
        context = c;
    }

    public int getCount()
    {
        // The count is always 30, regardless of any data.
        return 30;
    }

    public Object getItem(int position)
    {
        // There are no items to return, so item lookups give null and every id is 0.
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    // reuse the recycled ImageView or create a new one; every item shows the placeholder
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        if (convertView == null)
        {

            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
        }
        else
        {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(R.drawable.sp_placeholder);
        return imageView;
    }
}
