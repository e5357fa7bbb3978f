/*
 * Shows one head-to-head fantasy match. On every resume or swipe-refresh it asks the server for
 * both squads, using the stored user's access token. It puts the current user's team on the left
 * and pads each lineup with placeholder players up to the counts its formation implies, then hands
 * both lists to a two-column list adapter. A header shows team names, badges, formations and
 * scores coloured by who leads. Footers, each attached to the list at most once, show up to six
 * time-sorted substitutions and both sides' power-up results. onCreate must run first, since every
 * later method relies on the match record, the user and the views it looks up.
 */
package it.ixdevex.fantaseriea.ui.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpResultDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasyMatchesManager;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.view.PlayerView;
import it.ixdevex.fantaseriea.ui.view.PowerUpDetailContainerView;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

public class MatchActivity extends BaseAppCompatActivity {
  /**
   * Local match record found by the intent's id; its matchday id goes to the adapter, and its team
   * names and badge URLs fill the header whenever the squads can't be shown.
   */
  private FantasyMatch currentFantasyMatch;
  private String currentMatchId;

  /**
   * Footer view for substitutions, inflated once in onCreate and attached to the list only when
   * the first substitution arrives.
   */
  private View mFooter;
  private View powerUpFooter;
  /**
   * ListView.addFooterView appends a new footer row on every call, so these flags make sure each
   * footer is attached at most once while the activity lives, even though every refresh calls
   * updateFooter again.
   */
  private boolean substitutionFooterAdded = false;
  private boolean powerupFooterAdded      = false;

  /**
   * Lives inside powerUpFooter and receives both teams' power-up increments from updateFooter.
   */
  private PowerUpDetailContainerView powerUpContainerView;

  private RelativeLayout sostituzioniContainer;

  /**
   * Six fixed slots follow, each with an outgoing player, an incoming player, a points label, a
   * team-name label, a time label and a container; updateFooter fills slot n with the n-th
   * substitution in time order.
   */
  private PlayerView substitutionLeftPlayerview1;
  private PlayerView substitutionRightPlayerview1;
  private TextView   outcomeScore1;
  private TextView   sourceUsername1;
  private TextView   payload1;
  private RelativeLayout container1;

  private PlayerView substitutionLeftPlayerview2;
  private PlayerView substitutionRightPlayerview2;
  private TextView   outcomeScore2;
  private TextView   sourceUsername2;
  private TextView   payload2;
  private RelativeLayout container2;

  private PlayerView substitutionLeftPlayerview3;
  private PlayerView substitutionRightPlayerview3;
  private TextView   outcomeScore3;
  private TextView   sourceUsername3;
  private TextView   payload3;
  private RelativeLayout container3;

  private PlayerView substitutionLeftPlayerview4;
  private PlayerView substitutionRightPlayerview4;
  private TextView   outcomeScore4;
  private TextView   sourceUsername4;
  private TextView   payload4;
  private RelativeLayout container4;

  private PlayerView substitutionLeftPlayerview5;
  private PlayerView substitutionRightPlayerview5;
  private TextView   outcomeScore5;
  private TextView   sourceUsername5;
  private TextView   payload5;
  private RelativeLayout container5;

  private PlayerView substitutionLeftPlayerview6;
  private PlayerView substitutionRightPlayerview6;
  private TextView   outcomeScore6;
  private TextView   sourceUsername6;
  private TextView   payload6;
  private RelativeLayout container6;

  /**
   * Intent extra key whose value is matched against the fid column of FantasyMatch and also sent
   * as the match id in the squads request.
   */
  public static final String EXTRA_MATCH_ID = "EXTRA_MATCH_ID";

  @BindView(R.id.activity_match_list) ListView listView;

  /**
   * User defined Object
   */

  private MatchPlayerAdapter  adapter;
  /**
   * Set on each successful fetch; whenever the current user's team id equals the challenged team's
   * id, the two are swapped so that team sits on the left.
   */
  private SquadDTO leftSquadDTO;
  private SquadDTO rightSquadDTO;

  /**
   * Full eleven-style lineups, real players plus placeholders, rebuilt on every successful fetch
   * and passed to the adapter as its two columns.
   */
  private ArrayList<PlayerDTO> leftPlayersDTO;
  private ArrayList<PlayerDTO> rightPlayersDTO;


  /**
   * Performs the squads request and settles the deferred object passed to it, which triggers the
   * then, fail and always callbacks in fetchFantasySquads.
   */
  RESTFantasyMatchesManager restFantasyMatchesManager;

  /**
  * Server responses
  */

  private TeamRecommendationDTO teamRecommendationDTO;
  /**
   * Both squads' substitutions merged into one list, each tagged with its team name and sorted by
   * happenedAt; updateFooter reads its size to decide how many slots to fill.
   */
  private ArrayList<SubstitutionDTO> substitutionDTOs;

