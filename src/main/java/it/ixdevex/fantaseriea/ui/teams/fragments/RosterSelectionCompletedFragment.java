/*
 * Shows the current user's finished team name and badge after roster selection, and passes share,
 * invite and start-playing actions on to the hosting activity. onAttach casts the activity to the
 * listener interface. onCreateView inflates the layout and binds its views with ButterKnife.
 * onViewCreated reads the local user row, fills the name and badge, and attaches the click
 * listeners. The team name and badge URL chosen there are kept in fields so the invite listeners
 * can send them later. onDestroyView releases the view bindings and onDetach drops the listener.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.teams.interfaces.RosterSelectionCompletedFragmentInteractionListener;

public class RosterSelectionCompletedFragment extends BaseFragment {

    public static final String TAG = "RosterSelectionCompletedFragment.TAG";


    /**
     * Holds the host activity from onAttach until onDetach sets it back to null, so every callback
     * checks it for null before using it.
     */
    private RosterSelectionCompletedFragmentInteractionListener mListener;

    @BindView(R.id.fragment_roster_selection_completed_invite_friends_facebook_button)
    Button facebookInviteButton;

    @BindView(R.id.fragment_roster_selection_completed_invite_friends_whatsapp_button)
    Button whatsappInviteButton;

    @BindView(R.id.fragment_roster_selection_completed_team_name)
    TextView teamNameTextView;

    @BindView(R.id.fragment_roster_selection_completed_badge_image)
    ImageView teamBadgeImageView;

    @BindView(R.id.fragment_roster_selection_completed_twitter_imageview)
    ImageView twitterImageView;

    @BindView(R.id.fragment_roster_selection_completed_facebook_imageview)
    ImageView facebookImageView;


    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView, so onCreateView must have
     * run before the view is destroyed.
     */
    Unbinder unbinder;

    /**
     * Both fields stay null when the user or team is missing, and the invite callbacks then
     * receive null.
     */
    private String chosenTeamName;
    private String teamBadgeImageUrl;

    public RosterSelectionCompletedFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments bundle is empty because the fragment reads its data from the local database in
     * onViewCreated.
     */
    public static RosterSelectionCompletedFragment newInstance() {
        RosterSelectionCompletedFragment fragment = new RosterSelectionCompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu is not called and the start-playing menu item
        // does not appear.
        setHasOptionsMenu(true);
        getArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null so they no longer refer to the views of the
        // destroyed layout.
        unbinder.unbind();
    }

    @Override
    public void initToolbar() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_roster_selection_completed, container, false);
        unbinder = ButterKnife.bind(this, fragment);

        return fragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses an ActiveAndroid query to load the single User row whose is_me column is true.
        // executeSingle gives null when no such row exists.
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        // With no user or no team, the name and badge keep their layout defaults, but the click
        // listeners below are still attached.
        if (me != null && me.team != null) {
            if (me.team.name != null) {
                this.chosenTeamName = me.team.name;
                teamNameTextView.setText(chosenTeamName);
            }
            // Picks the largest badge that is present. For example, if large is null and medium is
            // set, medium is used. If all three are null, the URL is null.
            this.teamBadgeImageUrl = (me.team.badgeUrlLarge != null) ? me.team.badgeUrlLarge
                    : ((me.team.badgeUrlMedium != null) ? me.team.badgeUrlMedium
                    : ((me.team.badgeUrlSmall != null) ? me.team.badgeUrlSmall
                    : null));

            // An empty URL is treated as missing. The empty-badge drawable serves both as the
            // placeholder during loading and as the image shown on error.
            if (this.teamBadgeImageUrl != null && !this.teamBadgeImageUrl.isEmpty()) {
                Picasso.with(getActivity())
                        .load(this.teamBadgeImageUrl)
                        .resizeDimen(R.dimen.fragment_share_team_badge_width_height, R.dimen.fragment_share_team_badge_width_height)
                        .centerInside()
                        .placeholder(R.drawable.scudetto_vuoto)
                        .error(R.drawable.scudetto_vuoto)
                        .into(teamBadgeImageView);
            } else {
                // With no usable URL, the empty-badge drawable is loaded at the same size so the
                // layout stays the same.
                Picasso.with(getActivity())
                        .load(R.drawable.scudetto_vuoto)
                        .resizeDimen(R.dimen.fragment_share_team_badge_width_height, R.dimen.fragment_share_team_badge_width_height)
                        .into(teamBadgeImageView);
            }
        }


        // Both share images use the same listener class, which tells them apart by view id.
        facebookImageView.setOnClickListener(new ShareButtonClickListener());
        twitterImageView.setOnClickListener(new ShareButtonClickListener());

        facebookInviteButton.setOnClickListener(new FacebookInviteButtonClickListener());
        whatsappInviteButton.setOnClickListener(new WhatsappInviteButtonClickListener());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.roster_creation_completed_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Returns true for the start-playing item even with no listener, so the event is not
        // passed on to other handlers.
        if (itemId == R.id.menu_action_start_playing) {
            if (mListener != null) {
                mListener.OnRosterCreationComplete();

            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Casts the host activity to the listener interface and rethrows a failed cast with a message
     * naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (RosterSelectionCompletedFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RosterSelectionCompletedFragmentInteractionListener");
        }
    }


    /**
     * Casts getActivity() rather than the context. If no activity is available yet, the listener
     * keeps its previous value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mListener = (RosterSelectionCompletedFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement RosterSelectionCompletedFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference means later clicks or menu selections do nothing instead
        // of calling into a detached host.
        mListener = null;
    }

    /**
     * Sends "FACEBOOK" or "TWITTER" depending on which image was tapped. Any other view id is
     * ignored.
     */
    private class ShareButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (null != mListener) {
                if (view.getId() == facebookImageView.getId()) {
                    mListener.onShareButtonClick("FACEBOOK");
                } else if (view.getId() == twitterImageView.getId()) {
                    mListener.onShareButtonClick("TWITTER");
                }
            }
        }
    }

    /**
     * Passes the badge URL and team name chosen in onViewCreated, and either may be null.
     */
    private class WhatsappInviteButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (null != mListener) {
                mListener.onWhatsappInviteButtonClick(teamBadgeImageUrl, chosenTeamName);
            }
        }
    }

    /**
     * Sends only the badge URL, with no team name.
     */
    private class FacebookInviteButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (null != mListener) {
                mListener.onFacebookInviteButtonClick(teamBadgeImageUrl);
            }
        }
    }
}
