/*
 * Static helpers that read the external storage state reported by Environment and wipe locally
 * stored data. The two storage checks compare the current state string: writable needs
 * MEDIA_MOUNTED, while readable also accepts MEDIA_MOUNTED_READ_ONLY. The wipe removes one
 * preference key, then deletes every row of each ActiveAndroid model table in turn, counting rows
 * before and after each delete for debug logging.
 */
package it.ixdevex.fantaseriea.utils.ui.androidstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.callaren.socialapi.persistence.SocialConnection;

import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.Game;
import it.ixdevex.fantaseriea.persistence.HomeNotifications;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.Player;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;
import it.ixdevex.fantaseriea.persistence.Substitution;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;

public class StorageUtils
{
    public static boolean isExternalStorageWritable()
    {
        // The state is read anew on every call, so the result holds only for the moment of the
        // call.
        String state = Environment.getExternalStorageState();
        // Calling equals on the constant means a null state yields false instead of throwing.
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as readable but not writable, e.g. MEDIA_MOUNTED_READ_ONLY
        // returns true here and false from isExternalStorageWritable.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            return true;
        }
        return false;
    }

    // Removes the dream teams update timestamp and empties all local tables, logging their sizes
    public static void clearData(Context context)
    {
        // Works on the default shared preferences file; apply updates memory at once but writes to
        // disk asynchronously, so the removal may not be persisted when the method returns.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The key string must match the one used where the timestamp is stored, otherwise remove
        // finds nothing and the call has no effect.
        editor.remove("com.tim.fantaseriea.utils.SharedPref.DREAM_TEAMS_LAST_UPDATE").apply();

        // Each table uses the same three steps: a full Select to count rows, a Delete with no
        // where clause that removes every row, then a second Select to confirm the count; each
        // Select loads all rows into a list, so logging cost grows with table size.
        Log.d("DELETE", "BEFORE -> CONNECTIONS SIZE = " + new Select().from(SocialConnection.class).execute().size());
        new Delete().from(SocialConnection.class).execute();
        Log.d("DELETE", "AFTER -> CONNECTIONS SIZE = " + new Select().from(SocialConnection.class).execute().size());

        // Tables are cleared one after another with no surrounding transaction, so an exception
        // part way leaves earlier tables empty and later ones untouched.
        Log.d("DELETE", "BEFORE -> DREAMTEAM SIZE = " + new Select().from(DreamTeam.class).execute().size());
        new Delete().from(DreamTeam.class).execute();
        Log.d("DELETE", "AFTER -> DREAMTEAM SIZE = " + new Select().from(DreamTeam.class).execute().size());

        Log.d("DELETE", "BEFORE -> USERS SIZE = " + new Select().from(User.class).execute().size());
        new Delete().from(User.class).execute();
        Log.d("DELETE", "AFTER -> USERS SIZE = " + new Select().from(User.class).execute().size());

        Log.d("DELETE", "BEFORE -> TEAMS SIZE = " + new Select().from(Team.class).execute().size());
        new Delete().from(Team.class).execute();
        Log.d("DELETE", "AFTER -> TEAMS SIZE = " + new Select().from(Team.class).execute().size());

        Log.d("DELETE", "BEFORE -> FANTASYMATCHES SIZE = " + new Select().from(FantasyMatch.class).execute().size());
        new Delete().from(FantasyMatch.class).execute();
        Log.d("DELETE", "AFTER -> FANTASYMATCHES SIZE = " + new Select().from(FantasyMatch.class).execute().size());

        Log.d("DELETE", "BEFORE -> PLAYER SIZE = " + new Select().from(Player.class).execute().size());
        new Delete().from(Player.class).execute();
        Log.d("DELETE", "AFTER -> PLAYER SIZE = " + new Select().from(Player.class).execute().size());

        Log.d("DELETE", "BEFORE -> SUBSTITUTIONS SIZE = " + new Select().from(Substitution.class).execute().size());
        new Delete().from(Substitution.class).execute();
        Log.d("DELETE", "AFTER -> SUBSTITUTIONS SIZE = " + new Select().from(Substitution.class).execute().size());

        Log.d("DELETE", "BEFORE -> MATCHDAY SIZE = " + new Select().from(MatchDay.class).execute().size());
        new Delete().from(MatchDay.class).execute();
        Log.d("DELETE", "AFTER -> MATCHDAY SIZE = " + new Select().from(MatchDay.class).execute().size());

        Log.d("DELETE", "BEFORE -> POWERUPS SIZE = " + new Select().from(PowerUps.class).execute().size());
        new Delete().from(PowerUps.class).execute();
        Log.d("DELETE", "AFTER -> POWERUPS SIZE = " + new Select().from(PowerUps.class).execute().size());

        Log.d("DELETE", "BEFORE -> MATCHDAYPOWERUPS SIZE = " + new Select().from(MatchDayPowerUps.class).execute().size());
        new Delete().from(MatchDayPowerUps.class).execute();
        Log.d("DELETE", "AFTER -> MATCHDAYPOWERUPS SIZE = " + new Select().from(MatchDayPowerUps.class).execute().size());

        Log.d("DELETE", "BEFORE -> GAME SIZE = " + new Select().from(Game.class).execute().size());
        new Delete().from(Game.class).execute();
        Log.d("DELETE", "AFTER -> GAME SIZE = " + new Select().from(Game.class).execute().size());

        Log.d("DELETE", "BEFORE -> PRIVATE LEAGUES SIZE = " + new Select().from(PrivateLeague.class).execute().size());
        new Delete().from(PrivateLeague.class).execute();
        Log.d("DELETE", "AFTER -> PRIVATE LEAGUES SIZE = " + new Select().from(PrivateLeague.class).execute().size());

        // Home notifications are the last table cleared; any model table not listed in this
        // sequence keeps its rows after the wipe.
        Log.d("DELETE", "BEFORE -> HOME NOTIFICATIONS SIZE = " + new Select().from(HomeNotifications.class).execute().size());
        new Delete().from(HomeNotifications.class).execute();
        Log.d("DELETE", "AFTER -> HOME NOTIFICATIONS SIZE = " + new Select().from(HomeNotifications.class).execute().size());
    }
}
