/*
 * Checks with Robolectric that each committed id in the app's R and in androidx.recyclerview.R
 * resolves, through the app's Resources, to the resource of the same type and name. The attr and
 * styleable classes and the names in UNDEFINED are skipped.
 */
package com.ixlaro.tv;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  /** Named by the committed R but used by no job, so the project defines no resource for them. */
  private static final List<String> UNDEFINED = Arrays.asList("ic_logo", "image_logo", "guideline");

  @Test
  public void everyCommittedRIdNamesItsResource() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    for (Class<?> r : Arrays.asList(R.class, androidx.recyclerview.R.class)) {
      for (Class<?> type : r.getDeclaredClasses()) {
        if (type.getSimpleName().equals("attr") || type.getSimpleName().equals("styleable")) {
          continue; // aapt v1 can't pin attrs (README).
        }
        for (Field field : type.getFields()) {
          // Style fields spell dots as underscores, so a field Theme_App is compared as Theme.App.
          String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
          if (!UNDEFINED.contains(name)) {
            // Library ids are expected under the app's package too, since they are resolved in the
            // app's merged resource table.
            assertEquals("com.ixlaro.tv:" + type.getSimpleName() + "/" + name,
                resources.getResourceName(field.getInt(null)));
          }
        }
      }
    }
  }
}
