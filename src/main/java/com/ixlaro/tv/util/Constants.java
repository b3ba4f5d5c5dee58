package com.ixlaro.tv.util;

public final class Constants {
    /**
     * Must end with "/": VIDEO_DIRECTORY_URL appends "ProgramsVideos/" directly, so dropping it
     * would run host and directory together. The system property ixlaro.baseUrl points the whole
     * app at another server (a local stand-in, in runs and tests).
     */
    public static final String BASE_URL =
            System.getProperty("ixlaro.baseUrl", "https://manage.streamhub.example/");
    public static final String API_BASE_URL = BASE_URL + "api/";
    private static final String PROD_HOST = BASE_URL;

    // 10.0.2.2 is the emulator's alias for the host machine.
    private static final boolean USE_LOCAL_SERVER = false;
    private static final String LOCAL_HOST = "http://10.0.2.2:8080/";

    // Directory that VideoUrls builds playback URLs from.
    public static final String VIDEO_DIRECTORY_URL = BASE_URL + "ProgramsVideos/";

    // Refresh intervals.
    public static final long SCHEDULE_POLL_MS = 10_000L;
    /**
     * Live data refreshes every 45 seconds, less often than the 10-second schedule poll.
     */
    public static final long LIVE_POLL_MS = 45_000L;

    // 16:9 thumbnail size.
    public static final int THUMB_WIDTH = 640;
    public static final int THUMB_HEIGHT = 360;

    // Intent extra keys.
    public static final String EXTRA_PROGRAM = "extra_program";
    public static final String EXTRA_PROGRAM_ID = "extra_program_id";
    public static final String EXTRA_SLOT_KEY = "extra_slot_key";
    public static final String EXTRA_IS_LIVE = "extra_is_live";
    public static final String EXTRA_IS_SCHEDULED = "extra_is_scheduled";
    public static final String EXTRA_END_AT = "extra_end_at";
    public static final String EXTRA_PLAYBACK_URL = "extra_playback_url";
    public static final String EXTRA_PLAYBACK_TITLE = "extra_playback_title";
    public static final String EXTRA_ERROR_MESSAGE = "extra_error_message";

    /**
     * Only holds constants and is never instantiated.
     */
    private Constants() {
    }
}
