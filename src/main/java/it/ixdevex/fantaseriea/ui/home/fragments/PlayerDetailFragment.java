/*
 * Shows one player's profile and match statistics, and offers a single action button whose role
 * depends on the substitution step. newInstance packs every value into the argument Bundle, and
 * onCreate copies it back into fields. onCreateView inflates the layout and binds the list with
 * ButterKnife. onViewCreated then builds a header and footer, loads images with Picasso, fills one
 * stats row per statistic for PlayerDetailsListAdapter, and sets up the button. The host activity
 * is cast to PlayerDetailFragmentInteractionListener in onAttach, and the two inner click
 * listeners forward taps to it. The framework call order is newInstance, onCreate, onCreateView,
 * onViewCreated, and onDestroyView releases the ButterKnife binding.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.PlayerDetailsListAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.PlayerStatsEntry;
import it.ixdevex.fantaseriea.ui.home.interfaces.PlayerDetailFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances must come from newInstance, because onCreate calls getArguments() and reads from it
 * with no null check.
 */
public class PlayerDetailFragment extends BaseFragment {
    public static final String TAG = "PlayerDetailFragment.TAG";

    /**
     * Each constant is a Bundle key. newInstance writes with it and onCreate reads with the same
     * constant, so only the key's uniqueness matters: two constants holding equal strings would
     * make the later put overwrite the earlier one.
     */
    private static final String ARG_PLAYER_ID = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_ID";
    private static final String ARG_PLAYER_NAME = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_NAME";
    private static final String ARG_PLAYER_ROLE = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_ROLE";
    private static final String ARG_PERFORMANCE_SCORE = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PERFORMANCE_SCORE";
    private static final String ARG_FANTABIT_PRICE = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_FANTABIT_PRICE";
    private static final String ARG_PLAYER_IMAGE_URL = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_IMAGE_URL";
    private static final String ARG_PLAYER_PLAYING = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_PLAYING";

    /**
     * The four groups of nine stat keys differ only by their final digit: 3 for total points, 1
     * for total amount, 4 for user points and 2 for user amount. A new stat needs one key in each
     * group.
     */
    private static final String ARG_SCORED_GOALS_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_GOALS3";
    private static final String ARG_SCORED_PENALTIES_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_PENALTIES3";
    private static final String ARG_SAVED_PENALTIES_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SAVED_PENALTIES3";
    private static final String ARG_MISSED_PENALTIES_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_MISSED_PENALTIES3";
    private static final String ARG_ASSISTS_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_ASSISTS3";
    private static final String ARG_YELLOW_CARDS_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_YELLOW_CARDS3";
    private static final String ARG_RED_CARDS_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_RED_CARDS3";
    private static final String ARG_OWN_GOALS_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_OWN_GOALS3";
    private static final String ARG_GOALS_TAKEN_TOTAL_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_GOALS_TAKEN3";

    private static final String ARG_SCORED_GOALS_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_GOALS1";
    private static final String ARG_SCORED_PENALTIES_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_PENALTIES1";
    private static final String ARG_SAVED_PENALTIES_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SAVED_PENALTIES1";
    private static final String ARG_MISSED_PENALTIES_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_MISSED_PENALTIES1";
    private static final String ARG_ASSISTS_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_ASSISTS1";
    private static final String ARG_YELLOW_CARDS_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_YELLOW_CARDS1";
    private static final String ARG_RED_CARDS_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_RED_CARDS1";
    private static final String ARG_OWN_GOALS_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_OWN_GOALS1";
    private static final String ARG_GOALS_TAKEN_TOTAL_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_GOALS_TAKEN1";

    private static final String ARG_SCORED_GOALS_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_GOALS4";
    private static final String ARG_SCORED_PENALTIES_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_PENALTIES4";
    private static final String ARG_SAVED_PENALTIES_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SAVED_PENALTIES4";
    private static final String ARG_MISSED_PENALTIES_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_MISSED_PENALTIES4";
    private static final String ARG_ASSISTS_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_ASSISTS4";
    private static final String ARG_YELLOW_CARDS_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_YELLOW_CARDS4";
    private static final String ARG_RED_CARDS_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_RED_CARDS4";
    private static final String ARG_OWN_GOALS_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_OWN_GOALS4";
    private static final String ARG_GOALS_TAKEN_USER_POINTS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_GOALS_TAKEN4";

    private static final String ARG_SCORED_GOALS_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_GOALS2";
    private static final String ARG_SCORED_PENALTIES_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SCORED_PENALTIES2";
    private static final String ARG_SAVED_PENALTIES_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SAVED_PENALTIES2";
    private static final String ARG_MISSED_PENALTIES_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_MISSED_PENALTIES2";
    private static final String ARG_ASSISTS_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_ASSISTS2";
    private static final String ARG_YELLOW_CARDS_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_YELLOW_CARDS2";
    private static final String ARG_RED_CARDS_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_RED_CARDS2";
    private static final String ARG_OWN_GOALS_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_OWN_GOALS2";
    private static final String ARG_GOALS_TAKEN_USER_AMOUNT = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_GOALS_TAKEN2";

