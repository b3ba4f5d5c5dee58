/*
 * Builds ExoPlayer instances and the media sources they play. create builds a player on the
 * application context. When a URL is given, it attaches the source from createMediaSource,
 * prepares it and starts playback as soon as it is ready. createMediaSource chooses HLS or
 * progressive loading on top of one configured HTTP data source.
 */
package com.ixlaro.tv.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.ixlaro.tv.util.VideoUrls;

/**
 * Builds an ExoPlayer instance with an HTTP data source suited to playback of
 * recorded programs and live HLS streams.
 */
public final class PlayerFactory {

  private PlayerFactory() {}

  public static ExoPlayer create(Context context, String url, boolean liveStream) {
    ExoPlayer player =
        new ExoPlayer.Builder(context.getApplicationContext()).build();

    // With a null or empty URL the player stays idle with no source. The caller must set a source
    // and call prepare before anything plays.
    if (TextUtils.isEmpty(url)) {
      return player;
    }

    player.setMediaSource(createMediaSource(context, url, liveStream));
    player.prepare();
    player.setPlayWhenReady(true);
    return player;
  }

  public static MediaSource createMediaSource(Context context, String url, boolean liveStream) {
    // Connect and read timeouts are 15 seconds each. Cross-protocol redirects are allowed, so a
    // URL that redirects between http and https still loads.
    DefaultHttpDataSource.Factory httpFactory =
        new DefaultHttpDataSource.Factory()
            .setUserAgent("IxlaRo/1.0")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(15_000);

    // Wrapping the HTTP factory in DefaultDataSource also lets non-network URIs, such as file or
    // content ones, be read.
    DefaultDataSource.Factory dataSourceFactory =
        new DefaultDataSource.Factory(context.getApplicationContext(), httpFactory);

    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));

    // liveStream forces HLS even when the URL does not look like a playlist. Otherwise
    // VideoUrls.isHls decides, and anything else loads as a single progressive file.
    if (liveStream || VideoUrls.isHls(url)) {
      return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    }

    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
  }
}
