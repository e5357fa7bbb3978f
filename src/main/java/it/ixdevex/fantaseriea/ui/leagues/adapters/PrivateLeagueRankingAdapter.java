/*
 * Drives a swipeable ranking list through the swipe library's adapter. generateView inflates a row
 * and caches its views in a holder, and fillValues binds one item each time the row is shown.
 * Swiping or tapping a row reveals hidden left-edge buttons: challenge and profile for other
 * teams, leave for the user's own team, with taps reported to a
 * PrivateLeagueHiddenItemClickListener. The user's own row shows an indicator that hides while the
 * row is open. That indicator is driven by a swipe listener and a layout listener that each
 * binding stores in the holder and detaches on the next binding.
 */
package it.ixdevex.fantaseriea.ui.leagues.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.leagues.datamodel.PrivateLeagueRankingListItem;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueHiddenItemClickListener;
import it.ixdevex.fantaseriea.ui.view.PrivateLeaguesRankingProgressBar;

import java.util.List;

public class PrivateLeagueRankingAdapter extends BaseSwipeAdapter {

    private List<PrivateLeagueRankingListItem> mDataset;
    private LayoutInflater mInflater;
    /**
     * Receives start-open, open, start-close and close events, but only from rows bound to the
     * user's own team, because only those rows get the forwarding listener.
     */
    private SwipeLayout.SwipeListener swipeListener;
    private PrivateLeagueHiddenItemClickListener mListener;


