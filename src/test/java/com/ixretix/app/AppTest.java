/*
 * Robolectric tests for the built app: the launcher intent and its themes, a name check for every
 * generated resource id, the dev server settings, and the bundled assets together with the keep
 * rule that preserves them.
 */
package com.ixretix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Resources of the Robolectric application, shared by the tests below.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void launcherStartsMainActivityUnderSplashThenAppTheme() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage("com.ixretix.app");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // This theme is the one declared for the activity, read before onCreate replaces it.
        ActivityInfo info = pm.getActivityInfo(launch.getComponent(), 0);
        assertEquals(R.style.Theme_App_SplashScreen, info.theme);
        assertEquals(R.string.app_name, info.applicationInfo.labelRes);
        assertEquals(R.mipmap.ic_launcher, info.applicationInfo.icon);
        assertEquals(R.mipmap.ic_launcher, info.applicationInfo.roundIconRes); // ic_launcher_round is an alias of it
        // setup() runs onCreate, so the theme id should now be AppTheme.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(R.style.AppTheme, activity.getThemeResId());
    }

    @Test
    public void everyIdInRResolvesToItsTypeAndName() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Style names have their dots turned into underscores in R fields, so the mapping
                // is reversed here, e.g. Theme_App_SplashScreen becomes Theme.App.SplashScreen.
                String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
                // getInt(null) reads the static id; the resolved name must be package:type/entry.
                assertEquals("com.ixretix.app:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void devServerIsOnThisMachine() {
        assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void bundledAssetsOpenAndAreKept() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            // Only drawables with the node_modules_ prefix are checked, and each must load as a
            // non-null Drawable.
            if (field.getName().startsWith("node_modules_")) {
                assertNotNull(res.getDrawable(field.getInt(null), null));
            }
        }
        for (Field field : R.raw.class.getFields()) {
            // Opening and closing each raw file shows it exists; any exception fails the test.
            res.openRawResource(field.getInt(null)).close();
        }
        try (InputStream keep = res.openRawResource(R.raw.keep)) {
            // The keep file must list both prefixed drawable and raw patterns in tools:keep.
            assertTrue(new String(keep.readAllBytes()).contains("tools:keep=\"@drawable/node_modules_*,@raw/node_modules_*\""));
        }
    }
}
