/*
 * Fills a list where each row pits one player from a left list against the player at the same
 * index of a right list. A row shows both players, their scores parsed from text and rounded to
 * one decimal, colours marking the higher and lower score, and a bar splitting the combined score.
 * Tapping a player opens a read-only details screen for that player in this match. setDatasource
 * supplies the two lists and the match id that later rows and taps read, and row views are
 * recycled through a holder kept in each view's tag.
 */
package it.ixdevex.fantaseriea.ui.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.EventDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.ui.home.PlayerSelectionActivity;
import it.ixdevex.fantaseriea.ui.view.PlayerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MatchPlayerAdapter
extends BaseAdapter {

    /**
     * Row count comes from this list; rightPlayers must hold at least as many entries or getView
     * fails on the index.
     */
    private List<PlayerDTO> leftPlayers;
    private List<PlayerDTO> rightPlayers;
    private Activity activity;
    private String matchId;

    public MatchPlayerAdapter(Activity a){
        this.activity = a;
        leftPlayers = new ArrayList<PlayerDTO>();
        rightPlayers = new ArrayList<PlayerDTO>();
    }

    /**
     * Stores both lists by reference, together with the match id that the click intents send.
     */
    public void setDatasource(List<PlayerDTO> leftPlayers, List<PlayerDTO> rightPlayers, String matchId){
        this.leftPlayers = leftPlayers;
        this.rightPlayers = rightPlayers;
        this.matchId = matchId;
    }

    @Override
    public int getCount() {
        return this.leftPlayers.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just row positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        PlayerDTO leftPlayer = this.leftPlayers.get(position);
        PlayerDTO rightPlayer = this.rightPlayers.get(position);
        // A fresh row is inflated only when no recycled view is offered; its subviews are looked
        // up once and cached in a ViewHolder stored as the view's tag.
        if (v == null){
            LayoutInflater vi = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.activity_match_item, null);
            TextView leftPerformanceScore = (TextView) v.findViewById(R.id.challenge_left_playerview_performance_score);
            TextView rightPerformanceScore = (TextView) v.findViewById(R.id.challenge_right_playerview_performance_score);
            PlayerView leftPlayerView = (PlayerView) v.findViewById(R.id.challenge_left_playerview);
            PlayerView rightPlayerView = (PlayerView) v.findViewById(R.id.challenge_right_playerview);
            ProgressBar balanceBar = (ProgressBar) v.findViewById(R.id.item_balance_bar);
            holder = new ViewHolder();
            holder.leftPerformanceScoreTV = leftPerformanceScore;
            holder.rightPerformanceScoreTV = rightPerformanceScore;
            holder.leftPlayerView = leftPlayerView;
            holder.rightPlayerView = rightPlayerView;
            holder.balanceBar = balanceBar;
            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        // A missing, empty or unparsable score counts as 0: "6.5" gives 6.5, while "n/a" falls
        // into the catch and gives 0.
        double leftPerformanceScore = 0;
        if (leftPlayer.getPerformanceScore() != null) {
            try {
                if (leftPlayer.getPerformanceScore().length() > 0) {
                    leftPerformanceScore = Double.valueOf(leftPlayer.getPerformanceScore());
                }
            } catch (Exception ex) {
                leftPerformanceScore = 0;
            }
        }

        double rightPerformanceScore = 0;
        // Same parsing for the right player; on a parse failure the value simply stays 0.
        if (rightPlayer.getPerformanceScore() != null) {
            try {
                if (rightPlayer.getPerformanceScore().length() > 0) {
                    rightPerformanceScore = Double.valueOf(rightPlayer.getPerformanceScore());
                }
            } catch (Exception ex) {
            }
        }

        int leftColor = this.activity.getResources().getColor(R.color.fanta_gray);
        int rightColor = this.activity.getResources().getColor(R.color.fanta_gray);
        // The higher score is green and the lower red; equal scores, including both 0, leave both
        // gray.
        if (leftPerformanceScore > rightPerformanceScore){
            leftColor = this.activity.getResources().getColor(R.color.fanta_green);
            rightColor = this.activity.getResources().getColor(R.color.fanta_red);
        } else if (leftPerformanceScore < rightPerformanceScore){
            leftColor = this.activity.getResources().getColor(R.color.fanta_red);
            rightColor = this.activity.getResources().getColor(R.color.fanta_green);
        }

        // Rounds the exact binary value to one decimal with ties going down, so 6.25 shows as
        // "6.2" and 7 shows as "7.0" through Double's string form.
        Double leftPerformanceScoreFlush = new BigDecimal(leftPerformanceScore).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        Double rightPerformanceScoreFlush = new BigDecimal(rightPerformanceScore).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        holder.leftPerformanceScoreTV.setText(leftPerformanceScoreFlush + "");
        holder.rightPerformanceScoreTV.setText(rightPerformanceScoreFlush + "");
        holder.leftPerformanceScoreTV.setTextColor(leftColor);
        holder.rightPerformanceScoreTV.setTextColor(rightColor);

        holder.leftPlayerView.setPlayerDTO(leftPlayer);
        // The player id is kept in the view's tag and updated on every bind, so a recycled view's
        // listener opens whoever the row currently shows.
        holder.leftPlayerView.setTag(leftPlayer.getPid());
        List<EventDTO> events = leftPlayer.getEvents();
        holder.leftPlayerView.setEvents(events);
        holder.leftPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
        // Opens player details in read-only mode with the tagged id, the current match id and a
        // fixed details-flow value; nothing happens when the tag is null.
        holder.leftPlayerView.setOnClickListener((final View view) -> {
            if (view.getTag() != null) {
                Intent playerDetailsIntent = new Intent(activity, PlayerSelectionActivity.class);
                playerDetailsIntent.putExtra("EXTRA_READ_ONLY", true);
                playerDetailsIntent.putExtra("EXTRA_PLAYER_ID", (String)view.getTag());
                playerDetailsIntent.putExtra("EXTRA_MATCH_ID", matchId);
                playerDetailsIntent.putExtra("EXTRA_DETAILS_FLOW", "lkads");
                activity.startActivity(playerDetailsIntent);
            }
        });

        holder.rightPlayerView.setPlayerDTO(rightPlayer);
        events = rightPlayer.getEvents();
        // A missing event list on the right is replaced by an empty one before it reaches the
        // view.
        if (events == null) {
            events = new ArrayList<>();
        }
        holder.rightPlayerView.setEvents(events);
        holder.rightPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
        holder.rightPlayerView.setTag(rightPlayer.getPid());
        holder.rightPlayerView.setOnClickListener((final View view) -> {
            if (view.getTag() != null) {
                Intent playerDetailsIntent = new Intent(activity, PlayerSelectionActivity.class);
                playerDetailsIntent.putExtra("EXTRA_READ_ONLY", true);
                playerDetailsIntent.putExtra("EXTRA_PLAYER_ID", (String)view.getTag());
                playerDetailsIntent.putExtra("EXTRA_MATCH_ID", matchId);
                playerDetailsIntent.putExtra("EXTRA_DETAILS_FLOW", "lkads");
                activity.startActivity(playerDetailsIntent);
            }
        });

        // The neutral drawable stays when the combined score is not positive; otherwise the
        // away-winning drawable is used unless the left score is strictly higher, so a positive
        // tie also gets it.
        Drawable balanceBarDrawable = ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_draw);
        double overallScore = leftPerformanceScore + rightPerformanceScore;
        if (overallScore > 0) {
            balanceBarDrawable = ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_away_winning);
            if (leftPerformanceScore > rightPerformanceScore) {
                balanceBarDrawable = ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_home_winning);
            }
        }

        // Both bar values are truncated to int: left 7.5 and right 5.0 give max 12 and progress 7.
        holder.balanceBar.setMax((int) overallScore);
        holder.balanceBar.setProgress((int) leftPerformanceScore);
        holder.balanceBar.setProgressDrawable(balanceBarDrawable);

        return v;
    }

    /**
     * Caches a row's subviews so recycled rows skip the id lookups.
     */
    private class ViewHolder {
        TextView leftPerformanceScoreTV;
        TextView rightPerformanceScoreTV;
        PlayerView leftPlayerView;
        PlayerView rightPlayerView;
        ProgressBar balanceBar;
    }

    /**
     * Tells the list that rows may be disabled; each row's own check still uses the base adapter's
     * answer.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