  /**
   * UI elements
   */

  @BindView(R.id.activity_match_progressbar) ProgressBar progressBar;
  /**
   * Used as the support action bar so onCreateOptionsMenu can enable the up arrow.
   */
  @BindView(R.id.activity_match_toolbar) Toolbar toolbar;

  private TextView challengerUsername;
  private TextView challengedUsername;
  private TextView challengerTeamScore;
  private TextView challengedTeamScore;

  private ImageView leftBadge;
  private ImageView rightBadge;

  private TextView challengerSchema;
  private TextView changeTeamSuggest;
  private TextView challengedSchema;

  @BindView(R.id.activity_match_refreshable_layout) SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Current user
   */
  private User meUser;

  /**
   * Captured once in onCreate; its matchday's deployed flag picks which missing-formation message
   * the header shows, so it is not refreshed on swipe.
   */
  private MatchdayWrapper matchdayWrapper;

  /**
   * Builds everything that later methods touch; the first data request is not made here but in
   * onResume, which always runs after onCreate.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_match);
    ButterKnife.bind(this);

    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    //
    // Initialization of app persistent settings and flags
    //

    restFantasyMatchesManager = new RESTFantasyMatchesManager();
    // The id read here is used both for the local lookup below and for every server request this
    // screen makes.
    currentMatchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
    currentFantasyMatch = new Select()
        .from(FantasyMatch.class)
        .where("fid = ?", currentMatchId)
        .executeSingle();

    leftPlayersDTO = new ArrayList<>();
    rightPlayersDTO = new ArrayList<>();
    substitutionDTOs = new ArrayList<>();

    // The row flagged is_me supplies the access token for requests and the team id (team.tid) used
    // to decide which side is left.
    meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
    matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

    /**
     * Listeners
     */

    swipeRefreshLayout.setOnRefreshListener(new RefreshRequestListener());

    //
    // Get the LayoutInflater to dynamically inflate layouts
    //
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent; the views looked up below stay valid after it becomes a
    // non-selectable list header.
    View header = inflater.inflate(R.layout.activity_match_header, null);

    // Header views are cached in fields because updateHeader, handleFormationNotGiven and the
    // failure callback all write to them after every fetch.
    challengerUsername = header.findViewById(R.id.challenger_username);
    challengedUsername = header.findViewById(R.id.challenged_username);
    challengerTeamScore = header.findViewById(R.id.challenger_team_score);
    challengedTeamScore = header.findViewById(R.id.challenged_team_score);
    leftBadge = header.findViewById(R.id.left_badge);
    rightBadge = header.findViewById(R.id.right_badge);
    challengerSchema = header.findViewById(R.id.challenger_schema);
    challengedSchema = header.findViewById(R.id.challenged_schema);
    changeTeamSuggest = header.findViewById(R.id.change_team_suggest);

    //
    // Add static ListView Header
    //

    listView.addHeaderView(header, null, false);

    //
    // Add Footers for substitutions
    //

    mFooter = inflater.inflate(R.layout.activity_match_footer, null);
    // Both footers are inflated up front so their child views can be cached now, even though they
    // may never be attached if there is nothing to show.
    powerUpFooter = inflater.inflate(R.layout.activity_match_powerup_footer, null);

    // This container is looked up but not read anywhere else in this class.
    this.sostituzioniContainer = (RelativeLayout) mFooter.findViewById(R.id.sostituzioni_container);

