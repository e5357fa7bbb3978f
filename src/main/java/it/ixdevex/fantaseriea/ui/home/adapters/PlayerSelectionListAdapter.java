/*
 * Shows a list of players for selection, one row per Player with a role label and colour dot,
 * name, team, two text values, a trend arrow and a playing badge. getView inflates or reuses a row
 * through a view holder stored as the row's tag and binds every field from the player at that
 * position. setPlayers replaces the list contents in place and triggers a redraw.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.Player;

import java.util.List;

public class PlayerSelectionListAdapter extends BaseAdapter {

    /**
     * setPlayers clears and refills this exact list, so the list passed to the constructor is
     * changed too and must support clear and addAll.
     */
    private List<Player> dataset;
    private LayoutInflater inflater;

    public PlayerSelectionListAdapter(List<Player> dataset) {
        this.dataset = dataset;
        this.inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Object getItem(int position) {
        return dataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Equal players share the id of the first match, because indexOf compares with equals.
        return dataset.indexOf(dataset.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Player current = (Player) getItem(position);
        PlayerSelectionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_player_selection_list_item, parent, false);

            holder = new PlayerSelectionViewHolder();
            holder.roleTextView = convertView.findViewById(R.id.fragment_player_selection_list_item_role_textview);
            holder.nameTextView = convertView.findViewById(R.id.fragment_player_selection_list_item_player_textview);
            holder.teamTextView = convertView.findViewById(R.id.fragment_player_selection_list_item_team_textview);
            holder.psTextView = convertView.findViewById(R.id.fragment_player_selection_list_item_ps_textview);
            holder.variationImageView = convertView.findViewById(R.id.fragment_player_selection_list_item_ps_variation_image);
            holder.fbTextView = convertView.findViewById(R.id.fragment_player_selection_list_item_fb_textview);
            holder.playerRoleCircleImageView = convertView.findViewById(R.id.fragment_player_selection_list_item_role_circleimageview);
            holder.playingBadgeImageView = convertView.findViewById(R.id.fragment_player_selection_playing_badge_imageview);
            convertView.setTag(holder);
        } else holder = (PlayerSelectionViewHolder) convertView.getTag();

        // The role sets both the short role text and the colour dot, which is a ColorDrawable in a
        // CircleImageView and so appears as a filled circle.
        switch (current.getPlayerRole()) {
            case GOALKEEPER:
                holder.roleTextView.setText(App.getContext().getResources().getString(R.string.roster_creation_role_short_text_gk));
                holder.playerRoleCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(App.getContext(), R.color.gk_color)));
                break;
            case DEFENDER:
                holder.roleTextView.setText(App.getContext().getResources().getString(R.string.roster_creation_role_short_text_def));
                holder.playerRoleCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(App.getContext(), R.color.def_color)));
                break;
            case MIDFIELDER:
                holder.roleTextView.setText(App.getContext().getResources().getString(R.string.roster_creation_role_short_text_mid));
                holder.playerRoleCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(App.getContext(), R.color.mid_color)));
                break;
            case FORWARD:
                holder.roleTextView.setText(App.getContext().getResources().getString(R.string.roster_creation_role_short_text_str));
                holder.playerRoleCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(App.getContext(), R.color.fwd_color)));
                break;
        }

        // The scoring trend selects an up, equals or down icon, loaded through Picasso into the
        // variation image.
        switch (current.getScoringTrend()) {
            case UP:
                Picasso.with(App.getContext()).load(R.drawable.arrow_up).into(holder.variationImageView);
                break;
            case STABLE:
                Picasso.with(App.getContext()).load(R.drawable.ic_equals).into(holder.variationImageView);
                break;
            case DOWN:
                Picasso.with(App.getContext()).load(R.drawable.arrow_down).into(holder.variationImageView);
                break;
        }

        holder.nameTextView.setText(current.getFamilyName());
        holder.teamTextView.setText(current.getTeamName());
        holder.psTextView.setText(current.getPs());
        holder.fbTextView.setText(current.getFb());

        // isPlaying returns a boxed Boolean, and this null check stops auto-unboxing from
        // throwing; when it is null, the badge keeps the visibility left by the row's previous
        // use.
        if(current.isPlaying() != null) {
            if (current.isPlaying()) {
                holder.playingBadgeImageView.setVisibility(View.VISIBLE);
            } else {
                holder.playingBadgeImageView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * The contents are replaced in place rather than the list reference. If players is the same
     * object as dataset, clear empties it first and the list stays empty.
     */
    public void setPlayers(List<Player> players) {
        dataset.clear();
        dataset.addAll(players);
        notifyDataSetChanged();
    }

    private static class PlayerSelectionViewHolder {
        TextView roleTextView;
        TextView nameTextView;
        TextView teamTextView;
        TextView psTextView;
        ImageView variationImageView;
        TextView fbTextView;
        CircleImageView playerRoleCircleImageView;
        ImageView playingBadgeImageView;
    }

}
