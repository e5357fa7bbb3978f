/*
 * One grid cell for a candidate player, with a photo, a name with an underline, and a vote
 * percentage with a progress bar, driven by a three-value ViewStatus. setViewStatus sets which
 * parts are visible and the height of the name container, then compares against the previous
 * status to choose animations: entering SELECTED zooms the photo in, and going from SELECTED to
 * NONE zooms it out. The player id is stored next to the displayed name, and the getters return
 * what the setters stored, which MVPGridView uses to find the selected or voted cell.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;

import me.grantland.widget.AutofitTextView;

public class MVPSingleView extends FrameLayout {

    /**
     * NONE shows the name only, SELECTED adds the underline and zoom, and CONFIRMED expands the
     * container to show the bar and percentage.
     */
    public enum ViewStatus {
        NONE,
        SELECTED,
        CONFIRMED
    }

    private ImageView playerImageView;
    private AutofitTextView playerNameTextView;
    private TextView playerVotesPercentage;
    private ProgressBar playerSurveyProgressBar;
    private LinearLayout hoverLinearLayout;
    private View playerNameUnderline;

    /**
     * Holds the previous state during setViewStatus, so animations play only on real transitions;
     * init sets it to NONE.
     */
    private ViewStatus viewStatus;

    /**
     * Loaded once in init, and the same instances are restarted on each transition.
     */
    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;

    /**
     * Null until setPlayerNameAndId is called.
     */
    private String playerId;

    public MVPSingleView(Context context) {
        super(context);
        init();
    }

    public MVPSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MVPSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public MVPSingleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.mvp_view_single, this);

        // Children cannot take focus, so the cell itself is focused and receives the clicks.
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        playerImageView = (ImageView) findViewById(R.id.mvp_view_single_image);
        hoverLinearLayout = (LinearLayout) findViewById(R.id.mvp_view_single_name_container);
        playerNameTextView = (AutofitTextView) findViewById(R.id.mvp_view_single_player_name);
        playerNameUnderline = findViewById(R.id.mvp_view_single_player_name_underline);
        playerSurveyProgressBar = (ProgressBar) findViewById(R.id.mvp_view_single_survey_progressbar);
        playerVotesPercentage = (TextView) findViewById(R.id.mvp_view_single_percentage_text);

        viewStatus = ViewStatus.NONE;

        zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
    }

    public void setPlayerImageUrl(String playerImageUrl) {

        // A usable URL shows the placeholder while loading and if loading fails; a null or empty
        // URL loads the placeholder drawable directly.
        if(playerImageUrl != null && !playerImageUrl.isEmpty()) {
            Picasso.with(getContext())
                    .load(playerImageUrl)
                    .placeholder(R.drawable.photo_placeholder)
                    .error(R.drawable.photo_placeholder)
                    .into(playerImageView);
        }
        else {
            Picasso.with(getContext())
                .load(R.drawable.photo_placeholder)
                .into(playerImageView);
        }
    }

    /**
     * The second argument is the display name and goes into the text view.
     */
    public void setPlayerNameAndId(String playerId, String playerNameTextView) {
        this.playerId = playerId;
        this.playerNameTextView.setText(playerNameTextView);
    }

    public void setViewStatus(ViewStatus viewStatus) {

        // The same params object is changed in each branch and set again, which makes the
        // container lay out at its new height.
        FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams) hoverLinearLayout.getLayoutParams();
        switch (viewStatus) {

            case NONE:

                playerNameTextView.setVisibility(VISIBLE);
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                hoverLinearLayout.setLayoutParams(params);

                playerSurveyProgressBar.setVisibility(GONE);
                playerVotesPercentage.setVisibility(GONE);

                playerNameUnderline.setVisibility(INVISIBLE);
                // Zoom-out only when leaving SELECTED; NONE to NONE and CONFIRMED to NONE play
                // nothing.
                if(this.viewStatus.equals(ViewStatus.SELECTED)) {

                    // Check if the already executing animation has ended; if it has not, then clean it, as we need to start another one
                    if(playerImageView.getAnimation().hasStarted() && !playerImageView.getAnimation().hasEnded()) {
                        playerImageView.clearAnimation();
                    }

                    // A Zoom in has already been executed, execute the Zoom Out
                    playerImageView.startAnimation(zoomOutAnimation);
                }

                break;

            case SELECTED:

                playerNameTextView.setVisibility(VISIBLE);
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                hoverLinearLayout.setLayoutParams(params);

                playerSurveyProgressBar.setVisibility(GONE);
                playerVotesPercentage.setVisibility(GONE);

                playerNameUnderline.setVisibility(VISIBLE);

                // Zoom-in only when entering SELECTED, so a second tap on a selected cell does not
                // replay it.
                if(!this.viewStatus.equals(ViewStatus.SELECTED)) {
                    playerImageView.startAnimation(zoomInAnimation);
                }

                break;

            // The underline and any photo animation are left as they were, so a cell that came
            // from SELECTED keeps its underline.
            case CONFIRMED:

                playerNameTextView.setVisibility(VISIBLE);
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                hoverLinearLayout.setLayoutParams(params);

                playerSurveyProgressBar.setVisibility(VISIBLE);
                playerVotesPercentage.setVisibility(VISIBLE);

                break;
        }
        // Saved only after the switch so that each branch compares against the old status.
        this.viewStatus = viewStatus;
    }

    public void setZoomInAnimationListener(Animation.AnimationListener listener) {
        zoomInAnimation.setAnimationListener(listener);
    }

    /**
     * 42 shows "42%" and sets the bar progress to 42.
     */
    public void setVotePercentage(int integerPercentage) {

        String percentageText = String.valueOf(integerPercentage) + "%";
        playerVotesPercentage.setText(percentageText);

        this.setProgressbarValue(integerPercentage);
    }

    /**
     * The text is set before parsing, so a non-numeric string such as "4x" is already shown when
     * Integer.parseInt throws NumberFormatException.
     */
    public void setVotePercentage(String stringPercentage) {

        String percentageText = stringPercentage + "%";
        playerVotesPercentage.setText(percentageText);

        Integer integerPercentage = Integer.parseInt(stringPercentage);
        this.setProgressbarValue(integerPercentage);
    }

    private void setProgressbarValue(int progress) {
        playerSurveyProgressBar.setProgress(progress);
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        // The name is read back from the text view instead of from a separate field.
        return playerNameTextView.getText().toString();
    }

    public ViewStatus getViewStatus() {
        return viewStatus;
    }
}
