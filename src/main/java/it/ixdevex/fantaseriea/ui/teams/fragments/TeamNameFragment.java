package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.teams.interfaces.TeamNameFragmentInteractionListener;

/**
 * First step of the team-creation wizard: the user types the name of the new team and confirms it
 * with the button (or the keyboard's "done" key). The name is handed to the host, which creates the
 * team on the server; the fragment itself only collects it.
 *
 * Its options menu offers a way out of the wizard, reported to the host as a back action.
 * Activities hosting this fragment should implement {@link TeamNameFragmentInteractionListener}.
 */
public class TeamNameFragment extends BaseFragment {

    public static final String TAG = "com.tim.fantaseriea.teamcreationactivity.fragments.TeamNameFragment.TAG";

    @BindView(R.id.fragment_team_name_button)
    Button createTeamButton;
    @BindView(R.id.fragment_team_name_team_edittext)
    EditText teamNameEditText;

    Unbinder unbinder;

    private TeamNameFragmentInteractionListener mListener;

    public TeamNameFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment takes no arguments.
     */
    public static TeamNameFragment newInstance() {
        TeamNameFragment fragment = new TeamNameFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the "exit" item of the options menu is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_name, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createTeamButton.setOnClickListener(new CreateTeamButtonListener());
        teamNameEditText.setOnEditorActionListener(new DoneKeyListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.c_menu_fragment_team_name, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.c_action_team_name_exit) {
            if (mListener != null) {
                mListener.onBackMenuAction();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A host that does not implement the listener is accepted; the button then does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (TeamNameFragmentInteractionListener) activity;
        } catch (ClassCastException e) { }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null)
                mListener = (TeamNameFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) { }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override
    public void initToolbar() { }

    /**
     * Hands the typed name, without surrounding blanks, to the host. The host ignores an empty
     * name.
     */
    private void submitTeamName() {
        if (mListener != null && teamNameEditText != null) {
            mListener.onTeamNameSubmit(teamNameEditText.getText().toString().trim());
        }
    }

    /**
     * Called when the user confirms the team name with the button.
     */
    private class CreateTeamButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            submitTeamName();
        }
    }

    /**
     * The keyboard's "done" key confirms the name like the button does.
     */
    private class DoneKeyListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitTeamName();
                return true;
            }
            return false;
        }
    }
}
