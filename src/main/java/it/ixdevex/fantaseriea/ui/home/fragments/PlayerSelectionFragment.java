/*
 * Lets the user pick a player for a fixed role by filtering a list. A header row above the list
 * holds a name box, role and team spinners, and two range bars for fantabit and performance score.
 * Any change to a filter gathers all current values and passes them to the host activity's
 * listener, and results reach the list when setPlayersResult hands players to the list adapter.
 * Tapping a row reports that player's id to the same listener. onCreate needs the arguments set by
 * newInstance, and filter reads need the header views found in onViewCreated.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.ui.home.adapters.PlayerSelectionListAdapter;
import it.ixdevex.fantaseriea.ui.home.interfaces.PlayerSelectionFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

public class PlayerSelectionFragment extends BaseFragment
{
    public static final String TAG = "PlayerSelectionFragment.TAG";
    private static final String ARG_INITIAL_ROLE = "PlayerSelectionFragment.ARG_INITIAL_ROLE";
    private static final String ARG_AVAILABLE_TEAMS = "PlayerSelectionFragment.ARG_AVAILABLE_TEAMS";

    @BindView(R.id.fragment_player_selection_list)
    ListView playerList;

    Unbinder unbinder;

    /**
     * Starts empty in onCreate. Once a header is added, the ListView wraps this adapter, so later
     * code reaches it through WrapperListAdapter.
     */
    private BaseAdapter listAdapter;

    private ArrayAdapter<CharSequence> rolesAdapter;
    private ArrayAdapter<String> teamsAdapter;

    /**
     * Taken from the arguments. It picks the role spinner item, and the user cannot change it
     * because that spinner is disabled.
     */
    private GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerInitialPosition;
    /**
     * Team names for the team spinner; forwardPlayerSearchQuery treats item 0 as no team filter.
     */
    private ArrayList<String> availableTeams;

    private EditText playerNameSearchEditText;
    private Spinner playerPositionSpinner;
    private Spinner playerTeamSpinner;
    private CrystalRangeSeekbar psRangeBar;
    private CrystalRangeSeekbar fbRangeBar;
    private TextView psRangeBarTextView;
    private TextView fbRangeBarTextView;

    /**
     * Set to the host activity in onAttach. It is null when the host does not implement the
     * interface or after onDetach, and then filter changes and row taps do nothing.
     */
    private PlayerSelectionFragmentInteractionListener mListener;

    public PlayerSelectionFragment()
    {
        // Required empty public constructor
    }

    /**
     * Puts the role in the arguments Bundle as a Serializable and the team list as a string list,
     * so onCreate can read them back.
     */
    public static PlayerSelectionFragment newInstance(GeneralUtilityClasses.PlayerUtilities.PlayerPosition initialPosition, ArrayList<String> availableTeams)
    {
        Bundle args = new Bundle();
        args.putSerializable(ARG_INITIAL_ROLE, initialPosition);
        args.putStringArrayList(ARG_AVAILABLE_TEAMS, availableTeams);

        PlayerSelectionFragment fragment = new PlayerSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getArguments returns null unless arguments were set, so the fragment must be built
        // through newInstance.
        Bundle args = getArguments();
        playerInitialPosition = (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) args.getSerializable(ARG_INITIAL_ROLE);
        availableTeams = args.getStringArrayList(ARG_AVAILABLE_TEAMS);

        // The team adapter is backed by the argument list, so its entry order is the order the
        // spinner shows.
        teamsAdapter = new ArrayAdapter<> (getContext(), android.R.layout.simple_spinner_item, availableTeams);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        rolesAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.extended_roles_array, android.R.layout.simple_spinner_item);
        rolesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The adapters are held by the fragment, not by the view, so a recreated view reuses them.
        listAdapter = new PlayerSelectionListAdapter(new ArrayList<Player>());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player_selection, container, false);

        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The header is inflated with no parent and added as not selectable. It scrolls with the
        // list and takes list position 0, but taps on it do not reach PlayerItemClickListener.
        View headView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_player_selection_list_header, null);
        playerList.addHeaderView(headView, null, false);

        playerNameSearchEditText = headView.findViewById(R.id.fragment_player_selection_name_search_edittext);
        playerPositionSpinner = headView.findViewById(R.id.fragment_player_selection_filter_role_spinner);
        playerTeamSpinner = headView.findViewById(R.id.fragment_player_selection_filter_team_spinner);
        psRangeBar = headView.findViewById(R.id.fragment_player_selection_ps_rangebar);
        fbRangeBar = headView.findViewById(R.id.fragment_player_selection_fb_rangebar);
        psRangeBarTextView = headView.findViewById(R.id.fragment_player_selection_ps_header);
        fbRangeBarTextView = headView.findViewById(R.id.fragment_player_selection_fb_header);

        playerPositionSpinner.setAdapter(rolesAdapter);

        // These indices must match the order of extended_roles_array and the mapping in
        // forwardPlayerSearchQuery: 0 goalkeeper, 1 defender, 2 midfielder, 3 forward. Any other
        // role leaves the spinner on its current item.
        switch (playerInitialPosition) {
            case GOALKEEPER: {
                playerPositionSpinner.setSelection(0);
                break;
            }
            case DEFENDER: {
                playerPositionSpinner.setSelection(1);
                break;
            }
            case MIDFIELDER: {
                playerPositionSpinner.setSelection(2);
                break;
            }
            case FORWARD: {
                playerPositionSpinner.setSelection(3);
                break;
            }
            default:
                break;
        }

        playerPositionSpinner.setEnabled(false);

        playerTeamSpinner.setAdapter(teamsAdapter);

        // Sends a first query with the default filters before any listener is attached; it does
        // nothing unless onAttach has already set mListener.
        forwardPlayerSearchQuery(); //NOTE: We initialize the player list

        playerList.setAdapter(listAdapter);

        playerList.setOnItemClickListener(new PlayerItemClickListener());
        playerNameSearchEditText.addTextChangedListener(new PlayerQueryWatcher());

        // Both spinners share one listener class, and any selection resends the whole query.
        playerPositionSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());

        playerTeamSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener());

        // Each value change on a range bar refreshes that bar's title and then sends a query, so
        // dragging a thumb can send many queries.
        fbRangeBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener()
        {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                updateFantabitRangeBarTitleText();
                forwardPlayerSearchQuery();
            }
        });

        psRangeBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener()
        {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                updatePerformanceScoreRangeBarTitleText();
                forwardPlayerSearchQuery();
            }
        });

        // Sets both titles once from the starting range values, since no change event has fired
        // yet.
        updateFantabitRangeBarTitleText();
        updatePerformanceScoreRangeBarTitleText();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void updateFantabitRangeBarTitleText()
    {
        // Builds "label: min - max" from the bar's selected values; for example, 10 and 50 give
        // "label: 10 - 50".
        StringBuilder titleStringBuilder = new StringBuilder(getResources().getString(R.string.custom_balance_header_fantabit_string) + ": ");
        titleStringBuilder.append(fbRangeBar.getSelectedMinValue()).append(" - ").append(fbRangeBar.getSelectedMaxValue());
        fbRangeBarTextView.setText(titleStringBuilder.toString());
    }

    private void updatePerformanceScoreRangeBarTitleText()
    {
        StringBuilder titleStringBuilder = new StringBuilder(getResources().getString(R.string.performance_score) + ": ");
        titleStringBuilder.append(psRangeBar.getSelectedMinValue()).append(" - ").append(psRangeBar.getSelectedMaxValue());
        psRangeBarTextView.setText(titleStringBuilder.toString());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // If the host does not implement the interface, the cast error is caught and mListener
            // keeps its old value.
            mListener = (PlayerSelectionFragmentInteractionListener) activity;
        }
        catch (ClassCastException e) {
            // Host does not implement the listener
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Same cast, taken through getActivity and skipped when there is no activity yet.
            if (getActivity() != null)
                mListener = (PlayerSelectionFragmentInteractionListener) getActivity();
        }
        catch (ClassCastException e) {
            // Host does not implement the listener
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the listener stops filter and click callbacks from reaching a detached host.
        mListener = null;
    }

    @Override
    public void initToolbar()
    {

    }

    private void forwardPlayerSearchQuery()
    {
        if (mListener != null)
        {
            // An empty name box is sent as null, meaning no name filter.
            String searchQueryString = (!playerNameSearchEditText.getText().toString().isEmpty()) ? playerNameSearchEditText.getText().toString() : null;

            int playerPositionSpinnerInt = playerPositionSpinner.getSelectedItemPosition();
            // Example: selection 2 gives MIDFIELDER; any other index outside 0 to 2, including -1
            // when nothing is selected, gives FORWARD.
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerPosition = (playerPositionSpinnerInt == 0)
                    ? GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER
                    : (playerPositionSpinnerInt == 1) ? GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER
                    : (playerPositionSpinnerInt == 2) ? GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER
                    : GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD;

            // Team item 0 means no team filter and is sent as null; any other item sends its text.
            String playerTeam = (playerTeamSpinner.getSelectedItemPosition() != 0) ? playerTeamSpinner.getSelectedItem().toString() : null;

            // Range bounds are sent as the string forms of the numbers the bars return.
            String fantabitMin = String.valueOf(fbRangeBar.getSelectedMinValue());
            String fantabitMax = String.valueOf(fbRangeBar.getSelectedMaxValue());
            String performanceScoreMin = String.valueOf(psRangeBar.getSelectedMinValue());
            String performanceScoreMax = String.valueOf(psRangeBar.getSelectedMaxValue());

            mListener.OnFieldChange(searchQueryString, playerPosition, playerTeam, fantabitMin, fantabitMax, performanceScoreMin, performanceScoreMax);
        }
    }

    public void setPlayersResult(List<Player> argPlayerList)
    {
        // Works only after onViewCreated has set the adapter, when playerList holds the header
        // wrapper; the casts unwrap it to the PlayerSelectionListAdapter.
        PlayerSelectionListAdapter adapter = (PlayerSelectionListAdapter) ((WrapperListAdapter) playerList.getAdapter()).getWrappedAdapter();
        adapter.setPlayers(argPlayerList);
    }

    private class PlayerQueryWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            forwardPlayerSearchQuery();
        }
    }

    private class PlayerItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (mListener != null)
            {
                PlayerSelectionListAdapter adapter = (PlayerSelectionListAdapter) ((WrapperListAdapter) playerList.getAdapter()).getWrappedAdapter();
                // Subtracts the header count to turn a list position into an adapter index: with
                // the single header, list position 3 reads adapter item 2.
                Player selectedPlayer = (Player) adapter.getItem(position - playerList.getHeaderViewsCount());
                mListener.OnPlayerSelected(selectedPlayer.getPlayerId());
            }
        }
    }

    private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            forwardPlayerSearchQuery();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
