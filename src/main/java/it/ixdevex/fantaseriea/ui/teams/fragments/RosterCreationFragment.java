/*
 * Shows the roster as an expandable list, with a header button that asks the host to generate an
 * optimal team and a footer button that asks it to save. Views are bound in onCreateView and
 * unbound in onDestroyView. Between them, onViewCreated attaches the header and footer, sets the
 * adapter, expands every group and blocks collapsing. The host activity is taken as the listener
 * on attach and dropped on detach. If it does not implement the interface, the cast failure is
 * swallowed and both buttons do nothing.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.Roster;
import it.ixdevex.fantaseriea.ui.teams.interfaces.RosterCreationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.listadapters.TeamExpandableListAdapter;

/**
 * A fragment to display to the user the roster (list of players) he/she may add and save.
 * 
 * Activities hosting this fragment should implement {@link RosterCreationFragmentInteractionListener}
 */
public class RosterCreationFragment extends BaseFragment {

    /**
     * Information tags
     */
    public static final String TAG = "com.tim.fantaseriea.wizardactivity.fragments.RosterCreationFragment.TAG";

    @BindView(R.id.fragment_roster_creation_expandable_list) ExpandableListView mRosterListView;
    /**
     * Set in onCreateView and released in onDestroyView; each new view gets a fresh binding.
     */
    Unbinder unbinder;

    /**
     * Stays null before attach, after detach, or when the host activity lacks the interface, so
     * every click handler checks it first.
     */
    private RosterCreationFragmentInteractionListener mListener;
            
    public RosterCreationFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty, but setting it still gives getArguments() a non-null value.
     */
    public static RosterCreationFragment newInstance() {
        Bundle args = new Bundle();
        RosterCreationFragment fragment = new RosterCreationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_roster_creation, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated with a null parent, so the header's root layout parameters are not resolved
        // against the list.
        View listHeader = inflater.inflate(R.layout.roster_creation_fragment_list_header, null);
        Button generateOptimalRoster =
                listHeader.findViewById(R.id.roster_creation_fragment_list_header_generate_optimal_roster_button);
        generateOptimalRoster.setOnClickListener(new OptimalTeamCreationButtonListener());
        
        View listFooter = inflater.inflate(R.layout.roster_creation_fragment_list_footer, null);
        Button saveRoster = listFooter.findViewById(R.id.roster_creation_fragment_list_footer_save_button);
        saveRoster.setOnClickListener(new SaveRosterButtonListener());

        // Passing false makes the header and footer non-selectable rows, while the buttons inside
        // them still receive their own clicks.
        mRosterListView.addHeaderView(listHeader, null, false);
        mRosterListView.addFooterView(listFooter, null, false);
        // The adapter takes its groups from this Roster; the loop below expands each of them so
        // all players are visible at once.
        Roster mRoster = new Roster(getActivity().getApplicationContext());
        TeamExpandableListAdapter mListAdapter = new TeamExpandableListAdapter(getActivity(), mRoster);
        mRosterListView.setAdapter(mListAdapter);
        // Expand all the groups by default
        for (int i = 0; i < mListAdapter.getGroupCount(); i++)
            mRosterListView.expandGroup(i);
        // Install the GroupClickListener on the expandable list
        mRosterListView.setOnGroupClickListener(new GroupClickInterceptor());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the bound list field is cleared each time the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is caught and ignored, leaving mListener null and turning both buttons
            // into no-ops.
            mListener = (RosterCreationFragmentInteractionListener) activity;
        } catch (ClassCastException e) { }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only the activity is considered, not a parent fragment; when getActivity() is null,
            // mListener keeps whatever value it had.
            if (getActivity() != null)
                mListener = (RosterCreationFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) { }
    }

    @Override public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override public void initToolbar() { }

    /**
     * Consumes group clicks so that the groups cannot be collapsed.
     */
    private class GroupClickInterceptor implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true marks the click as handled, so the list never toggles the group and
            // the expansion done in onViewCreated is kept.
            return true;
        }
    }

    /**
     * Called when the user clicks to generate an optimal team based on his selection.
     */
    private class OptimalTeamCreationButtonListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            // Clicks made while no listener is attached are dropped.
            if (mListener != null)
                mListener.OnOptimalTeamCreationButtonClicked();
        }
    }

    /**
     * Called when the user saves his roster.
     */
    private class SaveRosterButtonListener implements View.OnClickListener {
        @Override public void onClick(View v) {
            // Clicks made while no listener is attached are dropped, so nothing is saved.
            if (mListener != null)
                mListener.OnRosterSave();
        }
    }
}
