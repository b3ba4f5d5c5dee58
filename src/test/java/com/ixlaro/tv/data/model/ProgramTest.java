/*
 * Checks Program's playability, its slot key, its parcel round trip and LiveStatus's on-state.
 * Each program is built from server-style JSON through the program and between helpers shared with
 * ScheduleClockTest, so every field passes through Gson the same way the app reads it.
 */
package com.ixlaro.tv.data.model;

import static com.ixlaro.tv.data.model.ScheduleClockTest.between;
import static com.ixlaro.tv.data.model.ScheduleClockTest.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

  @Test
  public void canPlayRefusesUpcomingEvenWhenPlayableAndHonoursAnExplicitFlag() {
    long now = System.currentTimeMillis();
    Program upcoming = between(now + 60_000, now + 120_000);
    // The serialized upcoming program gets an explicit playable true added before its closing
    // brace, which shows that a start still in the future outweighs the flag. The empty object
    // shows that a program with no flag at all is playable.
    assertFalse(program(new Gson().toJson(upcoming).replace("}", ",\"playable\":true}")).canPlay());
    assertFalse(program("{\"playable\":false}").canPlay());
    assertTrue(program("{\"playable\":true}").canPlay());
    assertTrue(program("{}").canPlay());
  }

  @Test
  public void slotKeyIsSlotIdElseIdAndStartElseId() {
    // slotId wins even when an id and a start are both present. Without it, the key joins the id
    // and the start with a colon, giving 42:S.
    assertEquals("a", program("{\"id\":42,\"slotId\":\"a\",\"startAt\":\"S\"}").getSlotKey());
    assertEquals("42:S", program("{\"id\":42,\"startAt\":\"S\"}").getSlotKey());
    // The upper-case ID key is also read as the id. With nothing else set, the key is the id
    // alone.
    assertEquals("42", program("{\"ID\":42}").getSlotKey());
  }

  @Test
  public void parcelRoundTripKeepsEveryFieldAndThePlayableState() {
    // The passes cover an absent, a true and a false flag, so the parcel has to keep an unset
    // playable value apart from an explicit one.
    for (String playable : new String[] {"", ",\"playable\":true", ",\"playable\":false"}) {
      String json = "{\"id\":7,\"title\":\"T\",\"description\":\"D\",\"thumbnailUrl\":\"u\",\"videoFileName\":\"v\","
          + "\"slotId\":\"s\",\"startAt\":\"a\",\"endAt\":\"b\",\"airStatus\":\"past\"" + playable + "}";
      Parcel parcel = Parcel.obtain();
      program(json).writeToParcel(parcel, 0);
      // The parcel is rewound to position zero before reading, because writing leaves the position
      // at the end of the data.
      parcel.setDataPosition(0);
      Program copy = Program.CREATOR.createFromParcel(parcel);
      // Comparing the Gson output of both objects checks every serialized field at once, without
      // needing Program.equals.
      assertEquals(new Gson().toJson(program(json)), new Gson().toJson(copy));
    }
  }

  @Test
  public void liveIsOnWithAUrlUnlessTheStatusIsOff() {
    Gson gson = new Gson();
    // The URL may arrive as url, Url or live_url. A status of on or starting, or no status at all,
    // counts as on.
    assertTrue(gson.fromJson("{\"status\":\"on\",\"url\":\"u\"}", LiveStatus.class).isOn());
    assertTrue(gson.fromJson("{\"Url\":\"u\"}", LiveStatus.class).isOn());
    assertTrue(gson.fromJson("{\"status\":\"starting\",\"live_url\":\"u\"}", LiveStatus.class).isOn());
    // The upper-case OFF still turns the stream off. With no URL at all, the status is never on.
    assertFalse(gson.fromJson("{\"status\":\"OFF\",\"url\":\"u\"}", LiveStatus.class).isOn());
    assertFalse(gson.fromJson("{\"status\":\"on\"}", LiveStatus.class).isOn());
  }
}
