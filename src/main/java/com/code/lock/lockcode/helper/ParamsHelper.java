/*
 * Typed key-value store over Android SharedPreferences: each Params constant fixes a key, a value
 * type and an optional lifetime. The static Set, Get, Clear and IsValid methods read those to pick
 * the preference file, the typed put or get call and the expiry check. Init must be called first,
 * since every method reads appContext. Keys may hold numbered placeholders that a params array
 * fills in, and an expiring value keeps its deadline under the same key plus "_expire".
 */
package com.code.lock.lockcode.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class ParamsHelper {
    /**
     * Type strings must match the switch cases in the Set and Get methods exactly ("int",
     * "string", "boolean", "float", "long"). Any other type string makes a write store nothing and
     * a read return the empty string.
     */
    public enum Params {
        // Key, type, expiration in milliseconds

        SERVER_CLIENT_TIME_DIFFERENCE ("server_client_time_difference", "long", -1L),
        USER_TRACKING_LAST_SENT("user_tracking_last_sent", "long", -1L),
        APPLICATION_ENVIRONMENT ("application_environment", "string", -1L),
        ACCESS_TOKEN ("access_token", "string", -1L),
        DEVICE_CODE ("device_code", "string", -1L),
        UID ("uid", "string", -1L),
        APP_WAS_ALREADY_LAUNCHED ("appWasAlreadyLaunched", "boolean", -1L),
        /**
         * The stored key text differs from the constant name; changing it would stop reads of
         * values already saved under the existing key.
         */
        PURCHASE_TO_CONSUME("finished_urchase", "string", -1L);

        private final String key;
        private final String type;
        private final Long expire;
        /**
         * Every constant here uses the three-argument constructor, so all share
         * PREFERENCE_FILE_KEY; the four-argument form would place a constant in its own file.
         */
        private final String preferenceFile;

        Params(String s, String t, long millis) {
            key = s;
            type = t;
            expire = millis; // Expiration only applies when positive
            preferenceFile = PREFERENCE_FILE_KEY;
        }

        Params(String s, String t, long millis, String f) {
            key = s;
            type = t;
            expire = millis;
            preferenceFile = f;
        }

        public String getKey() {
            return key;
        }
        public String getType() {
            return type;
        }
        public String getPreferenceFileKey() {
            return preferenceFile;
        }
        public long getExpire() {
            return expire;
        }
    }
    private static Context appContext;
    private static final String PREFERENCE_FILE_KEY = "lockcode_main_preference_key";

    public static void Init(Context c){
        appContext = c;
    }

    /**
     * Replaces each "{i}" in the key with params[i].toString(), e.g. a key "item_{0}" with params
     * {42} becomes "item_42". A null array returns the key unchanged, and a null element throws
     * NullPointerException.
     */
    private static String getParamKey(Params key, Object[] params) {
        String k = key.getKey();
        if (params == null) {
            return k;
        }
        for(int i = 0; i < params.length; i++){
            k = k.replace("{" + i + "}", params[i].toString());
        }
        return k;
    }

    public static void SetApplicationParameters(Params key, Object value){
        SetApplicationParameters(key, value, null);
    }

    public static void SetApplicationParameters(Params key, Object value, Object[] params){
        String k = getParamKey(key, params);
        // The deadline is written before the value, each through its own editor; every constant
        // declared here has -1, so none gets a deadline.
        handleExpiration(k, key.getExpire(), key.getPreferenceFileKey());
        String type =  key.getType();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(key.getPreferenceFileKey(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The cast must match the declared type: a String passed for a "long" param throws
        // ClassCastException, and an unknown type leaves the editor empty. A "string" param stores
        // String.valueOf(value), so a number such as -1 is saved as "-1".
        switch(type){
            case "int":
                editor.putInt(k, (int) value);
                break;
            case "string":
                editor.putString(k, String.valueOf(value));
                break;
            case "boolean":
                editor.putBoolean(k, (boolean) value);
                break;
            case "float":
                editor.putFloat(k, (float) value);
                break;
            case "long":
                editor.putLong(k, (long) value);
        }

        // Apply this for writing
        editor.apply();

        LogHelper.getInstance().logEvent("local params", "Set: " + k);
        LogHelper.getInstance().logEvent("local params", "Val: " + value);
    }

    /**
     * Stores now plus the lifetime under key + "_expire"; e.g. a 60000 ms lifetime saved at time T
     * expires at T + 60000. Zero or negative lifetimes skip this step.
     */
    private static void handleExpiration(String key, long expiration, String preferenceFileKey) {
        if (expiration > 0) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            long expire = System.currentTimeMillis() + expiration;
            editor.putLong(key + "_expire", expire);
            editor.apply();
        }
    }

    private static boolean isApplicationParameterValid(String key, long expiration, String preferenceFileKey) {
        if (expiration > 0) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE);
            long current = System.currentTimeMillis();
            // With no stored deadline the default current - 1 is already past, so an expiring key
            // that was never set reads as expired. Keys with no positive lifetime are always
            // valid.
            return current < sharedPreferences.getLong(key + "_expire", current - 1);
        }
        return true;
    }

    public static Object GetApplicationParameters(Params key, Object defValue){
        return GetApplicationParameters(key, null, defValue);
    }

    /**
     * An expired key returns defValue without touching the stored value. Otherwise defValue is
     * cast to the declared type, so for "int", "boolean", "float" and "long" it must be a non-null
     * box of that exact type.
     */
    public static Object GetApplicationParameters(Params key, Object[] params, Object defValue){
        String k = getParamKey(key, params);
        if (!isApplicationParameterValid(k, key.getExpire(), key.getPreferenceFileKey())) {
            return defValue;
        }

        String type =  key.getType();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(key.getPreferenceFileKey(), Context.MODE_PRIVATE);

        Object value = "";
        switch(type){
            case "int":
                value = sharedPreferences.getInt(k, (int) defValue);
                break;
            case "string":
                value = sharedPreferences.getString(k, (String) defValue);
                break;
            case "boolean":
                value = sharedPreferences.getBoolean(k, (boolean) defValue);
                break;
            case "float":
                value = sharedPreferences.getFloat(k, (float) defValue);
                break;
            case "long":
                value = sharedPreferences.getLong(k, (long) defValue);
        }

        LogHelper.getInstance().logEvent("local params", "Get: " + k);
        LogHelper.getInstance().logEvent("local params", "Val: " + value);
        return value;
    }

    /**
     * Clears the whole preference file of the given param, not just its key; since all constants
     * here share one file, this wipes every stored parameter.
     */
    public static void ClearApplicationParametersByPreferenceKey(Params key){
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(key.getPreferenceFileKey(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public static void ClearApplicationParameter(Params key){
        ClearApplicationParameter(key, null);
    }

    /**
     * Removes both the value and its expiry entry in a single apply.
     */
    public static void ClearApplicationParameter(Params key, Object[] params){
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(key.getPreferenceFileKey(), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        String k = getParamKey(key, params);
        editor.remove(k);
        editor.remove(k + "_expire");
        editor.apply();
    }

    public static boolean IsApplicationParameterValid(Params key) {
        return IsApplicationParameterValid(key, null);
    }

    public static boolean IsApplicationParameterValid(Params key, Object[] params) {
        String k = getParamKey(key, params);
        return isApplicationParameterValid(k, key.getExpire(), key.getPreferenceFileKey());
    }
}
