/*
 * Shows the signed-in user's private leagues from the local database and lets the user pull to
 * refresh them from the server or open or create a league. The view is inflated and bound in
 * onCreateView. onViewCreated then attaches the create-league footer, wires an initially empty
 * adapter and both swipe layouts, and fills the list with refreshViews. A pull on either swipe
 * layout runs onRefresh, which fetches groups through groupsManager and, on success, rebuilds the
 * list from the database again. Row and button clicks are forwarded to the host activity through
 * mListener, which lives between attach and detach.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.adapters.PrivateLeaguesListAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.PrivateLeagueListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.PrivateLeaguesFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Fragment that shows all the private leagues that an user belongs to.
 * Activities that contain this fragment must implement the
 * {@link PrivateLeaguesFragmentInteractionListener} interface to handle interaction events.
 */
public class PrivateLeaguesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "it.ixdevex.fantaseriea.ui.home.fragments." +
            "PrivateLeaguesFragment.TAG";

    /**
     * Wraps the list; its pull gesture goes to onRefresh, the same as the empty-view layout's.
     */
    @BindView(R.id.fragment_private_leagues_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the empty state, so a refresh can still be pulled when there are no league rows.
     */
    @BindView(R.id.fragment_private_leagues_empty_view_swipe_refresh)
    SwipeRefreshLayout emptyViewSwipeRefresh;

    @BindView(R.id.fragment_private_leagues_group_list)
    ListView mListView;

    /**
     * Callback interface for hosting activity.
     */
    private PrivateLeaguesFragmentInteractionListener mListener;

    /**
     * Created in onViewCreated; onRefresh uses it, so a refresh can only work once the view has
     * been set up.
     */
    private RESTGroupsManager groupsManager;

    /**
     * Unbinder object.
     */
    Unbinder unbinder;

    /**
     * Button for creating a new private league.
     */
    private Button createPrivateLeagueButton;

    /**
     * Footer (button) for {@link #mListView}.
     */
    private View footerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PrivateLeaguesFragment.
     */
    public static PrivateLeaguesFragment newInstance() {
        // The fragment takes no parameters, so an empty bundle is stored as its arguments.
        Bundle args = new Bundle();
        PrivateLeaguesFragment fragment = new PrivateLeaguesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_private_leagues, container, false);

        // The footer is inflated here but only added to the list in onViewCreated, once the bound
        // ListView exists.
        footerView = inflater.inflate(R.layout.private_leagues_list_footer, null /* list view to be used as parent of the layout; null to be forced */);

        createPrivateLeagueButton = footerView.findViewById(R.id.private_leagues_list_footer_create_group);

        // Binding must happen before the view is returned, because onViewCreated uses the bound
        // fields at once.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer is added before setAdapter, so the ListView wraps the adapter in a
        // WrapperListAdapter; refreshViews relies on that wrapping to reach the real adapter.
        // Passing false for isSelectable keeps footer taps from reaching
        // PrivateLeagueClickListener.
        if (footerView != null) {
            mListView.addFooterView(footerView, null, false);
        }

        groupsManager = new RESTGroupsManager();

        // Starts with no rows; refreshViews at the end of this method fills it.
        PrivateLeaguesListAdapter privateLeaguesListAdapter
                = new PrivateLeaguesListAdapter(new ArrayList<PrivateLeagueListItem>());

        mListView.setAdapter(privateLeaguesListAdapter);
        mListView.setOnItemClickListener(new PrivateLeagueClickListener());
        // The list shows the empty-view layout while it has no league rows.
        mListView.setEmptyView(emptyViewSwipeRefresh);

        // One listener instance serves both create buttons, the list footer and the one inside the
        // empty view.
        final CreateGroupClickListener createGroupClickListener = new CreateGroupClickListener();
        createPrivateLeagueButton.setOnClickListener(createGroupClickListener);

        swipeRefreshLayout.setOnRefreshListener(this);
        emptyViewSwipeRefresh.setOnRefreshListener(this);

        // The empty view embeds the same button layout as the footer, so the button is looked up
        // by the footer's id inside that container.
        View createTeamButton = view.findViewById(R.id.fragment_private_leagues_empty_view_button);
        Button createGroupButton = createTeamButton.findViewById(R.id.private_leagues_list_footer_create_group);
        createGroupButton.setOnClickListener(createGroupClickListener);

        // The first fill reads only the local database; no network call is made until the user
        // pulls to refresh.
        refreshViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Refreshes the views of this fragment.
     */
    private void refreshViews() {
        // Reads the private leagues from the local database
        List<PrivateLeague> privateLeaguesInfo = new Select().from(PrivateLeague.class).execute();

        // Each stored league is copied into a list item with its id, image URL, name, members and
        // admin flag.
        List<PrivateLeagueListItem> privateLeagues = new ArrayList<>();

        for (PrivateLeague privateLeague : privateLeaguesInfo) {
            privateLeagues.add(new PrivateLeagueListItem(privateLeague.gid, privateLeague.imageUrl,
                    privateLeague.name, privateLeague.members, privateLeague.isAdmin));
        }

        final ListAdapter listAdapter = mListView.getAdapter();
        PrivateLeaguesListAdapter privateLeaguesListAdapter;

        // The adapter is updated only when getAdapter returns the wrapper; the cast then unwraps
        // the PrivateLeaguesListAdapter set in onViewCreated.
        if (listAdapter instanceof WrapperListAdapter) {
            privateLeaguesListAdapter
                    = (PrivateLeaguesListAdapter) ((WrapperListAdapter) listAdapter).getWrappedAdapter();

            privateLeaguesListAdapter.replaceDataset(privateLeagues);
        }
    }

    @Override
    public void refresh() {
        // An external refresh request only re-reads the database and does not contact the server.
        refreshViews();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener fails fast with a ClassCastException that
        // names the host activity.
        try {
            mListener = (PrivateLeaguesFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement PrivateLeaguesFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Does the same cast for the Context-based attach. The null check skips it when there
            // is no activity.
            if (getActivity() != null) {
                mListener = (PrivateLeaguesFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    getActivity().toString() + " must implement PrivateLeaguesFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that clicks after detach reach no activity; both click listeners check for
        // null.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Gets all groups of current user
        final User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        // Receives the result of fetchGroups. Its promise resolves on success or rejects with an
        // error object.
        final DeferredObject deferredObject = new DeferredObject<>();

        // The request is authorized with the "Bearer" scheme and the access token of the user row
        // whose is_me column is true.
        groupsManager.fetchGroups(0, deferredObject, "Bearer", user.accessToken);

        // The callback runs for both outcomes, so the spinners below stop whether the fetch
        // succeeds or fails.
        deferredObject.promise().always((state, resolved, rejected) -> {
            if (state.equals(Promise.State.RESOLVED)) {
                refreshViews();
            } else if (rejected instanceof ResponseBaseDTO) {
                final ResponseBaseDTO responseBaseDTO = (ResponseBaseDTO) rejected;

                if (!TextUtils.isEmpty(responseBaseDTO.getMessage())) {
                    GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
                }
            }

            // Either layout may have started this refresh, so both spinners are checked and
            // stopped.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (emptyViewSwipeRefresh.isRefreshing()) {
                emptyViewSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * This fragment adds nothing to the toolbar.
     */
    @Override
    public void initToolbar() {
    }

    /**
     * Class that handles the click on the buttons that create
     * a new private league.
     */
    private class CreateGroupClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (mListener != null) {
                mListener.onCreatePrivateLeagueClick();
            }
        }
    }

    /**
     * Class that handles the action on one of the private league items of the list
     * that is shown by this fragment.
     */
    private class PrivateLeagueClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The footer is not selectable, so the position here points to a league row.
            // getItemAtPosition goes through the wrapper to the league adapter.
            final PrivateLeagueListItem privateLeagueListItem = (PrivateLeagueListItem) parent.getItemAtPosition(position);

            if (mListener != null) {
                mListener.onPrivateLeagueClick(privateLeagueListItem.getGroupId());
            }
        }
    }
}
