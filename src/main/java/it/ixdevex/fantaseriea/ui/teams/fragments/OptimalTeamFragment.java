package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.OptimalTeamChoice;
import it.ixdevex.fantaseriea.ui.teams.listadapters.OptimalTeamCreationListAdapter;

import java.util.ArrayList;

/**
 * Wizard step that lists the strategies for building an optimal team (a title and a short
 * description each), as the host passes them to {@link #newInstance(ArrayList)}. The list travels
 * in the fragment's arguments, so it survives the fragment being recreated.
 */
public class OptimalTeamFragment extends BaseFragment {

    public static final String TAG = "com.tim.fantaseriea.wizardactivity.fragments.OptimalTeamFragment.TAG";

    private static final String ARG_CHOICES = "OptimalTeamFragment.ARG_CHOICES";

    @BindView(R.id.fragment_optimal_team_listview)
    ListView mListView;

    Unbinder unbinder;

    private ArrayList<OptimalTeamChoice> mChoices;

    public OptimalTeamFragment() {
        // Required empty public constructor
    }

    /**
     * @param choices the strategies to list, shown in this order
     */
    public static OptimalTeamFragment newInstance(ArrayList<OptimalTeamChoice> choices) {
        OptimalTeamFragment fragment = new OptimalTeamFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CHOICES, choices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or with a null list, the list is shown empty.
        Bundle args = getArguments();
        if (args != null) {
            mChoices = args.getParcelableArrayList(ARG_CHOICES);
        }
        if (mChoices == null) {
            mChoices = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optimal_team, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setAdapter(new OptimalTeamCreationListAdapter(getActivity(), mChoices));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initToolbar() { }
}
