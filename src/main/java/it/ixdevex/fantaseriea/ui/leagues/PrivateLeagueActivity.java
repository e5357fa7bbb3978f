package it.ixdevex.fantaseriea.ui.leagues;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTChallengeManager;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.UserChallengeSquadActivity;
import it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment;
import it.ixdevex.fantaseriea.ui.leagues.fragments.PrivateLeagueRankingFragment;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueRankingFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.Date;

import org.jdeferred.impl.DeferredObject;

/**
 * An {@link BaseAppCompatActivity} subclass that contains a
 * {@link PrivateLeagueRankingFragment} fragment
 */
public class PrivateLeagueActivity extends BaseAppCompatActivity implements PrivateLeagueRankingFragmentInteractionListener {

	/**
	 * The tag used for the extra added to the Intent to specify the id of the
	 * group to be displayed
	 */
	public static final String EXTRA_GROUP_ID = PrivateLeagueActivity.class.getName () + ".EXTRA_GROUP_ID";

	private RESTGroupsManager groupsManager;
	private RESTChallengeManager challengeManager;
	RESTTeamsManager teamsManager;

	@BindView(R.id.activity_private_league_toolbar) Toolbar mToolbar;
	private String groupId;
	//The user team id
	private String userTeamId;
	//The access token used to communicate with the service
	private String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_league);
		ButterKnife.bind(this);

		//Create the REST managers
		groupsManager = new RESTGroupsManager ();
		challengeManager = new RESTChallengeManager ();
		teamsManager = new RESTTeamsManager ();

		// On Lollipop and later the enter transition is held back until the first pre-draw pass,
		// so shared elements have their final layout before they animate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Postpone the shared element enter transition.
			postponeEnterTransition ();
			final View decor = getWindow ().getDecorView ();
			decor.getViewTreeObserver ().addOnPreDrawListener (
					new ViewTreeObserver.OnPreDrawListener () {
						@Override
						public boolean onPreDraw() {
							// The listener removes itself first, so the transition starts only
							// once and not on every later frame. Returning true lets that first
							// frame draw.
							decor.getViewTreeObserver ().removeOnPreDrawListener (this);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								startPostponedEnterTransition ();
							}
							return true;
						}
					}

			);
		}

		// Set toolbar as activity action bar
		setSupportActionBar (mToolbar);

		// The token and team id read from the stored user flagged as "me" are reused by every
		// request and callback in this activity.
		User user = new Select ().from (User.class).where ("is_me = ?", true).executeSingle ();
		accessToken = user.accessToken;
		userTeamId = user.team.tid;

		if (null != getSupportActionBar ()) {
			getSupportActionBar ().setDisplayShowTitleEnabled (false);
			getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
		}

		// EXTRA_GROUP_ID is required. Without it an Error is thrown and the activity never shows.
		// The stored groupId is also what the leave and delete callbacks send.
		if (null != getIntent () && getIntent ().hasExtra (EXTRA_GROUP_ID)) {
			groupId = getIntent ().getStringExtra (EXTRA_GROUP_ID);
			//Create a PrivateLeagueRankingFragment and add the group id to its
			//arguments bundle
			PrivateLeagueRankingFragment fragment = PrivateLeagueRankingFragment.newInstance (groupId);
			// onCreate does not check savedInstanceState, so on recreation a new ranking fragment
			// replaces the one under this tag.
			getSupportFragmentManager ()
					.beginTransaction ().replace (R.id.activity_private_league_content_frame, fragment,
					"it.ixdevex.fantaseriea.ui.leagues.fragments.PrivateLeagueRankingFragment.TAG")
					.commit ();
		} else {
			throw new Error ("No group id specified in intent");
		}

	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId ()) {
			case android.R.id.home: {
				// Reverses the shared-element transition where the platform supports it and falls
				// back to a plain finish elsewhere.
				ActivityCompat.finishAfterTransition (this);
				return true;
			}
			default: {
				return super.onOptionsItemSelected (item);
			}
		}
	}

	@Override
	public void onAdminSettingsClick (String groupId) {
		//Open the activity to edit the group settings
		Intent intent = new Intent (this, LeagueOptionsActivity.class);
		intent.putExtra (LeagueOptionsActivity.EXTRA_OPTIONS_MODE,
				LeagueCreationFragment.LeagueOptionsMode.CUSTOMIZATION);
		intent.putExtra (LeagueOptionsActivity.EXTRA_GROUP_ID, groupId);
		startActivity (intent);
	}

	@Override
	public void setToolbarProgressVisibility (int visibility) {
	}

	/**
	 * An admin who confirms deletes the whole group. Anyone else removes only their own team from
	 * it.
	 */
	@Override
	public void onUserRequestedLeave (boolean isAdmin) {
		String messageText;
		MaterialDialog.SingleButtonCallback positiveAction;
		if (isAdmin) {
			messageText = getResources ().getString (R.string.private_league_ranking_fragment_leave_admin);
			positiveAction = new DeleteGroupOnPositive ();
		} else {
			messageText = getResources ().getString (R.string.private_league_ranking_fragment_leave_user);
			positiveAction = new DeleteUserOnPositive ();
		}

		new MaterialDialog.Builder (this)
				.title (R.string.warning_dialog_title)
				.content (messageText)
				.positiveText (android.R.string.ok)
				.negativeText (android.R.string.cancel)
				.onPositive (positiveAction)
				.show ();
	}

	/**
	 * If no current matchday is available, an internal error event is posted on the EventBus and
	 * nothing is opened.
	 */
	@Override
	public void onUserProfile (String teamId) {
		//Fetch the current matchday
		MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper ();
		//Ensure there is a matchday wrapper
		if (null != matchdayWrapper) {
			//Open the UserChallengeSquadActivity to display the specified user squad for the
			//current matchday
			Intent intent = new Intent (this, UserChallengeSquadActivity.class);
			intent.putExtra ("EXTRA_TEAM_ID", teamId);
			intent.putExtra ("EXTRA_MATCHDAY_ID", matchdayWrapper.getMatchday ().mid);
			startActivity (intent);
		} else {
			//Unexpected internal error
			ApiEvent event = new ApiEvent (ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
			event.setMsg (getResources ().getString (R.string.internal_error));
			EventBus.getDefault ().post (event);
		}
	}

	@Override
	public void onChallengeUser (String teamId) {
		MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper ();
		//Ensure that the current matchday was loaded and that it has a status
		if (null != matchdayWrapper && null != matchdayWrapper.getMatchday () && null != matchdayWrapper.getMatchday ().startDate &&
				null != matchdayWrapper.getStatus ()) {
			switch (matchdayWrapper.getStatus ()) {
				case STATUS_PRE: {
					//Fetch challenged team
					DeferredObject<TeamDTO, ResponseBaseDTO, Void> promise = new DeferredObject<> ();
					teamsManager.getTeam (0, promise, teamId, "Bearer", accessToken);
					PrivateLeagueActivity activity = this;
					// The callbacks run after the request completes, so dialogs use the captured
					// activity and the current user is read again at that time.
					promise.promise ().then (teamDTO -> {
						User me = new Select ().from (User.class)
								.where ("is_me = ?", true).executeSingle ();
						ChallengeDTO dto = teamDTO.getChallenge ();
						String usernameToBeChallenged = teamDTO.getUsername ();
						if (null != dto && null != dto.getChallenged ()) {
							String challengedUserName = dto.getChallenged ();
							// If the fetched team's challenge already names the current user as
							// challenged, only an information dialog is shown. Otherwise the
							// confirmation dialog is offered.
							if (me.username.equals (challengedUserName)) {
								//The user is already challenged, display information dialog
								new MaterialDialog.Builder (activity)
										.title (R.string.warning_dialog_title)
										.content (R.string.private_leagues_already_challenged)
										.positiveText (android.R.string.ok)
										.show ();
							} else {
								//The user has not challenged this opponent
								showChallengeConfirmDialog (usernameToBeChallenged);
							}
						} else {
							//There is no challenged user
							showChallengeConfirmDialog (usernameToBeChallenged);
						}

					}).fail(responseBaseDTO -> {
						// Failures with no message, or a null response, are dropped without any
						// feedback.
						if (null != responseBaseDTO && !TextUtils.isEmpty (responseBaseDTO
						.getMessage ())) {
							GeneralUtilityClasses.showErrorSnackbar (responseBaseDTO.getMessage ());
						}
					});
					break;
				}
				// The message depends on the current time. Before startDate it shows when
				// challenges open, after endDate it says the championship is over, and between the
				// two it shows the generic error.
				case STATUS_NONE: {
					String errorMessage;
					String dialogTitle = getResources ().getString (R.string.warning_dialog_title);
					//Get current date
					Date currentDate = new Date ();
					Date matchdayStartDate = matchdayWrapper.getMatchday ().startDate;
					//Check if the matchday start date was not passed but the matchday is still waiting
					//to be deployed
					if (currentDate.before (matchdayStartDate)) {
						String date = DateUtils.getFormattedDate (matchdayWrapper
								.getMatchday ().startDate);
						String time = DateUtils.getFormattedTime (matchdayWrapper
								.getMatchday ().startDate);
						errorMessage = getResources ().getString (R.string
								.private_league_challenge_available_from, date, time);
					} else {
						//Check if matchday is already over
						Date matchdayEndDate = matchdayWrapper.getMatchday ().endDate;
						if (currentDate.after (matchdayEndDate)) {
							errorMessage = getResources ().getString (R.string.championship_over);
						} else {
							//Unexpected error, show generic error message
							errorMessage = getResources ().getString (R.string
									.private_league_chalenge_unrecognizable_error);
						}
					}

					showErrorDialog (dialogTitle, errorMessage, true);
					break;
				}
				// A finished matchday and a live one get the same refusal.
				case STATUS_POST:
				case STATUS_LIVE: {
					//Display matchday live, cannot interact with opponent
					showErrorDialog (getResources ().getString (R.string
							.lineup_deployment_forbidden_dialog_title), getResources ()
							.getString (R.string.fragment_home_ongoing_matchday_not_deployed),
							true);
					break;
				}
				// Any other status shows nothing.
				default:
					break;
			}
		} else {
			//Unexpected error, show generic error message
			showErrorDialog (getResources ().getString (R.string.warning_dialog_title),
					getResources ().getString (R.string.private_league_chalenge_unrecognizable_error),
					true);
		}
	}

	/**
	 * Display a dialog to confirm or undo an user challenge
	 */
	private void showChallengeConfirmDialog (String userNameToChallenge) {
		// The matchday is read again here, and no dialog appears if it is no longer available.
		if (null != DateUtils.getCurrentMatchdayWrapper ()) {
			//Create and show a new dialog
			new MaterialDialog.Builder(this)
					.title(R.string.warning_dialog_title)
					.content(R.string.private_league_challenge_action_confirm)
					.positiveText(android.R.string.yes)
					.negativeText(android.R.string.no)
					.onPositive (new ChallengeOnPositive (userNameToChallenge)).show();
		}
	}

	/**
	 * Show some error in a dialog.
	 * @param title the dialog title
	 * @param message the dialog message
	 */
	private void showErrorDialog (String title, String message, boolean isCancelable) {
		// Only an OK button is offered. isCancelable decides whether a back press or an outside
		// tap also dismisses it.
		new MaterialDialog.Builder (this)
				.title (title)
				.content (message)
				.cancelable (isCancelable)
				.positiveText (android.R.string.ok)
				.show ();
	}

	/**
	 * Implements the callback to be associated with the positive callback for
	 * the user challenge
	 */
	private class ChallengeOnPositive implements MaterialDialog.SingleButtonCallback {

		/**
		 * The username is captured when the dialog is built, so the request targets the team
		 * fetched at that time.
		 */
		private String userNameToBeChallenged;

		public ChallengeOnPositive (String userNameToBeChallenged) {
			this.userNameToBeChallenged = userNameToBeChallenged;
		}

		@Override
		public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			//Ask the challenge manager to challenge the specified user
			DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<> ();
			challengeManager.createChallenge (1, promise, userNameToBeChallenged,
					"Bearer", accessToken);
			// Success gets a confirmation dialog. A failure shows a snackbar only when the
			// response carries a non-empty message.
			promise.promise ().then (s-> {
				//Confirm to the user his action has been successful
				new MaterialDialog.Builder (PrivateLeagueActivity.this)
						.title (R.string.warning_dialog_title)
						.content (R.string.private_league_challenge_successful)
						.positiveText (android.R.string.ok)
						.show ();
			}).fail (responseBaseDTO -> {
				if (null != responseBaseDTO && !TextUtils.isEmpty (responseBaseDTO
						.getMessage ())) {
					GeneralUtilityClasses.showErrorSnackbar (responseBaseDTO.getMessage ());
				}
			});
		}
	}

	/**
	 * Implements the callback to delete the user from the group
	 */
	private class DeleteUserOnPositive implements MaterialDialog.SingleButtonCallback {

		public DeleteUserOnPositive () {}

		@Override
		public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			//Ask the groups manager to remove the user team from the group
			DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<> ();
			groupsManager.deleteTeamFromGroup (0, promise, groupId,
					userTeamId, "Bearer", accessToken);
			// Once the team has left, this group's ranking no longer applies to the user, so the
			// activity closes. It stays open on failure.
			promise.promise ().then (s->{
				//Close this activity since it's not useful anymore
				PrivateLeagueActivity.this.finish ();
			}).fail(responseBaseDTO -> {
				if (null != responseBaseDTO && !TextUtils.isEmpty (responseBaseDTO
						.getMessage ())) {
					GeneralUtilityClasses.showErrorSnackbar (responseBaseDTO.getMessage ());
				}
			});
		}
	}

	/**
	 * Implements the callback to delete the group
	 */
	private class DeleteGroupOnPositive implements MaterialDialog.SingleButtonCallback {

		public DeleteGroupOnPositive () {}

		@Override
		public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			//Ask the groups manager to delete the group
			DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<> ();
			groupsManager.deleteGroup (0, promise, groupId, "Bearer", accessToken);
			// The activity closes only after the server confirms the deletion. On failure it stays
			// open.
			promise.promise ().then (s->{
				//Close this activity since it's not useful anymore
				PrivateLeagueActivity.this.finish ();
			}).fail(responseBaseDTO -> {
				if (null != responseBaseDTO && !TextUtils.isEmpty (responseBaseDTO
						.getMessage ())) {
					GeneralUtilityClasses.showErrorSnackbar (responseBaseDTO.getMessage ());
				}
			});
		}
	}
}
