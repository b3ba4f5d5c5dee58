/*
 * Parcelable program record, filled by Gson from JSON that may use any listed key spelling, built
 * by hand, or passed between components through a Parcel. Getters turn null strings into "".
 * Schedule state is never read from airStatus directly: resolveAirStatus asks ScheduleClock, which
 * prefers startAt/endAt and falls back to airStatus only when no start parses. isNow, isUpcoming,
 * isPast and canPlay all build on that result, and each call reads the current clock.
 */
package com.ixlaro.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Program implements Parcelable {

    public static final String STATUS_NOW = "now";

    public static final String STATUS_UPCOMING = "upcoming";

    public static final String STATUS_PAST = "past";

    public static final String STATUS_UNSCHEDULED = "unscheduled";

    @SerializedName(value = "id", alternate = {"ID", "Id"})
    private long id;

    @SerializedName(value = "title", alternate = {"Title"})
    private String title;

    @SerializedName(value = "description", alternate = {"Description"})
    private String description;

    @SerializedName(value = "thumbnailUrl", alternate = {"Thumbnail_URL", "thumbnail_url"})
    private String thumbnailUrl;

    @SerializedName(value = "videoFileName", alternate = {"Video_File_Name", "video_file_name"})
    private String videoFileName;

    @SerializedName(value = "slotId", alternate = {"slot_id"})
    private String slotId;

    @SerializedName(value = "startAt", alternate = {"start_at", "StartAt"})
    private String startAt;

    @SerializedName(value = "endAt", alternate = {"end_at", "EndAt"})
    private String endAt;

    @SerializedName(value = "airStatus", alternate = {"air_status"})
    private String airStatus;

    /**
     * Boxed so that a missing key stays null, which canPlay treats as no restriction rather than
     * as false.
     */
    @SerializedName("playable")
    private Boolean playable;

    public Program() {
    }

    /**
     * Schedule fields, airStatus and playable stay null, so such a program resolves to
     * "unscheduled" and canPlay returns true.
     */
    public Program(long id, String title, String description, String thumbnailUrl, String videoFileName) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbnailUrl = thumbnailUrl;
        this.videoFileName = videoFileName;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a field added to one must be
     * added to the other at the same position.
     */
    protected Program(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        videoFileName = in.readString();
        slotId = in.readString();
        startAt = in.readString();
        endAt = in.readString();
        airStatus = in.readString();
        // Tri-state byte: 0 restores null, 1 true, and any other value false, matching the 0/1/2
        // written in writeToParcel.
        byte b = in.readByte();
        playable = b == 0 ? null : b == 1;
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    public String getThumbnailUrl() {
        return thumbnailUrl != null ? thumbnailUrl : "";
    }

    public String getVideoFileName() {
        return videoFileName != null ? videoFileName : "";
    }

    /** Schedule slot id, or an empty string when absent. */
    public String getSlotId() {
        if (!TextUtils.isEmpty(slotId)) {
            return slotId;
        }
        return "";
    }

    public String getStartAt() {
        return startAt != null ? startAt : "";
    }

    public String getEndAt() {
        return endAt != null ? endAt : "";
    }

    public String getAirStatus() {
        return airStatus != null ? airStatus : "";
    }

    /**
     * Stable key for one airing of a program: the slot id, else
     * {@code id:startAt}, else the id alone.
     */
    public String getSlotKey() {
        // Example: slotId empty, id 42, startAt S gives "42:S", so two airings of the same id get
        // different keys. With no start either, the key is just "42".
        if (!TextUtils.isEmpty(slotId)) {
            return slotId;
        }
        if (!TextUtils.isEmpty(startAt)) {
            return id + ":" + startAt;
        }
        return String.valueOf(id);
    }

    /**
     * Re-parses startAt and endAt on every call, so the result can move from upcoming to now to
     * past while the object stays unchanged.
     */
    public String resolveAirStatus() {
        return ScheduleClock.statusOf(this);
    }

    public boolean isUpcoming() {
        return STATUS_UPCOMING.equals(resolveAirStatus());
    }

    public boolean isNow() {
        return STATUS_NOW.equals(resolveAirStatus());
    }

    public boolean isPast() {
        return STATUS_PAST.equals(resolveAirStatus());
    }

    /**
     * Playback is allowed unless the program is upcoming or explicitly locked.
     */
    public boolean canPlay() {
        // The upcoming check runs first, so playable true cannot unlock a future airing. Now,
        // past, unscheduled and any raw server status fall through to playable, which defaults to
        // allowed.
        if (isUpcoming()) {
            return false;
        }
        if (playable != null) {
            return playable;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoFileName);
        dest.writeString(slotId);
        dest.writeString(startAt);
        dest.writeString(endAt);
        dest.writeString(airStatus);
        // Encodes null, true and false as 0, 1 and 2, so the Parcel constructor can tell a missing
        // flag from false.
        dest.writeByte((byte) (playable == null ? 0 : playable ? 1 : 2));
    }
}
