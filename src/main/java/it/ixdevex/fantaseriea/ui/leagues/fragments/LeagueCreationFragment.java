/*
 * Fragment screen for building a new private league or editing an existing one, chosen by the
 * LeagueOptionsMode passed to newInstance. A header with title, name field, icon and add-friend
 * button and a footer with a delete button surround a participant ListView. In CREATION mode
 * participants are kept only in the list adapter and the host is told when the user taps create;
 * in CUSTOMIZATION mode each add, remove or delete goes to the server through RESTGroupsManager
 * with the stored user's access token, and the list is re-fetched from the server after each
 * successful change. The host receives clicks through LeagueCreationFragmentInteractionListener,
 * and the public addParticipant and reloadGroupIcon let it push results back.
 */
package it.ixdevex.fantaseriea.ui.leagues.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.andreabaccega.widget.FormEditText;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupTeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.ImageUrlDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserContentDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.leagues.adapters.PrivateLeagueParticipantsAdapter;
import it.ixdevex.fantaseriea.ui.leagues.datamodel.PrivateLeagueParticipantsListItem;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.LeagueCreationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueOptionsFriendRemovalListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

/**
 * Fragment used to create or customize a private league.
 * Activities that contain this fragment should implement the
 * {@link LeagueCreationFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LeagueCreationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LeagueCreationFragment extends BaseFragment implements PrivateLeagueOptionsFriendRemovalListener {

    //region Static constants
    private static final String ARG_LEAGUE_OPTIONS =
            "it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment.ARG_LEAGUE_OPTIONS";
    /**
     * Key for the group id; newInstance accepts null for it.
     */
    private static final String ARG_GROUP_ID =
            "it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment.ARG_GROUP_ID";
    //endregion

    private LeagueCreationFragmentInteractionListener mListener;

    //region Fields and Bindview widgets
    Unbinder unbinder;

    /**
     * Bound in onCreateView and cleared in onDestroyView, so it is only usable between those two
     * calls.
     */
    @BindView(R.id.administration_fragment_content_group_participants_list)
    ListView participantsList;

    // Fragment's data
    private LeagueOptionsMode optionsMode;
    /**
     * Server id of the league being edited; the REST calls and the local PrivateLeague lookup all
     * use it.
     */
    private String groupId;
    /**
     * Local user row marked as the current user; its team builds the owner row and its access
     * token authorises every REST call, and both are dereferenced without null checks.
     */
    private User meUser;

    // View related variables
    private View listHeader;
    /**
     * Header and footer are inflated by hand rather than bound, because the ListView adds them as
     * extra rows; the header holds the title, name field, icon and add-friend button, the footer
     * holds the delete button.
     */
    private View listFooter;
    private TextView titleTextView;
    private FormEditText groupNameEditText;
    private CircleImageView groupIconImageView;
    private Button addFriendButton;
    private Button deleteGroupButton;

    // Networking related variables
    private RESTGroupsManager groupsManager;
    //endregion

    public LeagueCreationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment LeagueCreationFragment.
     */
    public static LeagueCreationFragment newInstance(LeagueOptionsMode optionsMode, @Nullable String groupId) {
        // Mode and group id travel in the arguments bundle so they survive the fragment being
        // recreated; onCreate reads them back.
        LeagueCreationFragment fragment = new LeagueCreationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LEAGUE_OPTIONS, optionsMode);
        args.putString(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, so the fragment must be created through newInstance: with no arguments
     * the first read throws a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        optionsMode = (LeagueOptionsMode) args.getSerializable(ARG_LEAGUE_OPTIONS);
        groupId = args.getString(ARG_GROUP_ID);

        // ActiveAndroid query for the single local User whose is_me flag is set; executeSingle
        // yields null when none exists.
        meUser = new Select()
                .from(User.class)
                .where("is_me = ?", true)
                .executeSingle();

        // Required so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_league_creation, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Some views needs to be setup at runtime
        listHeader = inflater.inflate(R.layout.administration_fragment_content_header_new, null);
        // Inflated with a null parent because the ListView takes the view over when it is added as
        // a footer.
        listFooter = inflater.inflate(R.layout.administration_fragment_content_creation_footer, null);

        titleTextView = listHeader.findViewById(R.id.administration_fragment_content_header_title);
        groupNameEditText = listHeader.findViewById(R.id.administration_fragment_content_header_group_name);

        groupIconImageView = listHeader.findViewById(R.id.administration_fragment_content_icon_add);
        // Icon and add-friend taps only notify the host and change nothing in this fragment
        // themselves.
        groupIconImageView.setOnClickListener(new GroupIconClickListener());

        // The add-friend button is looked up in the header view, so its id must exist in the
        // header layout or this returns null and the next line throws.
        addFriendButton = listHeader.findViewById(R.id.administration_fragment_content_creation_footer_add_friends_button);
        addFriendButton.setOnClickListener(new AddFriendClickListener());

        // Its click listener is set in onViewCreated, after the REST manager it uses exists.
        deleteGroupButton = listFooter.findViewById(R.id.administration_fragment_content_creation_footer_delete_button);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here, so any REST call made before onViewCreated would hit a null manager.
        groupsManager = new RESTGroupsManager();

        // Header and footer are added before setAdapter, so the ListView wraps the adapter; that
        // is why every later access casts getAdapter() to WrapperListAdapter and unwraps it.
        // Passing false makes both extra rows unselectable.
        participantsList.addHeaderView(listHeader, null, false);
        participantsList.addFooterView(listFooter, null, false);
        // Starts empty; refreshViews or a server reload fills it.
        PrivateLeagueParticipantsAdapter adapter = new PrivateLeagueParticipantsAdapter(getActivity(),
                new ArrayList<PrivateLeagueParticipantsListItem>());
        participantsList.setAdapter(adapter);
        // Remove requests from the list rows come back to onFriendRemovalRequested.
        adapter.setOnFriendRemovalListener(this);

        deleteGroupButton.setOnClickListener(new DeleteButtonClickListener());

        // Must run after setAdapter, since the creation branch replaces the adapter's dataset.
        refreshViews();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Sets the title, the delete button's visibility and the list contents for the current mode;
     * switching on a null mode would throw.
     */
    private void refreshViews() {

        // Depending on current mode's state, we should show all the necessary components
        switch (optionsMode) {

            case CREATION:

                titleTextView.setText(R.string.private_leagues_creation_fragment_title);
                deleteGroupButton.setVisibility(View.GONE);

                // In this case, we need to show also the owner (User's team) in the participants
                // list

                Team userTeam = meUser.team;

                // Creation starts with exactly one row: the user's own team, flagged as admin.
                List<PrivateLeagueParticipantsListItem> participantsItems = new ArrayList<>();
                String imageToShow = null;
                // Badge fallback tries medium, then small, then large; for example, with medium
                // null and small set, the small URL is used, and with all three null the badge
                // stays null.
                if ((imageToShow = userTeam.badgeUrlMedium) == null) {
                    if ((imageToShow = userTeam.badgeUrlSmall) == null)
                        imageToShow = userTeam.badgeUrlLarge;
                }
                participantsItems.add(new PrivateLeagueParticipantsListItem(userTeam.tid,
                        userTeam.name, meUser.username, true, imageToShow));

                WrapperListAdapter wrappedAdapter = (WrapperListAdapter) participantsList.getAdapter();
                PrivateLeagueParticipantsAdapter actualAdapter = (PrivateLeagueParticipantsAdapter) wrappedAdapter
                        .getWrappedAdapter();

                // Because the dataset is replaced rather than extended, calling refreshViews again
                // resets the list to just the owner row and drops friends added so far.
                actualAdapter.replaceDataset(participantsItems);

                break;

            case CUSTOMIZATION:

                titleTextView.setText(R.string.private_leagues_customization_fragment_title);
                deleteGroupButton.setVisibility(View.VISIBLE);

                // Looks up the cached league by its server id to fill the name and icon straight
                // away; with no local row, the name, icon and participant list all stay empty.
                PrivateLeague privateLeague = new Select()
                        .from(PrivateLeague.class)
                        .where("gid = ?", groupId)
                        .executeSingle();

                if (privateLeague != null) {

                    groupNameEditText.setText(privateLeague.name);
                    Picasso.with(getActivity())
                            .load(privateLeague.imageUrl)
                            .resizeDimen(R.dimen.private_leagues_participants_list_item_image_size,
                                    R.dimen.private_leagues_participants_list_item_image_size)
                            .into(groupIconImageView);

                    // Participants come from the server rather than from the local row.
                    reloadGroupParticipants();
                }

                break;
        }
    }

    /**
     * Lets the host show a new icon URL, resized to the same square size as participant images.
     */
    public void reloadGroupIcon(String url) {

        Picasso.with(getActivity())
                .load(url)
                .resizeDimen(R.dimen.private_leagues_participants_list_item_image_size,
                        R.dimen.private_leagues_participants_list_item_image_size)
                .into(groupIconImageView);
    }

    /**
     * Both attach overloads try to take the host as the listener; a host that does not implement
     * it leaves mListener null, which every use checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (LeagueCreationFragmentInteractionListener) activity;
        } catch (ClassCastException ignored) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // getActivity can be null when the context is not an activity, so the cast is skipped
            // in that case.
            if (getActivity() != null)
                mListener = (LeagueCreationFragmentInteractionListener) getActivity();
        } catch(ClassCastException ignored) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so REST callbacks that finish after detach don't reach the old host.
        mListener = null;
    }

    /**
     * Adds a chosen user's team to the league: to the local list in creation mode, or through the
     * server in customization mode.
     */
    public void addParticipant(UserContentDTO userContentDTO) {

        switch (optionsMode) {

            case CREATION:

                String imageToShow = null;
                ImageUrlDTO urlDTO = userContentDTO.getBadgeUrl();
                // Same medium, small, large fallback as the owner row.
                if ((imageToShow = urlDTO.getMedium()) == null) {
                    if ((imageToShow = urlDTO.getSmall()) == null)
                        imageToShow = urlDTO.getLarge();
                }

                // Added friends are not admins; in creation only the owner row carries the flag.
                PrivateLeagueParticipantsListItem item =
                        new PrivateLeagueParticipantsListItem(userContentDTO.getTeamId(),
                                userContentDTO.getTeamName(), userContentDTO.getUsername(),
                                false, imageToShow);
                WrapperListAdapter wrappedListAdapter = (WrapperListAdapter) participantsList.getAdapter();
                PrivateLeagueParticipantsAdapter participantsAdapter = (PrivateLeagueParticipantsAdapter) wrappedListAdapter
                        .getWrappedAdapter();
                // Nothing is sent to the server here; the adapter alone holds the pending members.
                participantsAdapter.addItem(item);

                break;

            case CUSTOMIZATION:

                // Add team by using REST API
                String teamId = userContentDTO.getTeamId();
                final DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Object> groupAddDeferred = new DeferredObject<>();
                // The token is sent with the Bearer scheme, and the manager resolves or rejects
                // the deferred when the call ends.
                groupsManager.addTeamToGroup(0, groupAddDeferred, groupId, teamId, "Bearer",
                        meUser.accessToken);

                // Handle REST response
                groupAddDeferred.promise()
                        .then(new DoneCallback<ResponseBaseDTO>() {
                            @Override
                            public void onDone(ResponseBaseDTO result) {

                                // Re-fetches the whole list instead of inserting the row, so the
                                // displayed members match the server's state.
                                reloadGroupParticipants();
                            }
                        })
                        .fail(new FailCallback<ResponseBaseDTO>() {
                            @Override
                            public void onFail(ResponseBaseDTO result) {

                                // Shows a fixed message; the response's own text is not used here.
                                GeneralUtilityClasses.showErrorSnackbar(getResources()
                                .getString(R.string.error_adding_participant_to_group));
                            }
                        });

                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_fragment_group_creation, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // The create action is shown only in creation mode, since customization changes are sent
        // to the server as each one happens.
        switch (optionsMode) {

            case CREATION:

                menu.findItem(R.id.action_create_group).setVisible(true);

                break;

            case CUSTOMIZATION:

                menu.findItem(R.id.action_create_group).setVisible(false);

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultConsumed = true;

        switch (item.getItemId()) {

            case R.id.action_create_group:

                // An invalid name or a missing host leaves the tap consumed with nothing
                // forwarded.
                if (mListener != null)
                    if (groupNameEditText.testValidity())
                        mListener.onGroupCreationClick(groupNameEditText.getText().toString());
                break;

            default:
                // Other items fall back to the default handling, which decides whether they are
                // consumed.
                resultConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return resultConsumed;
    }

    /**
     * Fetches the group from the server and rebuilds the whole participant list from its members,
     * marking the owner's row as admin.
     */
    public void reloadGroupParticipants() {

        final DeferredObject<GroupDTO, ResponseBaseDTO, Object> groupGetDeferred = new DeferredObject<>();
        groupsManager.getGroupById(0, groupGetDeferred, groupId, "Bearer", meUser.accessToken);

        // Handle REST response
        groupGetDeferred.promise()
                .then(new DoneCallback<GroupDTO>() {
                    @Override
                    public void onDone(GroupDTO result) {

                        SingleGroupDTO groupDTO = result.getGroupDTO();

                        List<GroupTeamDTO> membersTeamIds = groupDTO.getMembersTeamIds();
                        List<PrivateLeagueParticipantsListItem> participantsItems = new ArrayList<>();
                        // An empty member list yields an empty dataset and clears the displayed
                        // rows.
                        for (GroupTeamDTO teamDTO : membersTeamIds) {

                            String imageToShow = null;
                            // Unlike the other two builders, a missing image object is allowed
                            // here and leaves the badge null.
                            if (teamDTO.getImageUrl() != null)
                                if ((imageToShow = teamDTO.getImageUrl().getMedium()) == null)
                                    if ((imageToShow = teamDTO.getImageUrl().getSmall()) == null)
                                        imageToShow = teamDTO.getImageUrl().getLarge();

                            String ownerUsername = groupDTO.getOwnerUsername();
                            String teamDtoUsername = teamDTO.getUsername();
                            // Admin is decided by username match: for example, owner u1 with
                            // members u1 and u2 marks only the first row, and a null owner marks
                            // none.
                            boolean isTeamUserLeagueAdmin = ownerUsername != null ?
                                    ownerUsername.equals(teamDtoUsername) : false;

                            participantsItems.add(new PrivateLeagueParticipantsListItem(teamDTO.getTeamId(),
                                    teamDTO.getTeamName(), teamDtoUsername,
                                    isTeamUserLeagueAdmin, imageToShow));
                        }

                        WrapperListAdapter wrappedListAdapter = (WrapperListAdapter) participantsList.getAdapter();
                        PrivateLeagueParticipantsAdapter participantsAdapter = (PrivateLeagueParticipantsAdapter) wrappedListAdapter
                                .getWrappedAdapter();
                        // Replacing the dataset drops any local rows the server did not return.
                        participantsAdapter.replaceDataset(participantsItems);
                    }
                })
                .fail(new FailCallback<ResponseBaseDTO>() {
                    @Override
                    public void onFail(ResponseBaseDTO result) {

                        // A failure shows the server's message when it has one and is otherwise
                        // silent.
                        if (result != null && !TextUtils.isEmpty(result.getMessage()))
                            GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                    }
                });
    }

    /**
     * The position is used as an index into the unwrapped adapter's items, so it must not count
     * the header row.
     */
    @Override
    public void onFriendRemovalRequested(int position) {

        WrapperListAdapter wrappedListAdapter = (WrapperListAdapter) participantsList.getAdapter();
        PrivateLeagueParticipantsAdapter participantsAdapter = (PrivateLeagueParticipantsAdapter) wrappedListAdapter
                .getWrappedAdapter();

        switch (optionsMode) {

            case CREATION:

                // Removal in creation mode is local only; no server call is made.
                participantsAdapter.removeItem(position);

                break;

            case CUSTOMIZATION:

                // The team id is read before the call; the row stays in the list until the reload
                // replaces it.
                String teamId = participantsAdapter.getItem(position).getTeamId();

                // Remove REST call
                final DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Object> groupRemoveDeferred = new DeferredObject<>();
                groupsManager.deleteTeamFromGroup(0, groupRemoveDeferred, groupId, teamId,
                        "Bearer", meUser.accessToken);

                // Handle REST response
                groupRemoveDeferred.promise()
                        .then(new DoneCallback<ResponseBaseDTO>() {
                            @Override
                            public void onDone(ResponseBaseDTO result) {

                                // On success the list is reloaded from the server rather than
                                // dropping the row locally.
                                reloadGroupParticipants();
                            }
                        })
                        .fail(new FailCallback<ResponseBaseDTO>() {
                            @Override
                            public void onFail(ResponseBaseDTO result) {

                                GeneralUtilityClasses.showErrorSnackbar(getResources()
                                        .getString(R.string.error_removing_participant_to_group));
                            }
                        });

                break;
        }
    }

    /**
     * This method allows to get the entered group's name properly (if it's not valid, it'll return
     * null)
     *
     * @return The entered (and valid) group name, null otherwise
     */
    @Nullable
    public String getDisplayedGroupNameIfValid() {

        String displayedName = null;

        if (groupNameEditText.testValidity())
            displayedName = groupNameEditText.getText().toString();

        return displayedName;
    }

    @Override
    public void initToolbar() {

    }

    //region LeagueOptionsMode enumeration
    public enum LeagueOptionsMode {

        /**
         * Participants live only in the adapter, and the create menu action is shown.
         */
        CREATION,
        /**
         * Edits the existing group named by groupId: each change is a REST call, and the delete
         * button is shown.
         */
        CUSTOMIZATION
    }
    //endregion

    //region Button press listeners
    private class GroupIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The tap is dropped when no host listener is attached.
            if (mListener != null)
                mListener.onGroupIconClick();
        }
    }

    private class AddFriendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (mListener != null)
                mListener.onAddFriendClick();
        }
    }

    /**
     * Deletes the whole group on the server and tells the host only on success; refreshViews shows
     * its button only in customization mode.
     */
    private class DeleteButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Delete group using REST call
            DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Object> deleteDeferred = new DeferredObject<>();
            groupsManager.deleteGroup(0, deleteDeferred, groupId, "Bearer", meUser.accessToken);

            // Handle REST response
            deleteDeferred.promise()
                    .then(new DoneCallback<ResponseBaseDTO>() {
                        @Override
                        public void onDone(ResponseBaseDTO result) {
                            if (mListener != null)
                                mListener.onGroupDeleted();
                        }
                    })
                    .fail(new FailCallback<ResponseBaseDTO>() {
                        @Override
                        public void onFail(ResponseBaseDTO result) {

                            // On failure the screen stays as it is and a fixed error message is
                            // shown.
                            GeneralUtilityClasses.showErrorSnackbar(getResources()
                                    .getString(R.string.error_deleting_group));
                        }
                    });
        }
    }
    //endregion
}
