/*
 * Launches the player for the program on air now, at most once per schedule slot key, with the
 * last slot kept on the application object. The call does nothing when the player is already in
 * the foreground or no program is on. It also does nothing when the slot key is empty or already
 * played, or the program has no video URL.
 */
package com.ixlaro.tv.ui.common;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaro.tv.IclApp;
import com.ixlaro.tv.data.model.Program;
import com.ixlaro.tv.data.model.ScheduleClock;
import com.ixlaro.tv.ui.player.PlayerActivity;
import com.ixlaro.tv.util.VideoUrls;

import java.util.List;

/**
 * Auto-plays the scheduled program that is currently on, once per schedule slot.
 */
public final class ScheduleAutoPlay {

  private ScheduleAutoPlay() {}

  public static void maybeStart(Context context, List<Program> programs) {
    if (context == null || programs == null) {
      return;
    }
    IclApp app = IclApp.getInstance();
    if (app == null || app.isPlayerInForeground()) {
      return;
    }
    Program now = ScheduleClock.findNow(programs);
    if (now == null) {
      return;
    }
    String slot = now.getSlotKey();
    if (TextUtils.isEmpty(slot) || slot.equals(app.getLastAutoPlayedSlot())) {
      return;
    }
    if (TextUtils.isEmpty(VideoUrls.forProgram(now))) {
      return;
    }
    // The slot is recorded before the launch, so the same slot is not attempted again even if
    // starting the player fails.
    app.setLastAutoPlayedSlot(slot);
    PlayerActivity.startScheduled(context, now);
  }
}
