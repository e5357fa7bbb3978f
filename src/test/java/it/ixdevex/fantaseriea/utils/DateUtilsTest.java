/*
 * Robolectric tests that store MatchDay rows and the current-championship preference, then call
 * DateUtils and check what it returns. The matchday test adds days one at a time, with times
 * relative to the clock, and reads the current matchday and its status after each addition. The
 * conversion test pins the default zone of both java.util and Joda-Time to Europe/Rome, then
 * restores both in finally so that later tests keep their zone.
 */
package it.ixdevex.fantaseriea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity.MatchdayStatus;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The date rules the dashboard rests on: which stored matchday is the current one and in which
 * state, and the conversions between the server's ISO dates and the form's dates.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Milliseconds in an hour: 3600 seconds times 1000.
     */
    private static final long HOUR = 3600_000L;

    /** A matchday of the current championship, its times in hours from now. */
    private static void matchDay(int day, long start, long lastDeploy, long end, long fin) {
        // Each date is the current time plus the offset in hours; a negative offset lies in the
        // past, so a start of -300 is 300 hours ago.
        long now = System.currentTimeMillis();
        MatchDay matchDay = new MatchDay();
        matchDay.mid = "md" + day;
        matchDay.day = day;
        matchDay.championship = "2017";
        matchDay.startDate = new Date(now + start * HOUR);
        matchDay.lastDeployDate = new Date(now + lastDeploy * HOUR);
        matchDay.endDate = new Date(now + end * HOUR);
        matchDay.finalDate = new Date(now + fin * HOUR);
        matchDay.save();
    }

    private static void currentChampionship(String championship) {
        // commit, unlike apply, writes before returning, so the DateUtils call made right after it
        // reads the new value.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("it.ixdevex.fantaseriea.utils.SharedPref.CURRENT_CHAMPIONSHIP", championship).commit();
    }

    @Test
    public void theCurrentMatchdayAndItsStatusFollowTheClock() {
        currentChampionship("2017");
        // With no matchday stored a wrapper is still returned, only its matchday is null.
        assertNull(DateUtils.getCurrentMatchdayWrapper().getMatchday());

        // Every date of day 1 lies in the past, and as the only stored day it is current with
        // STATUS_NONE.
        matchDay(1, -300, -250, -200, -150);
        MatchdayWrapper past = DateUtils.getCurrentMatchdayWrapper();
        assertEquals(1, past.getMatchday().day);
        assertEquals(MatchdayStatus.STATUS_NONE, past.getStatus());

        matchDay(3, 100, 150, 200, 250);
        // Day 3 lies wholly in the future, while day 2 has started with its last deploy still 5
        // hours away, so day 2 is current in PRE.
        matchDay(2, -10, 5, 20, 30);
        assertEquals(MatchdayStatus.STATUS_PRE, DateUtils.getCurrentMatchdayWrapper().getStatus());
        assertEquals(2, DateUtils.getCurrentMatchdayWrapper().getMatchday().day);

        // Day 4 has started and its deploy deadline has passed but it has not ended, which gives
        // LIVE; it is chosen over day 2.
        matchDay(4, -10, -5, 20, 30);
        MatchdayWrapper live = DateUtils.getCurrentMatchdayWrapper();
        assertEquals(4, live.getMatchday().day);
        assertEquals(MatchdayStatus.STATUS_LIVE, live.getStatus());

        // Day 5 ended 5 hours ago but its final date is 30 hours away, which gives POST.
        matchDay(5, -10, -8, -5, 30);
        assertEquals(MatchdayStatus.STATUS_POST, DateUtils.getCurrentMatchdayWrapper().getStatus());

        // Rows saved for 2017 no longer count once the current championship is 2018.
        currentChampionship("2018");
        assertNull(DateUtils.getCurrentMatchdayWrapper().getMatchday());
    }

    @Test
    public void serverDatesConvertBothWays() {
        // Both defaults are saved first, since Joda-Time keeps its own default zone apart from
        // java.util's.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Rome"));
        try {
            String iso = DateUtils.convertClassicDateStringToISO8601("25/12/2017");
            assertEquals("2017-12-25T00:00:00.000+0100", iso);
            assertEquals("25/12/2017", DateUtils.convertISO8601DateStringToClassic(iso));
            // Midnight of 25 December in Rome (+0100 in winter) is 23:00 UTC on the 24th.
            assertEquals("2017-12-24T23:00:00.000Z", DateUtils.getIsoFromDate(new Date(DateUtils.getMillisFromISO8601Date(iso))));
            // only the written wall-clock times are compared, not the instants
            assertTrue(DateUtils.isISO8601DateBefore("2017-12-25T10:00:00.000+0100", "2017-12-25T11:00:00.000+0500"));
            // 11:00 is not before 10:00 here, although as instants 11:00+0100 (10:00 UTC) comes
            // before 10:00-0500 (15:00 UTC).
            assertFalse(DateUtils.isISO8601DateBefore("2017-12-25T11:00:00.000+0100", "2017-12-25T10:00:00.000-0500"));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
