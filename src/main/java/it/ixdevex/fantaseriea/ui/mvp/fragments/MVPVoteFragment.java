/*
 * Shows four "man of the match" candidates in a two-by-two grid, either for one game or for the
 * current matchday, and lets the user vote for one of them. The arguments from newInstance are
 * read back in onCreate, and onViewCreated then sets the header with reloadLayout and loads
 * candidates with reloadData. A tap records the player id and sets the selected flag. When the
 * grid's zoom-in animation ends, a confirm dialog opens, but only if the user has not voted yet.
 * Confirming calls postVote, which runs reloadData again on success, so the grid picks up the new
 * vote and asks for the vote percentages.
 */
package it.ixdevex.fantaseriea.ui.mvp.fragments;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.GameMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.GameTeamMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchdayMVPDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTMvpsManager;
import it.ixdevex.fantaseriea.persistence.Game;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.interfaces.MVPItemClickListener;
import it.ixdevex.fantaseriea.ui.view.MVPGridView;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

/**
 * A {@link BaseFragment} tha displayes the gameplayers and let the user vote them as Man Of The Match
 */
public class MVPVoteFragment extends BaseFragment
{
	public final static String TAG = "it.ixdevex.fantaseriea.ui.mvp.fragments.MVPVoteFragment.TAG";
	/**
	 * Argument keys are built from the class name so they do not clash with other keys in the same
	 * Bundle.
	 */
	private final static String ARG_MVP_TYPE = "it.ixdevex.fantaseriea.ui.mvp.fragments.MVPVoteFragment.ARG_MVP_TYPE";
	private final static String ARG_GAME_ID = "it.ixdevex.fantaseriea.ui.mvp.fragments.MVPVoteFragment.ARG_GAME_ID";

	/**
	 * Chooses both the header layout and which REST endpoints each request goes to.
	 */
	public enum MVPType
	{
        SINGLE_GAME, MATCHDAY;
    }

	@BindView (R.id.fragment_mvp_vote_title)
	TextView titleTextView;
	@BindView (R.id.fragment_mvp_vote_subtitle)
	TextView subtitleTextView;
	@BindView (R.id.fragment_mvp_vote_gridview)
	MVPGridView mvpGridView;
	@BindView (R.id.fragment_mvp_vote_man_of_the_match_layout)
	RelativeLayout manOfTheMatchLayout;
	@BindView (R.id.fragment_mvp_vote_home_team_badge)
	ImageView homeTeamBadgeImageView;
	@BindView (R.id.fragment_mvp_vote_away_team_badge)
	ImageView awayTeamBadgeImageView;
	@BindView (R.id.fragment_mvp_vote_home_team_name)
	TextView homeTeamNameTextView;
	@BindView (R.id.fragment_mvp_vote_away_team_name)
	TextView awayTeamNameTextView;

	/**
	 * Assigned in onCreateView and released in onDestroyView, which clears every bound view field.
	 */
	Unbinder unbinder;
	private RESTMvpsManager mvpsManager;

	/**
	 * Both values are read from the arguments in onCreate and never changed afterwards; gameId is
	 * only used in SINGLE_GAME mode.
	 */
	private MVPType mvpType;
	private String gameId;
	/**
	 * Written by MVPClickListener and read by postVote as the player to vote for.
	 */
	private String lastClickedPlayerId;
	/**
	 * Set true on each grid tap and checked when the zoom animation ends; only the SINGLE_GAME
	 * candidate callback sets it back to false, after finding an existing vote.
	 */
	private boolean selected = false;
	/**
	 * Reset to false on every candidate load and set true if any returned player is flagged as
	 * already chosen; while true, no confirm dialog opens.
	 */
	private boolean voted = false;

