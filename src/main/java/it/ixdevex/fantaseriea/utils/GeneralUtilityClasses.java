/*
 * Static helpers used across the app: showing an error dialog, hiding the soft keyboard, posting a
 * message event onto the default EventBus, hashing a string to lowercase hex, and reading the
 * current championship from default shared preferences. Nested classes hold response-code and
 * preference-key constants, convert between the formation view's enums and the network DTO enums,
 * and build a Player from a PlayerDTO. None of the helpers keeps state of its own; the only shared
 * state is what they read from or post to preferences, the event bus and the dialog library.
 */
package it.ixdevex.fantaseriea.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.annotations.SerializedName;
import com.callaren.androidarsenal.api.ApiEvent;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.ui.view.FormationView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GeneralUtilityClasses {


    /**
     * Builds and shows the dialog at once, so it must be called on the UI thread with a Context
     * that can host a window. The message is shown as given, and the title and button text come
     * from string resources.
     */
    static public void showErrorDialog(Context activity, String message) {
        new MaterialDialog.Builder(activity)
                .title(R.string.warning_dialog_title)
                .content(message)
                .positiveText(android.R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The OK button dismisses the dialog explicitly, after the base callback
                        // has run.
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Hides the soft keyboard for whichever view currently holds focus in the activity's window.
     */
    static public void dismissSoftKeyboard(BaseAppCompatActivity activity) {
        // With no focused view there is no window token to pass, so the call is skipped and
        // nothing happens.
        if (activity.getWindow().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 asks for the keyboard to be hidden without any special hide mode.
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Displays nothing itself: it wraps the message in an ApiEvent tagged FLOW/CUSTOM and posts
     * it, so only subscribers registered on the default bus for ApiEvent receive it.
     */
    public static void showErrorSnackbar(String message) {
        ApiEvent snackbarEvent = new ApiEvent(ApiEvent.ACTION.FLOW,ApiEvent.CATEGORY.CUSTOM);
        snackbarEvent.setMsg(message);
        EventBus.getDefault().post(snackbarEvent);
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes of the input as 40 lowercase hex characters,
     * since the 20 digest bytes become two characters each. A null input throws a
     * NullPointerException from getBytes.
     */
    public static String hashString(String input) {
        String hex = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // The charset is passed by name, which is why UnsupportedEncodingException has to be
            // caught below.
            byte[] hash = messageDigest.digest(input.getBytes(Defaults.CHARSET_UTF_8));
            hex = convertByteArrayToHexString(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hex;
    }


    /**
     * Turns each byte into exactly two lowercase hex digits, keeping leading zeros.
     */
    private static String convertByteArrayToHexString(byte[] arrayBytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayBytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and adding 0x100 forces a
            // three-digit hex string whose leading 1 is then dropped. Byte 10 gives 266, which is
            // "10a", which becomes "0a". Byte -1 gives 255+256=511, which is "1ff", which becomes
            // "ff".
            stringBuffer.append(Integer.toString((arrayBytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the default shared preferences through the application context and returns an empty
     * string when no championship has been stored.
     */
    public static String getCurrentChampionship() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(SharedPref.CURRENT_CHAMPIONSHIP, "");
    }

    /**
     * Integer status codes that are compared against server responses; -1 is used for a response
     * whose code has not been set.
     */
    public static class ServerResponseCodes {
        public final static int OK = 0;
        public final static int WRONG_PARAMETERS = 1;
        public final static int INTERNAL_ERROR = 2;
        public final static int UNAUTHORIZED = 3;
        public static final int NOT_FOUND = 4;
        public final static int NOT_INTIALIZED_RESPONSE = -1;
    }

    /**
     * Two-way mapping between the formation view's formation enum and the squad DTO's schema enum,
     * which share the same constant names.
     */
    public static class FormationUtilities {
        /**
         * Constants are matched one to one. A constant without a case reaches the default and
         * throws an Error, which a catch of Exception does not stop, and a null argument throws
         * NullPointerException at the switch.
         */
        public static SquadDTO.Schema getSchemaFromFormation(FormationView.TeamFormation formation) {
            SquadDTO.Schema retVal;
            switch (formation) {
                case F631:
                    retVal = SquadDTO.Schema.F631;
                    break;
                case F541:
                    retVal = SquadDTO.Schema.F541;
                    break;
                case F532:
                    retVal = SquadDTO.Schema.F532;
                    break;
                case F451:
                    retVal = SquadDTO.Schema.F451;
                    break;
                case F433:
                    retVal = SquadDTO.Schema.F433;
                    break;
                case F442:
                    retVal = SquadDTO.Schema.F442;
                    break;
                case F352:
                    retVal = SquadDTO.Schema.F352;
                    break;
                case F343:
                    retVal = SquadDTO.Schema.F343;
                    break;
                default:
                    throw new Error("Error: unrecognized formation");
            }

            return retVal;
        }

        /**
         * This is the inverse of getSchemaFromFormation and handles missing cases and null in the
         * same way, so adding a formation means adding a case to both switches.
         */
        public static FormationView.TeamFormation getFormationFromSchema(SquadDTO.Schema schema) {
            FormationView.TeamFormation retVal;
            switch (schema) {
                case F631:
                    retVal = FormationView.TeamFormation.F631;
                    break;
                case F541:
                    retVal = FormationView.TeamFormation.F541;
                    break;
                case F532:
                    retVal = FormationView.TeamFormation.F532;
                    break;
                case F451:
                    retVal = FormationView.TeamFormation.F451;
                    break;
                case F433:
                    retVal = FormationView.TeamFormation.F433;
                    break;
                case F442:
                    retVal = FormationView.TeamFormation.F442;
                    break;
                case F352:
                    retVal = FormationView.TeamFormation.F352;
                    break;
                case F343:
                    retVal = FormationView.TeamFormation.F343;
                    break;
                default:
                    throw new Error("Error: unrecognized formation");
            }

            return retVal;
        }
    }

    /**
     * Conversions from view and DTO types into the app's player model, plus resource lookups keyed
     * by team name.
     */
    public static class PlayerUtilities {
        /**
         * Roles are tested in order: goalkeeper, then the six defender roles, then the five
         * midfielder roles. Every other role, including any added later, falls through to FORWARD.
         * A null role throws NullPointerException on the first equals.
         */
        public static PlayerPosition getPositionFromRole(FormationView.PlayerRole role) {
            PlayerPosition retVal;

            if (role.equals(FormationView.PlayerRole.GOALKEEPER)) {
                retVal = PlayerPosition.GOALKEEPER;
            } else if (role.equals(FormationView.PlayerRole.LEFT_DEF) || role.equals(FormationView.PlayerRole.LEFT_CENTER_DEF) || role.equals(FormationView.PlayerRole.CENTER_LEFT_DEF)
                    || role.equals(FormationView.PlayerRole.RIGHT_CENTER_DEF) || role.equals(FormationView.PlayerRole.CENTER_RIGHT_DEF) || role.equals(FormationView.PlayerRole.RIGHT_DEF)) {
                retVal = PlayerPosition.DEFENDER;
            } else if (role.equals(FormationView.PlayerRole.LEFT_MID) || role.equals(FormationView.PlayerRole.LEFT_CENTER_MID) || role.equals(FormationView.PlayerRole.CENTER_MID)
                    || role.equals(FormationView.PlayerRole.RIGHT_CENTER_MID) || role.equals(FormationView.PlayerRole.RIGHT_MID)) {
                retVal = PlayerPosition.MIDFIELDER;
            } else {
                retVal = PlayerPosition.FORWARD;
            }

            return retVal;
        }

        /**
         * Compares the name case-insensitively against a fixed list, where some clubs accept two
         * spellings, and returns a drawable resource id.
         */
        public static int getPlaceHolderForTeamName(String teamName) {
            // Integer.MIN_VALUE is returned for a null or unmatched name, so callers must check
            // for it before using the result as a resource id.
            int retVal = Integer.MIN_VALUE;
            if (teamName != null) {
                if (teamName.equalsIgnoreCase("Atalanta")) {
                    retVal = R.drawable.people_placeholder_atalanta;
                } else if (teamName.equalsIgnoreCase("Bologna")) {
                    retVal = R.drawable.people_placeholder_bologna;
                } else if (teamName.equalsIgnoreCase("Benevento")) {
                    retVal = R.drawable.people_placeholder_benevento;
                } else if (teamName.equalsIgnoreCase("Cagliari")) {
                    retVal = R.drawable.people_placeholder_cagliari;
                } else if (teamName.equalsIgnoreCase("Carpi")) {
                    retVal = R.drawable.people_placeholder_carpi;
                } else if (teamName.equalsIgnoreCase("Chievo") || teamName.equalsIgnoreCase("Chievo Verona")) {
                    retVal = R.drawable.people_placeholder_chievo;
                } else if (teamName.equalsIgnoreCase("Crotone")) {
                    retVal = R.drawable.people_placeholder_crotone;
                } else if (teamName.equalsIgnoreCase("Empoli")) {
                    retVal = R.drawable.people_placeholder_empoli;
                } else if (teamName.equalsIgnoreCase("Fiorentina")) {
                    retVal = R.drawable.people_placeholder_fiorentina;
                } else if (teamName.equalsIgnoreCase("Frosinone")) {
                    retVal = R.drawable.people_placeholder_frosinone;
                } else if (teamName.equalsIgnoreCase("Genoa")) {
                    retVal = R.drawable.people_placeholder_genoa;
                } else if (teamName.equalsIgnoreCase("Inter") || teamName.equalsIgnoreCase("Internazionale")) {
                    retVal = R.drawable.people_placeholder_internazionale;
                } else if (teamName.equalsIgnoreCase("Juventus")) {
                    retVal = R.drawable.people_placeholder_juventus;
                } else if (teamName.equalsIgnoreCase("Lazio")) {
                    retVal = R.drawable.people_placeholder_lazio;
                } else if (teamName.equalsIgnoreCase("Milan")) {
                    retVal = R.drawable.people_placeholder_milan;
                } else if (teamName.equalsIgnoreCase("Napoli")) {
                    retVal = R.drawable.people_placeholder_napoli;
                } else if (teamName.equalsIgnoreCase("Palermo")) {
                    retVal = R.drawable.people_placeholder_palermo;
                } else if (teamName.equalsIgnoreCase("Pescara")) {
                    retVal = R.drawable.people_placeholder_pescara;
                } else if (teamName.equalsIgnoreCase("Roma")) {
                    retVal = R.drawable.people_placeholder_roma;
                } else if (teamName.equalsIgnoreCase("Sampdoria")) {
                    retVal = R.drawable.people_placeholder_sampdoria;
                } else if (teamName.equalsIgnoreCase("Sassuolo")) {
                    retVal = R.drawable.people_placeholder_sassuolo;
                } else if (teamName.equalsIgnoreCase("SPAL")) {
                    retVal = R.drawable.people_placeholder_spal;
                }else if (teamName.equalsIgnoreCase("Torino")) {
                    retVal = R.drawable.people_placeholder_torino;
                } else if (teamName.equalsIgnoreCase("Udinese")) {
                    retVal = R.drawable.people_placeholder_udinese;
                } else if (teamName.equalsIgnoreCase("Verona") || teamName.equalsIgnoreCase("Hellas Verona")) {
                    retVal = R.drawable.people_placeholder_verona;
                }
            }
            return retVal;
        }

        /**
         * Copies the DTO fields into a new Player, after choosing one image URL and translating
         * the trend enum.
         */
        public static Player getPlayerFromDTO(PlayerDTO playerDTO) {
            Player retVal;

            // The smallest available image is preferred: small, then medium, then large. The
            // result stays null if all three are null, and a null image object throws
            // NullPointerException here.
            String playerPhotoSmall = playerDTO.getImageUrl().getSmall();

            if (playerPhotoSmall == null) {
                playerPhotoSmall = playerDTO.getImageUrl().getMedium();

                if (playerPhotoSmall == null) {
                    playerPhotoSmall = playerDTO.getImageUrl().getLarge();
                }
            }

            Player.Trend trend;
            // The DTO trend maps to the model trend of the same name. A null trend throws
            // NullPointerException at the switch, and an unhandled constant throws an Error.
            switch (playerDTO.getScoringTrend()) {
                case UP:
                    trend = Player.Trend.UP;
                    break;
                case STABLE:
                    trend = Player.Trend.STABLE;
                    break;
                case DOWN:
                    trend = Player.Trend.DOWN;
                    break;
                default:
                    throw new Error("Error: unsupported trend type");
            }

            // The argument order must match the Player constructor. Position and age category are
            // passed through unconverted.
            retVal = new Player(playerDTO.getPid(), playerDTO.getName(), playerDTO.getLastName(), playerDTO.getOriginalTeam(),
                    playerDTO.getPerformanceScore(), playerDTO.getFantabits(), playerDTO.getPosition(),
                    trend, playerPhotoSmall, playerDTO.getPlaying(), playerDTO.getAgeCategory());

            return retVal;
        }

        /**
         * Gson reads and writes these constants by their SerializedName values, not by their Java
         * names. For example, SCORED_PENALTIES is exchanged as "PENALTY_SCORED", so constants can
         * be renamed freely, but changing an annotation changes the JSON format.
         */
        public enum PlayerStatIdentifier {
            @SerializedName("GOAL")
            GOAL,
            @SerializedName("PENALTY_SCORED")
            SCORED_PENALTIES,
            @SerializedName("PENALTY_SAVED")
            SAVED_PENALTIES,
            @SerializedName("PENALTY_MISSED")
            MISSED_PENALTIES,
            @SerializedName("GOAL_TAKEN")
            GOAL_TAKEN,
            @SerializedName("ASSIST")
            ASSISTS,
            @SerializedName("YELLOW_CARD")
            YELLOW_CARDS,
            @SerializedName("RED_CARD")
            RED_CARDS,
            @SerializedName("OWN_GOAL")
            OWN_GOALS,
            @SerializedName("PERFORMANCE_SCORE")
            PERFORMANCE_SCORE
        }

        /**
         * Positions are serialized by Gson as single-letter codes, for example DEFENDER as "D".
         */
        public enum PlayerPosition {
            @SerializedName("G")
            GOALKEEPER,
            @SerializedName("D")
            DEFENDER,
            @SerializedName("M")
            MIDFIELDER,
            @SerializedName("F")
            FORWARD
        }
    }

    public static class NetworkingErrorHandler {

    }

    public static class Defaults {
        /**
         * Charset name used with String.getBytes(String) in hashString.
         */
        public static final String CHARSET_UTF_8 = "UTF-8";
       /**
        * A literal marker string kept as a shared constant.
        */
       public static final String TEAM_BACKGROUND_TEAM_CODE_MARKER = "<teamcode>";
    }

    /**
     * Keys for values kept in the app's default shared preferences. Each string is the key
     * actually stored, so changing one leaves values already saved under the old string
     * unreachable.
     */
    public static class SharedPref {
        public static final String GCM_DEVICE_TOKEN = "com.tim.fantaseriea.utils.SharedPref.GCM_DEVICE_TOKEN";
        /**
         * The key read by getCurrentChampionship.
         */
        public static final String CURRENT_CHAMPIONSHIP = "it.ixdevex.fantaseriea.utils.SharedPref.CURRENT_CHAMPIONSHIP";
        public static final String GROUPS_GLOBAL_SCORE = "it.ixdevex.fantaseriea.utils.SharedPref.GROUPS_GLOBAL_SCORE";
        public static final String DREAM_TEAMS_LAST_UPDATE = "com.tim.fantaseriea.utils.SharedPref.DREAM_TEAMS_LAST_UPDATE";
        public static final String EXTERNAL_CONTENT_ANDROID_QUICK_GUIDE_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_ANDROID_QUICK_GUIDE_URL";
        public static final String EXTERNAL_CONTENT_PRIZES_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIZES_URL";
        public static final String EXTERNAL_CONTENT_REGULATIONS_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_REGULATIONS_URL";
        public static final String EXTERNAL_CONTENT_YOUTUBE_PREROLL_MOBILE_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_YOUTUBE_PREROLL_MOBILE_URL";
        public static final String EXTERNAL_CONTENT_YOUTUBE_PREROLL_WIDE_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_YOUTUBE_PREROLL_WIDE_URL";
        public static final String EXTERNAL_CONTENT_PLAYER_STATS_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PLAYERS_STATS_URL";
        public static final String EXTERNAL_CONTENT_IOS_QUICK_GUIDE = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_IOS_QUICK_GUIDE";
        public static final String EXTERNAL_CONTENT_FANTASY_TEAM_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_TEAM_URL";
        public static final String EXTERNAL_CONTENT_FANTASY_MATCH_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_FANTASY_MATCH_URL";
        public static final String EXTERNAL_CONTENT_TEAM_BACKGROUND_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TEAM_BACKGROUND_URL";
        public static final String EXTERNAL_CONTENT_PRIVACY_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIVACY_URL";
        public static final String EXTERNAL_CONTENT_SYSTEM_STATUS_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SYSTEM_STATUS_URL";
        public static final String EXTERNAL_CONTENT_SUPPORT_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SUPPORT_URL";
        public static final String EXTERNAL_CONTENT_TERMS_AND_CONDITIONS_URL = "com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TERMS_AND_CONDITIONS_URL";
    }

}
