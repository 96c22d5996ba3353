package com.code.lock.lockcode.helper;

/**
 * Constants shared across helpers. This value is applied as raw pixels and is not scaled by
 * density.
 */
public class AppConstantsHelper {
    public static final int INCREASED_AREA_OF_CLICK = 50; // Pixels added on each side, used via expandTouchArea
}