	/**
	 * Creates a new instance of MPVVoteFragment
	 * @param mvpType MVPType parameter to choose which type of problem and request voting has to handle
	 * @param gameId String that encapsulates the current Game unique id
	 * @return instance of MVPVoteFragment.class created using the passed arguments
	 */
	public static MVPVoteFragment newInstance(MVPType mvpType, String gameId)
	{
		// The values go into the arguments Bundle so they come back when the system recreates the
		// fragment. The enum can be stored with putSerializable because every Java enum is
		// Serializable.
		Bundle args = new Bundle();
		args.putSerializable(ARG_MVP_TYPE, mvpType);
		args.putString(ARG_GAME_ID, gameId);

		MVPVoteFragment fragment = new MVPVoteFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// This expects the fragment to have been created through newInstance, which is the only
		// place the arguments are set.
		Bundle args = getArguments();
		gameId = args.getString(ARG_GAME_ID);
		mvpType = (MVPType) args.getSerializable(ARG_MVP_TYPE);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.fragment_mvp_vote, container, false);
		unbinder = ButterKnife.bind(this, fragmentView);
		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Created here, after the views are bound, because reloadData needs it straight away.
		mvpsManager = new RESTMvpsManager();

		mvpGridView.setOnMVPItemClickListener(new MVPClickListener());
		mvpGridView.setMVPZoomInAnimationListener(new MVPViewZoomInAnimationListener());

		// The header is set up right away from local data, while the grid stays hidden until the
		// network answer arrives.
		reloadLayout();

