/*
 * Checks that ContentRepository turns failed requests into error Resources. One case is an HTTP
 * error status from the rule's local server; the other is a connection that fails, made through an
 * ApiService that Retrofit builds by hand.
 */
package com.ixlaro.tv.data.repository;

import static com.ixlaro.tv.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.ixlaro.tv.IclApp;
import com.ixlaro.tv.TestServer;
import com.ixlaro.tv.data.model.Resource;
import com.ixlaro.tv.data.remote.ApiService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

  @Rule
  public TestServer server = new TestServer();

  /**
   * Each load must emit LOADING first. The helper then waits until another status replaces it and
   * returns that final Resource.
   */
  private static <T> Resource<T> settled(LiveData<Resource<T>> data) {
    assertEquals(Resource.Status.LOADING, data.getValue().getStatus());
    await(() -> data.getValue().getStatus() != Resource.Status.LOADING);
    return data.getValue();
  }

  @Test
  public void httpErrorIsAnErrorWithItsStatus() {
    server.respond("/api/live", 503, "busy");
    Resource<?> live = settled(IclApp.getInstance().getRepository().loadLiveStatus());
    assertTrue(live.isError());
    // The message must carry the 503 status code, and an error Resource holds no data.
    assertTrue(live.getMessage().contains("503"));
    assertNull(live.getData());
  }

  @Test
  public void networkFailureIsAnErrorWithAMessage() {
    // No server answers at this base URL, so the call fails before any HTTP response arrives. This
    // covers the network-failure path, which is separate from HTTP errors.
    ApiService unreachable = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    Resource<?> programs = settled(new ContentRepository(unreachable).loadPrograms());
    assertTrue(programs.isError());
    // Only a non-empty message is required, not any particular wording.
    assertTrue(programs.getMessage().length() > 0);
  }
}
