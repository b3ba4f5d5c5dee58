/*
 * Stateless static helpers that turn a Program's start and end strings into epoch milliseconds and
 * then into a status string. Program.resolveAirStatus delegates to statusOf. The list filters, the
 * "now" lookup, the status label and the time-window text all build on that. Each status check
 * reads System.currentTimeMillis, so two calls made across a boundary can disagree.
 */
package com.ixlaro.tv.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaro.tv.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Computes schedule status on-device from {@code start_at} / {@code end_at},
 * falling back to {@code air_status} when no start time is available.
 */
public final class ScheduleClock {

    private ScheduleClock() {
    }

    /**
     * Returns epoch milliseconds, or -1 for empty or unparsable input. The zone suffix is
     * normalised first so the SimpleDateFormat patterns below can read it.
     */
    public static long parseMillis(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return -1L;
        }
        String value = iso.trim();
        // The Z pattern letter accepts offsets such as +0000 but not a literal Z, so a trailing Z
        // is rewritten to +0000.
        if (value.endsWith("Z") || value.endsWith("z")) {
            value = value.substring(0, value.length() - 1) + "+0000";
        } else {
            // Requiring an index of at least 19, the length of "yyyy-MM-ddTHH:mm:ss", keeps the
            // date's own hyphens at indexes 4 and 7 from being taken as an offset. A suffix like
            // "+05:30" has length 6 with ':' at index 3, and becomes "+0530".
            int tzIndex = Math.max(value.lastIndexOf('+'), value.lastIndexOf('-'));
            if (tzIndex >= 19 && tzIndex < value.length() - 1) {
                String suffix = value.substring(tzIndex);
                if (suffix.length() == 6 && suffix.charAt(3) == ':') {
                    value = value.substring(0, tzIndex)
                            + suffix.substring(0, 3)
                            + suffix.substring(4);
                }
            }
        }
        // Tried in order, and the first pattern that parses wins. The third has no zone, so such
        // strings are read in the device's default time zone.
        String[] patterns = {
                "yyyy-MM-dd'T'HH:mm:ssZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd HH:mm:ss"
        };
        for (String pattern : patterns) {
            try {
                // A fresh formatter per attempt means no SimpleDateFormat instance is shared
                // between threads. Non-lenient parsing rejects out-of-range fields instead of
                // rolling them over.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                Date d = format.parse(value);
                if (d != null) {
                    return d.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        return -1L;
    }

    public static String statusOf(Program program) {
        long start = parseMillis(program.getStartAt());
        // A value of -1 (missing or unparsable) and the epoch itself both fall back to the
        // server's airStatus. That string is returned as is, and only an empty one becomes
        // "unscheduled".
        if (start <= 0L) {
            String server = program.getAirStatus();
            return TextUtils.isEmpty(server) ? Program.STATUS_UNSCHEDULED : server;
        }
        long now = System.currentTimeMillis();
        long end = parseMillis(program.getEndAt());
        // The start is inclusive and the end exclusive. With start 1000 and end 2000: now 999
        // gives upcoming, 1000 gives now, and 2000 gives past. With no usable end, a started
        // program stays "now".
        if (now < start) {
            return Program.STATUS_UPCOMING;
        }
        if (end > 0 && now >= end) {
            return Program.STATUS_PAST;
        }
        return Program.STATUS_NOW;
    }

    /**
     * Returns the first entry in list order that is both now and playable, skipping nulls. When
     * several overlap, the caller's ordering decides which one wins.
     */
    public static Program findNow(List<Program> programs) {
        if (programs == null) {
            return null;
        }
        for (Program p : programs) {
            if (p != null && p.isNow() && p.canPlay()) {
                return p;
            }
        }
        return null;
    }

    /**
     * The status argument must not be null, since equals is called on it. Matching uses
     * resolveAirStatus, so a raw server status is matched as its exact string.
     */
    public static List<Program> ofStatus(List<Program> programs, String status) {
        List<Program> out = new ArrayList<>();
        if (programs == null) {
            return out;
        }
        for (Program p : programs) {
            if (p != null && status.equals(p.resolveAirStatus())) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * True as soon as any entry resolves to something other than "unscheduled", including a
     * server-supplied status when no start time parses.
     */
    public static boolean hasSchedule(List<Program> programs) {
        if (programs == null) {
            return false;
        }
        for (Program p : programs) {
            if (p != null && !Program.STATUS_UNSCHEDULED.equals(p.resolveAirStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the device's 12/24-hour setting. Returns "" when the start does not parse, and the
     * start alone when the end does not.
     */
    public static String formatWindow(Context context, Program program) {
        long start = parseMillis(program.getStartAt());
        long end = parseMillis(program.getEndAt());
        if (start <= 0) {
            return "";
        }
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(context);
        String startText = tf.format(new Date(start));
        if (end > 0) {
            return startText + " – " + tf.format(new Date(end));
        }
        return startText;
    }

    /**
     * Maps only the three computed statuses to labels; "unscheduled" and any other server string
     * give "".
     */
    public static String statusLabel(Context context, Program program) {
        String status = program.resolveAirStatus();
        if (Program.STATUS_NOW.equals(status)) {
            return context.getString(R.string.on_now);
        }
        if (Program.STATUS_UPCOMING.equals(status)) {
            return context.getString(R.string.upcoming);
        }
        if (Program.STATUS_PAST.equals(status)) {
            return context.getString(R.string.past_program);
        }
        return "";
    }

    public static List<Program> sorted(List<Program> programs) {
        if (programs == null) {
            return Collections.emptyList();
        }
        // Null gives an immutable empty list. Otherwise the result is a new list the caller may
        // modify, ordered by start time; the sort is stable, and programs without a start go last.
        List<Program> copy = new ArrayList<>(programs);
        Collections.sort(copy, (a, b) -> Long.compare(startKey(a), startKey(b)));
        return copy;
    }

    /**
     * Null programs and missing or unparsable starts map to Long.MAX_VALUE, so they tie with each
     * other after all timed entries.
     */
    private static long startKey(Program program) {
        long start = program == null ? -1L : parseMillis(program.getStartAt());
        return start > 0 ? start : Long.MAX_VALUE;
    }
}
