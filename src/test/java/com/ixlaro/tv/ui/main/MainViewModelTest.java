/*
 * Checks the timing of MainViewModel's programs LiveData on Robolectric's main looper. After the
 * first successful load, it re-emits the list every ten seconds without making a new request. It
 * goes back to the network only once the recorded last refresh is 45 seconds old.
 */
package com.ixlaro.tv.ui.main;

import static com.ixlaro.tv.TestServer.await;
import static com.ixlaro.tv.TestServer.program;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.Resource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {

  @Rule
  public TestServer server = new TestServer();

  @Test
  public void listIsReEmittedEveryTenSecondsAndReloadedOnceFortyFiveHavePassed() {
    server.json("/api/programs", "[" + program(4, "Tape", null, null, "v") + "]");
    MainViewModel viewModel = new MainViewModel(RuntimeEnvironment.getApplication());
    List<Resource<List<Program>>> seen = new ArrayList<>();
    // observeForever needs no lifecycle owner, and it records every emission in order, LOADING
    // included.
    viewModel.getPrograms().observeForever(seen::add);
    await(() -> seen.get(seen.size() - 1).getStatus() == Resource.Status.SUCCESS);
    // emitted is the count once the load settles, so the entry at that index is the first tick.
    int emitted = seen.size();

    // Advancing the looper's clock by ten seconds runs exactly one tick.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(emitted + 1, seen.size());
    Resource<List<Program>> tick = seen.get(emitted);
    assertEquals(Resource.Status.SUCCESS, tick.getStatus());
    // The tick carries a new list instance rather than the previous one, yet the request count
    // stays at 1.
    assertNotSame(seen.get(emitted - 1).getData(), tick.getData());
    assertEquals("Tape", tick.getData().get(0).getTitle());
    assertEquals(1, server.hits("/api/programs"));

    // The reload counts wall-clock time from the last request.
    ReflectionHelpers.setField(viewModel, "lastNetworkRefresh", System.currentTimeMillis() - 45_000L);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    // The reload happens asynchronously, so the test waits for the second request instead of
    // asserting at once.
    await(() -> server.hits("/api/programs") == 2);
  }
}