		reloadData();
	}

	@Override
	public void initToolbar()
	{
		//do nothing
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the view fields that ButterKnife bound in onCreateView.
		unbinder.unbind();
	}

	/**
	 * Reloads the inflated layout
	 */
	private void reloadLayout()
	{
		switch(mvpType)
		{
            case MATCHDAY:
				// The title string takes the matchday number as a format argument; for example,
				// day 12 is put into mvp_vote_fragment_title. The result is then parsed as HTML so
				// that markup in the resource is rendered.
				MatchDay mActualMatchday = DateUtils.getCurrentMatchdayWrapper().getMatchday();
                int iMatchday = mActualMatchday.day;
                String sTitleText = getResources().getString(R.string.mvp_vote_fragment_title, iMatchday);
                titleTextView.setText(Html.fromHtml(sTitleText));
                subtitleTextView.setVisibility(View.VISIBLE);
                manOfTheMatchLayout.setVisibility(View.GONE);
                break;
            case SINGLE_GAME:
                subtitleTextView.setVisibility(View.GONE);
                String sSingleGameTitleText = getResources().getString(R.string.mvp_title_single_game);
                titleTextView.setText(sSingleGameTitleText);
                manOfTheMatchLayout.setVisibility(View.VISIBLE);

				// Looks up the game by its gid in the local ActiveAndroid table. If no row
				// matches, the team names and badges keep whatever the layout shows.
				Game mGame = new Select().from(Game.class).where("gid = ?", gameId).executeSingle();
				if(mGame != null)
				{
					homeTeamNameTextView.setText(mGame.home);
					awayTeamNameTextView.setText(mGame.away);
					// A non-empty logo URL is loaded from the network; otherwise the bundled
					// placeholder badge is used. Both are resized to the same square dimension and
					// fitted with centerInside, so the two badges line up.
					if(mGame.logoHome != null && !mGame.logoHome.isEmpty())
					{
						Picasso.with(getActivity())
								.load(mGame.logoHome)
								.resizeDimen(R.dimen.fragment_mvp_vote_team_badge_size,
											 R.dimen.fragment_mvp_vote_team_badge_size)
								.centerInside()
								.into(homeTeamBadgeImageView);
					}
					else
					{
						Picasso.with(getActivity())
								.load(R.drawable.scudetto_vuoto)
								.resizeDimen(R.dimen.fragment_mvp_vote_team_badge_size,
											 R.dimen.fragment_mvp_vote_team_badge_size)
								.centerInside()
								.into(homeTeamBadgeImageView);
					}

					if(mGame.logoAway != null && !mGame.logoAway.isEmpty())
					{
						Picasso.with(getActivity())
								.load(mGame.logoAway)
								.resizeDimen(R.dimen.fragment_mvp_vote_team_badge_size,
											 R.dimen.fragment_mvp_vote_team_badge_size)
								.centerInside()
								.into(awayTeamBadgeImageView);
					}
					else
					{
						Picasso.with(getActivity())
								.load(R.drawable.scudetto_vuoto)
								.resizeDimen(R.dimen.fragment_mvp_vote_team_badge_size,
											 R.dimen.fragment_mvp_vote_team_badge_size)
								.centerInside()
								.into(awayTeamBadgeImageView);
					}
				}
				break;
		}
	}

	/**
	 * Gets data via REST and initializes the MVPGridView using them
	 */
	private void reloadData()
	{
		// The access token comes from the local user row marked is_me and is sent with the
		// "Bearer" scheme on every request in this class.
		User mMe = new Select().from(User.class).where("is_me = ?", true).executeSingle();
		switch(mvpType)
		{
			case MATCHDAY:
				DeferredObject<MatchdayMVPDTO, ResponseBaseDTO, Void> matchdayDeferredObject = new DeferredObject<>();
				MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

				// Without a current matchday wrapper no request is made, so the deferred object is
				// never resolved and neither callback runs.
				if(matchdayWrapper != null)
				{
					MatchDay mActualMatchday = matchdayWrapper.getMatchday();
					mvpsManager.getMVPCandidatesForMatchday(0, matchdayDeferredObject, mActualMatchday.mid, "Bearer", mMe.accessToken);
				}

				// The first four players fill the grid in reading order: index 0 top-left, 1
				// top-right, 2 bottom-left, 3 bottom-right. getChoicePercentages uses the same
				// order, so the two must stay in step.
				matchdayDeferredObject.promise().then((DoneCallback<MatchdayMVPDTO>) matchdayMVPDTO ->
				{
					mvpGridView.setTopLeft(matchdayMVPDTO.getPlayers().get(0));
					mvpGridView.setTopRight(matchdayMVPDTO.getPlayers().get(1));
					mvpGridView.setBottomLeft(matchdayMVPDTO.getPlayers().get(2));
					mvpGridView.setBottomRight(matchdayMVPDTO.getPlayers().get(3));
					voted = false;
					// Each player the server flags as chosen locks the grid on that player's id.
					for (GameTeamMVPDTO player : matchdayMVPDTO.getPlayers())
					{
						if (player.getChosenAsMvp())
						{
							voted = true;
							mvpGridView.setVotingAllowed(false, player.getId());
						}
					}
					// Once a vote exists, percentages are fetched with a second request, and the
					// grid is locked again with no player id.
					if (voted)
					{
						getChoicePercentages();
						mvpGridView.setVotingAllowed(false, null);
					}
					// The circular reveal API exists only from Lollipop (API 21) on; older devices
					// just show the grid.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						animateRevealShow(mvpGridView);
					}
					else
					{
						mvpGridView.setVisibility(View.VISIBLE);
					}
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
			case SINGLE_GAME:
				DeferredObject<GameMVPDTO, ResponseBaseDTO, Void> gameDeferredObject = new DeferredObject<>();
				mvpsManager.getMVPCandidatesForGame(0, gameDeferredObject, gameId, "Bearer", mMe.accessToken);
				gameDeferredObject.promise().then((DoneCallback<GameMVPDTO>) gameMVPDTO ->
				{
					// In game mode the top row is the first two home players and the bottom row
					// the first two away players.
					mvpGridView.setTopLeft(gameMVPDTO.getHome().get(0));
					mvpGridView.setTopRight(gameMVPDTO.getHome().get(1));
					mvpGridView.setBottomLeft(gameMVPDTO.getAway().get(0));
					mvpGridView.setBottomRight(gameMVPDTO.getAway().get(1));
					voted = false;
					// Home and away lists are scanned separately because the chosen player can be
					// in either team.
					for(GameTeamMVPDTO player : gameMVPDTO.getHome())
					{
						if(player.getChosenAsMvp())
						{
							voted = true;
							mvpGridView.setVotingAllowed(false, player.getId());
						}
					}
					for(GameTeamMVPDTO player : gameMVPDTO.getAway())
					{
						if(player.getChosenAsMvp())
						{
							voted = true;
							mvpGridView.setVotingAllowed(false, player.getId());
						}
					}
					if(voted)
					{
						getChoicePercentages();
						selected = false;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						animateRevealShow(mvpGridView);
					}
					else
					{
						mvpGridView.setVisibility(View.VISIBLE);
					}
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
		}
	}

	/**
	 * Gets current voting percentages via REST call and inflate the voting layout with them
	 */
	private void getChoicePercentages()
	{
		User mMe = new Select().from(User.class).where("is_me = ?", true).executeSingle();
		switch(mvpType)
		{
			case MATCHDAY:
				DeferredObject<MatchdayMVPDTO, ResponseBaseDTO, Void> matchdayDeferredObject = new DeferredObject<>();
				MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

				if(matchdayWrapper != null)
				{
					MatchDay mActualMatchday = matchdayWrapper.getMatchday();
					mvpsManager.getMVPPercentagesForMatchday(0, matchdayDeferredObject, mActualMatchday.mid, "Bearer", mMe.accessToken);
				}

				matchdayDeferredObject.promise().then((DoneCallback<MatchdayMVPDTO>) matchdayMVPDTO ->
				{
					// Percentages are matched to the same four slots, in the same order, as the
					// candidates in reloadData, and passed to the grid as whole numbers.
					int iTopLeftVotes =  matchdayMVPDTO.getPlayers().get(0).getPercentage();
					int iTopRightVotes = matchdayMVPDTO.getPlayers().get(1).getPercentage();
					int iBottomLeftVotes = matchdayMVPDTO.getPlayers().get(2).getPercentage();
					int iBottomRightVotes = matchdayMVPDTO.getPlayers().get(3).getPercentage();
					mvpGridView.setVotes(iTopLeftVotes, iTopRightVotes, iBottomLeftVotes, iBottomRightVotes);
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
			case SINGLE_GAME:
				DeferredObject<GameMVPDTO, ResponseBaseDTO, Void> gameDeferredObject = new DeferredObject<>();
				mvpsManager.getMVPPercentagesForGame(0, gameDeferredObject, gameId, "Bearer", mMe.accessToken);
				gameDeferredObject.promise().then((DoneCallback<GameMVPDTO>) gameMVPDTO ->
				{
					// Home indices 0 and 1 fill the top row and away indices 0 and 1 the bottom
					// row, matching the candidate layout.
					int iTopLeftVotes = gameMVPDTO.getHome().get(0).getPercentage();
					int iTopRightVotes = gameMVPDTO.getHome().get(1).getPercentage();
					int iBottomLeftVotes = gameMVPDTO.getAway().get(0).getPercentage();
					int iBottomRightVotes = gameMVPDTO.getAway().get(1).getPercentage();
					mvpGridView.setVotes(iTopLeftVotes, iTopRightVotes, iBottomLeftVotes, iBottomRightVotes);
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
		}
	}

	/**
	 * Votes using REST requests the selected player's profile as Man Of The Match.
	 */
	private void postVote()
	{
		User mMe = new Select().from(User.class).where("is_me = ?", true).executeSingle();
		switch(mvpType)
		{
			case MATCHDAY:
				DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> matchdayDeferredObject = new DeferredObject<>();
				// The matchday vote sends only the player id, while the game vote below also sends
				// gameId.
				mvpsManager.voteMatchdayMVP(0, matchdayDeferredObject, lastClickedPlayerId, "Bearer", mMe.accessToken);

				matchdayDeferredObject.promise().then((DoneCallback<ResponseBaseDTO>) matchdayMVPDTO ->
				{
					// Reloading the candidates makes the grid read the chosen flags again, so it
					// locks and shows percentages after a successful vote.
					reloadData();
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
			case SINGLE_GAME:
				DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> gameDeferredObject = new DeferredObject<>();
				mvpsManager.voteGameMVP(0, gameDeferredObject, gameId, lastClickedPlayerId, "Bearer", mMe.accessToken);
				gameDeferredObject.promise().then((DoneCallback<ResponseBaseDTO>) gameMVPDTO ->
				{
					reloadData();
				}).fail((FailCallback<ResponseBaseDTO>) responseBaseDTO ->
				{
					if(responseBaseDTO != null && !TextUtils.isEmpty(responseBaseDTO.getMessage()))
					{
						GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
					}
				});
				break;
		}
	}

	/**
	 * Reveal animation for a View
	 * @param myView View that is going to be animated
	 */
	@TargetApi(21)
	private void animateRevealShow(View myView)
	{
		// The reveal grows from a radius of 0 to the larger side of the view. For example, a
		// 300×200 view ends at radius 300, which covers every corner measured from the center.
		int cx = (myView.getLeft() + myView.getRight()) / 2;
		int cy = (myView.getTop() + myView.getBottom()) / 2;
		int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

		Animator mAnimator = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
		// The view is made visible before the animator starts, so it is drawn while the reveal
		// plays.
		myView.setVisibility(View.VISIBLE);
		mAnimator.setDuration(getResources().getInteger(R.integer.anim_duration_long));
		mAnimator.setInterpolator(new AccelerateInterpolator());
		mAnimator.start();
	}

	/**
	 * Shows a confirm dialog asking to post a vote to the selected player
	 * @param playerName String that's going to be displayed in the dialog, that encapsulates the name of the player the user is now going to vote
	 */
	private void showMVPConfirmDialog(String playerName)
	{
		// The dialog needs an Activity context, so nothing is shown while the fragment is
		// detached.
		if(getActivity() != null)
		{
			MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
					.content(playerName)
					.positiveText(android.R.string.ok)
					.negativeText(android.R.string.cancel)
					.callback(new MaterialDialog.ButtonCallback()
					{
						@Override
						public void onPositive(MaterialDialog dialog)
						{
							super.onPositive(dialog);
							postVote();
							dialog.dismiss();
						}

						@Override
						public void onNegative(MaterialDialog dialog)
						{
							super.onNegative(dialog);
							dialog.dismiss();
							// Cancelling clears the grid's highlight so another player can be
							// tapped.
							mvpGridView.unselectSelectedPlayer();
						}
					})
					.build();

			materialDialog.show();
		}
	}


	/**
	 * MPVClickListener.class that implements MVPItemClickListener and handles what happens after a player is selected in the MVPGridView
	 */
	private class MVPClickListener implements MVPItemClickListener
	{
		@Override
		public void onMVPItemClick(String playerId)
		{
			MVPVoteFragment.this.selected = true;
			lastClickedPlayerId = playerId;
			if(getActivity() != null)
				getActivity().invalidateOptionsMenu();
		}
	}

	private class MVPViewZoomInAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
            // The dialog opens only after a tap and while no vote is recorded, so the animation
            // playing on an already-voted grid does not ask again.
            if (MVPVoteFragment.this.selected)
            {
                if (!MVPVoteFragment.this.voted)
                {
                    String sTitlePlayer = mvpGridView.getSelectedPlayerName();
                    String sDialogText = getResources()
                            .getString(R.string.mvp_vote_confirm_dialog_text, sTitlePlayer);
                    MVPVoteFragment.this.showMVPConfirmDialog(sDialogText);
                }
            }

		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}
}
