/*
 * Saves MatchDay, Game, Team and User models through ActiveAndroid and reads them back with Select
 * and Delete queries under Robolectric. Two static helpers build and save rows with fixed fields.
 * The tests then query by column arguments, follow foreign keys from child to parent and back,
 * update a loaded row in place, and delete rows both one at a time and in bulk. No server is
 * started; every row a test reads is one it saved itself.
 */
package it.ixdevex.fantaseriea.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's models on the ActiveAndroid stand-in, as App opens it: saved rows come back through
 * queries with arguments, children through their foreign keys, and deletes cascade.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    /**
     * Derives the fields from day so rows differ predictably: an even day is deployed, and the
     * start date is day seconds after the epoch. Day 3 therefore gives an undeployed row starting
     * at 3000 ms, and day 4 a deployed one starting at 4000 ms.
     */
    private static MatchDay matchDay(String mid, int day) {
        MatchDay matchDay = new MatchDay();
        matchDay.mid = mid;
        matchDay.day = day;
        matchDay.championship = "2017";
        matchDay.deployed = day % 2 == 0;
        matchDay.startDate = new Date(day * 1000L);
        matchDay.schema = SquadDTO.Schema.F433;
        matchDay.save();
        return matchDay;
    }

    /**
     * Links the game to its parent through the matchDay field, which games() and the cascading
     * delete both follow.
     */
    private static Game game(MatchDay matchDay, String gid) {
        Game game = new Game();
        game.gid = gid;
        game.matchDay = matchDay;
        game.home = "Roma";
        game.away = "Lazio";
        game.save();
        return game;
    }

    @Test
    public void matchdaysKeepTheirFieldsAndTheirGames() {
        MatchDay third = matchDay("md3", 3);
        MatchDay fourth = matchDay("md4", 4);
        game(third, "g1");
        game(third, "g2");
        game(fourth, "g3");

        // Only md4 has an even day, so it is the one row that is both in championship "2017" and
        // deployed. Comparing getId() checks that the loaded row is the saved one, and the date
        // and schema checks show both survive the round trip.
        MatchDay loaded = new Select().from(MatchDay.class)
                .where("championship = ? AND deployed = ?", "2017", true).executeSingle();
        assertEquals("md4", loaded.mid);
        assertEquals(fourth.getId(), loaded.getId());
        assertEquals(new Date(4000L), loaded.startDate);
        assertEquals(SquadDTO.Schema.F433, loaded.schema);

        // The date is bound as its millisecond value, so 4000 admits md3 at 3000 and md4 at 4000.
        // Ordering by day descending puts md4 first and leaves md3, with games g1 and g2, at index
        // 1.
        List<MatchDay> byDay = new Select().from(MatchDay.class)
                .where("startDate <= ?", new Date(4000L).getTime()).orderBy("day DESC").execute();
        assertEquals(2, byDay.size());
        assertEquals(4, byDay.get(0).day);

        List<Game> games = byDay.get(1).games();
        assertEquals(2, games.size());
        // Each loaded game's matchDay resolves back to its parent row, so the foreign key can be
        // followed both ways.
        assertEquals("md3", games.get(0).matchDay.mid);

        // Saving a loaded row updates it instead of inserting a copy: the table still holds 2
        // rows, and md4's day is now 40.
        loaded.day = 40;
        loaded.save();
        assertEquals(2, new Select().from(MatchDay.class).execute().size());
        assertEquals(40, ((MatchDay) new Select().from(MatchDay.class).where("mid = ?", "md4").executeSingle()).day);
    }

    @Test
    public void deletesCascadeToChildrenAndDeleteWithoutWhereEmptiesTheTable() {
        MatchDay third = matchDay("md3", 3);
        MatchDay fourth = matchDay("md4", 4);
        game(third, "g1");
        game(fourth, "g2");

        // Deleting md3 also removes its game g1, leaving only g2, and md3 can no longer be found.
        third.delete();
        List<Game> left = new Select().from(Game.class).execute();
        assertEquals(1, left.size());
        assertEquals("g2", left.get(0).gid);
        assertNull(new Select().from(MatchDay.class).where("mid = ?", "md3").executeSingle());

        new Delete().from(Game.class).where("gid = ?", "g2").execute();
        assertTrue(fourth.games().isEmpty());
        // A Delete with no where clause clears the whole MatchDay table.
        new Delete().from(MatchDay.class).execute();
        assertTrue(new Select().from(MatchDay.class).execute().isEmpty());
    }

    @Test
    public void theSignedInUserIsFoundWithHisTeam() {
        Team team = new Team();
        team.tid = "t1";
        team.name = "I Leoni";
        team.save();
        User other = new User();
        other.username = "altro";
        other.isMe = false;
        other.save();
        User me = new User();
        me.username = "mario";
        me.accessToken = "tok";
        me.isMe = true;
        me.team = team;
        me.save();

        // The flag is queried by its column name is_me. Of the two users saved, only the one with
        // isMe true matches, and its team and team name come back through the foreign key.
        User found = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        assertNotNull(found);
        assertEquals("mario", found.username);
        assertEquals("I Leoni", found.team.name);
    }
}
