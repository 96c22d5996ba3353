/*
 * Checks that a new install is a guest on its first launch, that setUserInfo and
 * setFirstTimeLaunch(false) end both, and that logoutUser brings both back and empties the uid.
 */
package com.code.lock.lockcode.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @Test
    public void logoutMakesAGuestAndAFirstLaunch() {
        assertTrue(UserHelper.isGuest());
        assertTrue(UserHelper.isAppFirstTimeLaunch());
        UserHelper.setUserInfo("token", "7");
        UserHelper.setFirstTimeLaunch(false);
        assertFalse(UserHelper.isGuest());
        assertFalse(UserHelper.isAppFirstTimeLaunch());

        UserHelper.logoutUser();
        assertTrue(UserHelper.isGuest());
        assertTrue(UserHelper.isAppFirstTimeLaunch());
        assertEquals("", UserHelper.getUid());
    }
}
