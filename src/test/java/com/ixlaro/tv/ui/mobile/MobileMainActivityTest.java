/*
 * Drives MobileMainActivity against the TestServer rule. It covers status sections, dimmed and
 * tapped upcoming cards, pull-to-refresh, the live banner, automatic playback of the program on
 * now, and the switch to ContentUnavailableActivity when loading fails. The home helper serves a
 * program list, builds the activity and waits until either cards or the empty text appear. The
 * tall screen qualifier on the class lets every row of the sectioned schedule be laid out, so card
 * can fetch any position.
 */
package com.ixlaro.tv.ui.mobile;

import static com.ixlaro.tv.TestServer.await;
import static com.ixlaro.tv.TestServer.nextStarted;
import static com.ixlaro.tv.TestServer.program;
import static com.ixlaro.tv.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlaro.tv.R;
import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.ui.common.ContentUnavailableActivity;
import com.ixlaro.tv.ui.player.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class MobileMainActivityTest {

  @Rule
  public TestServer server = new TestServer();

  private MobileMainActivity home(String programs) {
    // The response is registered before the activity is built, so the first request finds it.
    server.json("/api/programs", programs);
    MobileMainActivity activity = Robolectric.buildActivity(MobileMainActivity.class).setup().get();
    // Either outcome ends the wait, so the helper works for both the filled and the empty list.
    await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_programs)).getAdapter().getItemCount() > 0
        || activity.findViewById(R.id.text_empty).isShown());
    // A short extra idle lets the RecyclerView bind and lay out its holders before card looks them
    // up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return activity;
  }

  private static View card(MobileMainActivity activity, int position) {
    RecyclerView recycler = activity.findViewById(R.id.recycler_programs);
    // Holders exist only for positions that have been laid out, and section headers take positions
    // too. In SCHEDULE, position 1 is Now, 3 is Later and 5 is Before.
    return recycler.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * Program 1 sits around the present, 2 ahead, 3 behind, and the null times leave 4 unscheduled.
   * Program 1 has an empty video name.
   */
  private static final String SCHEDULE = "[" + program(1, "Now", -10, 50, "") + ","
      + program(2, "Later", 60, 120, "v") + "," + program(3, "Before", -120, -60, "v") + ","
      + program(4, "Tape", null, null, "v") + "]";

  @Test
  public void homeShowsStatusSectionsDimsUpcomingAndPullReloads() {
    MobileMainActivity activity = home(SCHEDULE);
    List<String> shown = texts(activity.getWindow().getDecorView());
    List<String> expected = Arrays.asList("On now", "Now", "Upcoming", "Later", "Past", "Before", "Recorded", "Tape");
    // retainAll keeps only the expected labels in screen order, so other text on screen does not
    // matter but the order does.
    shown.retainAll(expected);
    assertEquals(expected, shown);
    // The upcoming card at position 3 is drawn at 0.62 alpha, while the current card at position 1
    // is fully opaque.
    assertEquals(0.62f, card(activity, 3).getAlpha(), 0.001f);
    assertEquals(1f, card(activity, 1).getAlpha(), 0.001f);
    // The flat-list heading stays hidden when the list is split into sections.
    assertEquals(View.GONE, activity.findViewById(R.id.text_programs_heading).getVisibility());

    int loads = server.hits("/api/programs");
    SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
    // The refresh listener is taken from the library's private mListener field to trigger a pull
    // without a gesture. This line depends on that field name.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    // A request count above the earlier one proves the pull reloaded the list.
    await(() -> server.hits("/api/programs") > loads);
  }

  @Test
  public void unscheduledListIsFlatUnderItsHeadingAndNoProgramsShowsEmptyText() {
    MobileMainActivity flat = home("[" + program(4, "Tape", null, null, "v") + "]");
    // With only unscheduled programs, the list is flat under a visible heading. The only texts
    // shown are the section label and the title.
    assertTrue(flat.findViewById(R.id.text_programs_heading).isShown());
    assertEquals(Arrays.asList("Recorded", "Tape"), texts(flat.getWindow().getDecorView()));

    MobileMainActivity empty = home("[]");
    // An empty array shows the empty text and hides the heading.
    assertTrue(empty.findViewById(R.id.text_empty).isShown());
    assertEquals(View.GONE, empty.findViewById(R.id.text_programs_heading).getVisibility());
  }

  @Test
  public void tappingUpcomingToastsItsWindowAndOtherCardsOpenDetails() {
    MobileMainActivity activity = home(SCHEDULE);
    // Tapping the upcoming card shows the not-on-yet toast and starts no activity.
    card(activity, 3).performClick();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This program is not on yet: "));
    assertNull(shadowOf(activity).getNextStartedActivity());

    // The past card at position 5 opens details with the whole Program parcelled under
    // extra_program, not just its id.
    card(activity, 5).performClick();
    Intent details = shadowOf(activity).getNextStartedActivity();
    assertEquals(ProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals("Before", details.<Program>getParcelableExtra("extra_program").getTitle());
  }

  @Test
  public void liveBannerShowsWhileOnAndOpensThePlayerAsLive() {
    server.json("/api/live", "{\"status\":\"on\",\"title\":\"Gala\",\"url\":\"http://127.0.0.1/live.m3u8\"}");
    MobileMainActivity activity = home("[]");
    // The banner appears only after the live response arrives, so the test waits for it.
    await(() -> activity.findViewById(R.id.card_live).isShown());
    assertTrue(texts(activity.findViewById(R.id.card_live)).contains("Gala"));
    // The live URL reaches the player unchanged, and extra_is_live marks the stream as live.
    activity.findViewById(R.id.button_watch_live).performClick();
    Intent player = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals("http://127.0.0.1/live.m3u8", player.getStringExtra("extra_playback_url"));
    assertTrue(player.getBooleanExtra("extra_is_live", false));
  }

  @Test
  public void programOnNowAutoPlaysOncePerSlot() {
    // Program 1 is current and has a video, so building the home screen is enough to start the
    // player, with no tap.
    home("[" + program(1, "Now", -10, 50, "clip") + "]");
    Intent player = nextStarted();
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    // The playback URL is built as ProgramsVideos/<name>.mp4 from the video name. The slot key and
    // extra_is_scheduled go along with it.
    assertTrue(player.getStringExtra("extra_playback_url").endsWith("/ProgramsVideos/clip.mp4"));
    assertEquals("s1", player.getStringExtra("extra_slot_key"));
    assertTrue(player.getBooleanExtra("extra_is_scheduled", false));
    // Eleven more seconds pass at least one ten-second tick, and the same slot must not start the
    // player a second time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void failedLoadOpensTheUnavailableScreenWhoseRetryCloses() {
    // A 500 for the program list makes the load fail.
    server.respond("/api/programs", 500, "");
    Robolectric.buildActivity(MobileMainActivity.class).setup();
    Intent unavailable = nextStarted();
    assertEquals(ContentUnavailableActivity.class.getName(), unavailable.getComponent().getClassName());
    // The unavailable screen is built from the exact intent the home screen sent, so it shows that
    // intent's message extra.
    ContentUnavailableActivity screen =
        Robolectric.buildActivity(ContentUnavailableActivity.class, unavailable).setup().get();
    assertEquals(unavailable.getStringExtra("extra_error_message"),
        texts(screen.findViewById(R.id.text_message)).get(0));
    // The message carries the 500 status code.
    assertTrue(unavailable.getStringExtra("extra_error_message").contains("500"));
    screen.findViewById(R.id.button_retry).performClick();
    // Retry closes the unavailable screen instead of reloading inside it.
    assertTrue(screen.isFinishing());

    // Without an extra, the screen falls back to the content_unavailable_message string.
    ContentUnavailableActivity plain = Robolectric.buildActivity(ContentUnavailableActivity.class).setup().get();
    assertEquals(plain.getString(R.string.content_unavailable_message),
        texts(plain.findViewById(R.id.text_message)).get(0));
  }
}
