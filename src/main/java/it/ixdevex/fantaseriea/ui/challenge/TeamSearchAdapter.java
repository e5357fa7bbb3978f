/*
 * Backs a plain list of users found by a team search, one row per user record showing team name,
 * username and team badge. setDatasource swaps the whole list that getCount, getItem and getView
 * read. Rows are recycled through a view holder stored in each row's tag.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserContentDTO;

import java.util.ArrayList;
import java.util.List;

public class TeamSearchAdapter extends BaseAdapter {

    /**
     * Starts empty so the list shows no rows before any results arrive, and setDatasource replaces
     * it by reference.
     */
    List<UserContentDTO> userContentDTOList;

    private Context context;

    public TeamSearchAdapter(Context context) {
        this.context = context;
        this.userContentDTOList = new ArrayList<>();
    }

    public void setDatasource(List<UserContentDTO> userContentDTOList) {
        this.userContentDTOList = userContentDTOList;
    }

    @Override
    public int getCount() {
        return userContentDTOList.size();
    }

    @Override
    public UserContentDTO getItem(int index) {
        return userContentDTOList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Row ids are positions, so the same id points to a different user once the list is
        // replaced.
        return index;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {

        UserContentDTO userContentDTO = this.getItem(idx);
        ViewHolder vh;

        // Only a new row inflates its layout and looks up its views; a recycled row reuses the
        // holder in its tag.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.challengemaker_search_item, null);
            ImageView logoIV = convertView.findViewById(R.id.teamlogo_image);
            TextView usernameTV = convertView.findViewById(R.id.username_text);
            TextView teamnameTV = convertView.findViewById(R.id.teamname_text);

            vh = new ViewHolder();

            vh.logoIV = logoIV;
            vh.usernameTV = usernameTV;
            vh.teamnameTV = teamnameTV;

            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder)convertView.getTag();
        }

        vh.teamnameTV.setText(userContentDTO.getTeamName());
        vh.usernameTV.setText(userContentDTO.getUsername());
        String badgeUrl = userContentDTO.getBadgeUrl().getLarge();
        // The badge is cropped to fill the image view, and the placeholder drawable shows while it
        // loads.
        Picasso.with(context).load(badgeUrl).fit().centerCrop().placeholder(R.drawable.scudetto_vuoto).into(vh.logoIV);

        return convertView;
    }

    private class ViewHolder {
        TextView usernameTV, teamnameTV;
        ImageView logoIV;
    }
}
