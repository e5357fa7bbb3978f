/*
 * Shows the signed-in user's profile settings screen: a header with username, team name, ranking,
 * points and team badge, a horizontal row of prize badges, and a list of account option rows. The
 * values come from two places. newInstance puts them into the argument Bundle and onCreate reads
 * them back, and onCreate also loads the stored User row flagged is_me through ActiveAndroid.
 * onCreateView inflates the layout and binds the views with ButterKnife; onViewCreated fills them
 * and attaches click listeners. Most of these listeners forward taps to the host activity through
 * ProfileFragmentInteractionListener, which is set in onAttach and cleared in onDetach. The host
 * pushes changes back through the three update methods, which touch views and so only work while
 * the view is bound.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.settings.profile.adapters.PrizeBadgesAdapter;
import it.ixdevex.fantaseriea.ui.settings.profile.datamodel.PrizeItem;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.ProfileFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment
{
    public static final String TAG = "ProfileFragment.TAG";
    /**
     * Bundle keys written by newInstance and read back in onCreate; renaming one side without the
     * other silently loses that value.
     */
    private static final String ARG_USERNAME = "ProfileFragment.ARG_USERNAME";
    private static final String ARG_TEAM_NAME = "ProfileFragment.ARG_TEAM_NAME";
    private static final String ARG_BADGE_URL = "ProfileFragment.ARG_BADGE_URL";
    private static final String ARG_CONSENSUS_GIVEN = "ProfileFragment.ARG_CONSENSUS_GIVEN";
    private static final String ARG_FAVOURITE_TEAM_NAME = "com.tim.fantaseriea.ui.settngs.profile.fragments.ProfileFragment.ARG_FAVOURITE_TEAM_NAME";

    /**
     * Filled by ProfileFragment_ViewBinding when ButterKnife.bind runs in onCreateView and set
     * back to null by unbind in onDestroyView, so these fields are usable only between those two
     * callbacks.
     */
    @BindView(R.id.fragment_profile_header_team_logo_image)
    ImageView teamBadgeImageView;

    @BindView(R.id.fragment_profile_header_username_textview)
    TextView usernameTextView;

    @BindView(R.id.fragment_profile_header_team_name_textview)
    TextView teamNameTextView;

    @BindView(R.id.fragment_profile_header_team_ranking_textview)
    TextView teamRankingTextView;

    @BindView(R.id.fragment_profile_header_team_board_textview)
    TextView teamBoardTextView;

    @BindView(R.id.fragment_profile_item_favourite_team_textview)
    TextView favouriteTeamTextView;

    @BindView(R.id.fragment_profile_header_badges_recyclerview)
    RecyclerView badgesRecyclerView;

    @BindView(R.id.fragment_profile_item_account_data_modify_layout)
    LinearLayout accountModifyItem;

    @BindView(R.id.fragment_profile_item_favourite_team_layout)
    LinearLayout favouriteTeamItem;

    @BindView(R.id.fragment_profile_item_twitter_account_modify_layout)
    LinearLayout twitterAccountItem;

    @BindView(R.id.fragment_profile_item_facebook_account_modify_layout)
    LinearLayout facebookAccountItem;

    @BindView(R.id.fragment_profile_item_logout_layout)
    LinearLayout logoutItem;

    @BindView(R.id.fragment_profile_item_account_deletion_layout)
    LinearLayout deleteAccountItem;

    @BindView(R.id.fragment_profile_consensus_switch)
    SwitchCompat consensusSwitchCompat;

    @BindView(R.id.fragment_profile_item_modify_badge_layout)
    LinearLayout badgeModifyItem;

    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, and calling unbind a second
     * time on the same object throws IllegalStateException.
     */
    Unbinder unbinder;

    /**
     * Stored User row whose is_me column is true, loaded once in onCreate; its team supplies the
     * ranking and points shown in the header.
     */
    private User meUser;

    // il listener degli eventi che genera questo fragment
    private ProfileFragmentInteractionListener mListener;

    /**
     * Working copies of the arguments; badgeURL, consensusGiven and favouriteTeamName are later
     * replaced by the update methods so they match what the screen shows.
     */
    private String username;
    private String teamName;
    private String badgeURL;
    private boolean consensusGiven;
    private String favouriteTeamName;

    /**
     * Puts the profile values into the arguments Bundle rather than constructor parameters, so the
     * framework can rebuild the fragment with the same values through the empty constructor.
     */
    public static ProfileFragment newInstance(String username, String teamName, String badgeUrl, boolean consensusGiven, String favouriteTeamName)
    {
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_TEAM_NAME, teamName);
        args.putString(ARG_BADGE_URL, badgeUrl);
        args.putBoolean(ARG_CONSENSUS_GIVEN, consensusGiven);
        args.putString(ARG_FAVOURITE_TEAM_NAME, favouriteTeamName);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor the framework uses when it re-creates the fragment; all state
     * arrives through the arguments.
     */
    public ProfileFragment()
    {

    }

    @Override
    public void initToolbar()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // getArguments is dereferenced without a check, so the fragment has to be created through
        // newInstance; getBoolean yields false if the key is absent.
        Bundle args = getArguments();
        username = args.getString(ARG_USERNAME);
        teamName = args.getString(ARG_TEAM_NAME);
        badgeURL = args.getString(ARG_BADGE_URL);
        consensusGiven = args.getBoolean(ARG_CONSENSUS_GIVEN);
        favouriteTeamName = args.getString(ARG_FAVOURITE_TEAM_NAME);

        // executeSingle returns the first User with is_me true; onViewCreated reads meUser.team
        // directly, so such a row must exist before this screen opens.
        meUser = new Select()
                .from(User.class)
                .where("is_me = ?", true)
                .executeSingle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding here fills every @BindView field before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        usernameTextView.setText(username);
        teamNameTextView.setText(teamName);
        teamRankingTextView.setText(meUser.team.position);
        // Points are cast to int, which truncates any fraction toward zero, and concatenated with
        // an empty string to get text; for example 57.8 shows as "57".
        teamBoardTextView.setText("" + ((int) meUser.team.points));

        List<PrizeItem> items = new ArrayList<>();

        // Dummy items for the prizes
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));
        items.add(new PrizeItem("http://aaa"));

        // initializing the adapter
        PrizeBadgesAdapter prizeBadgesAdapter = new PrizeBadgesAdapter(items);
        // setting the adapter
        badgesRecyclerView.setAdapter(prizeBadgesAdapter);

        // A horizontal LinearLayoutManager lays the prize badges out as a single scrolling row
        // starting at the first item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        badgesRecyclerView.setLayoutManager(layoutManager);

        // Loads the header badge from badgeURL, or the empty badge drawable when no URL is set.
        reloadBadge();

        // Each option row gets its own listener; every listener checks mListener first, so taps
        // while detached do nothing.
        AccountModifyItemClickListener accountModifyItemClickListener = new AccountModifyItemClickListener();
        accountModifyItem.setOnClickListener(accountModifyItemClickListener);

        FavouriteTeamItemClickListener favouriteTeamItemClickListener = new FavouriteTeamItemClickListener();
        favouriteTeamItem.setOnClickListener(favouriteTeamItemClickListener);

        TwitterAccountModificationItemClickListener twitterAccountModificationItemClickListener = new TwitterAccountModificationItemClickListener();
        twitterAccountItem.setOnClickListener(twitterAccountModificationItemClickListener);

        FacebookAccountModificationItemClickListener facebookAccountModificationItemClickListener = new FacebookAccountModificationItemClickListener();
        facebookAccountItem.setOnClickListener(facebookAccountModificationItemClickListener);

        LogoutItemClickListener logoutItemClickListener = new LogoutItemClickListener();
        logoutItem.setOnClickListener(logoutItemClickListener);

        AccountDeletionItemClickListener accountDeletionItemClickListener = new AccountDeletionItemClickListener();
        deleteAccountItem.setOnClickListener(accountDeletionItemClickListener);

        BadgeModificationClickListener badgeModificationClickListener = new BadgeModificationClickListener();
        badgeModifyItem.setOnClickListener(badgeModificationClickListener);
        // The separate badge-edit row is hidden, and the same listener is attached to the header
        // badge image instead.
        badgeModifyItem.setVisibility(View.GONE);
        teamBadgeImageView.setOnClickListener(badgeModificationClickListener);
        int height = teamBadgeImageView.getHeight();
        int width = teamBadgeImageView.getWidth();

        // The switch is set before its listener is attached. The listener reacts to clicks rather
        // than to checked-state changes, so neither this call nor updateConsensusStatus triggers
        // OnConsensusChanged.
        consensusSwitchCompat.setChecked(consensusGiven);
        ConsensusSwitchListener consensusSwitchListener = new ConsensusSwitchListener();
        consensusSwitchCompat.setOnClickListener(consensusSwitchListener);

        // The label resource is followed by the team name wrapped in <b> and parsed with
        // Html.fromHtml, so only the name appears bold; updateFavouriteTeamName builds the same
        // string and must be kept in step.
        String favouriteTeamFormatted = getResources().getString(R.string.fragment_profile_favourite_team) + " <b>" + favouriteTeamName + "</b>";
        favouriteTeamTextView.setText(Html.fromHtml(favouriteTeamFormatted));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // unbind nulls every bound view field, so the update methods must not be called after this
        // until a new view is created.
        unbinder.unbind();
    }

    /**
     * Picasso is given the application context taken from the activity, so getActivity() must be
     * non-null and this runs only while attached. With a URL, the empty badge drawable shows while
     * loading and on error. With a null or empty URL, that drawable is loaded directly.
     */
    private void reloadBadge()
    {
        if(badgeURL != null && !badgeURL.isEmpty())
        {
            Picasso.with(getActivity().getApplicationContext())
                    .load(badgeURL)
                    .placeholder(R.drawable.scudetto_vuoto)
                    .error(R.drawable.scudetto_vuoto)
                    .into(teamBadgeImageView);
        }
        else
        {
            Picasso.with(getActivity().getApplicationContext())
                    .load(R.drawable.scudetto_vuoto)
                    .into(teamBadgeImageView);
        }
    }

    /**
     * Both attach overloads cast the host activity to the listener. If the host does not implement
     * it, the ClassCastException is swallowed, mListener stays unset and every click listener
     * becomes a no-op.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mListener = (ProfileFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {

        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // getActivity can be null when the host is not an activity, and in that case the cast
            // is skipped.
            if(getActivity() != null)
                mListener = (ProfileFragmentInteractionListener) getActivity();
        }
        catch (ClassCastException e)
        {

        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Clearing the listener drops the reference to the activity; clicks arriving afterwards
        // see null and are ignored.
        mListener = null;
    }

    // ===========================================================
    // Listeners
    // ===========================================================

    // per il cambio dell'opzione del consenso del badge
    private class ConsensusSwitchListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Carries no checked state: the host is told only that the switch was tapped.
            if(mListener != null)
                mListener.OnConsensusChanged();
        }
    }

    // per la cancellazione dell'account utente
    private class AccountDeletionItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnAccountDeletionClick();
        }
    }

    // per il logout dell'account utente
    private class LogoutItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnLogoutItemClick();
        }
    }

    // per la modifica del badge (al momento non fa nulla)
    private class BadgeModificationClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
            {
            }
        }
    }

    // per il collegamento/dislocamento del proprio account Facebook
    private class FacebookAccountModificationItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnFacebookAccountOptionsClick();
        }
    }

    // per il collegamento/dislocamento del proprio account Twitter
    private class TwitterAccountModificationItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnTwitterAccountOptionsClick();
        }
    }

    // per la modifica della squadra del cuore
    private class FavouriteTeamItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnFavouriteTeamSelectionClick();
        }
    }

    // per la modifica dei dati personali dell'utente
    private class AccountModifyItemClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(mListener != null)
                mListener.OnPersonalInfoModificationClick();
        }
    }

    /**
     * Updates both the stored flag and the switch; because the switch has only a click listener,
     * setChecked here fires no callback.
     */
    public void updateConsensusStatus(boolean consensusGiven)
    {
        this.consensusGiven = consensusGiven;
        consensusSwitchCompat.setChecked(consensusGiven);
    }

    public void updateFavouriteTeamName(String newFavouriteTeamName)
    {
        this.favouriteTeamName = newFavouriteTeamName;
        // Same formatting as in onViewCreated; if the label format changes, both places need the
        // change.
        String favouriteTeamFormatted = getResources().getString(R.string.fragment_profile_favourite_team) + " <b>" + newFavouriteTeamName + "</b>";
        favouriteTeamTextView.setText(Html.fromHtml(favouriteTeamFormatted));
    }

    public void updateBadgeUrl(String badgeUrl)
    {
        // Stores the new URL before reloading, so a null or empty value falls back to the empty
        // badge drawable.
        this.badgeURL = badgeUrl;
        reloadBadge();
    }
}