    /**
     * Keys for the flags and values that decide the action button, the badges and the header
     * images.
     */
    private static final String ARG_SUBSTITUTION_STEP = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_SUBSTITUTION_STEP";
    private static final String ARG_INJURED = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_INJURED";
    private static final String ARG_DISQUALIFIED = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_DISQUALIFIED";
    private static final String ARG_TEAM_NAME = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_TEAM_NAME";
    private static final String ARG_DELTA_SCORE = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_DELTA_SCORE";
    private static final String ARG_AVAILABLE_FANTABITS = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_AVAILABLE_FANTABITS";
    private static final String ARG_PREVIOUSLY_SELECTED = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PREVIOUSLY_SELECTED";
    private static final String ARG_TEAM_BACKGROUND_IMAGE_URL = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_TEAM_BACKGROUND_IMAGE_URL";
    private static final String ARG_TEAM_BADGE_RESOURCE_ID = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_TEAM_BADGE_RESOURCE_ID";
    private static final String ARG_PLAYER_AGE_CATEGORY = "it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailsFragment.ARG_PLAYER_AGE_CATEGORY";

    /**
     * Every field below is assigned once in onCreate from the arguments and only read afterwards,
     * apart from matchWrapper, which comes from DateUtils.
     */
    private String playerId;
    private String playerFullname;
    /**
     * Boxed type, but newInstance stores it with putBoolean, so a null passed there is unboxed and
     * throws. After the round trip it is never null.
     */
    private Boolean playing;
    /**
     * onViewCreated switches on this value, and a switch on a null enum throws, so callers must
     * supply a role. A role outside the four handled cases leaves the role text and colour as the
     * layout defines them.
     */
    private GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole;
    private String performanceScore;
    private String fantabitPrice;
    private String playerImageUrl;
    /**
     * Chooses the button text and behaviour in onViewCreated, and is read again by
     * SubstitutePlayerClickListener at click time. It must be non-null for the same switch reason
     * as playerRole.
     */
    private SubstitutionStep substitutionStep;
    private boolean injured;
    private boolean disqualified;
    private String teamName;
    private boolean hasPreviouslyBeenSelected;

    /**
     * Point strings per statistic, for the whole season ("Total") and for the user ("User"). They
     * are handed to the adapter as-is, with no parsing here.
     */
    private String goalTotalPoint;
    private String goalUserPoint;
    private String scoredPenaltiesTotalPoint;
    private String scoredPenaltiesUserPoint;
    private String savedPenaltiesTotalPoint;
    private String savedPenaltiesUserPoint;
    private String missedPenaltiesTotalPoint;
    private String missedPenaltiesUserPoint;
    private String assistsTotalPoint;
    private String assistsUserPoint;
    private String yellowCardsTotalPoint;
    private String yellowCardsUserPoint;
    private String redCardsTotalPoint;
    private String redCardsUserPoint;
    private String ownGoalsTotalPoint;
    private String ownGoalsUserPoint;
    private String goalTakenTotalPoint;
    private String goalTakenUserPoint;

    /**
     * Amount strings per statistic, for the same two scopes as the point fields. They are also
     * passed through unparsed.
     */
    private String goalTotalAmount;
    private String goalUserAmount;
    private String scoredPenaltiesTotalAmount;
    private String scoredPenaltiesUserAmount;
    private String savedPenaltiesTotalAmount;
    private String savedPenaltiesUserAmount;
    private String missedPenaltiesTotalAmount;
    private String missedPenaltiesUserAmount;
    private String assistsTotalAmount;
    private String assistsUserAmount;
    private String yellowCardsTotalAmount;
    private String yellowCardsUserAmount;
    private String redCardsTotalAmount;
    private String redCardsUserAmount;
    private String ownGoalsTotalAmount;
    private String ownGoalsUserAmount;
    private String goalTakenTotalAmount;
    private String goalTakenUserAmount;
    /**
     * availableFantabits and fantabitPrice are both passed to Integer.parseInt in onViewCreated
     * when the step is SUBSTITUTE or PURCHASE and no flag blocks the button. In those cases they
     * must be plain decimal integer strings.
     */
    private String deltaScore;
    private String availableFantabits;
    private String teamBackgroundImageUrl;
    /**
     * Either 0 or Integer.MIN_VALUE means "no badge", and the empty shield drawable is shown
     * instead.
     */
    private int teamBadgeResId;
    /**
     * A null value hides the age label in the same way as NONE.
     */
    private PlayerDTO.PlayerAgeCategory playerAgeCategory;
    /**
     * Captured in onCreate and read only for the "Dati LIVE" label at the end of onViewCreated.
     * The visibility switch in onViewCreated asks DateUtils for its own wrapper.
     */
    private MatchdayWrapper matchWrapper;