    public PrivateLeagueRankingAdapter(Context context, List<PrivateLeagueRankingListItem> dataset) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = dataset;
    }

    /**
     * Runs only when a new row view is needed. It sets up the pull-out mode and the left drag edge
     * once per view, and fillValues fills in the data afterwards.
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.private_leagues_ranking_list_item, parent, false);
        PrivateLeagueRankingViewHolder holder = new PrivateLeagueRankingViewHolder();

        holder.swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, v.findViewById(R.id.private_leagues_ranking_list_item_button_wrapper));
        holder.cardView = v.findViewById(R.id.private_leagues_ranking_list_item_card);

        holder.teamPositionTextView = v.findViewById(R.id.private_leagues_ranking_list_item_ranking);
        holder.teamPositionVariation = v.findViewById(R.id.private_league_ranking_list_item_variation);
        holder.teamBadge = v.findViewById(R.id.private_leagues_ranking_list_item_team_badge);
        holder.teamName = v.findViewById(R.id.private_league_ranking_list_item_team_name);
        holder.userName = v.findViewById(R.id.private_league_ranking_list_item_username);
        holder.teamScore = v.findViewById(R.id.private_league_ranking_list_item_team_total_score);
        holder.teamAverageScore = v.findViewById(R.id.private_league_ranking_list_item_team_average_score);
        holder.leftChoiceChallenge = v.findViewById(R.id.private_leagues_ranking_list_item_challenge);
        holder.leftChoiceProfile = v.findViewById(R.id.private_leagues_ranking_list_item_profile);
        holder.leftChoiceLeave = v.findViewById(R.id.private_leagues_ranking_list_item_leave);
        holder.ownTeamIndicator = v.findViewById(R.id.private_leagues_ranking_list_item_own_team_indicator);
        holder.progressBar = v.findViewById(R.id.private_leagues_ranking_list_item_progressbar);

        v.setTag(holder);
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void fillValues(final int position, View convertView) {
        final PrivateLeagueRankingListItem item = getItem(position);
        final PrivateLeagueRankingViewHolder holder = (PrivateLeagueRankingViewHolder) convertView.getTag();
        // A recycled row still carries the listeners from its previous item. Without detaching
        // them, listeners would pile up, and an old own-team listener would show the indicator on
        // another team's row.
        if (holder.ownTeamSwipeListener != null) {
            holder.swipeLayout.removeSwipeListener(holder.ownTeamSwipeListener);
            holder.ownTeamSwipeListener = null;
        }
        if (holder.markerLayoutListener != null) {
            holder.swipeLayout.removeOnLayoutListener(holder.markerLayoutListener);
        }

        holder.teamPositionTextView.setText(String.valueOf(item.getRanking()));

        // Any trend value other than these three throws an Error, and a null trend throws when the
        // switch reads it.
        int trendIconId;
        switch (item.getTeamTrend()) {
            case UP:
                trendIconId = R.drawable.arrow_up;
                break;
            case STABLE:
                trendIconId = R.drawable.ic_equals;
                break;
            case DOWN:
                trendIconId = R.drawable.arrow_down;
                break;
            default:
                throw new Error("TeamTrend invalid value");
        }

        Picasso.with(App.getContext())
                .load(trendIconId)
                .resizeDimen(R.dimen.private_leagues_ranking_list_item_variation_icon_size, R.dimen.private_leagues_ranking_list_item_variation_icon_size)
                .centerInside()
                .into(holder.teamPositionVariation);

        // On a load failure the empty badge is shown as well.
        if (item.getBadgeUrl() != null && !item.getBadgeUrl().isEmpty()) {
            Picasso.with(App.getContext())
                    .load(item.getBadgeUrl())
                    .resizeDimen(R.dimen.private_leagues_ranking_list_item_badge_size, R.dimen.private_leagues_ranking_list_item_badge_size)
                    .centerInside()
                    .placeholder(R.drawable.scudetto_vuoto)
                    .error(R.drawable.scudetto_vuoto)
                    .into(holder.teamBadge);
        } else {
            Picasso.with(App.getContext())
                    .load(R.drawable.scudetto_vuoto)
                    .resizeDimen(R.dimen.private_leagues_ranking_list_item_badge_size, R.dimen.private_leagues_ranking_list_item_badge_size)
                    .centerInside()
                    .into(holder.teamBadge);
        }

        holder.teamName.setText(item.getTeamName());
        holder.userName.setText(item.getUsername());

        // The score is turned into text as-is plus a suffix, for example 72.5 becomes "72.5 PT".
        String totalScoreString = item.getTeamScore() + " PT";
        String averageScoreString = item.getTeamAverageScore() + " PT";

        holder.teamScore.setText(totalScoreString);
        holder.teamAverageScore.setText(averageScoreString);

        // The bar takes whole points, so 72.5 rounds to 73 and 72.4 to 72.
        holder.progressBar.setPoints(Math.round(item.getTeamScore()));
        holder.progressBar.setAveragePoints(Math.round(item.getTeamAverageScore()));

        if (item.isUserTeam()) {
            holder.leftChoiceChallenge.setVisibility(View.GONE);
            holder.leftChoiceProfile.setVisibility(View.GONE);
            holder.leftChoiceLeave.setVisibility(View.VISIBLE);
            holder.leftChoiceLeave.setOnClickListener(new LeaveClickListener());

            // Only a closed row shows the indicator here. If the recycled row is still open, the
            // layout listener below sets the correct state.
            if (holder.swipeLayout.getOpenStatus().equals(SwipeLayout.Status.Close)) {
                holder.ownTeamIndicator.setVisibility(View.VISIBLE);
            }

            // Hides the indicator as soon as an open starts and shows it again when a close
            // starts. The open and close callbacks repeat the change only if the start callback
            // was missed.
            holder.ownTeamSwipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    holder.ownTeamIndicator.setVisibility(View.INVISIBLE);
                    if (swipeListener != null) swipeListener.onStartOpen(layout);
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    if (holder.ownTeamIndicator.getVisibility() != View.INVISIBLE) {
                        holder.ownTeamIndicator.setVisibility(View.INVISIBLE);
                    }

                    if (swipeListener != null) swipeListener.onOpen(layout);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    holder.ownTeamIndicator.setVisibility(View.VISIBLE);
                    if (swipeListener != null) swipeListener.onStartClose(layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    if (holder.ownTeamIndicator.getVisibility() != View.VISIBLE) {
                        holder.ownTeamIndicator.setVisibility(View.VISIBLE);
                    }

                    if (swipeListener != null) swipeListener.onClose(layout);
                }

                // Offset updates and hand releases are not forwarded to swipeListener.
                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            };
            holder.swipeLayout.addSwipeListener(holder.ownTeamSwipeListener);
        } else {
            // Each listener captures this item's team id at bind time, so a recycled row reports
            // its current team.
            holder.leftChoiceChallenge.setVisibility(View.VISIBLE);
            holder.leftChoiceChallenge.setOnClickListener(new ChallengeClickListener(item.getTeamId()));
            holder.leftChoiceProfile.setVisibility(View.VISIBLE);
            holder.leftChoiceProfile.setOnClickListener(new ProfileClickListener(item.getTeamId()));
            holder.leftChoiceLeave.setVisibility(View.GONE);
            holder.ownTeamIndicator.setVisibility(View.INVISIBLE);
        }

        // Drops any click listener left on the surface from an earlier binding. Row taps are
        // handled by the card listener set below.
        holder.swipeLayout.getSurfaceView().setOnClickListener(null);

        // Re-syncs the indicator with the open state after each layout, which covers state
        // restored on recycling where no swipe callback fires. It captures this binding's item,
        // which is why the previous one is removed first.
        holder.markerLayoutListener = swipeLayout -> {
            if (swipeLayout.getOpenStatus().equals(SwipeLayout.Status.Open)) {
                holder.ownTeamIndicator.setVisibility(View.INVISIBLE);
            } else {
                if (item.isUserTeam()) {
                    holder.ownTeamIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.ownTeamIndicator.setVisibility(View.INVISIBLE);
                }
            }
        };
        holder.swipeLayout.addOnLayoutListener(holder.markerLayoutListener);

        // A tap toggles the row: a closed row opens with animation toward the left edge, and an
        // open row closes. A row caught mid-swipe is left alone.
        holder.cardView.setOnClickListener(view -> {
            if (holder.swipeLayout.getOpenStatus().equals(SwipeLayout.Status.Close)) {
                holder.swipeLayout.open(true, true, SwipeLayout.DragEdge.Left);
            } else if (holder.swipeLayout.getOpenStatus().equals(SwipeLayout.Status.Open)) {
                holder.swipeLayout.close();
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same swipe layout id, matching the single row layout inflated in
        // generateView.
        return R.id.private_leagues_ranking_list_item_swipe_layout;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public PrivateLeagueRankingListItem getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Like the participants list, this returns the first index of an equal item, so duplicates
        // share the lower index.
        return mDataset.indexOf(mDataset.get(position));
    }

    public void setOnHiddenItemClickListener(PrivateLeagueHiddenItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The new list replaces the old one by reference before the list is redrawn.
     */
    public void replaceDataset(List<PrivateLeagueRankingListItem> newDataset) {
        mDataset = newDataset;
        notifyDataSetChanged();
    }

    /**
     * Besides the cached views, the holder keeps the two listeners added by the last fillValues,
     * so the next binding can detach them.
     */
    private static class PrivateLeagueRankingViewHolder {
        SwipeLayout swipeLayout;
        CardView cardView;
        TextView leftChoiceChallenge, leftChoiceProfile, leftChoiceLeave;
        TextView teamPositionTextView;
        ImageView teamPositionVariation, teamBadge;
        public TextView teamName;
        public PrivateLeaguesRankingProgressBar progressBar;
        TextView userName;
        TextView teamScore, teamAverageScore;
        View ownTeamIndicator;
        SwipeLayout.SwipeListener ownTeamSwipeListener;
        SwipeLayout.OnLayout markerLayoutListener;
    }

    private class ChallengeClickListener implements View.OnClickListener {
        private String teamId;

        ChallengeClickListener(String teamId) {
            this.teamId = teamId;
        }

        @Override
        public void onClick(View view) {
            // mListener is read at click time, so a null listener silently ignores the tap.
            if (mListener != null) mListener.onChallenge(teamId);
        }
    }

    private class ProfileClickListener implements View.OnClickListener {
        private String teamId;

        ProfileClickListener(String teamId) {
            this.teamId = teamId;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) mListener.onProfile(teamId);
        }
    }

    /**
     * Carries no team id, since it is attached only to the user's own row.
     */
    private class LeaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mListener != null) mListener.onLeave();
        }
    }

    /**
     * Affects rows bound afterwards, because each own-team listener reads this field when an event
     * fires.
     */
    public void setOnItemSwipeListener(SwipeLayout.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
