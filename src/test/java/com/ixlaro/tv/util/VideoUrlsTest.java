/*
 * Pins down how VideoUrls builds video URLs from stored file names and tells HLS playlists from
 * plain files, under Robolectric.
 */
package com.ixlaro.tv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlsTest {

  @Test
  public void fileNamesBecomeMp4UrlsInTheVideoDirectory() {
    String dir = Constants.BASE_URL + "ProgramsVideos/";
    assertEquals(dir + "clip.mp4", VideoUrls.fromFileName("clip"));
    // Spaces and a leading slash are stripped and an existing extension is kept as written, so no
    // .mp4 is appended.
    assertEquals(dir + "clip.MP4", VideoUrls.fromFileName(" /clip.MP4 "));
    assertEquals(dir + "show/index.m3u8", VideoUrls.fromFileName("show/index.m3u8"));
    // Full URLs pass through unchanged.
    assertEquals("https://cdn/a/clip", VideoUrls.fromFileName("https://cdn/a/clip"));
    // Empty input gives an empty string, not the bare directory.
    assertEquals("", VideoUrls.fromFileName(""));
    assertEquals("", VideoUrls.forProgram(null));
  }

  @Test
  public void hlsIsToldByPlaylistExtensionOrMimeType() {
    assertTrue(VideoUrls.isHls("http://h/live/index.M3U8"));
    assertTrue(VideoUrls.isHls("http://h/live?f=index.m3u8&t=1"));
    assertTrue(VideoUrls.isHls("http://h/stream?type=application/vnd.apple.mpegurl"));
    assertFalse(VideoUrls.isHls("http://h/ProgramsVideos/clip.mp4"));
    assertFalse(VideoUrls.isHls(null));
  }
}
