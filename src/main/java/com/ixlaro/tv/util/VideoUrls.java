/*
 * Turns a program's video file name into a playback URL: empty input gives an empty string,
 * http(s) values pass through, and others lose one leading slash and gain .mp4 unless already MP4
 * or HLS.
 */
package com.ixlaro.tv.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ixlaro.tv.data.model.Program;

public final class VideoUrls {
    private VideoUrls() {
    }

    public static String forProgram(Program program) {
        if (program == null) {
            return "";
        }
        return fromFileName(program.getVideoFileName());
    }

    public static String fromFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String value = fileName.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        // Case-insensitive: "clip.MP4" and an HLS "clip.m3u8" stay as is, "clip" becomes "clip.mp4".
        if (!value.toLowerCase().endsWith(".mp4") && !isHls(value)) {
            value = value + ".mp4";
        }
        // For example, "/shows/ep1" becomes VIDEO_DIRECTORY_URL plus "shows/ep1.mp4".
        return Constants.VIDEO_DIRECTORY_URL + value;
    }

    public static boolean isHls(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String lower = url.toLowerCase();
        // Any of three signals counts: ".m3u8" anywhere in the text, a parsed path ending in
        // ".m3u8", or the HLS MIME type appearing in the string.
        return lower.contains(".m3u8")
                || (path != null && path.toLowerCase().endsWith(".m3u8"))
                || lower.contains("application/vnd.apple.mpegurl");
    }
}
