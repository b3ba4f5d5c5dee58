/*
 * Checks how PlayerFactory.createMediaSource chooses the media source type from the URL and the
 * live flag.
 */
package com.ixlaro.tv.player;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {

  @Test
  public void playlistsAndLiveStreamsUseHlsAndEverythingElsePlaysProgressively() {
    Context context = RuntimeEnvironment.getApplication();
    // A plain file path without the live flag plays progressively. An .m3u8 path selects HLS even
    // when not live, and the live flag selects HLS even for a path with no playlist extension.
    assertTrue(PlayerFactory.createMediaSource(context, "http://h/v/clip.mp4", false) instanceof ProgressiveMediaSource);
    assertTrue(PlayerFactory.createMediaSource(context, "http://h/v/index.m3u8", false) instanceof HlsMediaSource);
    assertTrue(PlayerFactory.createMediaSource(context, "http://h/live/stream", true) instanceof HlsMediaSource);
  }
}
