/*
 * Turns a list of player stat entries into list rows, each with an icon, a stat label and one or
 * two value columns. getView inflates a row or reuses one, keeping its child views in a
 * StatViewHolder stored as the row's tag. It picks the label and icon from the stat type, then
 * calls setValues, which formats and colours the numbers. setValues reads the matchday status that
 * the constructor captures once, so a later status change only shows in a newly built adapter. The
 * isPlaying flag changes only the performance-score row.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.datamodel.PlayerStatsEntry;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.List;

public class PlayerDetailsListAdapter extends BaseAdapter {

    /**
     * Assigned by reference, so later changes the caller makes to this list are seen on the next
     * getView.
     */
    private List<PlayerStatsEntry> mDataset;
    private LayoutInflater inflater;
    /**
     * Captured once at construction and read on every setValues call to decide between the
     * pre-match layout and the in-play layout.
     */
    private MatchdayWrapper matchWrapper;
    boolean isPlaying;

    public PlayerDetailsListAdapter(List<PlayerStatsEntry> mDataset, boolean isPlaying) {
        this.mDataset = mDataset;
        this.inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.matchWrapper = DateUtils.getCurrentMatchdayWrapper();
        this.isPlaying = isPlaying;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to the one at position, so equal entries share
        // an id; for [a, b, a], position 2 gives id 0.
        return mDataset.indexOf(mDataset.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PlayerStatsEntry current = (PlayerStatsEntry) getItem(position);
        StatViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.player_details_list_item, parent, false);
            holder = new StatViewHolder();
            holder.statDrawableImageView = convertView.findViewById(R.id.player_details_list_item_drawable);
            holder.statNameTextView = convertView.findViewById(R.id.player_details_list_item_stat_name);
            holder.firstValueTextView = convertView.findViewById(R.id.player_details_list_item_stat_first);
            holder.secondValueTextView = convertView.findViewById(R.id.player_details_list_item_stat_second);
            holder.playingBadgeImageView = convertView.findViewById(R.id.player_details_list_item_playig_badge_imageview);
            // Stores the second value view's colours as inflated, before any recolouring, so
            // setValues can restore them on a reused row instead of keeping the green or red of an
            // earlier stat.
            holder.defaultSecondValueColors = holder.secondValueTextView.getTextColors();

            convertView.setTag(holder);

        } else holder = (StatViewHolder) convertView.getTag();

        // Badge and typeface are reset on every bind because the performance-score case changes
        // them and rows are reused for other stat types.
        holder.playingBadgeImageView.setVisibility(View.INVISIBLE);
        holder.statNameTextView.setTypeface(null, Typeface.NORMAL);

        switch (current.getStatType()) {
            case GOAL:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_goals_text));
                Picasso.with(App.getContext()).load(R.drawable.ic_gol).into(holder.statDrawableImageView);
                break;
            case SCORED_PENALTIES:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_scored_penalties));
                Picasso.with(App.getContext()).load(R.drawable.ic_gol).into(holder.statDrawableImageView);
                break;
            case SAVED_PENALTIES:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_saved_penalties));
                Picasso.with(App.getContext()).load(R.drawable.ic_saved_penalties).into(holder.statDrawableImageView);
                break;
            case MISSED_PENALTIES:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_missed_penalties));
                Picasso.with(App.getContext()).load(R.drawable.ic_missed_penalties).into(holder.statDrawableImageView);
                break;
            case ASSISTS:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_assists));
                Picasso.with(App.getContext()).load(R.drawable.ic_assist).into(holder.statDrawableImageView);
                break;
            case YELLOW_CARDS:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_yellow_cards));
                Picasso.with(App.getContext()).load(R.drawable.ic_yellow_cards).into(holder.statDrawableImageView);
                break;
            case RED_CARDS:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_red_cards));
                Picasso.with(App.getContext()).load(R.drawable.ic_red_cards).into(holder.statDrawableImageView);
                break;
            case PERFORMANCE_SCORE:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.performance_score_player_detail));
                // Only when the player is playing does the label get the " live" suffix and the
                // badge become visible.
                if(isPlaying) {
                    holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.performance_score_player_detail) + " live");
                    holder.statNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.playingBadgeImageView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.playingBadgeImageView.setVisibility(View.INVISIBLE);
                }
                // Runs after the isPlaying branch and replaces its typeface, so the
                // performance-score label is bold in both cases.
                holder.statNameTextView.setTypeface(null, Typeface.BOLD);
                Picasso.with(App.getContext()).load(R.drawable.ic_performance_score).into(holder.statDrawableImageView);
                break;
            case OWN_GOALS:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_own_goals));
                Picasso.with(App.getContext()).load(R.drawable.ic_missed_penalties).into(holder.statDrawableImageView);
                break;
            case GOAL_TAKEN:
                holder.statNameTextView.setText(App.getContext().getResources().getString(R.string.player_stat_goals_taken));
                Picasso.with(App.getContext()).load(R.drawable.ic_missed_penalties).into(holder.statDrawableImageView);
                break;
        }

        // Icon and label are set by now; setValues fills both value columns from the same entry.
        setValues(current, holder);

        return convertView;
    }

    /**
     * The first column shows the user's amount, optionally followed by the total in brackets. The
     * second column shows the user's points, optionally followed by the total in brackets, with
     * only the user part coloured.
     */
    private void setValues(PlayerStatsEntry stat, StatViewHolder holder) {

        TextView userTextView = holder.firstValueTextView;
        TextView fantaseriaTextView = holder.secondValueTextView;
        // Restores the colours captured at inflation, because the equal-points branch below sets a
        // plain colour that would otherwise stay on a reused row.
        fantaseriaTextView.setTextColor(holder.defaultSecondValueColors);

        if (!stat.getStatType().equals(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.PERFORMANCE_SCORE)) {

            // Each of the four values becomes "-" when it is null, "0", "0.0", the text "null" or
            // empty; for example "0.0" becomes "-" and "2" stays "2".
            String userAmount = (stat.getUserAmount() != null && !stat.getUserAmount().equals("0") && !stat.getUserAmount().equals("0.0") && !stat.getUserAmount().equals("null") && !stat.getUserAmount().equals("")) ? stat.getUserAmount() : "-";
            String totalAmount = (stat.getTotalAmount() != null && !stat.getTotalAmount().equals("0") && !stat.getTotalAmount().equals("0.0") && !stat.getTotalAmount().equals("null") && !stat.getTotalAmount().equals("")) ? stat.getTotalAmount() : "-";
            String userPoints = (stat.getUserPoints() != null && !stat.getUserPoints().equals("0") && !stat.getUserPoints().equals("0.0") && !stat.getUserPoints().equals("null") && !stat.getUserPoints().equals("")) ? stat.getUserPoints() : "-";
            String totalPoints = (stat.getTotalPoints() != null && !stat.getTotalPoints().equals("0") && !stat.getTotalPoints().equals("0.0") && !stat.getTotalPoints().equals("null") && !stat.getTotalPoints().equals("")) ? stat.getTotalPoints() : "-";

            //Case when no user points are available but fantaseria points are available
            userPoints = (userPoints.equals("-") && !totalPoints.equals("-")) ? "0" : userPoints;
            // Same rule as for points: when only the total has a value, the user side shows "0",
            // so a user amount of "-" with a total of "3" is displayed as "0 (3)". It also
            // guarantees that the Double.valueOf calls below never receive "-" when the total is
            // present.
            userAmount = (userAmount.equals("-") && !totalAmount.equals("-")) ? "0" : userAmount;

            // Before the matchday starts, only the total amount is shown and the first column is
            // hidden. INVISIBLE keeps its space in the layout.
            if (matchWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_PRE)) {
                userTextView.setVisibility(View.INVISIBLE);
                fantaseriaTextView.setText(totalAmount);
            } else {
                userTextView.setVisibility(View.VISIBLE);
                // With no total, the user amount is shown alone and may itself be "-".
                if (totalAmount.equals("-")) {
                    userTextView.setText(userAmount);
                } else {
                    userTextView.setText(userAmount + " (" + totalAmount + ")");
                    // Numerically equal values collapse to a single number, so "2" and "2.0" show
                    // as "2" rather than "2 (2.0)".
                    if (Double.valueOf(userAmount).doubleValue() == Double.valueOf(totalAmount).doubleValue())
                        userTextView.setText(userAmount);
                }
                // With no total points, the user points are shown alone in the default colour
                // restored above.
                if (totalPoints.equals("-")) {
                    fantaseriaTextView.setText(userPoints);
                } else {
                    // Here totalPoints is not "-", so the earlier step has set userPoints to at
                    // least "0" and both strings parse as numbers. When the two values are equal,
                    // one coloured number is shown.
                    if (Double.valueOf(userPoints).doubleValue() == Double.valueOf(totalPoints).doubleValue()) {
                        int color = ContextCompat.getColor(App.getContext(), R.color.fanta_gray);
                        // Colour rule: "0" is gray, a positive value is green and any other value
                        // is red; for example "-1" is red and "2.5" is green.
                        if (userPoints.equals("-") || userPoints.equals("0")) {
                            color = ContextCompat.getColor(App.getContext(), R.color.fanta_gray);
                        } else {
                            color = ContextCompat.getColor(App.getContext(), R.color.fanta_red);
                            if (Double.valueOf(userPoints) > 0) {
                                color = ContextCompat.getColor(App.getContext(), R.color.fanta_green);
                            }
                        }
                        fantaseriaTextView.setTextColor(color);
                        fantaseriaTextView.setText(userPoints);
                    } else {                  //Colour only user points
                        // Builds "user (total)", for example "-1 (3)", and colours only the user
                        // part using the same gray, green and red rule as above.
                        String points = userPoints + " (" + totalPoints + ")";
                        Spannable spannable = new SpannableString(points);
                        int color = ContextCompat.getColor(App.getContext(), R.color.fanta_gray);
                        if (userPoints.equals("-") || userPoints.equals("0")) {
                            color = ContextCompat.getColor(App.getContext(), R.color.fanta_gray);
                        } else {
                            color = ContextCompat.getColor(App.getContext(), R.color.fanta_red);
                            if (Double.valueOf(userPoints) > 0) {
                                color = ContextCompat.getColor(App.getContext(), R.color.fanta_green);
                            }
                        }
                        // The text starts with userPoints, so indexOf returns 0 and the span
                        // covers the first userPoints.length() characters; for "-1 (3)" that is
                        // characters 0 to 2.
                        spannable.setSpan(new ForegroundColorSpan(color), points.indexOf(userPoints), points.indexOf(userPoints) + userPoints.length(), 0);
                        // SPANNABLE keeps the colour span as part of the view's text.
                        fantaseriaTextView.setText(spannable, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        } else {
            // The performance score hides the first column and shows the raw total amount,
            // skipping the "-" normalisation applied to the other stats.
            userTextView.setVisibility(View.INVISIBLE);
            fantaseriaTextView.setText(stat.getTotalAmount());
        }
    }

    /**
     * Caches the row's child views and its original second-column colours, so reuse avoids
     * repeated findViewById calls and can undo recolouring.
     */
    private static class StatViewHolder {
        TextView statNameTextView;
        TextView firstValueTextView;
        TextView secondValueTextView;
        ImageView statDrawableImageView;
        ImageView playingBadgeImageView;
        ColorStateList defaultSecondValueColors;
    }


}
