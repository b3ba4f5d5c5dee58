/*
 * Checks how LauncherActivity routes: it finishes once setup ends and starts either a home screen
 * or a details screen. The choice depends on the device type and on a program id taken from the
 * intent. The route helper runs the launcher through its full setup and returns the intent it
 * started, and the television qualifier switches the expected targets to the TV screens.
 */
package com.ixlaro.tv.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixlaro.tv.ui.mobile.MobileMainActivity;
import com.ixlaro.tv.ui.mobile.ProgramDetailsActivity;
import com.ixlaro.tv.ui.tv.TvBrowseActivity;
import com.ixlaro.tv.ui.tv.TvDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

  private static Intent route(Intent intent) {
    // setClass aims the intent at the launcher while keeping the caller's action, data and extras.
    intent.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
    Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    // The launcher has to be finishing after setup rather than staying open behind the screen it
    // started.
    assertTrue(launcher.isFinishing());
    return shadowOf(launcher).getNextStartedActivity();
  }

  @Test
  public void phoneOpensHomeOrProgramDetails() {
    assertEquals(MobileMainActivity.class.getName(), route(new Intent()).getComponent().getClassName());
    // The id extra is passed unchanged to the details intent under the same key.
    Intent details = route(new Intent().putExtra("extra_program_id", 7L));
    assertEquals(ProgramDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(7L, details.getLongExtra("extra_program_id", -1));
  }

  @Test
  @Config(qualifiers = "television")
  public void televisionOpensBrowseOrTvDetails() {
    assertEquals(TvBrowseActivity.class.getName(), route(new Intent()).getComponent().getClassName());
    // On TV, the path segment after programs in a view link supplies the id, here 9.
    Intent details = route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://host/programs/9")));
    assertEquals(TvDetailsActivity.class.getName(), details.getComponent().getClassName());
    assertEquals(9L, details.getLongExtra("extra_program_id", -1));
  }

  @Test
  public void extractProgramIdReadsExtraThenPathThenIdParameter() {
    // The link holds two candidate ids, 12 in the path and 34 in the query, to show which source
    // wins.
    Uri link = Uri.parse("https://host/programs/12?id=34");
    // A positive extra beats both ids in the link.
    assertEquals(5L, LauncherActivity.extractProgramId(new Intent(Intent.ACTION_VIEW, link).putExtra("extra_program_id", 5L)));
    // An extra of 0 counts as absent, so the path id 12 is used.
    assertEquals(12L, LauncherActivity.extractProgramId(new Intent(Intent.ACTION_VIEW, link).putExtra("extra_program_id", 0L)));
    assertEquals(34L, LauncherActivity.extractProgramId(new Intent(Intent.ACTION_VIEW, Uri.parse("https://host/watch?id=34"))));
    // A non-numeric id parameter yields -1 instead of throwing. An intent with no data and a null
    // intent also give -1.
    assertEquals(-1L, LauncherActivity.extractProgramId(new Intent(Intent.ACTION_VIEW, Uri.parse("https://host/watch?id=abc"))));
    assertEquals(-1L, LauncherActivity.extractProgramId(new Intent()));
    assertEquals(-1L, LauncherActivity.extractProgramId(null));
  }
}