    // Each slot's views come from mFooter, so they are usable before the footer is attached;
    // visibility is switched per slot in updateFooter.
    this.substitutionLeftPlayerview1     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_1);
    this.substitutionRightPlayerview1    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_1);
    this.outcomeScore1                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_1);
    this.sourceUsername1                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_1);
    this.payload1                        = (TextView) mFooter.findViewById(R.id.substitution_payload_1);
    this.container1                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_1);

    this.substitutionLeftPlayerview2     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_2);
    this.substitutionRightPlayerview2    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_2);
    this.outcomeScore2                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_2);
    this.sourceUsername2                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_2);
    this.payload2                        = (TextView) mFooter.findViewById(R.id.substitution_payload_2);
    this.container2                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_2);

    this.substitutionLeftPlayerview3     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_3);
    this.substitutionRightPlayerview3    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_3);
    this.outcomeScore3                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_3);
    this.sourceUsername3                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_3);
    this.payload3                        = (TextView) mFooter.findViewById(R.id.substitution_payload_3);
    this.container3                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_3);

    this.substitutionLeftPlayerview4     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_4);
    this.substitutionRightPlayerview4    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_4);
    this.outcomeScore4                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_4);
    this.sourceUsername4                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_4);
    this.payload4                        = (TextView) mFooter.findViewById(R.id.substitution_payload_4);
    this.container4                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_4);

    this.substitutionLeftPlayerview5     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_5);
    this.substitutionRightPlayerview5    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_5);
    this.outcomeScore5                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_5);
    this.sourceUsername5                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_5);
    this.payload5                        = (TextView) mFooter.findViewById(R.id.substitution_payload_5);
    this.container5                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_5);

    this.substitutionLeftPlayerview6     = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_left_playerview_6);
    this.substitutionRightPlayerview6    = (PlayerView) mFooter.findViewById(R.id.substitution_challenge_right_playerview_6);
    this.outcomeScore6                   = (TextView) mFooter.findViewById(R.id.substitution_outcome_score_6);
    this.sourceUsername6                 = (TextView) mFooter.findViewById(R.id.substitution_source_username_6);
    this.payload6                        = (TextView) mFooter.findViewById(R.id.substitution_payload_6);
    this.container6                      = (RelativeLayout) mFooter.findViewById(R.id.substitution_6);

    /**
     * PowerUps container
     */
    this.powerUpContainerView = (PowerUpDetailContainerView) powerUpFooter.findViewById(R.id.activity_match_footer_power_up_contaner);

    /**
    * Set the custom adapter to the ListView
    */

    adapter = new MatchPlayerAdapter(this);
    // The header is added before setAdapter is called, an order older Android versions require for
    // ListView headers.
    listView.setAdapter(adapter);
  }

  /**
   * Reloads the squads each time the screen comes to the foreground, so returning from another
   * screen shows fresh lineups and scores.
   */
  @Override protected void onResume() {
    super.onResume();
    fetchFantasySquads();
  }

  /**
   * No menu resource is inflated; this only turns on the toolbar's up arrow, and returning true
   * lets the menu be displayed.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    return true;
  }

  /**
   * Sends the base class's progress toggle to this screen's own progress bar.
   */
  @Override public void setToolbarProgressVisibility(int visibility) {
    progressBar.setVisibility(visibility);
  }

  /**
   * Needs leftSquadDTO and rightSquadDTO to be set; it is only called from the success path after
   * both formations were checked to be non-null.
   */
  public void updateHeader() {
    /**
     * Set header elements and details
     */

    challengerUsername.setText(leftSquadDTO.getTeam().getTeamName());
    challengedUsername.setText(rightSquadDTO.getTeam().getTeamName());
    // A badge is loaded only when the team has an image URL; until the download finishes, the
    // empty-shield drawable is shown.
    if (leftSquadDTO.getTeam().getImageUrl() != null) {
      Picasso.with(this).load(leftSquadDTO.getTeam()
          .getImageUrl()
          .getLarge())
          .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
          .placeholder(R.drawable.scudetto_vuoto)
          .into(leftBadge);
    }
    if (rightSquadDTO.getTeam().getImageUrl() != null) {
      Picasso.with(this).load(rightSquadDTO.getTeam()
          .getImageUrl()
          .getLarge())
          .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
          .placeholder(R.drawable.scudetto_vuoto)
          .into(rightBadge);
    }

    // Each formation label stays "-" if converting the squad's formation to a display value throws
    // for any reason.
    String leftSchema = "-", rightSchema = "-";
    try {
      leftSchema = GeneralUtilityClasses.FormationUtilities.getFormationFromSchema(leftSquadDTO.getFormation())
          .toString();
    } catch (Exception ex) {
      /* Do Nothing */
    }
    try {
      rightSchema = GeneralUtilityClasses.FormationUtilities.getFormationFromSchema(rightSquadDTO.getFormation())
          .toString();
    } catch (Exception ex) {
      /* Do Nothing */
    }
    challengerSchema.setText(leftSchema);
    challengedSchema.setText(rightSchema);

    /**
     * Set the proper color for the two teamScores (run time)
     */

    double leftTeamScore = 0.0f;
    double rightTeamScore = 0.0f;

    if (leftSquadDTO.getSquadScore() != null && leftSquadDTO.getSquadScore()
        .length() > 0) {
      try {
        leftTeamScore = Double.valueOf(leftSquadDTO.getSquadScore());
      } catch (Exception ex) {

      }
    }

    if (rightSquadDTO.getSquadScore() != null && rightSquadDTO.getSquadScore()
        .length() > 0) {
      try {
        rightTeamScore = Double.valueOf(rightSquadDTO.getSquadScore());
      } catch (Exception ex) {

      }
    }

    // Both scores stay gray when they are equal, including the case where neither could be parsed.
    int leftTextColor = getResources().getColor(R.color.fanta_gray);
    int rightTextColor = getResources().getColor(R.color.fanta_gray);
    if (leftTeamScore > rightTeamScore) {
      leftTextColor = getResources().getColor(R.color.fanta_green);
      rightTextColor = getResources().getColor(R.color.fanta_red);
    } else if (leftTeamScore < rightTeamScore) {
      leftTextColor = getResources().getColor(R.color.fanta_red);
      rightTextColor = getResources().getColor(R.color.fanta_green);
    }

    // String concatenation of a double always keeps the decimal part, so a score of 70 is shown as
    // "70.0".
    challengerTeamScore.setText("" + leftTeamScore);
    challengerTeamScore.setTextColor(leftTextColor);

    challengedTeamScore.setText("" + rightTeamScore);
    challengedTeamScore.setTextColor(rightTextColor);

    // Replaces the loading text set in fetchFantasySquads once the squads have been drawn.
    changeTeamSuggest.setText("Per sostituire un giocatore vai in Formazione");
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar up arrow behaves like the system back button.
      case android.R.id.home:
        super.onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Needs both squads to be set; called only right after updateHeader on the success path.
   */
  public void updateFooter() {

    /**
     * Sostituzioni
     */

    if (substitutionDTOs.size() > 0) {
      // The footer is attached the first time any substitution exists, and it stays attached for
      // later refreshes.
      if (!substitutionFooterAdded) {
        listView.addFooterView(mFooter, null, false);
        substitutionFooterAdded = true;
      }

      // Case n makes slots 1 to n visible and fills them in time order. Lists longer than six
      // match no case, so no slot is filled, and this method only ever switches slots to visible,
      // never hides them.
      switch (substitutionDTOs.size()) {
        case 1:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);
          break;
        case 2:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);
          this.container2.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(1),
              this.substitutionLeftPlayerview2,
              this.substitutionRightPlayerview2,
              this.outcomeScore2,
              this.sourceUsername2,
              this.payload2);
          break;
        case 3:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);

          this.container2.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(1),
              this.substitutionLeftPlayerview2,
              this.substitutionRightPlayerview2,
              this.outcomeScore2,
              this.sourceUsername2,
              this.payload2);

          this.container3.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(2),
              this.substitutionLeftPlayerview3,
              this.substitutionRightPlayerview3,
              this.outcomeScore3,
              this.sourceUsername3,
              this.payload3);
          break;
        case 4:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);

          this.container2.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(1),
              this.substitutionLeftPlayerview2,
              this.substitutionRightPlayerview2,
              this.outcomeScore2,
              this.sourceUsername2,
              this.payload2);

          this.container3.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(2),
              this.substitutionLeftPlayerview3,
              this.substitutionRightPlayerview3,
              this.outcomeScore3,
              this.sourceUsername3,
              this.payload3);

          this.container4.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(3),
              this.substitutionLeftPlayerview4,
              this.substitutionRightPlayerview4,
              this.outcomeScore4,
              this.sourceUsername4,
              this.payload4);
          break;
        case 5:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);

          this.container2.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(1),
              this.substitutionLeftPlayerview2,
              this.substitutionRightPlayerview2,
              this.outcomeScore2,
              this.sourceUsername2,
              this.payload2);

          this.container3.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(2),
              this.substitutionLeftPlayerview3,
              this.substitutionRightPlayerview3,
              this.outcomeScore3,
              this.sourceUsername3,
              this.payload3);

          this.container4.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(3),
              this.substitutionLeftPlayerview4,
              this.substitutionRightPlayerview4,
              this.outcomeScore4,
              this.sourceUsername4,
              this.payload4);

          this.container5.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(4),
              this.substitutionLeftPlayerview5,
              this.substitutionRightPlayerview5,
              this.outcomeScore5,
              this.sourceUsername5,
              this.payload5);
          break;
        case 6:
          this.container1.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(0),
              this.substitutionLeftPlayerview1,
              this.substitutionRightPlayerview1,
              this.outcomeScore1,
              this.sourceUsername1,
              this.payload1);

          this.container2.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(1),
              this.substitutionLeftPlayerview2,
              this.substitutionRightPlayerview2,
              this.outcomeScore2,
              this.sourceUsername2,
              this.payload2);

          this.container3.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(2),
              this.substitutionLeftPlayerview3,
              this.substitutionRightPlayerview3,
              this.outcomeScore3,
              this.sourceUsername3,
              this.payload3);

          this.container4.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(3),
              this.substitutionLeftPlayerview4,
              this.substitutionRightPlayerview4,
              this.outcomeScore4,
              this.sourceUsername4,
              this.payload4);

          this.container5.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(4),
              this.substitutionLeftPlayerview5,
              this.substitutionRightPlayerview5,
              this.outcomeScore5,
              this.sourceUsername5,
              this.payload5);

          this.container6.setVisibility(View.VISIBLE);
          setSubstitutionInView(substitutionDTOs.get(5),
              this.substitutionLeftPlayerview6,
              this.substitutionRightPlayerview6,
              this.outcomeScore6,
              this.sourceUsername6,
              this.payload6);
          break;
      }
    }

    /**
     * PowerUps
     */

    if (leftSquadDTO.getPowerUpResults()
        .size() != 0 || rightSquadDTO.getPowerUpResults()
        .size() != 0) {
      // The power-up footer is attached once, as soon as either side has at least one power-up
      // result.
      if (!powerupFooterAdded) {
        listView.addFooterView(powerUpFooter, null, false);
        powerupFooterAdded = true;
      }
    }
    if (leftSquadDTO.getPowerUpResults() != null && rightSquadDTO.getPowerUpResults() != null) {

      // Every server result is looked up by type in the local PowerUps table; results with no
      // matching row are dropped and never reach the view.
      List<PowerUpResultDTO> leftPowerUpResults = leftSquadDTO.getPowerUpResults();
      List<PowerUpResultDTO> rightPowerUpResults = rightSquadDTO.getPowerUpResults();

      // Each map pairs a display item built from the local catalogue row with that result's
      // increment, one map per side, kept in the same left/right orientation as the squads.
      Map<PowerUpListItem, Float> leftPowerUpsUsed = new HashMap<>();
      Map<PowerUpListItem, Float> rightPowerUpsUsed = new HashMap<>();


      for (PowerUpResultDTO powerUpResultDTO : leftPowerUpResults) {
        SinglePowerUpDTO.PowerUpType type = powerUpResultDTO.getType();
        PowerUps powerUp = new Select().from(PowerUps.class)
            .where("type = ?", type)
            .executeSingle();
        if (powerUp != null) {
          // The item's icon, name, description, type, bonus sign and deactivated icon come from
          // the local row; the remaining arguments are the fixed values written here.
          PowerUpListItem powerUpListItem =
              new PowerUpListItem(true, true, powerUp.iconUrl, powerUp.name, 0, powerUp.description, powerUp.type,
                  MatchDayPowerUps.PowerUpCurrency.TIMCOIN, powerUp.positiveBonus, powerUp.deactivatedIconUrl);
          leftPowerUpsUsed.put(powerUpListItem, powerUpResultDTO.getIncrement());
        }
      }

      for (PowerUpResultDTO powerUpResultDTO : rightPowerUpResults) {
        SinglePowerUpDTO.PowerUpType type = powerUpResultDTO.getType();
        PowerUps powerUp = new Select().from(PowerUps.class)
            .where("type = ?", type)
            .executeSingle();
        if (powerUp != null) {
          PowerUpListItem powerUpListItem =
              new PowerUpListItem(true, true, powerUp.iconUrl, powerUp.name, 0, powerUp.description, powerUp.type,
                  MatchDayPowerUps.PowerUpCurrency.TIMCOIN, powerUp.positiveBonus, powerUp.deactivatedIconUrl);
          rightPowerUpsUsed.put(powerUpListItem, powerUpResultDTO.getIncrement());
        }
      }

      // Both maps are handed over together, so the container always receives the left and right
      // sides from the same fetch.
      powerUpContainerView.setPowerUpResults(leftPowerUpsUsed, rightPowerUpsUsed);
    }
  }

  /**
   * The left player view shows the player who left the pitch, and the right one shows the player
   * who came on. Each view also gets that player's match events.
   */
  public void setSubstitutionInView(SubstitutionDTO substitutionDTO, PlayerView leftPlayerview,
      PlayerView rightPlayerview, TextView outcomeScore, TextView sourceUsername, TextView payload) {
    leftPlayerview.setPlayerDTO(substitutionDTO.getOut());
    // The PlayerView text view returned by getPlayerFbTextView is hidden in substitution rows.
    leftPlayerview.getPlayerFbTextView()
        .setVisibility(View.GONE);
    leftPlayerview.setEvents(substitutionDTO.getOut()
        .getEvents());

    rightPlayerview.setPlayerDTO(substitutionDTO.getIn());
    rightPlayerview.getPlayerFbTextView()
        .setVisibility(View.GONE);
    rightPlayerview.setEvents(substitutionDTO.getIn()
        .getEvents());

    // The points label is the raw outgoing-value string followed by " Punti"; the same string is
    // parsed below to choose its colour.
    outcomeScore.setText(substitutionDTO.getOutOverallValue() + " Punti");
    sourceUsername.setText(substitutionDTO.getTeamName());
    String happenedAt = substitutionDTO.getHappenedAt();
    // happenedAt is an ISO string that DateUtils turns into a local Java date; Joda then extracts
    // the hour, minute, day and month fields.
    DateTime substitutionTime = new DateTime(DateUtils.getLocalSubsJavaDateFromISO(happenedAt));
    // Fields are joined without padding, so hour 18 and minute 30 give "18:30"; the day is shown
    // as day-of-month, a dash, then the month number.
    String hour =
        "" + substitutionTime.get(DateTimeFieldType.hourOfDay()) + ":" + substitutionTime.get(DateTimeFieldType.minuteOfHour());
    String day = "" + substitutionTime.get(DateTimeFieldType.dayOfMonth()) + "-"
        + substitutionTime.get(DateTimeFieldType.monthOfYear());
    payload.setText("Sostituzione effettiva alle " + hour + " del " + day);

    // Positive values are green, negative values red, and zero or a value that fails to parse
    // stays gray.
    double outcome = 0.0;
    try {
      outcome = Double.valueOf(substitutionDTO.getOutOverallValue());
    } catch (Exception ex) { /* Do Nothing */ }
    int color = getResources().getColor(R.color.fanta_gray);
    if (outcome > 0.0)
      color = getResources().getColor(R.color.fanta_green);
    else if (outcome < 0.0)
      color = getResources().getColor(R.color.fanta_red);
    outcomeScore.setTextColor(color);
  }

  /**
   * Called from onResume and from swipe-refresh. It shows a loading message, then starts the
   * request, which settles the deferred object passed to it.
   */
  public void fetchFantasySquads() {
    changeTeamSuggest.setText("Caricamento squadre in corso...");

    DeferredObject d = new DeferredObject();
    restFantasyMatchesManager.getSquadsForFantasyMatch(0, d, currentMatchId, "Bearer", meUser.accessToken);
    // On success, fills the squads, lists, header and footers. On failure, shows a message and the
    // cached names, and in both cases stops the refresh spinner.
    Promise p = d.promise()
        .then(o -> {
          /*
           * Success
           */

          teamRecommendationDTO = (TeamRecommendationDTO) o;
      // The challenger goes left by default. If the user's team id matches the challenged team,
      // the two swap, so the user's own team is on the left.
      leftSquadDTO = teamRecommendationDTO.getChallengerSquad();
      rightSquadDTO = teamRecommendationDTO.getChallengedSquad();
      if (meUser.team.tid.equals(rightSquadDTO.getTeam()
          .getTeamId())) {
        rightSquadDTO = teamRecommendationDTO.getChallengerSquad();
        leftSquadDTO = teamRecommendationDTO.getChallengedSquad();
      }

      // If either formation is missing, only the fallback header is drawn; the adapter lists and
      // footers keep whatever the previous fetch left in them.
      if (rightSquadDTO.getFormation() == null || leftSquadDTO.getFormation() == null ) {
          handleFormationNotGiven();
      } else {

        /**
         * Merge teams substitutions
         */

        substitutionDTOs = new ArrayList<>();
        for (SubstitutionDTO substitutionDTO : leftSquadDTO.getSubstitutions()) {
          substitutionDTO.setTeamName(leftSquadDTO.getTeam()
              .getTeamName());
          substitutionDTOs.add(substitutionDTO);
        }
        for (SubstitutionDTO substitutionDTO : rightSquadDTO.getSubstitutions()) {
          substitutionDTO.setTeamName(rightSquadDTO.getTeam()
              .getTeamName());
          substitutionDTOs.add(substitutionDTO);
        }

        // Sorts by comparing happenedAt strings as text; for ISO timestamps written in the same
        // format and offset, this matches chronological order.
        Collections.sort(substitutionDTOs, new Comparator<SubstitutionDTO>() {
          @Override public int compare(SubstitutionDTO lhs, SubstitutionDTO rhs) {
            return lhs.getHappenedAt()
                .compareTo(rhs.getHappenedAt());
          }
        });

        /**
         * Expand all available teams with placeholders
         */

        //
        // Insert all the players for the left team
        //
        leftPlayersDTO = new ArrayList<>();

        // A missing goalkeeper is replaced by a placeholder, so the left column always starts with
        // exactly one goalkeeper row.
        if (leftSquadDTO.getGk() != null) {
          leftPlayersDTO.add(leftSquadDTO.getGk());
        } else {
          leftPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER));
        }

        if (leftSquadDTO.getDefenders() != null) {
          leftPlayersDTO.addAll(leftSquadDTO.getDefenders());
        }
        // Placeholders needed are the formation's expected count minus the players received. For
        // example, F433 expects 4 defenders, so 3 received gives 1 placeholder; if more arrive
        // than expected, the difference is negative and none are added.
        int leftDefendersDiff = getExpectedPlayersPerPosition(leftSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER) - leftSquadDTO.getDefenders()
            .size();
        for (int i = 0; i < leftDefendersDiff; ++i) {
          leftPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER));
        }

        if (leftSquadDTO.getMidfielders() != null) {
          leftPlayersDTO.addAll(leftSquadDTO.getMidfielders());
        }
        // Midfielders are padded the same way after the defenders, keeping the list in goalkeeper,
        // defenders, midfielders, forwards order.
        int leftMidfielderDiff = getExpectedPlayersPerPosition(leftSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER) - leftSquadDTO.getMidfielders()
            .size();
        for (int i = 0; i < leftMidfielderDiff; ++i) {
          leftPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER));
        }

        if (leftSquadDTO.getForwards() != null) {
          leftPlayersDTO.addAll(leftSquadDTO.getForwards());
        }
        // Forwards come last. For example, F451 expects 1, so an empty forward list gets one
        // placeholder.
        int leftForwardsDiff = getExpectedPlayersPerPosition(leftSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD) - leftSquadDTO.getForwards()
            .size();
        for (int i = 0; i < leftForwardsDiff; ++i) {
          leftPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD));
        }

        // The right column is built with exactly the same steps as the left, so both lists follow
        // the same position order.
        rightPlayersDTO = new ArrayList<>();

        if (rightSquadDTO.getGk() != null) {
          rightPlayersDTO.add(rightSquadDTO.getGk());
        } else {
          rightPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER));
        }

        if (rightSquadDTO.getDefenders() != null) {
          rightPlayersDTO.addAll(rightSquadDTO.getDefenders());
        }
        int rightDefendersDiff = getExpectedPlayersPerPosition(rightSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER) - rightSquadDTO.getDefenders()
            .size();
        for (int i = 0; i < rightDefendersDiff; ++i) {
          rightPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER));
        }

        if (rightSquadDTO.getMidfielders() != null) {
          rightPlayersDTO.addAll(rightSquadDTO.getMidfielders());
        }
        int rightMidfielderDiff = getExpectedPlayersPerPosition(rightSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER) - rightSquadDTO.getMidfielders()
            .size();
        for (int i = 0; i < rightMidfielderDiff; ++i) {
          rightPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER));
        }

        if (rightSquadDTO.getForwards() != null) {
          rightPlayersDTO.addAll(rightSquadDTO.getForwards());
        }
        int rightForwardsDiff = getExpectedPlayersPerPosition(rightSquadDTO.getFormation(),
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD) - rightSquadDTO.getForwards()
            .size();
        for (int i = 0; i < rightForwardsDiff; ++i) {
          rightPlayersDTO.add(getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD));
        }

        // The adapter receives both columns and the matchday id of the local match record;
        // notifyDataSetChanged makes the list redraw its rows.
        adapter.setDatasource(leftPlayersDTO, rightPlayersDTO, currentFantasyMatch.matchday.mid);
        adapter.notifyDataSetChanged();

        // The header and footers are refreshed only after the lists, and only on this branch where
        // both formations exist.
        updateHeader();
        updateFooter();
      }
        })
        .fail(o -> {
          /*
           * Failure
           */

          String changeTeamString = "Connessione internet non disponibile, riprovare più tardi";

          // When the rejection value is a ResponseBaseDTO, the message depends on the matchday's
          // deployed flag; any other rejection value keeps the connection message set just above.
          if (o instanceof ResponseBaseDTO) {
            if (matchdayWrapper.getMatchday().deployed)
              changeTeamString = "Il tuo avversario non ha schierato la formazione";
            else
              changeTeamString = "Non hai schierato la Formazione";
          }
          changeTeamSuggest.setText(changeTeamString);

          // Without server squads, names and badge URLs come from the local match record. They are
          // swapped when the user's team is the challenged one, matching the left/right
          // orientation of the success path.
          String leftUsername = currentFantasyMatch.teamChallengerName;
          String rightUsername = currentFantasyMatch.teamChallengedName;

          String leftImageUrl = currentFantasyMatch.teamChallengerImageUrl;
          String rightImageUrl = currentFantasyMatch.teamChallengedImageUrl;

          if (meUser.team.tid.equals(currentFantasyMatch.teamChallengedId)) {
            String temp = rightUsername;
            rightUsername = leftUsername;
            leftUsername = temp;

            String tempUrl = rightImageUrl;
            rightImageUrl = leftImageUrl;
            leftImageUrl = tempUrl;
          }
          challengerUsername.setText(leftUsername);
          challengedUsername.setText(rightUsername);

          /*
           * Set badges only if the image URLs are available
           */

          if (leftImageUrl != null) {
            Picasso.with(this).load(leftImageUrl)
                .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
                .placeholder(R.drawable.scudetto_vuoto)
                .into(leftBadge);
          }
          if (rightImageUrl != null) {
            Picasso.with(this).load(rightImageUrl)
                .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
                .placeholder(R.drawable.scudetto_vuoto)
                .into(rightBadge);
          }
        })
        .always((state, resolved, rejected) -> {
          // Runs after either outcome, so the swipe spinner always stops once the request settles.
          swipeRefreshLayout.setRefreshing(false);
        });
  }

  /**
   * Builds a player with only its position set (the parameter is used for any position, not just
   * goalkeepers) and neutral defaults, used to fill empty lineup slots.
   */
  private PlayerDTO getPlaceholderPlayer(GeneralUtilityClasses.PlayerUtilities.PlayerPosition gk) {
    return new PlayerDTO(null, null, null, gk, null, null, null, null, null, false, false,
        PlayerDTO.PlayerScoringTrend.STABLE, null, "", PlayerDTO.PlayerAgeCategory.NONE);
  }

  /**
   * Maps a formation to its per-position counts, e.g. F343 gives 3 defenders, 4 midfielders, 3
   * forwards. Goalkeeper always gives 1 whatever the formation, and any other combination throws
   * an Error rather than an Exception.
   */
  private int getExpectedPlayersPerPosition(SquadDTO.Schema formation,
      GeneralUtilityClasses.PlayerUtilities.PlayerPosition position) {
    if (position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.GOALKEEPER)) {
      return 1;
    } else if (position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER)) {
      if (formation.equals(SquadDTO.Schema.F343) || formation.equals(SquadDTO.Schema.F352)) {
        return 3;
      } else if (formation.equals(SquadDTO.Schema.F433) || formation.equals(SquadDTO.Schema.F442) || formation.equals(
          SquadDTO.Schema.F451)) {
        return 4;
      } else if (formation.equals(SquadDTO.Schema.F532) || formation.equals(SquadDTO.Schema.F541)) {
        return 5;
      } else if (formation.equals(SquadDTO.Schema.F631)) {
        return 6;
      } else {
        throw new Error("Unsupported team schema");
      }
    } else if (position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.MIDFIELDER)) {
      if (formation.equals(SquadDTO.Schema.F433) || formation.equals(SquadDTO.Schema.F532) || formation.equals(
          SquadDTO.Schema.F631)) {
        return 3;
      } else if (formation.equals(SquadDTO.Schema.F442) || formation.equals(SquadDTO.Schema.F343) || formation.equals(
          SquadDTO.Schema.F541)) {
        return 4;
      } else if (formation.equals(SquadDTO.Schema.F352) || formation.equals(SquadDTO.Schema.F451)) {
        return 5;
      } else {
        throw new Error("Unsupported team schema");
      }
    } else if (position.equals(GeneralUtilityClasses.PlayerUtilities.PlayerPosition.FORWARD)) {
      if (formation.equals(SquadDTO.Schema.F451) || formation.equals(SquadDTO.Schema.F541) || formation.equals(
          SquadDTO.Schema.F631)) {
        return 1;
      } else if (formation.equals(SquadDTO.Schema.F352) || formation.equals(SquadDTO.Schema.F442) || formation.equals(
          SquadDTO.Schema.F532)) {
        return 2;
      } else if (formation.equals(SquadDTO.Schema.F343) || formation.equals(SquadDTO.Schema.F433)) {
        return 3;
      } else {
        throw new Error("Unsupported team schema");
      }
    } else {
      throw new Error("Unsupported player position");
    }
  }

  /**
   * Shown when either squad lacks a formation; unlike the failure callback, it always picks one of
   * the two formation messages, using the deployed flag.
   */
  private void handleFormationNotGiven() {
    /**
     * Team formation is null
     */

    // Manage the UI properly
    String changeTeamString;

    if (matchdayWrapper.getMatchday().deployed)
      changeTeamString = "Il tuo avversario non ha schierato la formazione";
    else
      changeTeamString = "Non hai schierato la Formazione";

    changeTeamSuggest.setText(changeTeamString);

    String leftUsername = currentFantasyMatch.teamChallengerName;
    String rightUsername = currentFantasyMatch.teamChallengedName;

    String leftImageUrl = currentFantasyMatch.teamChallengerImageUrl;
    String rightImageUrl = currentFantasyMatch.teamChallengedImageUrl;

    // Swaps the cached names and badge URLs when the user's team is the challenged one, so the
    // user's own team appears on the left.
    if (meUser.team.tid.equals(currentFantasyMatch.teamChallengedId)) {
      String temp = rightUsername;
      rightUsername = leftUsername;
      leftUsername = temp;

      String tempUrl = rightImageUrl;
      rightImageUrl = leftImageUrl;
      leftImageUrl = tempUrl;
    }
    challengerUsername.setText(leftUsername);
    challengedUsername.setText(rightUsername);

    // Badges are loaded only when a URL is cached; otherwise the image views keep whatever they
    // showed before.
    if (leftImageUrl != null) {
      Picasso.with(this).load(leftImageUrl)
          .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
          .placeholder(R.drawable.scudetto_vuoto)
          .into(leftBadge);
    }
    if (rightImageUrl != null) {
      Picasso.with(this).load(rightImageUrl)
          .resizeDimen(R.dimen.badge_header_width_height, R.dimen.badge_header_width_height)
          .placeholder(R.drawable.scudetto_vuoto)
          .into(rightBadge);
    }
  }

  /**
   * Refreshable layout listener
   */

  private class RefreshRequestListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A pull-down gesture reloads both squads through the same path as onResume.
     */
    @Override public void onRefresh() {
      fetchFantasySquads();
    }
  }
}
