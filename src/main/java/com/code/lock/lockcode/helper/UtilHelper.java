/*
 * Small static utilities for display metrics, views, randomness, fonts, colors and permissions
 * that other classes call directly without creating an instance. getDeviceId is the only one that
 * persists anything, through ParamsHelper. LogHelper checks appIsInDebugMode before every log
 * call.
 */
package com.code.lock.lockcode.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.security.SecureRandom;

public class UtilHelper {

    private static final String TAG = "UtilHelper";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns nothing: it prefixes the ANDROID_ID setting with "android_" and saves the result
     * under DEVICE_CODE, so callers read it back through ParamsHelper.
     */
    public static void getDeviceId(Context context){
        String deviceCode = "android_";
        deviceCode += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ParamsHelper.SetApplicationParameters(ParamsHelper.Params.DEVICE_CODE, deviceCode);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * dpInt is passed to getDimension, so it must be a dimension resource id, not a raw dp number;
     * the result is truncated toward zero.
     */
    public static int convertDpToPixels(int dpInt, Context context) {
        Resources r = context.getResources();
        // getDimension already scales by density, so it is not scaled again
        return (int) r.getDimension(dpInt);
    }

    /**
     * Divides by the density factor densityDpi / 160; e.g. 300 px at 480 dpi gives 300 / 3 = 100
     * dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        return  px / (resources.getDisplayMetrics().densityDpi / 160f);
    }


    /**
     * LogHelper returns early unless this is true; as written it always returns false, so its log
     * calls write nothing.
     */
    public static boolean appIsInDebugMode() {
        return false;
    }

    /**
     * Each character is drawn independently from 62 letters and digits with SecureRandom; a length
     * of 0 or less gives an empty string.
     */
    public static String getRandomString(int lengthNeeded) {
        String characters = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890";
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < lengthNeeded; i++) {
            int index = RANDOM.nextInt(characters.length());

            string.append(characters.charAt(index));
        }
        return string.toString();
    }

    /**
     * Both ends are inclusive: for min 1 and max 6, Math.random() * 6 truncates to 0..5, giving
     * 1..6.
     */
    public static int getRandomNumber(int min, int max) {
        return min + (int)(Math.random() * ((max - min) + 1));
    }

    /**
     * Appends the sizes to a fixed query suffix, e.g. 200 and 100 give
     * "?imageView2/3/w/200/h/100"; the width-only form below leaves out the height part.
     */
    public static String getCroppedImage(int width, int height){
        return "?imageView2/3/w/" + width + "/h/" + height;
    }

    public static String getOnlyWidthCroppedImage(int width){
        return "?imageView2/3/w/" + width;
    }

    public static void expandTouchArea(final View parent, final View child){
        // Posting defers the work to the parent's message queue, after the child is laid out, so
        // getHitRect returns real bounds. Each side grows by 50 pixels: a 40x40 child at (10,10)
        // gets a hit area from (-40,-40) to (100,100). A view holds one TouchDelegate, so
        // expanding a second child of the same parent replaces the first.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect r = new Rect();
                child.getHitRect(r);
                r.top -= AppConstantsHelper.INCREASED_AREA_OF_CLICK;
                r.left -= AppConstantsHelper.INCREASED_AREA_OF_CLICK;
                r.right += AppConstantsHelper.INCREASED_AREA_OF_CLICK;
                r.bottom += AppConstantsHelper.INCREASED_AREA_OF_CLICK;
                parent.setTouchDelegate(new TouchDelegate(r , child));
            }
        });
    }

    public static void rotateAnimation(View view) {
        // Spins the view one full turn around its centre every 1000 ms at constant speed,
        // restarting forever until the animation is cleared.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    public static void changeFont(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public static void showKeyboard(Activity activity){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view; without one there is nothing to type into.
        if(activity.getCurrentFocus() != null){
            inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(activity.getCurrentFocus() != null){
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Unknown names fall back to Montserrat-Regular; each call loads a new Typeface from assets.
     */
    public static Typeface getFont(Context context, String font) {
        switch(font) {
            case "Montserrat-Light" :
                return Typeface.createFromAsset(context.getAssets(),  "fonts/Montserrat-Light.ttf");
            case "Montserrat-Regular" :
                return Typeface.createFromAsset(context.getAssets(),  "fonts/Montserrat-Regular.ttf");
            case "SF-NS-Display" :
                return Typeface.createFromAsset(context.getAssets(),  "fonts/SF-NS-Display.ttf");
            default:
                return Typeface.createFromAsset(context.getAssets(),  "fonts/Montserrat-Regular.ttf");
        }
    }

    public static void setTopAndGradientBackground(GradientDrawable.Orientation orientation, int fillColor, int[] gradientColors, View filler, View filler2) {
        filler.setBackgroundColor(fillColor);
        filler2.setBackground(new GradientDrawable(orientation, gradientColors));
    }

    public static int getColor(String color) {
        int parsedColor;

        try {
            // For example, "ff0000" fails here and succeeds on the retry with "#". If the retry
            // also fails, the result is fully transparent.
            parsedColor = Color.parseColor(color);
        }
        catch (IllegalArgumentException ex) {
            // Retry with a leading '#'
            try {
                parsedColor = Color.parseColor("#" + color);
            }
            catch (IllegalArgumentException retryEx) {
                parsedColor = Color.TRANSPARENT;
            }
        }
        catch (Exception e) {
            parsedColor = Color.TRANSPARENT;
        }
        return parsedColor;
    }

    /**
     * Asks only when the permission is missing and no rationale should be shown; otherwise it does
     * nothing. The result goes to the activity's onRequestPermissionsResult with request code
     * 4431.
     */
    public static void requestPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permission)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    4431);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28 px. Any failure while reading resources returns 0.
     */
    public static int dip2px(Context context, float dpValue){
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        catch (Throwable e){
        }
        return 0;
    }

    public static void showToast(Context context, CharSequence sequence, int duration){
        try {
            Toast.makeText(context, sequence, duration).show();
        }catch (WindowManager.BadTokenException e){
            // The window is gone; the toast is dropped
        }
    }

}
