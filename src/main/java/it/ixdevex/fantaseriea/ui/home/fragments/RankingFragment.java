/*
 * Shows a league ranking: a header for the user's own team, built from fragment arguments, above a
 * paged list of teams loaded from the server. onCreate reads the arguments, and onViewCreated
 * fills the header, adds a footer to the ListView, sets an empty RankingListAdapter and asks for
 * the first page through addNextPageItems. Each request uses the access token of the stored user
 * row marked is_me; a reply appends its items and advances upcomingPageNumber. pageRequestPending
 * blocks overlapping requests, and pageRequestGeneration lets a swipe refresh clear the list and
 * restart at page zero while replies to older requests are dropped. Taps on the header and on rows
 * are passed to the host activity through RankingFragmentInteractionListener.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.ContentDTO;
import it.ixdevex.fantaseriea.networking.dtos.QueryResponseDTO;
import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTRankingsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.adapters.RankingListAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.RankingListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.RankingFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

/**
 * A {@link BaseFragment} subclass.
 * Use the {@link RankingFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 */
public class RankingFragment extends BaseFragment {
    public static final String TAG = "RankingFragment.TAG";

    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * constant for each value.
     */
    private static final String ARG_USER_TEAM_POSITION =
            "RankingFragment.ARG_USER_TEAM_POSITION";

    private static final String ARG_USER_TEAM_POSITION_DELTA =
            "RankingFragment.ARG_USER_TEAM_POSITION_DELTA";
    private static final String ARG_USER_TEAM_SCORE =
            "RankingFragment.ARG_USER_TEAM_SCORE";
    private static final String ARG_USER_TEAM_SCORE_VARIATION =
            "RankingFragment.ARG_USER_TEAM_SCORE_VARIATION";

    private static final String ARG_USER_TEAM_BADGE_URL =
            "RankingFragment.ARG_USER_TEAM_BADGE_URL";
    private static final String ARG_USER_TEAM_NAME =
            "RankingFragment.ARG_USER_TEAM_NAME";
    private static final String ARG_CURRENT_MATCHDAY_ID =
            "RankingFragment.ARG_CURRENT_MATCHDAY_ID";

    /**
     * Number of ranking items requested per page.
     */
    private static final int ITEMS_PER_PAGE = 50;

    /**
     * Page index of the first request; a swipe refresh also writes the literal 0 back into
     * upcomingPageNumber.
     */
    private static final int INITIAL_PAGE_INDEX = 0;

    /**
     * Header values copied from the arguments in onCreate and shown in onViewCreated; any of them
     * is null when newInstance was given null.
     */
    private String userTeamPosition;
    private String userPositionVariation;
    private String userTeamScore;
    /**
     * Must be non-null, because onViewCreated switches on it to pick the trend arrow.
     */
    private RankingDTO.TeamTrend userScoreTrend;
    private String userTeamName;
    private String userTeamBadgeUrl;
    /**
     * Passed unchanged with every rankings query.
     */
    private String currentMatchdayId;

    /**
     * Index of the next page to request. It is incremented only when a reply of the current
     * generation arrives, so after a failure the next footer tap asks for the same page again.
     */
    private int upcomingPageNumber = INITIAL_PAGE_INDEX;

    /**
     * True while a page request is waiting for its response.
     */
    private boolean pageRequestPending;

    /**
     * Bumped on refresh so responses to earlier requests are ignored.
     */
    private int pageRequestGeneration;

    /**
     * The listener notified about interactions this fragment.
     */
    private RankingFragmentInteractionListener mListener;

    /**
     * Created in onViewCreated, so addNextPageItems must not run before the view exists.
     */
    private RESTRankingsManager rankingsManager;

    // View members
    @BindView(R.id.fragment_ranking_listview)
    ListView mListView;

    @BindView(R.id.fragment_ranking_refreshable_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_ranking_top_layout)
    LinearLayout topElementLinearLayout;

    @BindView(R.id.fragment_ranking_user_position_textview)
    TextView userPositionTextView;

    @BindView(R.id.fragment_ranking_user_position_variation_textview)
    TextView userPositionVariationTextView;

    @BindView(R.id.fragment_ranking_user_score_textview)
    TextView userScoreTextView;

    @BindView(R.id.fragment_ranking_user_score_trend)
    ImageView userScoreTrendImageView;

