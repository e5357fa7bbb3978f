/*
 * Shows and edits the user's lineup for one fantasy matchday, keeping a running fantabit balance
 * as players are placed, swapped, cleared or rebuilt. The host activity must implement
 * FormationFragmentInteractionListener. Player taps, submit, squad suggestion, power-up taps and
 * balance-header taps are forwarded to it, and it calls back into setPlayer, addPlayerForPosition,
 * clearFormation and forceDataRefresh. The matchday status chosen in onViewCreated decides the
 * controls: before the matchday a spinner picks the formation; live or afterwards the lineup is
 * read-only with up to three substitutions. Matchday, power-up and user data come from local
 * ActiveAndroid tables.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasySquadManager;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.persistence.Substitution;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.SingleChallengeActivity;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.FormationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.view.CustomBalanceHeader;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.ui.view.PlayerView;
import it.ixdevex.fantaseriea.ui.view.PowerUpsViewNew;
import it.ixdevex.fantaseriea.ui.view.listeners.PlayerClickListener;
import it.ixdevex.fantaseriea.ui.view.listeners.PowerUpLayoutClickListener;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/**
 * State is split between views and fields: every lineup change must update both fantabitBalance
 * and mBalanceHeader, and matchdayStatus decides which action type a player tap sends to the host.
 */
public class FormationFragment extends BaseFragment {

    public static final String TAG = "FormationFragment.TAG";

    /**
     * Shows the fantabit and timcoin balances; getFantabits reads its text rather than the
     * fantabitBalance field.
     */
    @BindView(R.id.fragment_formation_balance_header)
    CustomBalanceHeader mBalanceHeader;

    /**
     * Spinner positions 0 to 7 map to F442, F433, F352, F631, F451, F541, F532 and F343. The same
     * table is written out in the submit, suggestion and selection listeners and in both rebuild
     * switches, so every copy must change together with the formation_choices array.
     */
    @BindView(R.id.formation_fragment_spinner)
    Spinner mFormationSpinner;

    @BindView(R.id.formation_fragment_formation)
    FormationView mFormationView;

    @BindView(R.id.formation_fragment_button_layout)
    RelativeLayout buttonLayout;

    @BindView(R.id.fragment_formation_upper_layout)
    RelativeLayout upperLayout;

    @BindView(R.id.formation_fragment_bottom_textview)
    TextView bottomTextView;

    @BindView(R.id.formation_fragment_optimal_roster_generation_button)
    Button optimalRosterButton;

    /**
     * These substitution views are found with findViewById rather than ButterKnife, so they are
     * set only in onCreateView and are not touched by unbinder.unbind().
     */
    private RelativeLayout substitutionsContainer;

    /**
     * Each of the three substitution rows has a layout, an outgoing player view, a username, a
     * payload text, an outcome and an incoming player view. Row one shows the earliest
     * substitution by happenedAt, row two the next, row three the third.
     */
    private RelativeLayout substitutionFirstLayout;
    private PlayerView substitutionOneOutPlayerView;
    private TextView substitutionOneUsername;
    private TextView substitutionOnePayload;
    private TextView substitutionOneOutcome;
    private PlayerView substitutionOneInPlayerView;

    private RelativeLayout substitutionSecondLayout;
    private PlayerView substitutionTwoOutPlayerView;
    private TextView substitutionTwoUsername;
    private TextView substitutionTwoPayload;
    private TextView substitutionTwoOutcome;
    private PlayerView substitutionTwoInPlayerView;

    private RelativeLayout substitutionThirdLayout;
    private PlayerView substitutionThreeOutPlayerView;
    private TextView substitutionThreeUsername;
    private TextView substitutionThreePayload;
    private TextView substitutionThreeOutcome;
    private PlayerView substitutionThreeInPlayerView;

    @BindView(R.id.formation_fragment_submit_button)
    Button submitLineupButton;

    @BindView(R.id.formation_fragment_powerups_layout)
    PowerUpsViewNew powerUpsViewNew;

    private RESTFantasySquadManager mFantasySquadManager;

    /**
     * Set in onAttach and set to null in onDetach; each forwarding listener checks it first, so
     * taps while detached do nothing.
     */
    private FormationFragmentInteractionListener mListener;

    /**
     * Holds the ButterKnife binding made in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Holds integer text, such as "100". Each lineup change parses it with Integer.parseInt or
     * Integer.valueOf, adjusts it and writes it back, so null or non-numeric text throws
     * NumberFormatException on the first change. It starts from the fragment arguments and is then
     * changed only in memory.
     */
    private String fantabitBalance;
    /**
     * Starts from the arguments and is replaced from the local User row marked is_me in
     * forceDataRefresh and refreshLayout.
     */
    private String timcoinBalance;
    /**
     * The mid used to look up the local MatchDay row in onViewCreated, refreshLayout and
     * updatePowerUpsLayout; forceDataRefresh replaces it when the current matchday changes.
     */
    private String matchDayId;

    /**
     * Decides the layout in onViewCreated, the action type sent on a player tap, and whether
     * refreshLayout draws substitutions.
     */
    private DashboardActivity.MatchdayStatus matchdayStatus;

    // Bundle argument keys
    private static final String ARG_MATCHDAY_STATUS = "FormationFragment.ARG_MATCHDAY_STATUS";
    private static final String ARG_FANTABIT = "FormationFragment.ARG_FANTABIT";
    private static final String ARG_TIMCOIN = "FormationFragment.ARG_TIMCOIN";
    private static final String ARG_MATCHDAY_ID = "FormationFragment.ARG_MATCHDAY_ID";