    /**
     * The framework recreates fragments through this no-argument constructor and restores the
     * argument Bundle afterwards. For that reason all data travels through arguments and not
     * through constructor parameters.
     */
    public PlayerDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Almost every parameter is a String, so the compiler cannot catch swapped positions. The
     * order is: identity fields, then nine total amounts, nine total points, nine user amounts and
     * nine user points, each in the order goal, scored penalty, saved penalty, missed penalty,
     * assist, yellow, red, own goal, goal taken. The flags and the rest follow.
     */
    public static PlayerDetailFragment newInstance(
            String playerId, String playerFullname, Boolean playing,
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole, String performanceScore, String fantabitPrice, String playerImageUrl,
            String goalTotalAmount, String scoredPenaltiesTotalAmount, String savedPenaltiesTotalAmount, String missedPenaltiesTotalAmount,
            String assistsTotalAmount, String yellowCardsTotalAmount, String redCardsTotalAmount, String ownGoalsTotalAmount, String goalTakenTotalAmount,
            String goalTotalPoint, String scoredPenaltiesTotalPoint, String savedPenaltiesTotalPoint, String missedPenaltiesTotalPoint,
            String assistsTotalPoint, String yellowCardsTotalPoint, String redCardsTotalPoint, String ownGoalsTotalPoint, String goalTakenTotalPoint,
            String goalUserAmount, String scoredPenaltiesUserAmount, String savedPenaltiesUserAmount, String missedPenaltiesUserAmount,
            String assistsUserAmount, String yellowCardsUserAmount, String redCardsUserAmount, String ownGoalsUserAmount, String goalTakenUserAmount,
            String goalUserPoint, String scoredPenaltiesUserPoint, String savedPenaltiesUserPoint, String missedPenaltiesUserPoint,
            String assistsUserPoint, String yellowCardsUserPoint, String redCardsUserPoint, String ownGoalsUserPoint, String goalTakenUserPoint,
            boolean injured, boolean disqualified, String teamName, String deltaScore, String availableFantabits,
            SubstitutionStep substitutionStep, boolean hasPreviouslyBeenSelected, String teamBackgroundImageUrl, int teamBadgeResId, PlayerDTO.PlayerAgeCategory playerAgeCategory)
    {
        // The Bundle survives process death and fragment recreation, so onCreate can rebuild every
        // field from it alone.
        Bundle args = new Bundle();
        args.putString(ARG_PLAYER_ID, playerId);
        args.putString(ARG_PLAYER_NAME, playerFullname);
        args.putBoolean(ARG_PLAYER_PLAYING, playing);
        // Enum values go through putSerializable and come back in onCreate via a cast to the same
        // enum type.
        args.putSerializable(ARG_PLAYER_ROLE, playerRole);
        args.putString(ARG_PERFORMANCE_SCORE, performanceScore);
        args.putString(ARG_FANTABIT_PRICE, fantabitPrice);
        args.putString(ARG_PLAYER_IMAGE_URL, playerImageUrl);

        // The put order within these groups has no effect; only the key-to-parameter pairing
        // matters. Pairing a key with the wrong parameter would silently show one stat's value in
        // another's row.
        args.putString(ARG_SCORED_GOALS_TOTAL_AMOUNT, goalTotalAmount);
        args.putString(ARG_SCORED_PENALTIES_TOTAL_AMOUNT, scoredPenaltiesTotalAmount);
        args.putString(ARG_SAVED_PENALTIES_TOTAL_AMOUNT, savedPenaltiesTotalAmount);
        args.putString(ARG_MISSED_PENALTIES_TOTAL_AMOUNT, missedPenaltiesTotalAmount);
        args.putString(ARG_ASSISTS_TOTAL_AMOUNT, assistsTotalAmount);
        args.putString(ARG_YELLOW_CARDS_TOTAL_AMOUNT, yellowCardsTotalAmount);
        args.putString(ARG_RED_CARDS_TOTAL_AMOUNT, redCardsTotalAmount);
        args.putString(ARG_OWN_GOALS_TOTAL_AMOUNT, ownGoalsTotalAmount);
        args.putString(ARG_GOALS_TAKEN_TOTAL_AMOUNT, goalTakenTotalAmount);

        args.putString(ARG_SCORED_GOALS_TOTAL_POINTS, goalTotalPoint);
        args.putString(ARG_SCORED_PENALTIES_TOTAL_POINTS, scoredPenaltiesTotalPoint);
        args.putString(ARG_SAVED_PENALTIES_TOTAL_POINTS, savedPenaltiesTotalPoint);
        args.putString(ARG_MISSED_PENALTIES_TOTAL_POINTS, missedPenaltiesTotalPoint);
        args.putString(ARG_ASSISTS_TOTAL_POINTS, assistsTotalPoint);
        args.putString(ARG_YELLOW_CARDS_TOTAL_POINTS, yellowCardsTotalPoint);
        args.putString(ARG_RED_CARDS_TOTAL_POINTS, redCardsTotalPoint);
        args.putString(ARG_OWN_GOALS_TOTAL_POINTS, ownGoalsTotalPoint);
        args.putString(ARG_GOALS_TAKEN_TOTAL_POINTS, goalTakenTotalPoint);

        args.putString(ARG_SCORED_GOALS_USER_AMOUNT, goalUserAmount);
        args.putString(ARG_SCORED_PENALTIES_USER_AMOUNT, scoredPenaltiesUserAmount);
        args.putString(ARG_SAVED_PENALTIES_USER_AMOUNT, savedPenaltiesUserAmount);
        args.putString(ARG_MISSED_PENALTIES_USER_AMOUNT, missedPenaltiesUserAmount);
        args.putString(ARG_ASSISTS_USER_AMOUNT, assistsUserAmount);
        args.putString(ARG_YELLOW_CARDS_USER_AMOUNT, yellowCardsUserAmount);
        args.putString(ARG_RED_CARDS_USER_AMOUNT, redCardsUserAmount);
        args.putString(ARG_OWN_GOALS_USER_AMOUNT, ownGoalsUserAmount);
        args.putString(ARG_GOALS_TAKEN_USER_AMOUNT, goalTakenUserAmount);

        args.putString(ARG_SCORED_GOALS_USER_POINTS, goalUserPoint);
        args.putString(ARG_SCORED_PENALTIES_USER_POINTS, scoredPenaltiesUserPoint);
        args.putString(ARG_SAVED_PENALTIES_USER_POINTS, savedPenaltiesUserPoint);
        args.putString(ARG_MISSED_PENALTIES_USER_POINTS, missedPenaltiesUserPoint);
        args.putString(ARG_ASSISTS_USER_POINTS, assistsUserPoint);
        args.putString(ARG_YELLOW_CARDS_USER_POINTS, yellowCardsUserPoint);
        args.putString(ARG_RED_CARDS_USER_POINTS, redCardsUserPoint);
        args.putString(ARG_OWN_GOALS_USER_POINTS, ownGoalsUserPoint);
        args.putString(ARG_GOALS_TAKEN_USER_POINTS, goalTakenUserPoint);

        // A null step is stored as null and later fails the switch in onViewCreated.
        args.putSerializable(ARG_SUBSTITUTION_STEP, substitutionStep);
        args.putBoolean(ARG_INJURED, injured);
        args.putBoolean(ARG_DISQUALIFIED, disqualified);
        args.putString(ARG_TEAM_NAME, teamName);
        args.putString(ARG_DELTA_SCORE, deltaScore);
        args.putString(ARG_AVAILABLE_FANTABITS, availableFantabits);
        args.putBoolean(ARG_PREVIOUSLY_SELECTED, hasPreviouslyBeenSelected);
        args.putString(ARG_TEAM_BACKGROUND_IMAGE_URL, teamBackgroundImageUrl);
        // A stored 0 or Integer.MIN_VALUE here makes onViewCreated fall back to the empty badge.
        args.putInt(ARG_TEAM_BADGE_RESOURCE_ID, teamBadgeResId);
        args.putSerializable(ARG_PLAYER_AGE_CATEGORY, playerAgeCategory);

        // The arguments are attached before the fragment is returned, so they are already present
        // when the framework calls onCreate.
        PlayerDetailFragment fragment = new PlayerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every read below repeats getArguments() and relies on it being non-null, which
        // newInstance guarantees.
        this.playerId = getArguments().getString(ARG_PLAYER_ID);
        this.playerFullname = getArguments().getString(ARG_PLAYER_NAME);
        // The false default applies only if the key is missing, which cannot happen for instances
        // built by newInstance.
        this.playing = getArguments().getBoolean(ARG_PLAYER_PLAYING, false);
        // getSerializable returns null for an absent key, and the cast then yields null without
        // throwing.
        this.playerRole = (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) getArguments().getSerializable(ARG_PLAYER_ROLE);
        this.performanceScore = getArguments().getString(ARG_PERFORMANCE_SCORE);
        this.fantabitPrice = getArguments().getString(ARG_FANTABIT_PRICE);
        this.playerImageUrl = getArguments().getString(ARG_PLAYER_IMAGE_URL);

        this.goalTotalAmount = getArguments().getString(ARG_SCORED_GOALS_TOTAL_AMOUNT);
        this.goalTotalPoint = getArguments().getString(ARG_SCORED_GOALS_TOTAL_POINTS);
        this.goalUserAmount = getArguments().getString(ARG_SCORED_GOALS_USER_AMOUNT);
        this.goalUserPoint = getArguments().getString(ARG_SCORED_GOALS_USER_POINTS);
        this.scoredPenaltiesTotalAmount = getArguments().getString(ARG_SCORED_PENALTIES_TOTAL_AMOUNT);
        this.scoredPenaltiesTotalPoint = getArguments().getString(ARG_SCORED_PENALTIES_TOTAL_POINTS);
        this.scoredPenaltiesUserAmount = getArguments().getString(ARG_SCORED_PENALTIES_USER_AMOUNT);
        this.scoredPenaltiesUserPoint = getArguments().getString(ARG_SCORED_PENALTIES_USER_POINTS);
        this.savedPenaltiesTotalAmount = getArguments().getString(ARG_SAVED_PENALTIES_TOTAL_AMOUNT);
        this.savedPenaltiesTotalPoint = getArguments().getString(ARG_SAVED_PENALTIES_TOTAL_POINTS);
        this.savedPenaltiesUserAmount = getArguments().getString(ARG_SAVED_PENALTIES_USER_AMOUNT);
        this.savedPenaltiesUserPoint = getArguments().getString(ARG_SAVED_PENALTIES_USER_POINTS);
        this.missedPenaltiesTotalAmount = getArguments().getString(ARG_MISSED_PENALTIES_TOTAL_AMOUNT);
        this.missedPenaltiesTotalPoint = getArguments().getString(ARG_MISSED_PENALTIES_TOTAL_POINTS);
        this.missedPenaltiesUserAmount = getArguments().getString(ARG_MISSED_PENALTIES_USER_AMOUNT);
        this.missedPenaltiesUserPoint = getArguments().getString(ARG_MISSED_PENALTIES_USER_POINTS);
        this.assistsTotalAmount = getArguments().getString(ARG_ASSISTS_TOTAL_AMOUNT);
        this.assistsTotalPoint = getArguments().getString(ARG_ASSISTS_TOTAL_POINTS);
        this.assistsUserAmount = getArguments().getString(ARG_ASSISTS_USER_AMOUNT);
        this.assistsUserPoint = getArguments().getString(ARG_ASSISTS_USER_POINTS);
        this.yellowCardsTotalAmount = getArguments().getString(ARG_YELLOW_CARDS_TOTAL_AMOUNT);
        this.yellowCardsTotalPoint = getArguments().getString(ARG_YELLOW_CARDS_TOTAL_POINTS);
        this.yellowCardsUserAmount = getArguments().getString(ARG_YELLOW_CARDS_USER_AMOUNT);
        this.yellowCardsUserPoint = getArguments().getString(ARG_YELLOW_CARDS_USER_POINTS);
        this.redCardsTotalAmount = getArguments().getString(ARG_RED_CARDS_TOTAL_AMOUNT);
        this.redCardsTotalPoint = getArguments().getString(ARG_RED_CARDS_TOTAL_POINTS);
        this.redCardsUserAmount = getArguments().getString(ARG_RED_CARDS_USER_AMOUNT);
        this.redCardsUserPoint = getArguments().getString(ARG_RED_CARDS_USER_POINTS);
        this.ownGoalsTotalAmount = getArguments().getString(ARG_OWN_GOALS_TOTAL_AMOUNT);
        this.ownGoalsTotalPoint = getArguments().getString(ARG_OWN_GOALS_TOTAL_POINTS);
        this.ownGoalsUserAmount = getArguments().getString(ARG_OWN_GOALS_USER_AMOUNT);
        this.ownGoalsUserPoint = getArguments().getString(ARG_OWN_GOALS_USER_POINTS);
        this.goalTakenTotalAmount = getArguments().getString(ARG_GOALS_TAKEN_TOTAL_AMOUNT);
        this.goalTakenTotalPoint = getArguments().getString(ARG_GOALS_TAKEN_TOTAL_POINTS);
        this.goalTakenUserAmount = getArguments().getString(ARG_GOALS_TAKEN_USER_AMOUNT);
        this.goalTakenUserPoint = getArguments().getString(ARG_GOALS_TAKEN_USER_POINTS);

        // This cast must match the enum type stored in newInstance, or it throws
        // ClassCastException.
        this.substitutionStep = (SubstitutionStep) getArguments().getSerializable(ARG_SUBSTITUTION_STEP);
        this.injured = getArguments().getBoolean(ARG_INJURED);
        this.disqualified = getArguments().getBoolean(ARG_DISQUALIFIED);
        this.teamName = getArguments().getString(ARG_TEAM_NAME);
        this.deltaScore = getArguments().getString(ARG_DELTA_SCORE);
        this.availableFantabits = getArguments().getString(ARG_AVAILABLE_FANTABITS);
        this.hasPreviouslyBeenSelected = getArguments().getBoolean(ARG_PREVIOUSLY_SELECTED);
        this.teamBackgroundImageUrl = getArguments().getString(ARG_TEAM_BACKGROUND_IMAGE_URL);
        this.teamBadgeResId = getArguments().getInt(ARG_TEAM_BADGE_RESOURCE_ID);
        this.playerAgeCategory = (PlayerDTO.PlayerAgeCategory) getArguments().getSerializable(ARG_PLAYER_AGE_CATEGORY);
        // Reads the matchday state at creation time. If the fragment lives across a status change,
        // this value does not follow it.
        this.matchWrapper = DateUtils.getCurrentMatchdayWrapper();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView, so mListView must not be used after this
        // point. The next onCreateView binds a fresh set.
        unbinder.unbind();
    }

