/*
 * Exercises PlayerActivity against the TestServer rule. It covers recorded playback and how
 * failures end on ContentUnavailableActivity, and the live-ended dialog when the live status turns
 * off. It also covers the hand-off of scheduled playback to the next current program once the end
 * time has passed. Each playback URL sits under Constants.BASE_URL, so the player's requests reach
 * paths the rule serves and counts.
 */
package com.ixlaro.tv.ui.player;

import static com.ixlaro.tv.TestServer.await;
import static com.ixlaro.tv.TestServer.nextStarted;
import static com.ixlaro.tv.TestServer.program;
import static com.ixlaro.tv.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixlaro.tv.IclApp;
import com.ixlaro.tv.R;
import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

  @Rule
  public TestServer server = new TestServer();

  private static PlayerActivity play(String path, boolean live) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
        .putExtra("extra_playback_url", Constants.BASE_URL + path)
        .putExtra("extra_playback_title", "Title")
        .putExtra("extra_is_live", live);
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
  }

  /**
   * Every failure ends the same way: the next started screen is the unavailable one and the player
   * is finishing. The helper returns the message extra for the caller to check.
   */
  private static String unavailableMessage(PlayerActivity player) {
    Intent next = nextStarted();
    assertEquals(ContentUnavailableActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(player.isFinishing());
    return next.getStringExtra("extra_error_message");
  }

  @Test
  public void recordedVideoStreamsFromTheServerAndErrorsEndInUnavailable() {
    // A 200 response whose body is not media makes playback fail, and the failure is reported by
    // its error code name.
    server.respond("/ProgramsVideos/junk.mp4", 200, "not a video");
    PlayerActivity junk = play("ProgramsVideos/junk.mp4", false);
    // The buffering indicator is showing right after setup.
    assertTrue(junk.findViewById(R.id.progress_buffering).isShown());
    assertEquals("Title", ((TextView) junk.findViewById(R.id.text_title)).getText().toString());
    assertTrue(unavailableMessage(junk).startsWith("ERROR_CODE_"));
    // Exactly one request shows that the failure is not retried.
    assertEquals(1, server.hits("/ProgramsVideos/junk.mp4"));

    PlayerActivity missing = play("ProgramsVideos/gone.mp4", false);
    // A path with nothing registered ends with the video_missing text rather than an error code
    // name.
    assertEquals(missing.getString(R.string.video_missing), unavailableMessage(missing));
  }

  @Test
  public void liveGoingOffShowsTheLiveEndedDialogWhoseOkClosesThePlayer() {
    // The stream path is stalled while the live status says off, so only the status check can end
    // playback.
    server.stall("/live.m3u8");
    server.json("/api/live", "{\"status\":\"off\",\"url\":\"http://127.0.0.1/live.m3u8\"}");
    PlayerActivity player = play("live.m3u8", true);
    // Forty-five seconds of looper time give the live status check time to run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
    await(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(texts(dialog.getWindow().getDecorView()).contains(player.getString(R.string.live_ended_title)));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling after the OK press lets the dismissal finish before the player is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(player.isFinishing());
  }

  @Test
  public void scheduledPlaybackHandsOnToTheNextSlotAtItsEnd() {
    server.stall("/ProgramsVideos/first.mp4").stall("/ProgramsVideos/next.mp4");
    // Program 6 is on now with the video next, and it is the only program the player can hand on
    // to.
    server.json("/api/programs", "[" + program(6, "Next", -1, 59, "next") + "]");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
        .putExtra("extra_playback_url", Constants.BASE_URL + "ProgramsVideos/first.mp4")
        .putExtra("extra_is_scheduled", true)
        .putExtra("extra_slot_key", "s1")
        .putExtra("extra_end_at", Instant.ofEpochMilli(System.currentTimeMillis() - 1000).toString());
    PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    // Ten seconds of looper time let the end check run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    Intent next = nextStarted();
    assertTrue(next.getStringExtra("extra_playback_url").endsWith("/ProgramsVideos/next.mp4"));
    // The next intent carries the new slot key s6, and the app-wide last auto-played slot is
    // updated to match it.
    assertEquals("s6", next.getStringExtra("extra_slot_key"));
    assertEquals("s6", IclApp.getInstance().getLastAutoPlayedSlot());
    assertTrue(player.isFinishing());
  }
}
