/*
 * Checks UtilHelper's helpers under Robolectric, one per test, each on its plain case and on its
 * fallback or edge case.
 */
package com.code.lock.lockcode.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilHelperTest {

    @Test
    public void getColorRetriesWithAHashAndElseIsTransparent() {
        assertEquals(Color.RED, UtilHelper.getColor("#ff0000"));
        // A string without # is retried with one, and text that still does not parse gives
        // Color.TRANSPARENT, which is 0.
        assertEquals(Color.RED, UtilHelper.getColor("ff0000"));
        assertEquals(Color.TRANSPARENT, UtilHelper.getColor("not a colour"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertDpToPixelsScalesADimensionOnce() {
        // app_icon_size is 48dp, so 96 px at density 2
        assertEquals(96, UtilHelper.convertDpToPixels(android.R.dimen.app_icon_size, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void getFontLoadsEachNamedFontAndFallsBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Each name, including one with no font behind it, must give a non-null typeface, so
        // unknown names fall back.
        for (String font : new String[]{"Montserrat-Light", "Montserrat-Regular", "SF-NS-Display", "unknown"}) {
            assertNotNull(UtilHelper.getFont(context, font));
        }
    }

    @Test
    public void getRandomStringDrawsLettersAndDigits() {
        String random = UtilHelper.getRandomString(35);
        assertTrue(random.matches("[a-zA-Z0-9]{35}"));
        // Two 35-character draws are expected to differ, and a length of 0 gives an empty string.
        assertNotEquals(random, UtilHelper.getRandomString(35));
        assertEquals("", UtilHelper.getRandomString(0));
    }

    @Test
    public void requestPermissionAsksOnlyWhenNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UtilHelper.requestPermission(activity, Manifest.permission.CAMERA);
        // Without the grant, a request is made with request code 4431; with it, none is made at
        // all.
        assertEquals(4431, shadowOf(activity).getLastRequestedPermission().requestCode);

        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(granted).grantPermissions(Manifest.permission.CAMERA);
        UtilHelper.requestPermission(granted, Manifest.permission.CAMERA);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
