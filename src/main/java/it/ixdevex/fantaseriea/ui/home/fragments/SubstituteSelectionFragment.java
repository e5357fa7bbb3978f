package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.ui.home.adapters.SubstituteSelectionListAdapter;
import it.ixdevex.fantaseriea.ui.home.interfaces.SubstituteSelectionFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;

/**
 * Lets the user pick, among the substitutes of the squad, the player who comes on in place of a
 * player on the pitch. The header shows the role of the replaced player and a line naming him; the
 * list shows each substitute with his ps and fb values. A tap stores the chosen player and tells
 * the host through {@link SubstituteSelectionFragmentInteractionListener#OnSubstituteSelected()},
 * which carries no data: the host reads the choice back with {@link #getSelectedSubstitute()}.
 */
public class SubstituteSelectionFragment extends BaseFragment {
    public static final String TAG = "SubstituteSelectionFragment.TAG";

    private static final String ARG_PLAYER_ROLE = "SubstituteSelectionFragment.ARG_PLAYER_ROLE";
    private static final String ARG_REPLACED_PLAYER_NAME = "SubstituteSelectionFragment.ARG_REPLACED_PLAYER_NAME";
    private static final String ARG_SUBSTITUTES = "SubstituteSelectionFragment.ARG_SUBSTITUTES";

    @BindView(R.id.fragment_substitute_selection_description_textview)
    TextView descriptionTextView;

    @BindView(R.id.fragment_substitute_selection_player_role_textview)
    TextView playerRoleTextView;

    @BindView(R.id.fragment_substitute_list)
    ListView replacementsListView;

    Unbinder unbinder;

    private GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole;
    private String replacedPlayerName;
    private ArrayList<Player> substitutes;

    /**
     * The substitute tapped last; null until the user chooses one.
     */
    private Player selectedSubstitute;

    private SubstituteSelectionFragmentInteractionListener mListener;

    public SubstituteSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * @param playerRole         role of the player who leaves the pitch; null shows no role.
     * @param replacedPlayerName family name of the player who leaves the pitch.
     * @param substitutes        the players that may come on.
     */
    public static SubstituteSelectionFragment newInstance(GeneralUtilityClasses.PlayerUtilities.PlayerPosition playerRole,
                                                          String replacedPlayerName,
                                                          ArrayList<Player> substitutes) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYER_ROLE, playerRole);
        args.putString(ARG_REPLACED_PLAYER_NAME, replacedPlayerName);
        args.putParcelableArrayList(ARG_SUBSTITUTES, substitutes);

        SubstituteSelectionFragment fragment = new SubstituteSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            playerRole = (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) args.getSerializable(ARG_PLAYER_ROLE);
            replacedPlayerName = args.getString(ARG_REPLACED_PLAYER_NAME);
            substitutes = args.getParcelableArrayList(ARG_SUBSTITUTES);
        }
        if (substitutes == null) {
            substitutes = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_substitute_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (playerRole != null) {
            switch (playerRole) {
                case GOALKEEPER:
                    playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_gk));
                    break;
                case DEFENDER:
                    playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_def));
                    break;
                case MIDFIELDER:
                    playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_mid));
                    break;
                case FORWARD:
                    playerRoleTextView.setText(getResources().getString(R.string.roster_creation_role_short_text_str));
                    break;
            }
        } else {
            playerRoleTextView.setVisibility(View.GONE);
        }

        String name = (replacedPlayerName != null) ? replacedPlayerName : "";
        descriptionTextView.setText(getResources().getString(R.string.b2_substitute_selection_description, name));

        replacementsListView.setAdapter(new SubstituteSelectionListAdapter(substitutes));
        replacementsListView.setOnItemClickListener(new SubstituteClickListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The substitute the user chose last, or null if none has been chosen yet.
     */
    public Player getSelectedSubstitute() {
        return selectedSubstitute;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (SubstituteSelectionFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The host does not listen: taps only store the choice.
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mListener = (SubstituteSelectionFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
            // The host does not listen: taps only store the choice.
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void initToolbar() {
    }

    private class SubstituteClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Player) {
                selectedSubstitute = (Player) item;
                if (mListener != null) {
                    mListener.OnSubstituteSelected();
                }
            }
        }
    }
}
