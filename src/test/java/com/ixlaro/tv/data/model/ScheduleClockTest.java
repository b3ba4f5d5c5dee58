/*
 * Pins how ScheduleClock parses timestamps and the schedule rules built on that parsing. The rules
 * cover how a Program resolves its air status from its start and end against the current time,
 * which program counts as playing now, how a list is ordered and when a list counts as scheduled.
 * The static program and between helpers are also imported by ProgramTest, so changing their JSON
 * shape affects both files.
 */
package com.ixlaro.tv.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScheduleClockTest {

  /**
   * Fixed instant for tests that need a repeatable value rather than the current time.
   */
  private static final long TEN_UTC = 1709287200000L; // 2024-03-01T10:00:00Z

  /** A program from server JSON, the way the app reads it. */
  static Program program(String json) {
    // A new Gson per call keeps the helpers free of shared state. The snake_case keys used here
    // and the camelCase keys in ProgramTest both reach the same Program fields.
    return new Gson().fromJson(json, Program.class);
  }

  static Program between(long start, long end) {
    // Instant.toString gives ISO-8601 UTC text ending in Z, which is the first form parseMillis
    // accepts. The id is always 1.
    return program("{\"id\":1,\"start_at\":\"" + Instant.ofEpochMilli(start) + "\",\"end_at\":\""
        + Instant.ofEpochMilli(end) + "\"}");
  }

  @Test
  public void parseMillisReadsZoneMillisAndSpaceFormsAndRejectsBadInput() throws Exception {
    assertEquals(TEN_UTC, ScheduleClock.parseMillis("2024-03-01T10:00:00Z"));
    // Surrounding spaces are trimmed and the offset is applied: 15:30 at +05:30 and 05:00 at
    // -05:00 are both 10:00 UTC.
    assertEquals(TEN_UTC, ScheduleClock.parseMillis(" 2024-03-01T15:30:00+05:30 "));
    assertEquals(TEN_UTC, ScheduleClock.parseMillis("2024-03-01T05:00:00-05:00"));
    // Fractional seconds add milliseconds, here 250.
    assertEquals(TEN_UTC + 250, ScheduleClock.parseMillis("2024-03-01T10:00:00.250Z"));
    // The space-separated form carries no zone, so it is read in the default time zone. That is
    // why the expected value comes from SimpleDateFormat rather than from TEN_UTC.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-03-01 10:00:00").getTime(),
        ScheduleClock.parseMillis("2024-03-01 10:00:00"));
    // Null, empty text, a word, month 13 and a T-form time without a zone all give -1. Each bad
    // value doubles as the assertion message, so a failure shows which one broke.
    for (String bad : Arrays.asList(null, "", "soon", "2024-13-01T10:00:00Z", "2024-03-01T10:00:00")) {
      assertEquals(bad, -1L, ScheduleClock.parseMillis(bad));
    }
  }

  @Test
  public void statusFollowsTheClockThroughStartAndEnd() {
    long now = System.currentTimeMillis();
    // A start equal to the captured now is already on, and one a second later is upcoming. A
    // program ending at the captured now is past by the time resolveAirStatus reads the clock.
    assertEquals(Program.STATUS_NOW, between(now, now + 1000).resolveAirStatus());
    assertEquals(Program.STATUS_UPCOMING, between(now + 1000, now + 2000).resolveAirStatus());
    assertEquals(Program.STATUS_PAST, between(now - 1000, now).resolveAirStatus());
    // A past start with no end stays on now.
    assertEquals(Program.STATUS_NOW, program("{\"start_at\":\"" + Instant.ofEpochMilli(now - 1000) + "\"}").resolveAirStatus());
  }

  @Test
  public void withoutAStartTheServerAirStatusStandsElseUnscheduled() {
    // Without a parsable start, the server's air_status is returned as given, even when an end is
    // set. An unparsable start with no status falls back to unscheduled.
    assertEquals("past", program("{\"air_status\":\"past\",\"end_at\":\"2024-03-01T10:00:00Z\"}").resolveAirStatus());
    assertEquals(Program.STATUS_UNSCHEDULED, program("{\"start_at\":\"bad\"}").resolveAirStatus());
  }

  @Test
  public void findNowTakesTheFirstPlayableProgramOnNow() {
    long now = System.currentTimeMillis();
    // This program is on now by its start but is explicitly not playable, so findNow has to skip
    // it.
    Program locked = program("{\"id\":1,\"playable\":false,\"start_at\":\"" + Instant.ofEpochMilli(now - 1000) + "\"}");
    Program open = between(now - 1000, now + 1000);
    Program second = between(now - 1000, now + 1000);
    // The upcoming entry and the locked one are passed over. open is returned by identity ahead of
    // the equally current second, so list order breaks ties.
    assertSame(open, ScheduleClock.findNow(Arrays.asList(between(now + 1000, now + 2000), locked, open, second)));
    // A list with no playable current program gives null, and so does a null list.
    assertNull(ScheduleClock.findNow(Collections.singletonList(locked)));
    assertNull(ScheduleClock.findNow(null));
  }

  @Test
  public void sortedOrdersByStartWithUnscheduledLast() {
    Program tape = program("{\"id\":4}");
    Program late = between(TEN_UTC + 1000, TEN_UTC + 2000);
    Program early = between(TEN_UTC, TEN_UTC + 1000);
    // Programs sort by start time. The unscheduled one moves to the end even though it was given
    // first.
    assertEquals(Arrays.asList(early, late, tape), ScheduleClock.sorted(Arrays.asList(tape, late, early)));
  }

  @Test
  public void hasScheduleIsTrueOnceAnyProgramIsScheduled() {
    Program tape = program("{\"id\":4}");
    // Null entries are tolerated. A server air status alone, with no times, is enough to make the
    // list count as scheduled.
    assertFalse(ScheduleClock.hasSchedule(Arrays.asList(tape, null)));
    assertTrue(ScheduleClock.hasSchedule(Arrays.asList(tape, program("{\"air_status\":\"now\"}"))));
    assertFalse(ScheduleClock.hasSchedule(null));
  }
}
