/*
 * Checks TvBrowseFragment inside TvBrowseActivity on a television configuration. It covers rows
 * built from the live status and the program list, what a click on each row's first item does, and
 * the live row going away after a later poll reports off. rowTitles reads each ListRow header and
 * item fetches a row's first entry, so the tests inspect the adapter directly rather than the
 * views.
 */
package com.ixlaro.tv.ui.tv;

import static com.ixlaro.tv.TestServer.await;
import static com.ixlaro.tv.TestServer.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.ui.player.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvBrowseActivityTest {

  @Rule
  public TestServer server = new TestServer();

  private static List<String> rowTitles(TvBrowseFragment fragment) {
    List<String> titles = new ArrayList<>();
    ObjectAdapter rows = fragment.getAdapter();
    // Every row is cast to ListRow, so a row of any other type fails here.
    for (int i = 0; i < rows.size(); i++) {
      titles.add(((ListRow) rows.get(i)).getHeaderItem().getName());
    }
    return titles;
  }

  /**
   * Only the first entry of a row is reached. That is enough because every row here except the
   * recorded one holds a single entry.
   */
  private static Object item(TvBrowseFragment fragment, int row) {
    return ((ListRow) fragment.getAdapter().get(row)).getAdapter().get(0);
  }

  @Test
  public void browseShowsLiveHeroThenStatusRowsAndOpensWhatIsClicked() {
    server.json("/api/live", "{\"status\":\"on\",\"title\":\"Gala\",\"url\":\"http://127.0.0.1/live.m3u8\"}");
    server.json("/api/programs", "[" + program(2, "Later", 60, 120, "v") + ","
        + program(3, "Before", -120, -60, "v") + "," + program(4, "Tape", null, null, "v") + "]");
    TvBrowseActivity activity = Robolectric.buildActivity(TvBrowseActivity.class).setup().get();
    // The test takes the first fragment as the browse fragment.
    TvBrowseFragment fragment = (TvBrowseFragment) activity.getSupportFragmentManager().getFragments().get(0);
    // Rows fill in after the responses arrive, so the test waits until there are four.
    await(() -> rowTitles(fragment).size() == 4);
    // With no current program in the list, the live row comes first, then upcoming, past and
    // recorded.
    assertEquals(Arrays.asList("Live now", "Upcoming", "Past", "Recorded"), rowTitles(fragment));

    // The listener is called directly with null views and rows, so it must act on the item alone.
    // The live entry opens the player flagged as live.
    fragment.getOnItemViewClickedListener().onItemClicked(null, item(fragment, 0), null, null);
    Intent live = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), live.getComponent().getClassName());
    assertTrue(live.getBooleanExtra("extra_is_live", false));

    fragment.getOnItemViewClickedListener().onItemClicked(null, item(fragment, 1), null, null);
    // The upcoming card shows the not-on-yet toast.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This program is not on yet: "));
    fragment.getOnItemViewClickedListener().onItemClicked(null, item(fragment, 2), null, null);
    // The past card opens TV details with the Program parcelled, id 3.
    Intent details = shadowOf(activity).getNextStartedActivity();
    assertEquals(TvDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(3L, details.<Program>getParcelableExtra("extra_program").getId());

    server.json("/api/live", "{\"status\":\"off\"}");
    int polls = server.hits("/api/live");
    // After live is switched off, 45 seconds of looper time cause exactly one more live poll. The
    // live row is then dropped while the other rows keep their order.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
    await(() -> rowTitles(fragment).equals(Arrays.asList("Upcoming", "Past", "Recorded")));
    assertEquals(polls + 1, server.hits("/api/live"));
  }

  @Test
  public void unscheduledProgramsShareOneRecordedRow() {
    // Two unscheduled programs share one recorded row, which holds both of them.
    server.json("/api/programs", "[" + program(4, "Tape", null, null, "v") + "," + program(5, "Reel", null, null, "v") + "]");
    TvBrowseActivity activity = Robolectric.buildActivity(TvBrowseActivity.class).setup().get();
    TvBrowseFragment fragment = (TvBrowseFragment) activity.getSupportFragmentManager().getFragments().get(0);
    await(() -> !rowTitles(fragment).isEmpty());
    assertEquals(Arrays.asList("Recorded"), rowTitles(fragment));
    assertEquals(2, ((ListRow) fragment.getAdapter().get(0)).getAdapter().size());
  }
}
