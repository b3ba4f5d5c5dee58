package com.ixlaro.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlaro.tv.ui.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app under Robolectric, its host here, the way Android would: LauncherActivity first,
 * then each activity the app asks to start. Robolectric only records those requests, so this class
 * does the host's part: it starts them, finishes the ones that finish, and lets the main looper
 * run in real time so that the server's answers arrive. For each screen it reaches it prints the
 * visible texts and saves a PNG under target/run/. Not a test: run it as the README says.
 *
 * Options (system properties): run.tv=true (television UI mode), run.programId=N (a program id
 * extra), run.link=URL (a program link), run.seconds=N (how long each screen runs, default 8).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

  private final File out = new File("target/run");
  private int screens;

  @Test
  public void run() throws Exception {
    RuntimeEnvironment.setQualifiers(Boolean.getBoolean("run.tv")
        ? "w960dp-h540dp-land-television-xhdpi" : "w411dp-h891dp-xhdpi");
    String link = System.getProperty("run.link");
    Intent intent = link != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)) : new Intent(Intent.ACTION_MAIN);
    if (link == null && Long.getLong("run.programId") != null) {
      intent.putExtra("extra_program_id", Long.getLong("run.programId"));
    }
    intent.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
    out.mkdirs();
    long seconds = Long.getLong("run.seconds", 8L);

    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    stack.push(start(intent));
    for (int step = 0; step < 12 && !stack.isEmpty(); step++) {
      ActivityController<? extends Activity> current = stack.peek();
      if (!current.get().isFinishing()) {
        runFor(seconds);
      }
      report(current.get());
      Intent next = app.getNextStartedActivity();
      if (next != null) {
        current.pause();
        stack.push(start(next));
        current.stop();
      } else if (current.get().isFinishing()) {
        stack.pop().pause().stop().destroy();
        if (!stack.isEmpty()) {
          stack.peek().restart().resume();
        }
      } else {
        break;
      }
    }
  }

  private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("== starting " + type.getSimpleName() + " " + intent.getExtras());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
    controller.setup();
    return controller;
  }

  /** Lets the main looper follow real time, so posted and delayed work runs as on a device. */
  private static void runFor(long seconds) throws InterruptedException {
    long end = System.nanoTime() + seconds * 1_000_000_000L;
    while (System.nanoTime() < end) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  private void report(Activity activity) throws IOException {
    String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
    System.out.println("== screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
    View root = activity.getWindow().getDecorView();
    printTexts(root, "  ");
    if (ShadowToast.getTextOfLatestToast() != null) {
      System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }
    if (root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File file = new File(out, name + ".png");
      try (FileOutputStream stream = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      }
      System.out.println("  picture: " + file);
    }
  }

  private static void printTexts(View view, String indent) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i), indent);
      }
    }
  }
}