    /**
     * Set in onAttach and cleared in onDetach. Both click listeners check for null, so taps while
     * detached, or on a host that does not implement the interface, are ignored.
     */
    private PlayerDetailFragmentInteractionListener mListener;

    /**
     * Bound by ButterKnife in onCreateView and available from onViewCreated on.
     */
    @BindView(R.id.fragment_player_detail_listview)
    ListView mListView;

    /**
     * Created by ButterKnife.bind. It must be non-null by the time onDestroyView runs, which the
     * lifecycle order guarantees.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_player_detail, container, false);
        // Binding here, before returning, makes mListView ready when onViewCreated runs.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inflater from the system service is used for the header and footer, which are not
        // the fragment's root view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the header's and footer's root layout parameters are
        // replaced by whatever the ListView assigns when they are added.
        final View header = inflater.inflate(R.layout.fragment_player_detail_header_new, null);
        final View footer = inflater.inflate(R.layout.player_details_list_footer, null);

        // Header and footer are added before setAdapter further down, which older Android versions
        // require. Passing false for isSelectable stops them reacting to list taps. The header
        // takes list position 0, so adapter rows start at 1.
        mListView.addHeaderView(header, null, false);
        mListView.addFooterView(footer, null, false);

        CircleImageView playerImageCircleImageView = (CircleImageView) header.findViewById(R.id.fragment_player_detail_header_player_image);
        TextView playerRoleTextView = (TextView) header.findViewById(R.id.fragment_player_detail_header_player_role_textview);
        TextView playerFullnameTextView = (TextView) header.findViewById(R.id.fragment_player_detail_header_player_name_textview);
        TextView fantabitPriceTextView = (TextView) header.findViewById(R.id.fragment_player_detail_header_fb_value);

        ImageView backgroudTeamBadgeImageView = (ImageView) header.findViewById(R.id.fragment_player_detail_header_team_badge);
        ImageView advancedStatsImageView = (ImageView) header.findViewById(R.id.fragment_player_detail_header_advanced_stats_imageview);

        View footerSeparator = footer.findViewById(R.id.player_details_list_footer_separator);
        TextView warningTextView = (TextView) footer.findViewById(R.id.player_details_list_footer_substitutions_warning);

        TextView under21TextView = (TextView) header.findViewById(R.id.fragment_player_detail_header_new_under21);

        // UNDER_21 and UNDER_25 reuse the same label with different text. NONE, or a null
        // category, clears and collapses it.
        if (playerAgeCategory != null) {
            switch (playerAgeCategory) {
                case UNDER_21:
                    under21TextView.setText(getResources().getString(R.string.under21));
                    under21TextView.setVisibility(View.VISIBLE);
                    break;
                case UNDER_25:
                    under21TextView.setText(getResources().getString(R.string.under25));
                    under21TextView.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    under21TextView.setText("");
                    under21TextView.setVisibility(View.GONE);
                    break;
            }
        } else {
            under21TextView.setText("");
            under21TextView.setVisibility(View.GONE);
        }

        MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
        // Before the matchday (STATUS_PRE) only the advanced-stats icon is shown. During or after
        // it, the icon becomes INVISIBLE (it keeps its space) and the footer's separator and
        // substitution warning appear. Any other status leaves all three as the layouts define
        // them.
        switch (matchdayWrapper.getStatus()) {
            case STATUS_PRE:
                advancedStatsImageView.setVisibility(View.VISIBLE);
                footerSeparator.setVisibility(View.GONE);
                warningTextView.setVisibility(View.GONE);
                break;
            case STATUS_LIVE:
                advancedStatsImageView.setVisibility(View.INVISIBLE);
                footerSeparator.setVisibility(View.VISIBLE);
                warningTextView.setVisibility(View.VISIBLE);
                break;
            case STATUS_POST:
                advancedStatsImageView.setVisibility(View.INVISIBLE);
                footerSeparator.setVisibility(View.VISIBLE);
                warningTextView.setVisibility(View.VISIBLE);
                break;
        }

        // The listener is attached in every status, but in LIVE and POST the icon is INVISIBLE,
        // and invisible views receive no taps.
        advancedStatsImageView.setOnClickListener(new AdvancedStatsClickListener());

        // The badge is loaded from a drawable resource id, not a URL. The empty shield is used as
        // both placeholder and error image, so a bad id still shows something.
        if (teamBadgeResId != Integer.MIN_VALUE && teamBadgeResId != 0) {
            Picasso.with(getActivity().getApplicationContext()).load(teamBadgeResId).resizeDimen(R.dimen.fragment_share_team_badge_width_height, R.dimen.fragment_share_team_badge_width_height).placeholder(R.drawable.scudetto_vuoto).error(R.drawable.scudetto_vuoto).into(backgroudTeamBadgeImageView);
        } else {
            // With no usable badge id, the empty shield is loaded at the same size, which keeps
            // the header layout identical.
            Picasso.with(getActivity().getApplicationContext()).load(R.drawable.scudetto_vuoto).resizeDimen(R.dimen.fragment_share_team_badge_width_height, R.dimen.fragment_share_team_badge_width_height).into(backgroudTeamBadgeImageView);
        }

        ImageView backgroundTeamImageView = (ImageView) header.findViewById(R.id.fragment_player_detail_header_background_team_image);
        Button purchaseButton = (Button) header.findViewById(R.id.fragment_player_detail_header_purchase_button);
        TextView labelTextView = (TextView) header.findViewById(R.id.fragment_player_detail_header_label);
        LinearLayout injuredLinearLayout = (LinearLayout) header.findViewById(R.id.fragment_player_detail_header_injured_layout);
        LinearLayout disqualifiedLinearLayout = (LinearLayout) header.findViewById(R.id.fragment_player_detail_header_disqualified_layout);
        CircleImageView playerRoleBackgroundCircleImageView = (CircleImageView) header.findViewById(R.id.fragment_player_detail_header_role_background);

        // Integer.MIN_VALUE from this lookup means "no team-specific placeholder", and both image
        // branches below test for it.
        final int placeHolderResId = GeneralUtilityClasses.PlayerUtilities.getPlaceHolderForTeamName(teamName);

        // There are three outcomes. A non-empty URL is loaded, with the team placeholder on wait
        // and error when one exists. An empty URL with a team placeholder shows that placeholder.
        // An empty URL with no placeholder (MIN_VALUE) shows the generic person drawable. All
        // three use the same size, centerCrop and noFade.
        if (!playerImageUrl.isEmpty()) {
            RequestCreator creator = Picasso.with(getContext()).load(playerImageUrl).resizeDimen(R.dimen.player_details_fragment_list_header_image_width, R.dimen.player_details_fragment_list_header_image_height).centerCrop().noFade();
            // RequestCreator calls return the creator, so the placeholder and error are chained
            // onto it before into() starts the request.
            if (placeHolderResId != Integer.MIN_VALUE) {
                creator = creator.placeholder(placeHolderResId).error(placeHolderResId);
            }
            creator.into(playerImageCircleImageView);
        } else {
            if (placeHolderResId != Integer.MIN_VALUE) {
                Picasso.with(getContext()).load(placeHolderResId).resizeDimen(R.dimen.player_details_fragment_list_header_image_width, R.dimen.player_details_fragment_list_header_image_height).centerCrop().noFade().into(playerImageCircleImageView);
            } else {
                Picasso.with(getContext()).load(R.drawable.people_placeholder_generic).resizeDimen(R.dimen.player_details_fragment_list_header_image_width, R.dimen.player_details_fragment_list_header_image_height).centerCrop().noFade().into(playerImageCircleImageView);
            }
        }

        // Each role sets a short label and fills the circular background with the role colour as a
        // ColorDrawable. The colour is read through the application context, so it does not depend
        // on the activity theme.
        switch (playerRole) {
            case GOALKEEPER:
                playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_gk));
                playerRoleBackgroundCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.gk_color)));
                break;
            case DEFENDER:
                playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_def));
                playerRoleBackgroundCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.def_color)));
                break;
            case MIDFIELDER:
                playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_mid));
                playerRoleBackgroundCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.mid_color)));
                break;
            case FORWARD:
                playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_str));
                playerRoleBackgroundCircleImageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.fwd_color)));
                break;
        }

        // The name and price are shown as given, with no formatting. The price string is the same
        // one compared against availableFantabits below.
        playerFullnameTextView.setText(playerFullname);
        fantabitPriceTextView.setText(fantabitPrice);

        // Row order is fixed here, not by the Bundle: performance score first, then the nine
        // stats, with own goals and goals taken placed before assists. The adapter shows rows in
        // list order, so reordering these lines reorders the screen.
        List<PlayerStatsEntry> statsList = new ArrayList<>();

        // The performance score row carries only one value, and its other three slots are null, so
        // the adapter must accept nulls for this identifier.
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.PERFORMANCE_SCORE, performanceScore, null, null, null));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.GOAL, goalTotalAmount, goalTotalPoint, goalUserAmount, goalUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.SCORED_PENALTIES, scoredPenaltiesTotalAmount, scoredPenaltiesTotalPoint, scoredPenaltiesUserAmount, scoredPenaltiesUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.SAVED_PENALTIES, savedPenaltiesTotalAmount, savedPenaltiesTotalPoint, savedPenaltiesUserAmount, savedPenaltiesUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.MISSED_PENALTIES, missedPenaltiesTotalAmount, missedPenaltiesTotalPoint, missedPenaltiesUserAmount, missedPenaltiesUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.OWN_GOALS, ownGoalsTotalAmount, ownGoalsTotalPoint, ownGoalsUserAmount, ownGoalsUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.GOAL_TAKEN, goalTakenTotalAmount, goalTakenTotalPoint, goalTakenUserAmount, goalTakenUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.ASSISTS, assistsTotalAmount, assistsTotalPoint, assistsUserAmount, assistsUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.YELLOW_CARDS, yellowCardsTotalAmount, yellowCardsTotalPoint, yellowCardsUserAmount, yellowCardsUserPoint));
        statsList.add(new PlayerStatsEntry(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier.RED_CARDS, redCardsTotalAmount, redCardsTotalPoint, redCardsUserAmount, redCardsUserPoint));

        // The playing flag goes to the adapter with the rows, and no other part of this fragment
        // reads it. setAdapter comes after the header and footer were added above.
        PlayerDetailsListAdapter adapter = new PlayerDetailsListAdapter(statsList, playing);
        mListView.setAdapter(adapter);

        // For SUBSTITUTE and PURCHASE the checks run in priority order: injured, then
        // disqualified, then previously selected, then funds. Only the first matching condition
        // sets the text. Example: availableFantabits "30" and price "25" gives 30 >= 25, so the
        // button is enabled. With "20" it shows insufficient fantabits and is disabled.
        switch (substitutionStep) {
            // GONE hides the button and attaches no listener, so the click dispatch never sees
            // this step.
            case GONE:
                purchaseButton.setVisibility(View.GONE);
                break;
            case SUBSTITUTE:
                purchaseButton.setText(getResources().getString(R.string.fragment_player_detail_substitute_text));
                // The listener is attached before the checks. A disabled button does not deliver
                // clicks, so the blocked cases below need no separate guard.
                purchaseButton.setOnClickListener(new SubstitutePlayerClickListener());
                if (this.injured) {
                    purchaseButton.setText(getResources().getString(R.string.injured_player));
                    purchaseButton.setEnabled(false);
                } else if (this.disqualified) {
                    purchaseButton.setText(getResources().getString(R.string.disqualified_player));
                    purchaseButton.setEnabled(false);
                } else if (this.hasPreviouslyBeenSelected) {
                    purchaseButton.setText(getResources().getString(R.string.previously_selected_player));
                    purchaseButton.setEnabled(false);
                } else {
                    // Equal values pass: with 25 available and a price of 25, the substitution is
                    // allowed.
                    if (Integer.parseInt(this.availableFantabits) >= Integer.parseInt(this.fantabitPrice)) {
                        purchaseButton.setText(getResources().getString(R.string.fragment_player_detail_substitute_text));
                        purchaseButton.setEnabled(true);
                    } else {
                        purchaseButton.setText(getResources().getString(R.string.insufficient_fantabits));
                        purchaseButton.setEnabled(false);
                    }
                }
                break;
            // CONFIRM skips every availability check and keeps the enabled state from the layout,
            // because the player was already accepted in the SUBSTITUTE step.
            case CONFIRM:
                purchaseButton.setText(getResources().getString(R.string.fragment_player_detail_confirm_substitution_text));
                purchaseButton.setOnClickListener(new SubstitutePlayerClickListener());
                break;
            case PURCHASE:
                if (this.injured) {
                    purchaseButton.setText(getResources().getString(R.string.injured_player));
                    purchaseButton.setEnabled(false);
                } else if (this.disqualified) {
                    purchaseButton.setText(getResources().getString(R.string.disqualified_player));
                    purchaseButton.setEnabled(false);
                } else if (this.hasPreviouslyBeenSelected) {
                    purchaseButton.setText(getResources().getString(R.string.previously_selected_player));
                    purchaseButton.setEnabled(false);
                } else {
                    if (Integer.parseInt(this.availableFantabits) >= Integer.parseInt(this.fantabitPrice)) {
                        purchaseButton.setText(getResources().getString(R.string.fragment_player_detail_purchase));
                        purchaseButton.setEnabled(true);
                    } else {
                        purchaseButton.setText(getResources().getString(R.string.insufficient_fantabits));
                        purchaseButton.setEnabled(false);
                    }
                }
                // PURCHASE attaches its listener after the checks, unlike SUBSTITUTE. Either order
                // works, because dispatch reads substitutionStep at click time.
                purchaseButton.setOnClickListener(new SubstitutePlayerClickListener());
                break;
        }

        // INVISIBLE rather than GONE keeps both warning rows' space, so the header height stays
        // the same whether or not a flag is set.
        if (injured) {
            injuredLinearLayout.setVisibility(View.VISIBLE);
        } else {
            injuredLinearLayout.setVisibility(View.INVISIBLE);
        }
        if (disqualified) {
            disqualifiedLinearLayout.setVisibility(View.VISIBLE);
        } else {
            disqualifiedLinearLayout.setVisibility(View.INVISIBLE);
        }

        // With no background URL, no request is made and the image view keeps whatever the layout
        // supplies.
        if (teamBackgroundImageUrl != null) {
            Picasso.with(getActivity().getApplicationContext()).load(teamBackgroundImageUrl).into(backgroundTeamImageView);
        }

        // Only LIVE changes the label. In PRE and POST the layout's own label text stays.
        if (matchWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_LIVE)) {
            labelTextView.setText("Dati LIVE");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // This older overload runs on older platform versions. If the activity does not implement
        // the interface, the cast failure is caught and mListener stays null.
        super.onAttach(activity);
        try {
            mListener = (PlayerDetailFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        // getActivity() is checked because the host in this overload may not be an activity yet.
        // The listener is taken from the activity, not from the context.
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mListener = (PlayerDetailFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the click listeners from calling into a host the fragment
        // has left.
        mListener = null;
    }

    /**
     * Required by BaseFragment; this fragment configures nothing here.
     */
    @Override
    public void initToolbar() {
    }

    /**
     * Forwards the advanced-stats tap to the host only while a listener is attached.
     */
    private class AdvancedStatsClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.OnAdvancedStatsClick();
            }
        }
    }

    /**
     * Picks the callback from substitutionStep at tap time: SUBSTITUTE, CONFIRM and PURCHASE each
     * map to their own listener method. GONE never reaches this point, because that step attaches
     * no listener.
     */
    private class SubstitutePlayerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                if (substitutionStep.equals(SubstitutionStep.SUBSTITUTE)) {
                    mListener.OnSubstitutePlayerButtonClick();
                } else if (substitutionStep.equals(SubstitutionStep.CONFIRM)) {
                    mListener.OnConfirmSubstitutionButtonClick();
                } else if (substitutionStep.equals(SubstitutionStep.PURCHASE)) {
                    mListener.OnPurchaseButtonClick();
                }
            }
        }
    }

    /**
     * The step handed in by the caller. It decides the button's text, whether it is visible, and
     * which host callback a tap triggers.
     */
    public enum SubstitutionStep {
        SUBSTITUTE, CONFIRM, PURCHASE, GONE
    }
}