    /**
     * Instances need to come from here, because onCreate reads the arguments bundle without a null
     * check. When the framework recreates the fragment it restores these arguments, so the
     * balances go back to the values passed here, not to the last values computed in memory.
     */
    public static FormationFragment newInstance(String currentMatchdayId, DashboardActivity.MatchdayStatus matchdayStatus, String currentFanatabitBalance, String currentTimcoinBalance) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MATCHDAY_STATUS, matchdayStatus);
        args.putString(ARG_FANTABIT, currentFanatabitBalance);
        args.putString(ARG_TIMCOIN, currentTimcoinBalance);
        args.putString(ARG_MATCHDAY_ID, currentMatchdayId);

        FormationFragment currentFragment = new FormationFragment();
        currentFragment.setArguments(args);

        return currentFragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so state must travel
     * in the arguments set by newInstance.
     */
    public FormationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The status enum travels as a Serializable and is cast back here; the keys must match the
        // ones written in newInstance.
        matchdayStatus = (DashboardActivity.MatchdayStatus) args.getSerializable(ARG_MATCHDAY_STATUS);
        fantabitBalance = args.getString(ARG_FANTABIT);
        timcoinBalance = args.getString(ARG_TIMCOIN);
        matchDayId = args.getString(ARG_MATCHDAY_ID);
    }

    /**
     * Inflates the layout, binds the annotated views, creates the REST manager and looks up the
     * fifteen substitution widgets by hand.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_formation, container, false);

        // Must run before any @BindView field is used; onViewCreated depends on these fields being
        // set.
        unbinder = ButterKnife.bind(this, root);

        mFantasySquadManager = new RESTFantasySquadManager();

        // All three substitution rows live in the same container, and their ids differ only by the
        // suffix _1, _2 and _3, which ties each set of widgets to its row.
        substitutionsContainer = root.findViewById(R.id.formation_fragment_substitution_layout);

        substitutionFirstLayout = substitutionsContainer.findViewById(R.id.substitution_1);
        substitutionSecondLayout = substitutionsContainer.findViewById(R.id.substitution_2);
        substitutionThirdLayout = substitutionsContainer.findViewById(R.id.substitution_3);


        substitutionOneOutPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_left_playerview_1);
        substitutionOneUsername = substitutionsContainer.findViewById(R.id.substitution_source_username_1);
        substitutionOnePayload = substitutionsContainer.findViewById(R.id.substitution_payload_1);
        substitutionOneOutcome = substitutionsContainer.findViewById(R.id.substitution_outcome_score_1);
        substitutionOneInPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_right_playerview_1);

        substitutionTwoOutPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_left_playerview_2);
        substitutionTwoUsername = substitutionsContainer.findViewById(R.id.substitution_source_username_2);
        substitutionTwoPayload = substitutionsContainer.findViewById(R.id.substitution_payload_2);
        substitutionTwoOutcome = substitutionsContainer.findViewById(R.id.substitution_outcome_score_2);
        substitutionTwoInPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_right_playerview_2);

        substitutionThreeOutPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_left_playerview_3);
        substitutionThreeUsername = substitutionsContainer.findViewById(R.id.substitution_source_username_3);
        substitutionThreePayload = substitutionsContainer.findViewById(R.id.substitution_payload_3);
        substitutionThreeOutcome = substitutionsContainer.findViewById(R.id.substitution_outcome_score_3);
        substitutionThreeInPlayerView = substitutionsContainer.findViewById(R.id.substitution_challenge_right_playerview_3);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered for every status, so power-up taps are forwarded whatever layout is chosen
        // below.
        powerUpsViewNew.setOnPowerUpLayoutClickListener(new PowerUpsLayoutClickListener());

        // matchdayStatus must be non-null here, because a switch on a null enum throws
        // NullPointerException. PRE gives the editable layout, LIVE and POST a read-only one with
        // a fixed display formation, and NONE picks between the two by comparing the current time
        // with the matchday's endDate.
        switch (matchdayStatus) {
            case STATUS_PRE:
                upperLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                bottomTextView.setVisibility(View.VISIBLE);
                // The bottom text acts as a reset control that reloads the lineup saved for the
                // current matchday.
                bottomTextView.setOnClickListener(new ResetClickListener());

                // Spinner entries come from formation_choices; their order must match the
                // position-to-formation table used by the listeners.
                ArrayAdapter<CharSequence> pre_adapter = ArrayAdapter.createFromResource(this.getContext(), R.array.formation_choices, android.R.layout.simple_spinner_item);
                // Specify the layout to use when the list of choices appears
                pre_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
                mFormationSpinner.setAdapter(pre_adapter);

                // Setting the adapter can trigger onItemSelected for the first entry, and
                // FormationSelectionListener then applies F442 and adjusts the balance by the
                // change in the selected total.
                mFormationSpinner.setOnItemSelectedListener(new FormationSelectionListener());
                mFormationView.setOnPlayerClickListener(new FormationPlayerClickListener());

                mBalanceHeader.setFantabitValue(fantabitBalance);
                mBalanceHeader.setTimcoinValue(timcoinBalance);

                // Before the matchday no substitutions exist, so the container and all three rows
                // are hidden.
                substitutionsContainer.setVisibility(View.GONE);

                substitutionFirstLayout.setVisibility(View.GONE);
                substitutionSecondLayout.setVisibility(View.GONE);
                substitutionThirdLayout.setVisibility(View.GONE);
                break;
            // Live: no formation picking or submitting; taps on players send TYPE_SUBSTITUTION.
            case STATUS_LIVE:
                upperLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                bottomTextView.setVisibility(View.GONE);

                mBalanceHeader.setFantabitValue(fantabitBalance);
                mBalanceHeader.setTimcoinValue(timcoinBalance);

                // The hint text is set here although the text view has just been hidden in this
                // state.
                bottomTextView.setText(getResources().getString(R.string.formation_substitute_player_text));
                // F352 is only a starting display; refreshLayout replaces it with the formation
                // from the matchday schema when it rebuilds the lineup.
                mFormationView.setFormation(FormationView.TeamFormation.F352);
                mFormationView.setOnPlayerClickListener(new FormationPlayerClickListener());
                // Hides only the username and outcome texts of each row; the player views and
                // payload text stay visible.
                hideUnnecessarySubstitutionViews();
                break;
            // After the matchday: read-only, shown as F532 until refreshLayout rebuilds it, with
            // taps sending TYPE_DETAILS_ONLY.
            case STATUS_POST:
                upperLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                bottomTextView.setVisibility(View.GONE);

                mBalanceHeader.setFantabitValue(fantabitBalance);
                mBalanceHeader.setTimcoinValue(timcoinBalance);

                mFormationView.setFormation(FormationView.TeamFormation.F532);
                mFormationView.setOnPlayerClickListener(new FormationPlayerClickListener());
                hideUnnecessarySubstitutionViews();
                break;
            // No status from the server: the local MatchDay row decides whether to behave as after
            // the matchday or as before it.
            case STATUS_NONE:
                // The row is looked up by matchDayId and used without a null check, so a local
                // MatchDay with this mid must exist.
                MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", matchDayId).executeSingle();
                Calendar currentCalendar = Calendar.getInstance();
                // An ended matchday takes the same layout as STATUS_POST.
                if (currentCalendar.after(matchDay.endDate)) {
                    // The matchday has ended
                    upperLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    bottomTextView.setVisibility(View.GONE);

                    mBalanceHeader.setFantabitValue(fantabitBalance);
                    mBalanceHeader.setTimcoinValue(timcoinBalance);

                    mFormationView.setFormation(FormationView.TeamFormation.F532);
                    mFormationView.setOnPlayerClickListener(new FormationPlayerClickListener());
                    hideUnnecessarySubstitutionViews();
                } else {
                    // The matchday has not ended yet, the formation can still be chosen
                    upperLayout.setVisibility(View.VISIBLE);
                    // Unlike STATUS_PRE, the button layout and the reset text stay hidden here,
                    // although the spinner and the reset click handler are still set up.
                    buttonLayout.setVisibility(View.GONE);
                    bottomTextView.setVisibility(View.GONE);

                    ArrayAdapter<CharSequence> adapterAbsent = ArrayAdapter.createFromResource(this.getContext(), R.array.formation_choices, android.R.layout.simple_spinner_item);
                    // Specify the layout to use when the list of choices appears
                    adapterAbsent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Apply the adapter to the spinner
                    mFormationSpinner.setAdapter(adapterAbsent);

                    mFormationSpinner.setOnItemSelectedListener(new FormationSelectionListener());
                    bottomTextView.setOnClickListener(new ResetClickListener());
                    mFormationView.setOnPlayerClickListener(new FormationPlayerClickListener());

                    mBalanceHeader.setFantabitValue(fantabitBalance);
                    mBalanceHeader.setTimcoinValue(timcoinBalance);

                    substitutionsContainer.setVisibility(View.GONE);

                    substitutionFirstLayout.setVisibility(View.GONE);
                    substitutionSecondLayout.setVisibility(View.GONE);
                    substitutionThirdLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }

        // Registered for every status; whether each control can be reached depends on the
        // visibility set in the switch above.
        mBalanceHeader.setOnClickListener(new BalanceHeaderClickListener());
        submitLineupButton.setOnClickListener(new SubmitButtonClickListener());

        optimalRosterButton.setOnClickListener(new OptimalRosterSuggestionClickListener());

        // Runs last, so the under-21 and under-25 counts reflect the formation set up above.
        updatePowerUpsLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound fields must not be used after this until
        // onCreateView runs again.
        unbinder.unbind();
    }

    /**
     * Hides the username and outcome texts in all three rows, leaving the player views and payload
     * text visible.
     */
    private void hideUnnecessarySubstitutionViews() {
        substitutionOneUsername.setVisibility(View.GONE);
        substitutionOneOutcome.setVisibility(View.GONE);

        substitutionTwoUsername.setVisibility(View.GONE);
        substitutionTwoOutcome.setVisibility(View.GONE);

        substitutionThreeUsername.setVisibility(View.GONE);
        substitutionThreeOutcome.setVisibility(View.GONE);
    }

    /**
     * No toolbar changes are made by this fragment.
     */
    @Override
    public void initToolbar() {

    }

    /**
     * Throws a ClassCastException naming the host when the activity does not implement
     * FormationFragmentInteractionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (FormationFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FormationFragmentInteractionListener");
        }
    }

    /**
     * Casts the host activity to the listener and ignores any exception, leaving mListener as it
     * was.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mListener = (FormationFragmentInteractionListener) getActivity();
            }
        } catch (Exception e) {}
    }

    /**
     * Clearing the listener stops callbacks from reaching an activity the fragment has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sends the tapped role and what mFormationView holds for it (whether set, last name,
     * fantabits, id, image and team) to the host. The action type follows the status: PRE gives
     * TYPE_DEPLOYMENT, LIVE gives TYPE_SUBSTITUTION, and POST and NONE give TYPE_DETAILS_ONLY.
     */
    private class FormationPlayerClickListener implements PlayerClickListener {
        @Override
        public void onPlayerClick(FormationView.PlayerRole role) {
            if (mListener != null) {
                if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_PRE)) {
                    mListener.OnPlayerClick(SingleChallengeActivity.PlayerActionType.TYPE_DEPLOYMENT, role, mFormationView.isPlayerSet(role), mFormationView.getPlayerLastName(role), mFormationView.getPlayerFb(role), mFormationView.getPlayerId(role), mFormationView.getPlayerImageUrl(role), mFormationView.getPlayerOriginalTeam(role));
                } else if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_LIVE)) {
                    mListener.OnPlayerClick(SingleChallengeActivity.PlayerActionType.TYPE_SUBSTITUTION, role, mFormationView.isPlayerSet(role), mFormationView.getPlayerLastName(role), mFormationView.getPlayerFb(role), mFormationView.getPlayerId(role), mFormationView.getPlayerImageUrl(role), mFormationView.getPlayerOriginalTeam(role));
                } else if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_POST)) {
                    mListener.OnPlayerClick(SingleChallengeActivity.PlayerActionType.TYPE_DETAILS_ONLY, role, mFormationView.isPlayerSet(role), mFormationView.getPlayerLastName(role), mFormationView.getPlayerFb(role), mFormationView.getPlayerId(role), mFormationView.getPlayerImageUrl(role), mFormationView.getPlayerOriginalTeam(role));
                } else if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_NONE)) {
                    // Behave like post match
                    mListener.OnPlayerClick(SingleChallengeActivity.PlayerActionType.TYPE_DETAILS_ONLY, role, mFormationView.isPlayerSet(role), mFormationView.getPlayerLastName(role), mFormationView.getPlayerFb(role), mFormationView.getPlayerId(role), mFormationView.getPlayerImageUrl(role), mFormationView.getPlayerOriginalTeam(role));
                }
            }
        }
    }

    /**
     * Turns the spinner position into a formation and hands it to the host's OnSquadSubmit.
     */
    private class SubmitButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener != null ) {
                // Any position outside 0 to 6 falls through to F343, including 7 and Spinner's
                // INVALID_POSITION (-1) when nothing is selected.
                int position = mFormationSpinner.getSelectedItemPosition();
                String[] stringArray = getResources().getStringArray(R.array.formation_choices);

                FormationView.TeamFormation requiredFormation = null;
                if (position == 0) {
                    requiredFormation = FormationView.TeamFormation.F442;
                } else if (position == 1) {
                    requiredFormation = FormationView.TeamFormation.F433;
                } else if (position == 2) {
                    requiredFormation = FormationView.TeamFormation.F352;
                } else if (position == 3) {
                    requiredFormation = FormationView.TeamFormation.F631;
                } else if (position == 4) {
                    requiredFormation = FormationView.TeamFormation.F451;
                } else if (position == 5) {
                    requiredFormation = FormationView.TeamFormation.F541;
                } else if (position == 6) {
                    requiredFormation = FormationView.TeamFormation.F532;
                } else {
                    requiredFormation =  FormationView.TeamFormation.F343;
                }

                FormationView.TeamFormation finalRequiredFormation = requiredFormation;
                mListener.OnSquadSubmit(finalRequiredFormation);
            }
        }
    }

    /**
     * Uses the same position table as submit and passes the formation to
     * OnSuggestSquadButtonClick, so the host can propose a squad for that shape.
     */
    private class OptimalRosterSuggestionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int position = mFormationSpinner.getSelectedItemPosition();

                FormationView.TeamFormation requiredFormation = null;
                if (position == 0) {
                    requiredFormation = FormationView.TeamFormation.F442;
                } else if (position == 1) {
                    requiredFormation = FormationView.TeamFormation.F433;
                } else if (position == 2) {
                    requiredFormation = FormationView.TeamFormation.F352;
                } else if (position == 3) {
                    requiredFormation = FormationView.TeamFormation.F631;
                } else if (position == 4) {
                    requiredFormation = FormationView.TeamFormation.F451;
                } else if (position == 5) {
                    requiredFormation = FormationView.TeamFormation.F541;
                } else if (position == 6) {
                    requiredFormation = FormationView.TeamFormation.F532;
                } else {
                    requiredFormation =  FormationView.TeamFormation.F343;
                }

                mListener.OnSuggestSquadButtonClick(requiredFormation);
            }
        }
    }

    /**
     * Changes the displayed formation and returns to the balance the fantabits of any players the
     * new shape drops.
     */
    private class FormationSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Total fantabits of the placed players before the formation changes; compared with
            // the total afterwards.
            String fantabitString = mFormationView.getSelectedPlayersTotal();
            if (pos == 0) {
                mFormationView.setFormation(FormationView.TeamFormation.F442);
            } else if (pos == 1) {
                mFormationView.setFormation(FormationView.TeamFormation.F433);
            } else if (pos == 2) {
                mFormationView.setFormation(FormationView.TeamFormation.F352);
            } else if (pos == 3){
                mFormationView.setFormation(FormationView.TeamFormation.F631);
            } else if (pos == 4) {
                mFormationView.setFormation(FormationView.TeamFormation.F451);
            } else if (pos == 5) {
                mFormationView.setFormation(FormationView.TeamFormation.F541);
            } else if (pos == 6) {
                mFormationView.setFormation(FormationView.TeamFormation.F532);
            } else if (pos == 7) {
                mFormationView.setFormation(FormationView.TeamFormation.F343);
            }

            String fantabitString2 = mFormationView.getSelectedPlayersTotal();
            // balance += before - after. For example, balance "100", total 60 before and 45 after
            // gives 100 + 15 = "115". A position outside 0 to 7 leaves the formation and the
            // balance as they were.
            fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) + (Integer.valueOf(fantabitString) - Integer.parseInt(fantabitString2)));
            mBalanceHeader.setFantabitValue(fantabitBalance);

            // Recounts the under-21 and under-25 players, since the new formation may have dropped
            // some.
            updatePowerUpsLayout();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * Before forwarding a power-up tap, saves the view's under-21 and under-25 toggle states into
     * the MatchDayPowerUps rows of the current matchday.
     */
    private class PowerUpsLayoutClickListener implements PowerUpLayoutClickListener {
        @Override
        public void onPowerUpLayoutClick(SinglePowerUpDTO.PowerUpType type) {
            if (mListener != null) {
                // Uses the matchday from DateUtils.getCurrentMatchdayWrapper(), not the one stored
                // in matchDayId.
                MatchDay matchDay = DateUtils.getCurrentMatchdayWrapper().getMatchday();
                // Find the 2 MatchDayPowerUps of the under 21 and under 25 power-ups
                PowerUps power21 = new Select().from(PowerUps.class).where("type = ?", SinglePowerUpDTO.PowerUpType.UNDER_21).executeSingle();
                // Both PowerUps rows are dereferenced with getId() below, so the UNDER_21 and
                // UNDER_25 power-ups must exist locally; a matchday with no row for one of them is
                // skipped by the null checks.
                PowerUps power25 = new Select().from(PowerUps.class).where("type = ?", SinglePowerUpDTO.PowerUpType.UNDER_25).executeSingle();
                MatchDayPowerUps matchDayPowerUps21 = new Select().from(MatchDayPowerUps.class).where("matchday = ? AND powerup = ?", matchDay.getId(), power21.getId()).executeSingle();
                MatchDayPowerUps matchDayPowerUps25 = new Select().from(MatchDayPowerUps.class).where("matchday = ? AND powerup = ?", matchDay.getId(), power25.getId()).executeSingle();

                if (matchDayPowerUps21 != null) {
                    // Save the under 21 powerup state
                    matchDayPowerUps21.enabled = powerUpsViewNew.isUnder21PowerUpEnabled();
                    matchDayPowerUps21.save();
                }

                if (matchDayPowerUps25 != null) {
                    // Save the under 25 powerup state
                    matchDayPowerUps25.enabled = powerUpsViewNew.isUnder25PowerUpEnabled();
                    matchDayPowerUps25.save();
                }

                // The tap is forwarded only after both states are saved, so the host reads the
                // updated rows.
                mListener.onPowerUpsLayoutClick(type);
            }
        }
    }

    /**
     * Empties the formation, returns its fantabits, and when the current matchday has a schema and
     * players, rebuilds the saved lineup from them, charging each player's fantabits again.
     */
    private class ResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With no current matchday nothing is cleared or rebuilt; only the power-up layout is
            // refreshed.
            MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
            if (currentMatchdayWrapper != null) {
                MatchDay currentMatchDay = currentMatchdayWrapper.getMatchday();
                List<it.ixdevex.fantaseriea.persistence.Player> currentMatchDayPlayers = currentMatchDay.players();

                // Runs before the schema check, so even when no saved lineup exists the formation
                // is emptied and its fantabits returned.
                FormationFragment.this.clearFormation();

                if (currentMatchDay.schema != null && currentMatchDayPlayers != null && currentMatchDayPlayers.size() > 0) {
                    // The spinner position and the formation come from the saved schema.
                    FormationView.TeamFormation teamFormationForCurrentMatchday = GeneralUtilityClasses.FormationUtilities.getFormationFromSchema(currentMatchDay.schema);

                    // The selection listener is detached while the selection is set in code; the
                    // balance is corrected here instead, from the totals before and after
                    // setFormation, and the listener is attached again at 554.
                    mFormationSpinner.setOnItemSelectedListener(null);

                    String fantabitString = mFormationView.getSelectedPlayersTotal();
                    switch (teamFormationForCurrentMatchday) {
                        case F442:
                            FormationFragment.this.mFormationSpinner.setSelection(0);
                            FormationFragment.this.mFormationView.setFormation(FormationView.TeamFormation.F442);
                            break;
                        case F433:
                            FormationFragment.this.mFormationSpinner.setSelection(1);
                            mFormationView.setFormation(FormationView.TeamFormation.F433);
                            break;
                        case F352:
                            FormationFragment.this.mFormationSpinner.setSelection(2);
                            mFormationView.setFormation(FormationView.TeamFormation.F352);
                            break;
                        case F631:
                            FormationFragment.this.mFormationSpinner.setSelection(3);
                            mFormationView.setFormation(FormationView.TeamFormation.F631);
                            break;
                        case F451:
                            FormationFragment.this.mFormationSpinner.setSelection(4);
                            mFormationView.setFormation(FormationView.TeamFormation.F451);
                            break;
                        case F541:
                            FormationFragment.this.mFormationSpinner.setSelection(5);
                            mFormationView.setFormation(FormationView.TeamFormation.F541);
                            break;
                        case F532:
                            FormationFragment.this.mFormationSpinner.setSelection(6);
                            mFormationView.setFormation(FormationView.TeamFormation.F532);
                            break;
                        case F343:
                            FormationFragment.this.mFormationSpinner.setSelection(7);
                            mFormationView.setFormation(FormationView.TeamFormation.F343);
                            break;
                        default:
                            break;
                    }

                    String fantabitString2 = mFormationView.getSelectedPlayersTotal();
                    // Same correction as FormationSelectionListener: balance += total before -
                    // total after setFormation.
                    fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) + (Integer.valueOf(fantabitString) - Integer.parseInt(fantabitString2)));
                    mBalanceHeader.setFantabitValue(fantabitBalance);

                    mFormationSpinner.setOnItemSelectedListener(new FormationSelectionListener());

                    // Players are sorted into buckets by position. Players with any other position
                    // are skipped, and when several goalkeepers are listed the last one wins.
                    it.ixdevex.fantaseriea.persistence.Player gkp = null;
                    List<it.ixdevex.fantaseriea.persistence.Player> defenders = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();
                    List<it.ixdevex.fantaseriea.persistence.Player> midfielders = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();
                    List<it.ixdevex.fantaseriea.persistence.Player> forwards = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();

                    // Players are then placed goalkeeper first, then defenders, midfielders and
                    // forwards, each through addPlayerForPosition, which lowers the balance by
                    // that player's fantabits.
                    for (it.ixdevex.fantaseriea.persistence.Player currentPlayer : currentMatchDay.players()) {
                        if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)) {
                            gkp = currentPlayer;
                        } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER)) {
                            defenders.add(currentPlayer);
                        } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER)) {
                            midfielders.add(currentPlayer);
                        } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD)) {
                            forwards.add(currentPlayer);
                        }
                    }

                    // Add gkp
                    FormationFragment.this.addPlayerForPosition(gkp.pid, gkp.name, gkp.lastname, String.valueOf(gkp.fantabits), gkp.imageUrl, gkp.originalTeam, gkp.performanceScore, gkp.position, gkp.playerAgeCategory);

                    // Add defenders
                    for (it.ixdevex.fantaseriea.persistence.Player playerDto : defenders) {
                        FormationFragment.this.addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
                    }

                    // Add midfielders
                    for (it.ixdevex.fantaseriea.persistence.Player playerDto : midfielders) {
                        FormationFragment.this.addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
                    }

                    // Add forwards
                    for (it.ixdevex.fantaseriea.persistence.Player playerDto : forwards) {
                        FormationFragment.this.addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
                    }
                }
            }
            // Runs on every reset, so the power-up counts follow the rebuilt or emptied formation.
            FormationFragment.this.updatePowerUpsLayout();
        }
    }

    /**
     * Forwards taps on the balance header to the host; the tap does nothing while detached.
     */
    private class BalanceHeaderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onBalanceHeaderClick();
            }
        }
    }

    /**
     * Puts a player into a given slot and corrects the balance. For a filled slot the balance
     * drops by incoming minus outgoing fantabits; for an empty slot it drops by the incoming
     * fantabits. A null role changes nothing, and the substitution code relies on that when the
     * outgoing player is not found.
     */
    public void setPlayer(String playerId, String playerName, String playerLastName, String playerFb, String playerImageUrl, String originalTeam, String playerPerformanceScore, FormationView.PlayerRole role, boolean replace, PlayerDTO.PlayerAgeCategory category) {
        if (role != null) {
            if (mFormationView.isPlayerSet(role)) {
                // I have to substitute the player
                // Calculate the difference between the substituted player's fantabits (first subtract the outgoing fb, then add the incoming fb)
                String outgoingFbString = mFormationView.getPlayerFb(role);
                // With replace false the outgoing player's fantabits are not refunded: balance 20,
                // incoming 15 gives 20 - 15 = 5. With replace true, balance 100, outgoing 30 and
                // incoming 40 give a difference of 10 and a balance of 90.
                int outgoingFb = replace ? Integer.parseInt(outgoingFbString) : 0;
                int incomingFb = Integer.parseInt(playerFb);

                // The outgoing value must be read before mFormationView.setPlayer overwrites the
                // slot.
                int totalFbDifference = incomingFb - outgoingFb;

                // Substitute the player
                mFormationView.setPlayer(playerId, playerName, playerLastName, playerFb, playerImageUrl, originalTeam, playerPerformanceScore, role, category);

                // Correct the fantabits calculation
                fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) - totalFbDifference);
                // The header is updated right after the field so the two stay equal.
                mBalanceHeader.setFantabitValue(fantabitBalance);
            } else {
                mFormationView.setPlayer(playerId, playerName, playerLastName, playerFb, playerImageUrl, originalTeam, playerPerformanceScore, role, category);

                // Subtract fantabits from total balance
                fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) - Integer.parseInt(playerFb));
                // Empty slot: balance "100" and incoming "25" give "75".
                mBalanceHeader.setFantabitValue(fantabitBalance);
            }
        }
    }

    /**
     * Returns the id the formation view holds for the role.
     */
    public String getPlayerIdForRole(FormationView.PlayerRole role) { return mFormationView.getPlayerId(role); }

    /**
     * Writes only the header and leaves fantabitBalance unchanged, so afterwards the header and
     * the field can differ.
     */
    private void setFantabits(String fantabits) {
        mBalanceHeader.setFantabitValue(fantabits);
    }

    /**
     * Reads the header text, which matches fantabitBalance whenever the last write came from one
     * of the balance-updating methods.
     */
    public String getFantabits() {
        return mBalanceHeader.getFantabitValue();
    }

    /**
     * Refunds the fantabits of every placed player and then empties the formation. The total is
     * read before mFormationView.clear(), so the refund covers the players being removed: balance
     * "100" with a selected total of "45" becomes "145".
     */
    public void clearFormation() {
        fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) + Integer.parseInt(mFormationView.getSelectedPlayersTotal()));
        mBalanceHeader.setFantabitValue(fantabitBalance);

        mFormationView.clear();
    }

    /**
     * Lets the formation view pick the slot for the position and charges fbString to the balance:
     * "145" minus "12" gives "133". Non-numeric fbString throws NumberFormatException.
     */
    public void addPlayerForPosition(String id, String imageName, String lastName, String fbString, String imageurl, String originalTeam, String performanceScore, GeneralUtilityClasses.PlayerUtilities.PlayerPosition position, PlayerDTO.PlayerAgeCategory category) {
        mFormationView.addPlayerForPosition(id, imageName, lastName, fbString, imageurl, originalTeam, performanceScore, position, category);

        fantabitBalance = String.valueOf(Integer.valueOf(fantabitBalance) - Integer.valueOf(fbString));
        mBalanceHeader.setFantabitValue(fantabitBalance);
    }

    /**
     * Returns the formation view's map from position to the players placed there.
     */
    public Map<GeneralUtilityClasses.PlayerUtilities.PlayerPosition, List<Player>> getSelectedPlayers() {
        return mFormationView.getSelectedPlayers();
    }

    /**
     * Reloads timcoins and the current matchday. It adopts a new status or id when they have
     * changed, then redraws the lineup and substitutions, or only the power-ups when data is
     * missing. A local User row with is_me true must exist, since its balance is read without a
     * null check.
     */
    public void forceDataRefresh() {
        // Handle an externally forced refresh
        User me = new Select().from(User.class).where("is_me = ?", Boolean.TRUE).executeSingle();
        timcoinBalance = me.timcoinBalance;
        mBalanceHeader.setTimcoinValue(timcoinBalance);

        // Get the new matchday
        MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
        // Nothing beyond the timcoin refresh happens when there is no current matchday.
        if (currentMatchdayWrapper != null && currentMatchdayWrapper.getMatchday() != null) {
            // The new status and id are stored before refreshLayout, which reads both to choose
            // substitution display and look up the MatchDay row.
            if (!currentMatchdayWrapper.getStatus().equals(matchdayStatus)) {
                matchdayStatus = currentMatchdayWrapper.getStatus();
            }

            if (!currentMatchdayWrapper.getMatchday().mid.equals(matchDayId)) {
                matchDayId = currentMatchdayWrapper.getMatchday().mid;
            }

            // Get the matchday's players and substitutions
            List<it.ixdevex.fantaseriea.persistence.Player> currentMatchDayPlayers = currentMatchdayWrapper.getMatchday().players();
            List<Substitution> currentMatchdaySubstitutions = currentMatchdayWrapper.getMatchday().substitutions();

            // Stays null when the matchday has no schema, which sends control to the power-up-only
            // branch below.
            FormationView.TeamFormation teamFormationForCurrentMatchday = null;
            if (currentMatchdayWrapper.getMatchday().schema != null) {
                teamFormationForCurrentMatchday = GeneralUtilityClasses.FormationUtilities.getFormationFromSchema(currentMatchdayWrapper.getMatchday().schema);
            }

            // refreshLayout needs players, a formation and a substitution list; an empty
            // substitution list still passes this check.
            if (currentMatchDayPlayers != null && teamFormationForCurrentMatchday != null && currentMatchdaySubstitutions != null) {
                refreshLayout(currentMatchDayPlayers, teamFormationForCurrentMatchday, currentMatchdaySubstitutions);
            } else {
                updatePowerUpsLayout();
            }
        }
    }

    /**
     * First decides from the flag whether to rebuild the lineup from the matchday players. It then
     * draws up to three substitutions into their rows and the formation when the matchday is live,
     * over, or a NONE matchday past its finalDate. Last it refreshes power-ups and reloads
     * timcoins.
     */
    private void refreshLayout(List<it.ixdevex.fantaseriea.persistence.Player> currentMatchDayPlayers, FormationView.TeamFormation teamFormationForCurrentMatchday, List<Substitution> currentMatchdaySubstitutions) {
        // We already have a squad submitted AND actual real players
        boolean wholeSquadIsContained = false;

        // Extract all the squad's players from the formation's map into a list
        Collection<List<Player>> squadPlayers = mFormationView.getSelectedPlayers().values();
        // Flattens the position-to-players map into one list for the id comparison below.
        List<Player> fullListOfSquadPlayers = new ArrayList<Player>();
        for (List<Player> singlePositionPlayers : squadPlayers) {
            fullListOfSquadPlayers.addAll(singlePositionPlayers);
        }

        // The flag is set as soon as a squad player's id differs from one of the matchday's player ids
        for (Player player : fullListOfSquadPlayers) {
            // The flag is reset for each squad player, and both loops stop at the first true.
            // Squad [A] with matchday players [A, B] gives true at B, so there is no rebuild.
            // Squad [A] with players [A] gives false. An empty squad, or one whose ids are all
            // null, also gives false and triggers a rebuild.
            wholeSquadIsContained = false;
            for (it.ixdevex.fantaseriea.persistence.Player matchDayPlayer : currentMatchDayPlayers) {
                if (player.getPlayerId() != null && !player.getPlayerId().equals(matchDayPlayer.pid)) {
                    wholeSquadIsContained = true;
                    break;
                }
            }

            if (wholeSquadIsContained == true) {
                break;
            }
        }

        if (wholeSquadIsContained == false) {
            // The same steps as ResetClickListener follow: refund, set the spinner and formation
            // from the schema, correct the balance, then charge each player in position order.
            clearFormation();
            String fantabitString = null;
            // Detached while the selection is set in code; the balance is corrected at 760 and the
            // listener attached again at 763.
            mFormationSpinner.setOnItemSelectedListener(null);
            fantabitString = mFormationView.getSelectedPlayersTotal();
            // The switch has no default, so a formation outside these eight leaves the spinner and
            // the displayed formation unchanged.
            switch (teamFormationForCurrentMatchday) {
                case F442:
                    mFormationSpinner.setSelection(0);
                    mFormationView.setFormation(FormationView.TeamFormation.F442);
                    break;
                case F433:
                    mFormationSpinner.setSelection(1);
                    mFormationView.setFormation(FormationView.TeamFormation.F433);
                    break;
                case F352:
                    mFormationSpinner.setSelection(2);
                    mFormationView.setFormation(FormationView.TeamFormation.F352);
                    break;
                case F631:
                    mFormationSpinner.setSelection(3);
                    mFormationView.setFormation(FormationView.TeamFormation.F631);
                    break;
                case F451:
                    mFormationSpinner.setSelection(4);
                    mFormationView.setFormation(FormationView.TeamFormation.F451);
                    break;
                case F541:
                    mFormationSpinner.setSelection(5);
                    mFormationView.setFormation(FormationView.TeamFormation.F541);
                    break;
                case F532:
                    mFormationSpinner.setSelection(6);
                    mFormationView.setFormation(FormationView.TeamFormation.F532);
                    break;
                case F343:
                    mFormationSpinner.setSelection(7);
                    mFormationView.setFormation(FormationView.TeamFormation.F343);
                    break;
            }
            String fantabitString2 = mFormationView.getSelectedPlayersTotal();
            // balance += total before - total after setFormation, matching
            // FormationSelectionListener.
            fantabitBalance = String.valueOf(Integer.parseInt(fantabitBalance) + (Integer.valueOf(fantabitString) - Integer.parseInt(fantabitString2)));
            mBalanceHeader.setFantabitValue(fantabitBalance);

            mFormationSpinner.setOnItemSelectedListener(new FormationSelectionListener());

            it.ixdevex.fantaseriea.persistence.Player gkp = null;
            List<it.ixdevex.fantaseriea.persistence.Player> defenders = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();
            List<it.ixdevex.fantaseriea.persistence.Player> midfielders = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();
            List<it.ixdevex.fantaseriea.persistence.Player> forwards = new ArrayList<it.ixdevex.fantaseriea.persistence.Player>();

            // Same bucketing as in reset: the last goalkeeper listed wins and unknown positions
            // are skipped.
            for (it.ixdevex.fantaseriea.persistence.Player currentPlayer : currentMatchDayPlayers) {
                if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)) {
                    gkp = currentPlayer;
                } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER)) {
                    defenders.add(currentPlayer);
                } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER)) {
                    midfielders.add(currentPlayer);
                } else if (currentPlayer.position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD)) {
                    forwards.add(currentPlayer);
                }
            }

            // Add gkp
            addPlayerForPosition(gkp.pid, gkp.name, gkp.lastname, String.valueOf(gkp.fantabits), gkp.imageUrl, gkp.originalTeam, gkp.performanceScore, gkp.position, gkp.playerAgeCategory);

            // Add defenders
            for (it.ixdevex.fantaseriea.persistence.Player playerDto : defenders) {
                // Each call lowers fantabitBalance by that player's fantabits, so after the
                // rebuild the balance equals the refunded amount minus the saved lineup's cost.
                addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
            }

            // Add midfielders
            for (it.ixdevex.fantaseriea.persistence.Player playerDto : midfielders) {
                addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
            }

            // Add forwards
            for (it.ixdevex.fantaseriea.persistence.Player playerDto : forwards) {
                addPlayerForPosition(playerDto.pid, playerDto.name, playerDto.lastname, String.valueOf(playerDto.fantabits), playerDto.imageUrl, playerDto.originalTeam, playerDto.performanceScore, playerDto.position, playerDto.playerAgeCategory);
            }
        }

        // matchdayEnded can become true only for STATUS_NONE, and it compares against finalDate,
        // while onViewCreated uses endDate for the same status.
        Date currentDate = new Date();
        boolean matchdayEnded = false;
        if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_NONE)) {
            // Find the corresponding match day locally
            MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", matchDayId).executeSingle();
            // A missing local row leaves matchdayEnded false, so no substitutions are drawn for
            // that NONE matchday.
            if (matchDay != null && currentDate.after(matchDay.finalDate)) {
                matchdayEnded = true;
            }
        }

        // Display the substitutions if the right conditions are met
        if (matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_LIVE) || matchdayStatus.equals(DashboardActivity.MatchdayStatus.STATUS_POST) || matchdayEnded) {
            // Draw the substitutions
            if (currentMatchdaySubstitutions != null) {
                // Reached only for LIVE, POST or an ended NONE matchday. Sorts the caller's list
                // in place, earliest first, so row one always holds the earliest substitution.
                Collections.sort(currentMatchdaySubstitutions, new SubstitutionsComparator());

                // Only indexes 0, 1 and 2 have rows; any substitution after the third is passed
                // over.
                for (int i = 0; i < currentMatchdaySubstitutions.size(); i++) {
                    Substitution substitution = currentMatchdaySubstitutions.get(i);
                    if (i == 0) {
                        String happenedAt = currentMatchdaySubstitutions.get(i).happenedAt;

                        // Minutes and months are not zero-padded: a change at 09:05 on 7 March
                        // reads "9:5" and "7-3", with Joda's monthOfYear counting from 1.
                        Date date = DateUtils.getLocalSubsJavaDateFromISO(happenedAt);
                        DateTime jodaSubstitutionDate = new DateTime(date);
                        String readableTime = jodaSubstitutionDate.get(DateTimeFieldType.hourOfDay()) + ":" + jodaSubstitutionDate.get(DateTimeFieldType.minuteOfHour());
                        String readableDate = jodaSubstitutionDate.get(DateTimeFieldType.dayOfMonth()) + "-" + jodaSubstitutionDate.get(DateTimeFieldType.monthOfYear());
                        substitutionOnePayload.setText("Sostituzione effettiva alle " + readableTime + " del " + readableDate);

                        // The outgoing player view shows the player's data and age category but
                        // hides the fantabit figure.
                        substitutionOneOutPlayerView.setPlayer(substitution.outtid, substitution.outName, substitution.outLastName, String.valueOf(substitution.outFantabits), substitution.outImageUrl, substitution.outOriginalTeam, substitution.outPerformanceScore, substitution.outPosition, substitution.outAgeCategory);
                        substitutionOneOutPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
                        substitutionOneOutPlayerView.showAgeCategory();
                        substitutionOneInPlayerView.setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, substitution.inPosition, substitution.inAgeCategory);
                        // Find current role for the OUT substitution and give it to the IN player
                        FormationView.PlayerRole playerRole = mFormationView.getPlayerRoleForId(substitution.outtid);
                        // The incoming player takes the slot the outgoing id occupies, with
                        // replace false, so the balance drops by the incoming fantabits without
                        // refunding the outgoing ones. When the id is not in the formation the
                        // role is null and setPlayer leaves both lineup and balance alone, the
                        // same result as the explicit null checks in rows two and three.
                        setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, playerRole, false, substitution.inAgeCategory);
                        substitutionOneInPlayerView.showAgeCategory();

                        substitutionOneInPlayerView.getPlayerFbTextView().setVisibility(View.GONE);

                        // A row is shown only once it has been filled.
                        substitutionFirstLayout.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        String happenedAt = currentMatchdaySubstitutions.get(i).happenedAt;

                        Date date = DateUtils.getLocalSubsJavaDateFromISO(happenedAt);
                        DateTime jodaSubstitutionDate = new DateTime(date);
                        String readableTime = jodaSubstitutionDate.get(DateTimeFieldType.hourOfDay()) + ":" + jodaSubstitutionDate.get(DateTimeFieldType.minuteOfHour());
                        String readableDate = jodaSubstitutionDate.get(DateTimeFieldType.dayOfMonth()) + "-" + jodaSubstitutionDate.get(DateTimeFieldType.monthOfYear());
                        substitutionTwoPayload.setText("Sostituzione effettiva alle " + readableTime + " del " + readableDate);

                        substitutionTwoOutPlayerView.setPlayer(substitution.outtid, substitution.outName, substitution.outLastName, String.valueOf(substitution.outFantabits), substitution.outImageUrl, substitution.outOriginalTeam, substitution.outPerformanceScore, substitution.outPosition, substitution.outAgeCategory);
                        substitutionTwoOutPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
                        substitutionTwoOutPlayerView.showAgeCategory();
                        substitutionTwoInPlayerView.setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, substitution.inPosition, substitution.inAgeCategory);
                        // Find current role for the OUT substitution and give it to the IN player
                        FormationView.PlayerRole playerRole = mFormationView.getPlayerRoleForId(substitution.outtid);
                        // The explicit check gives the same result as setPlayer's own null-role
                        // guard.
                        if (playerRole != null) {
                            setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, playerRole, false, substitution.inAgeCategory);
                        }
                        substitutionTwoInPlayerView.showAgeCategory();

                        substitutionTwoInPlayerView.getPlayerFbTextView().setVisibility(View.GONE);

                        substitutionSecondLayout.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        String happenedAt = currentMatchdaySubstitutions.get(i).happenedAt;

                        Date date = DateUtils.getLocalSubsJavaDateFromISO(happenedAt);
                        DateTime jodaSubstitutionDate = new DateTime(date);
                        String readableTime = jodaSubstitutionDate.get(DateTimeFieldType.hourOfDay()) + ":" + jodaSubstitutionDate.get(DateTimeFieldType.minuteOfHour());
                        String readableDate = jodaSubstitutionDate.get(DateTimeFieldType.dayOfMonth()) + "-" + jodaSubstitutionDate.get(DateTimeFieldType.monthOfYear());
                        substitutionThreePayload.setText("Sostituzione effettiva alle " + readableTime + " del " + readableDate);

                        substitutionThreeOutPlayerView.setPlayer(substitution.outtid, substitution.outName, substitution.outLastName, String.valueOf(substitution.outFantabits), substitution.outImageUrl, substitution.outOriginalTeam, substitution.outPerformanceScore, substitution.outPosition, substitution.outAgeCategory);
                        substitutionThreeOutPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
                        substitutionThreeOutPlayerView.showAgeCategory();
                        substitutionThreeInPlayerView.setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, substitution.inPosition, substitution.inAgeCategory);
                        // Find current role for the OUT substitution and give it to the IN player
                        FormationView.PlayerRole playerRole = mFormationView.getPlayerRoleForId(substitution.outtid);
                        if (playerRole != null) {
                            setPlayer(substitution.inid, substitution.inName, substitution.inLastName, String.valueOf(substitution.inFantabits), substitution.inImageUrl, substitution.inOriginalTeam, substitution.inPerformanceScore, playerRole, false, substitution.inAgeCategory);
                        }

                        substitutionThreeInPlayerView.getPlayerFbTextView().setVisibility(View.GONE);
                        substitutionThreeInPlayerView.showAgeCategory();
                        substitutionThirdLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The container is shown even when the list is empty; each row's own visibility
            // decides what appears inside it.
            substitutionsContainer.setVisibility(View.VISIBLE);
        }

        // Power-ups are refreshed after the substitutions so the under-21 and under-25 counts
        // include the incoming players.
        updatePowerUpsLayout();

        // Refresh the TimCoins
        User me = new Select().from(User.class).where("is_me = ?", Boolean.TRUE).executeSingle();
        // The User row marked is_me must exist; its timcoin balance replaces the field and the
        // header.
        timcoinBalance = me.timcoinBalance;
        mBalanceHeader.setTimcoinValue(timcoinBalance);
    }

    /**
     * Builds the power-up bar for the matchday in matchDayId. Under-21 and under-25 power-ups
     * become toggles with player counts, and every other power-up becomes a list item. No row for
     * matchDayId means the bar is left untouched.
     */
    public void updatePowerUpsLayout() {
        MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", matchDayId).executeSingle();
        if (matchDay != null) {
            // The list is used without a null check, so matchDayPowerUps() must return a list,
            // possibly empty.
            List<MatchDayPowerUps> currentMatchdayPowerUps = matchDay.matchDayPowerUps();

            boolean is21Available = false;
            boolean is25Available = false;

            List<PowerUpListItem> items = new ArrayList<PowerUpListItem>();

            // An empty list hides the whole bar; both availability flags then stay false and are
            // still sent below.
            if (!currentMatchdayPowerUps.isEmpty()) {
                for (MatchDayPowerUps matchDayPowerUp : currentMatchdayPowerUps) {
                    // Every power-up other than under-21 and under-25 becomes a list item carrying
                    // its enabled, available, price and currency state.
                    if (!matchDayPowerUp.powerUp.type.equals(SinglePowerUpDTO.PowerUpType.UNDER_21) && !matchDayPowerUp.powerUp.type.equals(SinglePowerUpDTO.PowerUpType.UNDER_25)) {
                        items.add(new PowerUpListItem(matchDayPowerUp.enabled,
                                matchDayPowerUp.available,
                                matchDayPowerUp.powerUp.iconUrl,
                                matchDayPowerUp.powerUp.name,
                                matchDayPowerUp.price,
                                matchDayPowerUp.powerUp.description,
                                matchDayPowerUp.powerUp.type,
                                matchDayPowerUp.currency,
                                matchDayPowerUp.powerUp.positiveBonus,
                                matchDayPowerUp.powerUp.deactivatedIconUrl));
                    } else {
                        // Under-21 and under-25 entries are never listed. An available one sets
                        // its flag and toggle state, and an unavailable one is ignored.
                        if (matchDayPowerUp.powerUp.type.equals(SinglePowerUpDTO.PowerUpType.UNDER_21) && matchDayPowerUp.available) {
                            is21Available = true;
                            powerUpsViewNew.setUnder21Enabled(matchDayPowerUp.enabled);
                        } else if (matchDayPowerUp.powerUp.type.equals(SinglePowerUpDTO.PowerUpType.UNDER_25) && matchDayPowerUp.available) {
                            is25Available = true;
                            powerUpsViewNew.setUnder25Enabled(matchDayPowerUp.enabled);
                        }
                    }
                }
                powerUpsViewNew.setVisibility(View.VISIBLE);
                powerUpsViewNew.setPowerups(items);
            } else {
                powerUpsViewNew.setVisibility(View.GONE);
            }

            // Availability is always pushed, but the player counts are sent only for an available
            // power-up; the counts come from the players placed in the formation now.
            powerUpsViewNew.setAvailablePowerUps(is21Available, is25Available);
            if (is21Available) {
                int numberOfUnder21Players = mFormationView.getNumberOfUnder21Players();
                powerUpsViewNew.setNumberOfUnder21Players(numberOfUnder21Players);
            }
            if (is25Available) {
                int numberOfUnder25Players = mFormationView.getNumberOfUnder25Players();
                powerUpsViewNew.setNumberOfUnder25Players(numberOfUnder25Players);
            }
        }
    }

    /**
     * Orders substitutions by happenedAt, earliest first, parsing both timestamps on each
     * comparison.
     */
    private class SubstitutionsComparator implements Comparator<Substitution> {
        @Override
        public int compare(Substitution o1, Substitution o2) {
            Date date1 = DateUtils.getLocalSubsJavaDateFromISO(o1.happenedAt);
            Date date2 = DateUtils.getLocalSubsJavaDateFromISO(o2.happenedAt);

            // Equal timestamps give 0; Collections.sort is stable, so such substitutions keep
            // their list order.
            if (date1.before(date2)) {
                return -1;
            } else if (date1.after(date2)) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