    @BindView(R.id.fragment_ranking_user_badge_imageview)
    ImageView userTeamBadgeImageView;

    @BindView(R.id.fragment_ranking_user_teamname_textview)
    TextView userTeamNameTextView;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userTeamPosition  Position in league.
     * @param userTeamName      Name of user team
     * @param userTeamBadgeUrl  Badge img url for user team
     * @param userTeamScore     Score of user team
     * @param userPositionVariation Position variation of user team
     * @param userScoreVariation Last score trend
     * @param currentMatchdayId Current matchday id
     * @return A new instance of fragment RankingFragment
     */
    public static RankingFragment newInstance(String userTeamPosition,
                                              String userTeamName,
                                              String userTeamBadgeUrl,
                                              String userTeamScore,
                                              String userPositionVariation,
                                              RankingDTO.TeamTrend userScoreVariation,
                                              String currentMatchdayId) {

        // The values travel in the arguments Bundle so that the framework can re-create the
        // fragment with them. The trend is an enum and is stored as a Serializable.
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_TEAM_POSITION, userTeamPosition);
        args.putString(ARG_USER_TEAM_POSITION_DELTA, userPositionVariation);
        args.putString(ARG_USER_TEAM_SCORE, userTeamScore);
        args.putSerializable(ARG_USER_TEAM_SCORE_VARIATION, userScoreVariation);
        args.putString(ARG_USER_TEAM_BADGE_URL, userTeamBadgeUrl);
        args.putString(ARG_USER_TEAM_NAME, userTeamName);
        args.putString(ARG_CURRENT_MATCHDAY_ID, currentMatchdayId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this empty public constructor, which is why state
     * comes only from the arguments.
     */
    public RankingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments, args is null and the
        // reads below throw.
        Bundle args = getArguments();
        userTeamPosition = args.getString(ARG_USER_TEAM_POSITION);
        userPositionVariation = args.getString(ARG_USER_TEAM_POSITION_DELTA);
        userTeamScore = args.getString(ARG_USER_TEAM_SCORE);
        userScoreTrend = (RankingDTO.TeamTrend)args.getSerializable(ARG_USER_TEAM_SCORE_VARIATION);
        userTeamBadgeUrl = args.getString(ARG_USER_TEAM_BADGE_URL);
        userTeamName = args.getString(ARG_USER_TEAM_NAME);
        currentMatchdayId = args.getString(ARG_CURRENT_MATCHDAY_ID);
    }

