package com.ixlaro.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaro.tv.util.Constants;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * A server on this machine at the app's base URL (the ixlaro.baseUrl setting), serving each
 * test's own data by path; 404 for anything else.
 */
public class TestServer extends ExternalResource {

  private final MockWebServer server = new MockWebServer();
  private final Map<String, MockResponse> routes = new ConcurrentHashMap<>();
  private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

  public TestServer respond(String path, int code, String body) {
    routes.put(path, new MockResponse().setResponseCode(code).setBody(body));
    return this;
  }

  /** Accepts the request and never answers it, as a stalled stream. */
  public TestServer stall(String path) {
    routes.put(path, new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
    return this;
  }

  public TestServer json(String path, String body) {
    return respond(path, 200, body);
  }

  /** Requests served so far for the path. */
  public int hits(String path) {
    return hits.computeIfAbsent(path, p -> new AtomicInteger()).get();
  }

  @Override
  protected void before() throws IOException {
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) {
        hits.computeIfAbsent(request.getPath(), p -> new AtomicInteger()).incrementAndGet();
        MockResponse response = routes.get(request.getPath());
        return response != null ? response : new MockResponse().setResponseCode(404);
      }
    });
    server.start(InetAddress.getByName("127.0.0.1"), URI.create(Constants.BASE_URL).getPort());
  }

  @Override
  protected void after() {
    try {
      server.shutdown();
    } catch (IOException ignored) {
      // The next test starts its own server.
    }
  }

  /** A program as the server sends it; start and end in minutes from now, null for none. */
  public static String program(long id, String title, Integer startMinutes, Integer endMinutes,
      String video) {
    return String.format("{\"id\":%d,\"title\":\"%s\",\"videoFileName\":\"%s\",\"slot_id\":\"s%d\"%s%s}",
        id, title, video, id, at("start_at", startMinutes), at("end_at", endMinutes));
  }

  private static String at(String field, Integer minutes) {
    return minutes == null ? ""
        : ",\"" + field + "\":\"" + Instant.ofEpochMilli(System.currentTimeMillis() + minutes * 60_000L) + "\"";
  }

  /** Lets the main looper run until the condition holds, while the server's answers arrive. */
  public static void await(BooleanSupplier condition) {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
    fail("timed out");
  }

  /** The texts a user sees in the view, in screen order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  /** The next activity the app asked Android to start, waiting for it. */
  public static Intent nextStarted() {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }
}
