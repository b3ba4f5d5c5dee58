package com.ixlaro.tv.ui.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlaro.tv.ui.mobile.MobileMainActivity;
import com.ixlaro.tv.ui.mobile.ProgramDetailsActivity;
import com.ixlaro.tv.ui.tv.TvBrowseActivity;
import com.ixlaro.tv.ui.tv.TvDetailsActivity;
import com.ixlaro.tv.util.Constants;
import com.ixlaro.tv.util.DeviceUtils;

/**
 * Entry screen that routes to the right place.
 *
 * <p>When the intent carries a program id (extra or link), TV devices open
 * {@link TvDetailsActivity} and other devices {@link ProgramDetailsActivity}; otherwise the
 * matching home screen is opened.
 */
public class LauncherActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    long programId = extractProgramId(getIntent());
    boolean tv = DeviceUtils.isTelevision(this);

    // Ids of zero or below count as absent and route to the home screen.
    if (programId > 0) {
      Intent details =
          new Intent(this,
              tv ? TvDetailsActivity.class : ProgramDetailsActivity.class);
      details.putExtra(Constants.EXTRA_PROGRAM_ID, programId);
      startActivity(details);
    } else if (tv) {
      startActivity(new Intent(this, TvBrowseActivity.class));
    } else {
      startActivity(new Intent(this, MobileMainActivity.class));
    }
    // Finishing drops this routing screen from the back stack, so Back from the opened screen does
    // not return here.
    finish();
  }

  /**
   * Reads a program id from {@code extra_program_id}, the URI's last path segment or its
   * {@code id} query parameter.
   */
  static long extractProgramId(Intent intent) {
    if (intent == null) {
      return -1L;
    }
    // -1 marks "absent". An extra of 0 or less is ignored and the URI is tried instead.
    long fromExtra = intent.getLongExtra(Constants.EXTRA_PROGRAM_ID, -1L);
    if (fromExtra > 0) {
      return fromExtra;
    }
    Uri data = intent.getData();
    if (data == null) {
      return -1L;
    }
    // For example, a path ending in "/42" gives 42. A non-numeric last segment falls through to
    // the id query parameter. A parsed value of 0 or below is returned as is, and the caller
    // treats it as absent.
    String last = data.getLastPathSegment();
    if (!TextUtils.isEmpty(last)) {
      try {
        return Long.parseLong(last);
      } catch (NumberFormatException ignored) {
        // Fall through to the query parameter below.
      }
    }
    String q = data.getQueryParameter("id");
    if (!TextUtils.isEmpty(q)) {
      try {
        return Long.parseLong(q);
      } catch (NumberFormatException ignored) {
        // An unparsable id parameter counts as absent.
        return -1L;
      }
    }
    return -1L;
  }
}