    /**
     * This screen makes no toolbar changes.
     */
    @Override
    public void initToolbar() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);

        // Fills every @BindView field from rootView; onViewCreated relies on these fields being
        // set.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rankingsManager = new RESTRankingsManager();
        userPositionTextView.setText(userTeamPosition);
        userTeamNameTextView.setText(userTeamName);

        topElementLinearLayout.setOnClickListener(new SelfItemClickListener());

        // The badge is loaded only for a non-empty URL. Placeholder and error use the same
        // empty-badge drawable, so a failed download looks the same as no badge, and the image is
        // scaled to the ranking badge dimension.
        if (userTeamBadgeUrl != null && !userTeamBadgeUrl.isEmpty()){
            Picasso.with(getActivity().getApplicationContext())
                    .load(userTeamBadgeUrl)
                    .placeholder(R.drawable.scudetto_vuoto)
                    .error(R.drawable.scudetto_vuoto)
                    .resizeDimen(R.dimen.ranking_item_badge_width_height,
                            R.dimen.ranking_item_badge_width_height)
                    .into(userTeamBadgeImageView);
        }

        // Joins the delta and the localized word with a space; for example, a delta of "3" gives
        // "3 " followed by the string resource text.
        String variation = userPositionVariation + " " + getResources().getString(R.string.fragment_ranking_positions);
        userPositionVariationTextView.setText(variation);
        userScoreTextView.setText(userTeamScore);

        // Only UP, STABLE and DOWN load an arrow; any other value leaves the image view as the
        // layout set it.
        switch (userScoreTrend){
            case UP:
                Picasso.with(getActivity().getApplicationContext())
                        .load(R.drawable.arrow_up)
                        .into(userScoreTrendImageView);
                break;

            case STABLE:
                Picasso.with(getActivity().getApplicationContext())
                        .load(R.drawable.ic_equals)
                        .into(userScoreTrendImageView);
                break;

            case DOWN:
                Picasso.with(getActivity().getApplicationContext())
                        .load(R.drawable.arrow_down)
                        .into(userScoreTrendImageView);
                break;
        }

        // Creating the footer view
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The footer is tapped to load the next page; it is inflated without a parent because the
        // ListView attaches it itself.
        View footerView =  inflater.inflate(R.layout.ranking_fragment_list_footer, null);
        RelativeLayout footerLayout = footerView.findViewById(R.id.ranking_list_footer_layout);
        footerLayout.setOnClickListener(new ListFooterClickListener());

        // Instantiating adapter with no items, then the first page from server will be added,
        // so that pagination and progress bar issue will be easily managed
        RankingListAdapter adapter = new RankingListAdapter(new ArrayList<RankingListItem>(),
                getActivity());

        // Adding footer and its adapter
        mListView.addFooterView(footerView);
        // Because a footer was added, the ListView wraps this adapter in a WrapperListAdapter. The
        // rest of the fragment therefore calls getWrappedAdapter to reach the RankingListAdapter.
        mListView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new RefreshRequestListener());

        // Setting callback for item click, to navigate team detail page
        mListView.setOnItemClickListener(new TeamClickListener());

        // Requests page INITIAL_PAGE_INDEX; later pages come only from footer taps.
        addNextPageItems();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; the view-based members must not be used after this.
        unbinder.unbind();
    }

    /**
     * Requests the next ranking page and appends its items to the list.
     */
    private void addNextPageItems() {
        // Drops the call while a request of the current generation is still waiting, so repeated
        // footer taps cannot ask for the same page twice.
        if (pageRequestPending) {
            return;
        }
        // ActiveAndroid query for the single User row with is_me true; executeSingle gives null
        // when there is no such row.
        User me = new Select().from(User.class).where("is_me = ?",true).executeSingle();

        // Without a stored user or a non-empty token, no request is sent and the else branch posts
        // an error event instead.
        if (me != null && me.accessToken != null && !me.accessToken.isEmpty()) {

            DeferredObject<QueryResponseDTO<ContentDTO>, ResponseBaseDTO, Integer> queryForRankingsAsync =
                    new DeferredObject<>();
            // Set before the call, so a tap made while the request is waiting returns at the guard
            // above.
            pageRequestPending = true;
            // Snapshot compared in both callbacks; a refresh raises the field, and that marks this
            // request as stale.
            final int generation = pageRequestGeneration;

            // The manager resolves or rejects the deferred. upcomingPageNumber and ITEMS_PER_PAGE
            // describe the page wanted, and the token is sent under the Bearer scheme.
            rankingsManager.queryForRankings(
                    0, queryForRankingsAsync,
                    upcomingPageNumber, ITEMS_PER_PAGE, ITEMS_PER_PAGE, currentMatchdayId,
                    "Bearer", me.accessToken);

            queryForRankingsAsync
                    .promise()
                    .then(response  -> {
                        // A reply from before a refresh is ignored entirely; the refresh already
                        // reset the pending flag and the page index for the new request.
                        if (generation != pageRequestGeneration) {
                            return;
                        }
                        pageRequestPending = false;
                        // Advances only on success; for example, the first reply moves the index
                        // from 0 to 1, so the next footer tap asks for page 1.
                        upcomingPageNumber++;
                        // Getting adapter
                        RankingListAdapter adapter =
                                (RankingListAdapter)((WrapperListAdapter) mListView.getAdapter())
                                        .getWrappedAdapter();
                        // Holds the badge URL chosen for the current row.
                        String badgeUrl;
                        List<RankingListItem> itemList = new ArrayList<>();

                        // Creating list item collection
                        for(ContentDTO contentDTO : response.getContent()) {
                            // Falls back from the large image to medium, then small; if all three
                            // are null, the item gets a null URL.
                            badgeUrl = contentDTO.getImageUrlDTO().getLarge();

                            if (badgeUrl == null)
                                badgeUrl = contentDTO.getImageUrlDTO().getMedium();

                            if (badgeUrl == null)
                                badgeUrl = contentDTO.getImageUrlDTO().getSmall();

                            // The constructor arguments are positional, in the order shown by the
                            // inline notes; rank and points are turned into strings for display.
                            itemList.add(new RankingListItem(
                                   /* String position */
                                    String.valueOf(contentDTO.getRank()),
                                    /* String badgeUrl */
                                    badgeUrl,
                                   /* String score */
                                    String.valueOf(contentDTO.getPoints()),
                                    /* String positionVariation */
                                    contentDTO.getDelta(),
                                    /* String teamName */
                                    contentDTO.getTeamName().getName(),
                                    /* TeamTrend scoreTrend */
                                    contentDTO.getSymbolType(),
                                    /* String teamId */
                                    contentDTO.getTeamId().getId()));
                        }

                        // Adding new items at the end of the list
                        adapter.addItems(itemList);

                    })
                    .fail(v -> {
                        // Only a failure of the current generation releases the lock, because a
                        // newer request may still be waiting. The page index is left unchanged, so
                        // the next footer tap retries the same page.
                        if (generation == pageRequestGeneration) {
                            pageRequestPending = false;
                        }
                        // A snackbar is shown only when the error carries a non-empty message;
                        // otherwise the failure has no visible effect.
                        if (v != null && !TextUtils.isEmpty(v.getMessage())) {
                            GeneralUtilityClasses.showErrorSnackbar(v.getMessage());
                        }
                    });
        } else {
            // With no usable token, an internal-error event is posted on the default EventBus for
            // its subscribers. pageRequestPending stays false, so a later tap tries again.
            ApiEvent internalErrorEvent = new ApiEvent(ApiEvent.ACTION.FLOW,
                    ApiEvent.CATEGORY.CUSTOM);

            internalErrorEvent.setMsg(getResources().getString(R.string.internal_error));

            EventBus.getDefault().post(internalErrorEvent);
        }
    }

    /**
     * Overload taking an Activity. If the host does not implement the listener, the cast fails,
     * the exception is swallowed and mListener stays null, so clicks do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (RankingFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Uses the hosting activity, not the passed context, as the listener.
            if (getActivity() != null) {
                mListener = (RankingFragmentInteractionListener)getActivity();
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are ignored.
        mListener = null;
    }

    /**
     * Handles taps on the user's own header block.
     */
    private class SelfItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (mListener != null) {
                mListener.onSelfItemClicked();
            }
        }
    }

    /**
     * ClickListener for item click
     */
    private class TeamClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

            RankingListItem clickedItem;

            // The ListView adapter is the wrapper, so its count includes the footer row.
            if (mListView.getAdapter().getCount() > 0 && (mListView.getAdapter() instanceof WrapperListAdapter)) {

                // Getting adapter
                WrapperListAdapter wrapperListAdapter =
                        (WrapperListAdapter) mListView.getAdapter();

                // Checking clicked item to retrieve teamId
                if (wrapperListAdapter.getWrappedAdapter() instanceof RankingListAdapter) {

                    // Getting wrapped adapter
                    RankingListAdapter listAdapter =
                            (RankingListAdapter) wrapperListAdapter.getWrappedAdapter();

                    // Checking if it is footer or an invalid item
                    if(pos >= 0 && pos < listAdapter.getCount()) {
                        // Subtracts header views, of which this fragment adds none; with 50 loaded
                        // items, rows 0 to 49 pass the check above and the footer at position 50
                        // is rejected.
                        clickedItem = (RankingListItem)listAdapter.getItem(
                                pos - mListView.getHeaderViewsCount());

                        if (mListener != null) {
                            mListener.onRankingTeamClicked(clickedItem.getTeamId());
                        }
                    } // else => Nothing to do, it is the footer or an invalid item
                }
            }
        }
    }

    /**
     * Restarts the list from the first page when the user swipes down.
     */
    private class RefreshRequestListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            // The items are cleared and the generation raised before pending is reset, so any
            // in-flight reply is discarded and the new request is not blocked by the old one. The
            // spinner is stopped right away, not when the reply arrives.
            RankingListAdapter adapter = (RankingListAdapter) ((WrapperListAdapter) mListView.getAdapter()).getWrappedAdapter();
            adapter.clear();
            pageRequestGeneration++;
            pageRequestPending = false;
            upcomingPageNumber = 0;
            addNextPageItems();

            // stopping spinner
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Registered on the footer layout in onViewCreated.
     */
    private class ListFooterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // A click sends a request for the current upcomingPageNumber unless one is pending.
            addNextPageItems();
        }
    }
}
