/*
 * Static access to the signed-in user's state. The access token, user id and launch flag are
 * persisted through ParamsHelper, while the activity list and cart hash live only in memory for
 * the process. Setters and getters share the same Params keys, so logoutUser resets the user by
 * writing empty strings and setting the launch flag back to true. The getPassed methods read
 * Intent extras and return a fallback when the intent carries none.
 */
package com.code.lock.lockcode.helper;

import android.app.Activity;

import java.util.ArrayList;

public final class UserHelper {
    private static final String TAG = "UserHelper";
    /**
     * Only appended to within this class; entries hold references to the activities themselves.
     */
    public static ArrayList<Activity> activities = new ArrayList<>();

    public static void addToActivitiesArray(Activity activity) {
        activities.add(activity);
    }

    private static final String JPUSH_GUEST_ALIAS = "guest";

    private static String cartHash;

    public static String getCartHash() {
        return cartHash;
    }

    public static void setCartHash(String cartHash) {
        UserHelper.cartHash = cartHash;
    }

    public static void setUserInfo(String accessToken, String id) {
        setAccessToken(accessToken);
        setUid(id);
    }

    public static String getAccessToken() {
        return (String) ParamsHelper.GetApplicationParameters(ParamsHelper.Params.ACCESS_TOKEN, "");
    }

    public static String getUid() {
        return (String) ParamsHelper.GetApplicationParameters(ParamsHelper.Params.UID, "");
    }

    /**
     * A user counts as a guest when the stored token is empty; a token that was never stored reads
     * as the "" default and so also counts as guest.
     */
    public static boolean isGuest() {
        String accessToken = getAccessToken();
        return accessToken == null || accessToken.isEmpty();
    }

    private static void setAccessToken(String accessToken) {
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.ACCESS_TOKEN, accessToken);
    }

    public static void setFirstTimeLaunch(boolean hasLaunched) {
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.APP_WAS_ALREADY_LAUNCHED, hasLaunched);
    }

    /**
     * Reads the same stored boolean that setFirstTimeLaunch writes, defaulting to true when
     * nothing has been stored yet.
     */
    public static boolean isAppFirstTimeLaunch() {
        return (boolean) ParamsHelper.GetApplicationParameters(ParamsHelper.Params.APP_WAS_ALREADY_LAUNCHED, true);
    }

    private static void setUid(String uid) {
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.UID, uid);
    }

    public static void logoutUser() {
        setUserInfo("", "");
        setFirstTimeLaunch(true);
    }

    /**
     * When the intent has no extras, the fallback is returned. When extras exist but lack the key,
     * Bundle's own defaults apply instead: 0 here, false for getBoolean and null for getString,
     * rather than -1, false, "" or "N/A".
     */
    public static int getPassedId(Activity activity, String variableName) {
        return activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getInt(variableName) : -1;
    }

    public static boolean getPassedBooleanValue(Activity activity, String variableName) {
        return activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getBoolean(variableName) : false;
    }

    public static String getPassedString(Activity activity, String variableName) {
        return activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getString(variableName) : "";
    }

    public static String getPassedModel(Activity activity, String variableName) {
        return activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getString(variableName) : "N/A";
    }
}
