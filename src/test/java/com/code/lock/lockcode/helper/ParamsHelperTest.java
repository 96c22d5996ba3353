/*
 * Pins ParamsHelper's contract through its Params keys. Each key's type tag chooses how a value is
 * stored and read, and placeholder params fill only keys that have placeholders. Keys without
 * expiry count as valid, and clearing works per key or per preference file.
 */
package com.code.lock.lockcode.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.code.lock.lockcode.helper.ParamsHelper.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamsHelperTest {

    @Test
    public void typeTagsPickTheGetterAndSetter() {
        ParamsHelper.SetApplicationParameters(Params.SERVER_CLIENT_TIME_DIFFERENCE, 42L);
        assertEquals(42L, ParamsHelper.GetApplicationParameters(Params.SERVER_CLIENT_TIME_DIFFERENCE, 0L));
        // PURCHASE_TO_CONSUME stores the int -1 and reads back the String "-1", while
        // USER_TRACKING_LAST_SENT's tag rejects an int with ClassCastException.
        ParamsHelper.SetApplicationParameters(Params.PURCHASE_TO_CONSUME, -1);
        assertEquals("-1", ParamsHelper.GetApplicationParameters(Params.PURCHASE_TO_CONSUME, ""));
        assertEquals(true, ParamsHelper.GetApplicationParameters(Params.APP_WAS_ALREADY_LAUNCHED, true));
        assertThrows(ClassCastException.class, () -> ParamsHelper.SetApplicationParameters(Params.USER_TRACKING_LAST_SENT, 1));
    }

    @Test
    public void paramsOnlyFillPlaceholders() {
        // UID has no placeholder, so the param 3 changes nothing and the value reads back under
        // the plain key; a null param throws.
        ParamsHelper.SetApplicationParameters(Params.UID, "7", new Object[]{3});
        assertEquals("7", ParamsHelper.GetApplicationParameters(Params.UID, ""));
        assertThrows(NullPointerException.class, () -> ParamsHelper.GetApplicationParameters(Params.UID, new Object[]{null}, ""));
    }

    @Test
    public void keysWithoutExpiryAlwaysStayValid() {
        assertTrue(ParamsHelper.IsApplicationParameterValid(Params.ACCESS_TOKEN));
        assertEquals(null, ParamsHelper.GetApplicationParameters(Params.ACCESS_TOKEN, null));
    }

    @Test
    public void clearRemovesOneKeyOrTheWholeFile() {
        ParamsHelper.SetApplicationParameters(Params.UID, "7");
        ParamsHelper.SetApplicationParameters(Params.ACCESS_TOKEN, "token");
        ParamsHelper.ClearApplicationParameter(Params.UID);
        assertEquals("", ParamsHelper.GetApplicationParameters(Params.UID, ""));
        assertEquals("token", ParamsHelper.GetApplicationParameters(Params.ACCESS_TOKEN, ""));

        // Clearing by UID's preference key also empties ACCESS_TOKEN, so both keys share one
        // preference file.
        ParamsHelper.ClearApplicationParametersByPreferenceKey(Params.UID);
        assertEquals("", ParamsHelper.GetApplicationParameters(Params.ACCESS_TOKEN, ""));
    }
}
