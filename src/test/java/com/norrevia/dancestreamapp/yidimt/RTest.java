/*
 * Robolectric tests that check the generated resource table against the packaged app. Every R
 * field must resolve to a resource of matching type and entry name, and the manifest and themes
 * must point at the expected ids. String and integer values must match, and every drawable, mipmap
 * and raw file must load. All tests read one shared Resources instance, so they need no call
 * order.
 */
package com.norrevia.dancestreamapp.yidimt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyFieldNamesItsResource() throws Exception {
    // Each nested class such as R.string has a simple name equal to the resource type name it
    // holds.
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // The fields are static ints, so no receiver object is passed.
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Style entry names keep their dots, while R fields use underscores, so
        // Theme_App_SplashScreen must map back to Theme.App.SplashScreen.
        assertEquals(type == R.style.class ? name.replace('_', '.') : name, res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void hostLoadsTheApp() throws Exception {
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    ApplicationInfo info = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(pkg, 0);
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  /**
   * Applies one style to a fresh theme and resolves the attribute without following references.
   * value.data is therefore the referenced resource id, not the final colour. The assertion fails
   * if the style leaves the attribute unset.
   */
  private int themeRef(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, false));
    return value.data;
  }

  @Test
  public void themesGiveTheirColours() {
    assertEquals(R.color.colorPrimary, themeRef(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, themeRef(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, themeRef(R.style.AppTheme, android.R.attr.editTextBackground));
    // A true boolean has its low bit set, so masking with 1 gives 1 only when the window has no
    // title.
    assertEquals(1, themeRef(R.style.AppTheme, android.R.attr.windowNoTitle) & 1);
    assertEquals(R.color.splashscreen_background, themeRef(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground));
    assertEquals(R.color.colorPrimary, themeRef(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary));
    // getColor returns packed ARGB, so 0xff in the top byte means fully opaque.
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    for (int id : new int[] {R.color.colorPrimaryDark, R.color.iconBackground, R.color.splashscreen_background}) {
      assertEquals(0xffffffff, res.getColor(id, null));
    }
  }

  @Test
  public void settingsReadAtRunTime() {
    assertEquals("DanceStream", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void imagesLoad() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // The field name is the failure message, so a failing image is named.
        assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
      }
    }
  }

  @Test
  public void rawFilesOpen() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        String text = new String(in.readAllBytes(), "UTF-8");
        // Only the raw file named keep may contain the tools:keep rule; the other raw files must
        // lack it.
        assertEquals(field.getName(), field.getName().equals("keep"), text.contains("tools:keep=\"@drawable/*,@raw/*\""));
      }
    }
  }
}
