/*
 * Shows a football pitch of fifteen PlayerView slots, one per PlayerRole, and switches which slots
 * are visible to match a chosen TeamFormation. Two maps built once in init are shared by every
 * method: rolesMap finds a role's slot, and positionMap lists the roles of each PlayerPosition in
 * left-to-right order. The constructors run init, so callers then pick a formation with
 * setFormation, fill slots with addPlayerForPosition or setPlayer, and read the choice back
 * through getSelectedPlayers and the totals and counts, which look only at slots that are both
 * visible and filled. setFormation also wires every slot's click to PlayerViewClickListener, which
 * turns the clicked view back into its role for the registered PlayerClickListener.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.ui.view.listeners.PlayerClickListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses.PlayerUtilities.PlayerPosition;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormationView extends LinearLayout {

    private List<String> substitutedPlayersFantabits;
    /**
     * One PlayerView per PlayerRole, filled by init with all fifteen enum values; every method
     * calls a method straight on rolesMap.get(...), so a role left out of this map, or a null role
     * argument, ends in a NullPointerException.
     */
    private HashMap<PlayerRole, PlayerView> rolesMap;
    /**
     * Roles per position in left-to-right order (1 goalkeeper, 6 defender, 5 midfielder and 3
     * forward roles); this order decides which free slot addPlayerForPosition fills first, which
     * slot setFormation moves players into, and the order of each list from getSelectedPlayers.
     */
    private HashMap<PlayerPosition, List<PlayerRole>> positionMap;
    /**
     * Stays null until setOnPlayerClickListener is called; while null, slot clicks are ignored.
     */
    private PlayerClickListener mListener;

    /**
     * Calls init() directly, while the two AttributeSet constructors reach the same setup through
     * init(attrs).
     */
    public FormationView(Context context) {
        super(context);
        init();
    }

    public FormationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FormationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Builds the whole view once; findViewById can only find the slots because View.inflate with a
     * non-null root attaches the inflated layout to this view first.
     */
    public void init() {
        View.inflate(getContext(), R.layout.formation_view, this);
        // With FOCUS_AFTER_DESCENDANTS this layout takes focus only when none of its slots wants
        // it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        rolesMap = new HashMap<>();

        // Each slot gets the border colour of its line (goalkeeper, defence, midfield, attack) and
        // is stored under its role; an id missing from formation_view would make findViewById
        // return null and setBorderColor throw.
        PlayerView pwGoalkeeper;
        pwGoalkeeper = findViewById(R.id.formation_view_goalkeeper_playerview);
        pwGoalkeeper.setBorderColor(ContextCompat.getColor(getContext(), R.color.gk_color));
        rolesMap.put(PlayerRole.GOALKEEPER, pwGoalkeeper);

        PlayerView pwLeftDef;
        pwLeftDef = findViewById(R.id.formation_view_defender_left_playerview);
        pwLeftDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.LEFT_DEF, pwLeftDef);

        PlayerView pwLeftCenterDef;
        pwLeftCenterDef = findViewById(R.id.formation_view_defender_left_center_playerview);
        pwLeftCenterDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.LEFT_CENTER_DEF, pwLeftCenterDef);

        PlayerView pwCenterLeftDef;
        pwCenterLeftDef = findViewById(R.id.formation_view_defender_center_left_playerview);
        pwCenterLeftDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.CENTER_LEFT_DEF, pwCenterLeftDef);

        PlayerView pwCenterRightDef;
        pwCenterRightDef = findViewById(R.id.formation_view_defender_center_right_playerview);
        pwCenterRightDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.CENTER_RIGHT_DEF, pwCenterRightDef);

        PlayerView pwRightCenterDef;
        pwRightCenterDef = findViewById(R.id.formation_view_defender_right_center_playerview);
        pwRightCenterDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.RIGHT_CENTER_DEF, pwRightCenterDef);

        PlayerView pwRightDef;
        pwRightDef = findViewById(R.id.formation_view_defender_righ_playerview);
        pwRightDef.setBorderColor(ContextCompat.getColor(getContext(), R.color.def_color));
        rolesMap.put(PlayerRole.RIGHT_DEF, pwRightDef);

        PlayerView pwLeftMid;
        pwLeftMid = findViewById(R.id.formation_view_midfielder_left_playerview);
        pwLeftMid.setBorderColor(ContextCompat.getColor(getContext(), R.color.mid_color));
        rolesMap.put(PlayerRole.LEFT_MID, pwLeftMid);

        PlayerView pwLeftCenterMid;
        pwLeftCenterMid = findViewById(R.id.formation_view_midfielder_left_center_playerview);
        pwLeftCenterMid.setBorderColor(ContextCompat.getColor(getContext(), R.color.mid_color));
        rolesMap.put(PlayerRole.LEFT_CENTER_MID, pwLeftCenterMid);

        PlayerView pwCenterMid;
        pwCenterMid = findViewById(R.id.formation_view_midfielder_center_playerview);
        pwCenterMid.setBorderColor(ContextCompat.getColor(getContext(), R.color.mid_color));
        rolesMap.put(PlayerRole.CENTER_MID, pwCenterMid);

        PlayerView pwRightCenterMid;
        pwRightCenterMid = findViewById(R.id.formation_view_midfielder_right_center_playerview);
        pwRightCenterMid.setBorderColor(ContextCompat.getColor(getContext(), R.color.mid_color));
        rolesMap.put(PlayerRole.RIGHT_CENTER_MID, pwRightCenterMid);

        PlayerView pwRightMid;
        pwRightMid = findViewById(R.id.formation_view_midfielder_right_playerview);
        pwRightMid.setBorderColor(ContextCompat.getColor(getContext(), R.color.mid_color));
        rolesMap.put(PlayerRole.RIGHT_MID, pwRightMid);

        PlayerView pwLeftFwd;
        pwLeftFwd = findViewById(R.id.formation_view_forward_left_playerview);
        pwLeftFwd.setBorderColor(ContextCompat.getColor(getContext(), R.color.fwd_color));
        rolesMap.put(PlayerRole.LEFT_FWD, pwLeftFwd);

        PlayerView pwCenterFwd;
        pwCenterFwd = findViewById(R.id.formation_view_forward_center_playerview);
        pwCenterFwd.setBorderColor(ContextCompat.getColor(getContext(), R.color.fwd_color));
        rolesMap.put(PlayerRole.CENTER_FWD, pwCenterFwd);

        PlayerView pwRightFwd;
        pwRightFwd = findViewById(R.id.formation_view_forward_right_playerview);
        pwRightFwd.setBorderColor(ContextCompat.getColor(getContext(), R.color.fwd_color));
        rolesMap.put(PlayerRole.RIGHT_FWD, pwRightFwd);

        // Arrays.asList gives fixed-size lists, so the role groups cannot be extended after init.
        positionMap = new HashMap<>();
        List<PlayerRole> goalkeeperPlayer = Arrays.asList(PlayerRole.GOALKEEPER);
        List<PlayerRole> defenderPlayers = Arrays.asList(PlayerRole.LEFT_DEF,
                PlayerRole.LEFT_CENTER_DEF,
                PlayerRole.CENTER_LEFT_DEF,
                PlayerRole.CENTER_RIGHT_DEF,
                PlayerRole.RIGHT_CENTER_DEF,
                PlayerRole.RIGHT_DEF);
        List<PlayerRole> midfielderPlayers = Arrays.asList(PlayerRole.LEFT_MID,
                PlayerRole.LEFT_CENTER_MID,
                PlayerRole.CENTER_MID,
                PlayerRole.RIGHT_CENTER_MID,
                PlayerRole.RIGHT_MID);
        List<PlayerRole> forwardPlayers = Arrays.asList(PlayerRole.LEFT_FWD,
                PlayerRole.CENTER_FWD,
                PlayerRole.RIGHT_FWD);

        positionMap.put(PlayerPosition.GOALKEEPER, goalkeeperPlayer);
        positionMap.put(PlayerPosition.DEFENDER, defenderPlayers);
        positionMap.put(PlayerPosition.MIDFIELDER, midfielderPlayers);
        positionMap.put(PlayerPosition.FORWARD, forwardPlayers);


    }


    /**
     * The attributes are not read; this overload only runs the same setup as the Context-only
     * constructor.
     */
    public void init(AttributeSet attrs) {

        init();

    }

    /**
     * Every case sets all fifteen slots, so the result does not depend on the previous formation,
     * and the visible counts per line match the name: F352 shows LEFT_CENTER_DEF, CENTER_LEFT_DEF
     * and CENTER_RIGHT_DEF (3), all five midfielders (5) and LEFT_FWD plus RIGHT_FWD (2). Hiding a
     * slot does not clear its player; the block after the switch moves or clears those players. A
     * null formation throws NullPointerException at the switch.
     */
    public void setFormation(TeamFormation formation) {

        switch (formation) {


            case F352:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.GONE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.VISIBLE);
                break;


            case F433:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);


                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.GONE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.VISIBLE);
                break;


            case F442:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.VISIBLE);
                break;


            case F451:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.GONE);
                break;


            case F532:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.GONE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.VISIBLE);
                break;


            case F541:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.GONE);
                break;


            case F631:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.GONE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.GONE);
                break;


            case F343:
                rolesMap.get(PlayerRole.GOALKEEPER).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.LEFT_CENTER_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_LEFT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_RIGHT_DEF).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_DEF).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_DEF).setVisibility(View.GONE);

                rolesMap.get(PlayerRole.LEFT_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.LEFT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_MID).setVisibility(View.GONE);
                rolesMap.get(PlayerRole.RIGHT_CENTER_MID).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_MID).setVisibility(View.VISIBLE);

                rolesMap.get(PlayerRole.LEFT_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.CENTER_FWD).setVisibility(View.VISIBLE);
                rolesMap.get(PlayerRole.RIGHT_FWD).setVisibility(View.VISIBLE);
                break;

            // Each current constant has its own case, so only a constant added later without a
            // case lands here; it throws an Error, which catch (Exception) does not catch, and the
            // message uses toString, e.g. "formation not supported -> 4-4-2".
            default:
                throw new Error("Error: formation not supported -> " + formation.toString());

        }


        // Listeners are only attached here, so slot clicks reach mListener only after setFormation
        // has run at least once; each call replaces the listener on every slot with a new
        // instance.
        for (PlayerRole role : rolesMap.keySet()) {
            rolesMap.get(role).setOnClickListener(new PlayerViewClickListener());
        }


        // Moves players left in slots that were just hidden into empty visible slots of the same
        // position. Going from 4-3-3 to 3-5-2 with four defenders, for example: LEFT_DEF is now
        // hidden, LEFT_CENTER_DEF is visible and filled, CENTER_LEFT_DEF is visible and empty and
        // takes LEFT_DEF's player, then CENTER_RIGHT_DEF takes RIGHT_CENTER_DEF's player, and
        // RIGHT_DEF stays hidden and filled until clearGoneViews removes it.
        for (PlayerPosition position : positionMap.keySet()) {

            for (PlayerRole role : positionMap.get(position)) {

                // Only visible empty slots receive a player; filled visible slots keep theirs.
                if (rolesMap.get(role).getVisibility() == View.VISIBLE && !rolesMap.get(role).isPlayerSet()) {

                    for (PlayerRole s : positionMap.get(position)) {

                        if (!role.equals(s)) {

                            // A source must be both hidden and filled, so visible slots are never
                            // emptied to fill another slot.
                            if (rolesMap.get(s).getVisibility() == View.GONE && rolesMap.get(s).isPlayerSet()) {

                                // The player is copied field by field from the hidden slot before
                                // that slot is cleared, since these getters read from it.
                                rolesMap.get(role).setPlayer(rolesMap.get(s).getPlayerId(), rolesMap.get(s).getPlayerName(), rolesMap.get(s).getPlayerLastName(), rolesMap.get(s).getPlayerFb(), rolesMap.get(s).getPlayerImageUrl(), rolesMap.get(s).getPlayerOriginalTeam(), rolesMap.get(s).getPlayerPerformanceScore(), null, rolesMap.get(s).getAgeCategory());
                                // Age category display is switched on for every slot that receives
                                // a player, as in setPlayer and addPlayerForPosition.
                                rolesMap.get(role).showAgeCategory();
                                rolesMap.get(s).clear();

                                // lo scambio è stato fatto
                                break;

                            }

                        }

                    }

                }

            }

        }

        // Hidden slots still holding a player here found no free visible slot in their position,
        // so those players are dropped.
        clearGoneViews();


    }


    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnPlayerClickListener(PlayerClickListener listener) {

        mListener = listener;

    }


    /**
     * Writes straight into the given role's slot without checking its visibility or whether it is
     * already filled, so an existing player there is overwritten; a player put in a hidden slot is
     * left out of the selections and is moved or cleared by the next setFormation.
     */
    public void setPlayer(String playerId, String playerName, String playerLastName, String playerFb, String playerImageUrl, String playerOriginalTeam, String playerPerformanceScore, PlayerRole playerRole, PlayerDTO.PlayerAgeCategory playerAgeCategory) {

        rolesMap.get(playerRole).setPlayer(playerId, playerName, playerLastName, playerFb, playerImageUrl, playerOriginalTeam, playerPerformanceScore, null, playerAgeCategory);
        rolesMap.get(playerRole).showAgeCategory();
    }


    /**
     * Searches visible and hidden slots alike and returns null when no slot holds the id,
     * including for a null id. HashMap iteration order is unspecified, so if the same id sits in
     * two slots, which role is returned is not defined.
     */
    public PlayerRole getPlayerRoleForId(String playerId) {

        for (PlayerRole role : rolesMap.keySet()) {

            if (rolesMap.get(role).getPlayerId() != null && rolesMap.get(role).getPlayerId().equals(playerId)) {
                return role;
            }

        }

        return null;

    }

    /**
     * This getter and the ones below pass straight through to the role's slot, whatever its
     * visibility, and throw NullPointerException for a null role.
     */
    public boolean isPlayerSet(PlayerRole role) {

        return rolesMap.get(role).isPlayerSet();

    }

    public String getPlayerName(PlayerRole role) {

        return rolesMap.get(role).getPlayerName();

    }

    public String getPlayerLastName(PlayerRole role) {

        return rolesMap.get(role).getPlayerLastName();

    }

    public String getPlayerOriginalTeam(PlayerRole role) {

        return rolesMap.get(role).getPlayerOriginalTeam();

    }

    public String getPlayerImageUrl(PlayerRole role) {

        return rolesMap.get(role).getPlayerImageUrl();

    }

    public String getPlayerId(PlayerRole role) {

        return rolesMap.get(role).getPlayerId();

    }

    public String getPlayerFb(PlayerRole role) {

        return rolesMap.get(role).getPlayerFb();

    }

    /**
     * Empties every slot, hidden ones included, but leaves each slot's visibility as it is.
     */
    public void clear() {

        for (PlayerView playerView : rolesMap.values()) {
            playerView.clear();
        }

    }

    /**
     * Called at the end of setFormation, after players have been moved, so only players that had
     * nowhere to go are lost.
     */
    private void clearGoneViews() {

        for (PlayerView playerView : rolesMap.values()) {

            if (playerView.getVisibility() == GONE) {

                playerView.clear();

            }

        }

    }

    /**
     * Fills the first visible empty slot of the position in positionMap order. In 4-4-2 the
     * defenders go to LEFT_DEF, LEFT_CENTER_DEF, RIGHT_CENTER_DEF and RIGHT_DEF, skipping the two
     * hidden centre roles. A fifth defender finds no slot and is silently ignored. The same id is
     * not checked for, so one player can be added twice. A null position makes roles null and the
     * loop throws.
     */
    public void addPlayerForPosition(String playerId, String playerName, String playerLastName, String playerFb, String playerImageUrl, String playerOriginalTeam, String playerPerformanceScore, PlayerPosition position, PlayerDTO.PlayerAgeCategory playerAgeCategory) {

        List<PlayerRole> roles = positionMap.get(position);

        for (PlayerRole role : roles) {

            if (rolesMap.get(role).getVisibility() == View.VISIBLE && !rolesMap.get(role).isPlayerSet()) {

                rolesMap.get(role).setPlayer(playerId, playerName, playerLastName, playerFb, playerImageUrl, playerOriginalTeam, playerPerformanceScore, null, playerAgeCategory);
                rolesMap.get(role).showAgeCategory();
                break;

            }

        }


    }


    /**
     * Every position appears as a key even when its list is empty, and each list follows the
     * left-to-right role order. Hidden slots are skipped even when they still hold a player. The
     * map is a HashMap, so the order of positions is not fixed.
     */
    public Map<PlayerPosition, List<Player>> getSelectedPlayers() {

        Iterator<PlayerRole> iterator;

        Map<PlayerPosition, List<Player>> selectedPlayers = new HashMap<>();


        for (PlayerPosition position : positionMap.keySet()) {

            iterator = positionMap.get(position).iterator();

            List<Player> playersInPosition = new ArrayList<>();

            while (iterator.hasNext()) {
                PlayerRole role = iterator.next();

                if (rolesMap.get(role).isPlayerSet() && rolesMap.get(role).getVisibility() == View.VISIBLE) {

                    // The position stored in each Player comes from the map key, not from the
                    // slot, so it always agrees with the group the player is listed under.
                    playersInPosition.add(new Player(rolesMap.get(role).getPlayerId(), rolesMap.get(role).getPlayerName(), rolesMap.get(role).getPlayerLastName(), rolesMap.get(role).getPlayerOriginalTeam(), rolesMap.get(role).getPlayerPerformanceScore(), rolesMap.get(role).getPlayerFb(), position, null, rolesMap.get(role).getPlayerImageUrl(), null, rolesMap.get(role).getAgeCategory()));

                }

            }

            selectedPlayers.put(position, playersInPosition);

        }

        return selectedPlayers;

    }


    /**
     * Adds up the fb value of each visible filled slot as an int and returns it as text: slots
     * with "10", "7" and "3" give "20". A value that Integer.valueOf cannot parse throws
     * NumberFormatException; hidden slots are never counted.
     */
    public String getSelectedPlayersTotal() {

        int total = 0;

        for (PlayerView playerView : rolesMap.values()) {

            if (playerView.isPlayerSet() && playerView.getVisibility() == View.VISIBLE) {

                total += Integer.valueOf(playerView.getPlayerFb());

            }

        }

        return String.valueOf(total);

    }


    /**
     * UNDER_21 players are counted here as well, so this count includes getNumberOfUnder21Players:
     * two under-21 and one under-25 player give 3 here and 2 there. A visible filled slot whose
     * age category is null throws NullPointerException in this check.
     */
    public int getNumberOfUnder25Players() {

        int count = 0;

        for (PlayerView playerView : rolesMap.values()) {

            if (playerView.isPlayerSet() && playerView.getVisibility() == View.VISIBLE && (playerView.getAgeCategory().equals(PlayerDTO.PlayerAgeCategory.UNDER_25) || playerView.getAgeCategory().equals(PlayerDTO.PlayerAgeCategory.UNDER_21))) {

                count += 1;

            }

        }


        return count;

    }


    /**
     * Only visible filled slots count, so a player left in a hidden slot is excluded.
     */
    public int getNumberOfUnder21Players() {

        int count = 0;

        for (PlayerView playerView : rolesMap.values()) {

            if (playerView.isPlayerSet() && playerView.getVisibility() == View.VISIBLE && playerView.getAgeCategory().equals(PlayerDTO.PlayerAgeCategory.UNDER_21)) {

                count += 1;

            }

        }


        return count;

    }


    /**
     * Keys of rolesMap, one per pitch slot; positionMap gives each role its PlayerPosition.
     */
    public enum PlayerRole {
        GOALKEEPER, LEFT_DEF, LEFT_CENTER_DEF, CENTER_LEFT_DEF, CENTER_RIGHT_DEF, RIGHT_CENTER_DEF, RIGHT_DEF, LEFT_MID, LEFT_CENTER_MID, CENTER_MID, RIGHT_CENTER_MID, RIGHT_MID, LEFT_FWD, CENTER_FWD, RIGHT_FWD
    }

    /**
     * The SerializedName values are the names Gson reads and writes for these constants, so
     * "4-4-2" in JSON maps to F442 and back.
     */
    public enum TeamFormation {


        @SerializedName("4-4-2")
        F442,
        @SerializedName("4-3-3")
        F433,
        @SerializedName("3-5-2")
        F352,
        @SerializedName("6-3-1")
        F631,
        @SerializedName("4-5-1")
        F451,
        @SerializedName("5-4-1")
        F541,
        @SerializedName("5-3-2")
        F532,
        @SerializedName("3-4-3")
        F343;

        // Returns the serialized name (e.g. "4-4-2") when the constant has one
        @Override
        public String toString() {

            // Looks up the public static field named by name() on every call and checks its
            // annotations; getField cannot really fail for a constant of this enum, and a
            // NoSuchFieldException would be rethrown unchecked.
            try {

                for (Annotation annotation : getClass().getField(name()).getAnnotations()) {

                    if (annotation.annotationType() == SerializedName.class) {
                        return ((SerializedName) annotation).value();
                    }

                }

            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }

            // A constant without SerializedName falls back to the plain constant name.
            return super.toString();

        }


    }

    /**
     * Reads mListener when the click happens, so a listener set after setFormation still receives
     * clicks. The loop compares the clicked view with each slot and reports the matching role.
     * Slots set to GONE are not drawn and cannot be clicked.
     */
    private class PlayerViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if (mListener != null) {

                for (PlayerRole role : rolesMap.keySet()) {

                    if (view.equals(rolesMap.get(role))) {
                        mListener.onPlayerClick(role);
                    }

                }

            }


        }

    }

}
