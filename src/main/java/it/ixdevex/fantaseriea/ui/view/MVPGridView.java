/*
 * Shows four candidate players in a 2x2 grid of MVPSingleView cells and manages picking one of
 * them and showing the voted result. init inflates the layout, stores the four cells in views and
 * starts in voting mode. While voting is allowed, tapping a cell moves it to SELECTED, resets the
 * other unconfirmed cells to NONE and passes the player id to the MVPItemClickListener.
 * setVotingAllowed(false, id) puts every cell in CONFIRMED and removes the click listeners, after
 * which setVotes fills in the percentages. The four setters place a player's data in one cell and
 * reset that cell to NONE.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.GameTeamMVPDTO;
import it.ixdevex.fantaseriea.ui.home.interfaces.MVPItemClickListener;

public class MVPGridView extends PercentRelativeLayout {

    /**
     * Fixed order: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right;
     * setTopLeft..setBottomRight and setVotes depend on it.
     */
    private MVPSingleView[] views;
    private MVPItemClickListener mListener;
    /**
     * Gates setVotes, so percentages appear only after voting has been closed.
     */
    private boolean votingAllowed;

    public MVPGridView(Context context) {
        super(context);
        init();
    }

    public MVPGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MVPGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.mvp_grid_view, this);
        // The layout must contain all four ids; a missing one leaves findViewById returning null
        // and the setOnClickListener calls below throw.
        views = new MVPSingleView[4];
        MVPSingleView view1 = (MVPSingleView) findViewById(R.id.mvp_grid_view_first);
        MVPSingleView view2 = (MVPSingleView) findViewById(R.id.mvp_grid_view_second);
        MVPSingleView view3 = (MVPSingleView) findViewById(R.id.mvp_grid_view_third);
        MVPSingleView view4 = (MVPSingleView) findViewById(R.id.mvp_grid_view_fourth);

        MVPSingleViewClickListener listener = new MVPSingleViewClickListener();
        view1.setOnClickListener(listener);
        view2.setOnClickListener(listener);
        view3.setOnClickListener(listener);
        view4.setOnClickListener(listener);

        views[0] = view1;
        views[1] = view2;
        views[2] = view3;
        views[3] = view4;

        // Starting in voting mode sets every cell to NONE and attaches a click listener to it.
        this.setVotingAllowed(true, null);
    }

    public void setVotingAllowed(boolean votingAllowed, @Nullable String votedPlayerId) {

        if (votingAllowed) {

            // One listener can serve all cells because it tells them apart by view id.
            MVPSingleViewClickListener listener = new MVPSingleViewClickListener();
            for (int i = 0; i < views.length; i++) {
                views[i].setViewStatus(MVPSingleView.ViewStatus.NONE);
                views[i].setOnClickListener(listener);
            }
        }
        else {

            MVPSingleView votedPlayerView = null;
            // A null or empty id skips the lookup, so no cell is marked as the voted one.
            if (votedPlayerId != null && !votedPlayerId.isEmpty()) {
                votedPlayerView = this.retrieveMVPSingleView(votedPlayerId);
            }

            for (int i = 0; i < views.length; i++) {
                // Every cell needs a player id here, because equals is called on it. The voted
                // cell goes through SELECTED first, which shows its underline and starts its
                // zoom-in; the CONFIRMED call that follows changes neither, so that player stays
                // marked.
                if (votedPlayerView != null && views[i].getPlayerId().equals(votedPlayerView.getPlayerId())) {
                    views[i].setViewStatus(MVPSingleView.ViewStatus.SELECTED);
                }
                views[i].setViewStatus(MVPSingleView.ViewStatus.CONFIRMED);
                // With its listener removed, a cell no longer responds to taps once voting is
                // closed.
                views[i].setOnClickListener(null);
            }
        }

        this.votingAllowed = votingAllowed;
    }

    /**
     * Going from SELECTED to NONE makes the cell play its zoom-out animation.
     */
    public void unselectSelectedPlayer() {

        for (MVPSingleView view : views) {
            if (view.getViewStatus().equals(MVPSingleView.ViewStatus.SELECTED)) {
                view.setViewStatus(MVPSingleView.ViewStatus.NONE);
            }
        }
    }

    public void setTopLeft(GameTeamMVPDTO dto) {

        // Resetting to NONE first keeps a previous selection from carrying over to the new player;
        // dto must not be null.
        views[0].setViewStatus(MVPSingleView.ViewStatus.NONE);
        views[0].setPlayerNameAndId(dto.getId(), dto.getName());
        views[0].setPlayerImageUrl(dto.getImage());
    }

    public void setTopRight(GameTeamMVPDTO dto) {
        views[1].setViewStatus(MVPSingleView.ViewStatus.NONE);
        views[1].setPlayerNameAndId(dto.getId(), dto.getName());
        views[1].setPlayerImageUrl(dto.getImage());
    }

    public void setBottomLeft(GameTeamMVPDTO dto) {
        views[2].setViewStatus(MVPSingleView.ViewStatus.NONE);
        views[2].setPlayerNameAndId(dto.getId(), dto.getName());
        views[2].setPlayerImageUrl(dto.getImage());
    }

    public void setBottomRight(GameTeamMVPDTO dto) {
        views[3].setViewStatus(MVPSingleView.ViewStatus.NONE);
        views[3].setPlayerNameAndId(dto.getId(), dto.getName());
        views[3].setPlayerImageUrl(dto.getImage());
    }

    public void setOnMVPItemClickListener(MVPItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Arguments follow the views order and are whole percentages, e.g. 40 shows "40%" and sets the
     * bar to 40. The whole call is ignored while voting is allowed, so setVotingAllowed(false,
     * ...) has to come first.
     */
    public void setVotes(int topLeft, int topRight, int bottomLeft, int bottomRight) {

        // Percentages are only shown once voting is no longer allowed
        if (!votingAllowed) {

            views[0].setViewStatus(MVPSingleView.ViewStatus.CONFIRMED);
            views[0].setVotePercentage(topLeft);

            views[1].setViewStatus(MVPSingleView.ViewStatus.CONFIRMED);
            views[1].setVotePercentage(topRight);

            views[2].setViewStatus(MVPSingleView.ViewStatus.CONFIRMED);
            views[2].setVotePercentage(bottomLeft);

            views[3].setViewStatus(MVPSingleView.ViewStatus.CONFIRMED);
            views[3].setVotePercentage(bottomRight);
        }
    }

    /**
     * Returns "" when no cell is SELECTED. The click listener keeps at most one cell selected, so
     * the first match is the only one.
     */
    public String getSelectedPlayerId() {
        String playerId = "";
        for (MVPSingleView view : views) {
            if (view.getViewStatus().equals(MVPSingleView.ViewStatus.SELECTED)) {
                playerId = view.getPlayerId();
                break;
            }
        }
        return playerId;
    }

    /**
     * Same search as getSelectedPlayerId; "" when nothing is selected.
     */
    public String getSelectedPlayerName() {
        String playerName = "";
        for (MVPSingleView view : views) {
            if (view.getViewStatus().equals(MVPSingleView.ViewStatus.SELECTED)) {
                playerName = view.getPlayerName();
                break;
            }
        }
        return playerName;
    }

    /**
     * Returns null when no cell holds playerId, which setVotingAllowed treats as no voted player.
     */
    private MVPSingleView retrieveMVPSingleView(String playerId) {

        MVPSingleView toReturn = null;

        for (MVPSingleView view : views) {
            if (view.getPlayerId().equals(playerId)) {
                toReturn = view;
                break;
            }
        }

        return toReturn;
    }

    /**
     * Handles taps on any cell and keeps the selection single.
     */
    private class MVPSingleViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // If another selection is made after having already selected one (not confirmed yet), I want to lift the previous view
            for (int i = 0; i < views.length; i++) {

                // CONFIRMED cells are skipped, so taps after voting closes do not change their
                // state.
                if (!views[i].getViewStatus().equals(MVPSingleView.ViewStatus.CONFIRMED)) {

                    // Set the selected view
                    if (views[i].getId() == v.getId()) {

                        views[i].setViewStatus(MVPSingleView.ViewStatus.SELECTED);

                        // The listener is told again if the same cell is tapped twice, but the
                        // cell does not replay its zoom-in because it is already SELECTED.
                        if (mListener != null) {
                            String playerId = views[i].getPlayerId();
                            mListener.onMVPItemClick(playerId);
                        }
                    }
                    // Unselect every other item
                    else {
                        views[i].setViewStatus(MVPSingleView.ViewStatus.NONE);
                    }
                }
            }
        }
    }

    /**
     * The same listener is attached to every cell, so it fires for whichever cell zooms in.
     */
    public void setMVPZoomInAnimationListener(Animation.AnimationListener listener) {
        for(int i=0; i<views.length; i++) {
            views[i].setZoomInAnimationListener(listener);
        }
    }
}
