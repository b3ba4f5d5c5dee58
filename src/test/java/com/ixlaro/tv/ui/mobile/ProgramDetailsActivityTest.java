/*
 * Covers the play button's label and enabled state for each air status, on both the phone and the
 * TV details screens. It also covers starting the player with a URL built from the video name, the
 * toast for a program that has no video, and loading by id, which ends on
 * ContentUnavailableActivity when the id cannot be loaded. A program reaches these screens either
 * parcelled whole under extra_program or as extra_program_id, in which case the screen fetches it
 * from the TestServer rule.
 */
package com.ixlaro.tv.ui.mobile;

import static com.ixlaro.tv.TestServer.await;
import static com.ixlaro.tv.TestServer.nextStarted;
import static com.ixlaro.tv.TestServer.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaro.tv.R;
import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.ui.tv.TvDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Program details on the phone (job 4) and on TV (job 7). */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailsActivityTest {

  @Rule
  public TestServer server = new TestServer();

  private static Activity open(Class<? extends Activity> type, String programJson) {
    // The Program is parsed from the JSON the server would send and then parcelled whole into the
    // intent.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
        .putExtra("extra_program", new Gson().fromJson(programJson, Program.class));
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static String label(Activity activity) {
    return ((Button) activity.findViewById(R.id.button_play)).getText().toString();
  }

  @Test
  public void parcelledProgramShowsScheduleAndPlayLabelByStatus() {
    Activity now = open(ProgramDetailsActivity.class, program(1, "Now", -10, 50, "v"));
    assertEquals("Now", ((TextView) now.findViewById(R.id.text_title)).getText().toString());
    // The schedule line begins with the status label and a middle dot, then the rest of the
    // schedule.
    assertTrue(((TextView) now.findViewById(R.id.text_schedule)).getText().toString().startsWith("On now · "));
    assertEquals("Watch now", label(now));
    Activity upcoming = open(ProgramDetailsActivity.class, program(2, "Later", 60, 90, "v"));
    // An upcoming program's button shows when it starts and is disabled.
    assertTrue(label(upcoming).startsWith("Starts at "));
    assertFalse(upcoming.findViewById(R.id.button_play).isEnabled());
    // A past program offers Play again, and an unscheduled one plain Play.
    assertEquals("Play again", label(open(ProgramDetailsActivity.class, program(3, "Before", -90, -60, "v"))));
    assertEquals("Play", label(open(ProgramDetailsActivity.class, program(4, "Tape", null, null, "v"))));
  }

  @Test
  public void playOpensThePlayerAndAMissingVideoToasts() {
    // The video name tape becomes ProgramsVideos/tape.mp4, and the program title is passed along
    // as the playback title.
    Activity details = open(ProgramDetailsActivity.class, program(4, "Tape", null, null, "tape"));
    details.findViewById(R.id.button_play).performClick();
    Intent player = shadowOf(details).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    assertTrue(player.getStringExtra("extra_playback_url").endsWith("/ProgramsVideos/tape.mp4"));
    assertEquals("Tape", player.getStringExtra("extra_playback_title"));

    // An empty video name makes Play show the video_missing toast instead of starting the player.
    Activity missing = open(ProgramDetailsActivity.class, program(5, "Lost", null, null, ""));
    missing.findViewById(R.id.button_play).performClick();
    assertEquals(missing.getString(R.string.video_missing), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void programLoadsByIdAndABadIdShowsUnavailable() {
    // Only id 8 is registered. Id 9 below has no response and must end on the unavailable screen.
    server.json("/api/programs/8", program(8, "Loaded", null, null, "v"));
    Intent byId = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailsActivity.class)
        .putExtra("extra_program_id", 8L);
    Activity details = Robolectric.buildActivity(ProgramDetailsActivity.class, byId).setup().get();
    TextView title = details.findViewById(R.id.text_title);
    // The title fills in only after the fetch completes, so the test waits for it.
    await(() -> title.getText().toString().equals("Loaded"));

    Activity unknown = Robolectric.buildActivity(ProgramDetailsActivity.class,
        new Intent(byId).putExtra("extra_program_id", 9L)).setup().get();
    assertEquals(ContentUnavailableActivity.class.getName(), nextStarted().getComponent().getClassName());
    // The details screen finishes itself after opening the unavailable screen.
    assertTrue(unknown.isFinishing());

    Activity none = Robolectric.buildActivity(ProgramDetailsActivity.class).setup().get();
    // With neither extra present, the screen finishes right away.
    assertTrue(none.isFinishing());
  }

  @Test
  @Config(qualifiers = "television")
  public void tvDetailsLoadsByIdAndPlays() {
    // The TV screen fetches by id in the same way, and a past program shows Play again once it has
    // loaded.
    server.json("/api/programs/3", program(3, "Before", -90, -60, "sermon"));
    Intent byId = new Intent(RuntimeEnvironment.getApplication(), TvDetailsActivity.class)
        .putExtra("extra_program_id", 3L);
    Activity details = Robolectric.buildActivity(TvDetailsActivity.class, byId).setup().get();
    await(() -> label(details).equals("Play again"));
    assertEquals("Before", ((TextView) details.findViewById(R.id.text_title)).getText().toString());
    details.findViewById(R.id.button_play).performClick();
    Intent player = shadowOf(details).getNextStartedActivity();
    assertTrue(player.getStringExtra("extra_playback_url").endsWith("/ProgramsVideos/sermon.mp4"));

    // A parcelled upcoming program gets the start-time label on TV as well.
    Activity upcoming = open(TvDetailsActivity.class, program(2, "Later", 60, 90, "v"));
    assertTrue(label(upcoming).startsWith("Starts at "));
  }
}
