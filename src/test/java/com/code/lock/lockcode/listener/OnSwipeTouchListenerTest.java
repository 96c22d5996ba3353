/*
 * Feeds the listener synthetic touch sequences and records which callbacks fire. It checks that a
 * long, fast move gives the swipe of its larger axis and that a still touch gives a click.
 */
package com.code.lock.lockcode.listener;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {
    private final StringBuilder calls = new StringBuilder();
    private final OnSwipeTouchListener listener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
        @Override public void onSwipeTop() { calls.append("top "); }
        @Override public void onSwipeRight() { calls.append("right "); }
        @Override public void onSwipeLeft() { calls.append("left "); }
        @Override public void onSwipeBottom() { calls.append("bottom "); }
        @Override public void onClick() { calls.append("click "); }
    };

    /** A gesture from (200, 200) that moves by dx, dy in 40 ms. */
    private String gesture(float dx, float dy) {
        calls.setLength(0);
        View view = new View(RuntimeEnvironment.getApplication());
        long start = 1000;
        listener.onTouch(view, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int step = 1; step <= 4; step++) {
            int action = step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Four events 10 ms apart, the last an ACTION_UP, each adding a quarter of the move:
            // for dx 300, x goes 275, 350, 425, 500.
            listener.onTouch(view, MotionEvent.obtain(start, start + step * 10, action, 200 + dx * step / 4, 200 + dy * step / 4, 0));
        }
        return calls.toString().trim();
    }

    @Test
    public void flingsGiveTheSwipeOfTheLargerAxis() {
        assertEquals("right", gesture(300, 0));
        assertEquals("left", gesture(-300, 0));
        assertEquals("bottom", gesture(0, 300));
        assertEquals("top", gesture(0, -300));
        assertEquals("right", gesture(150, 120));
        // Equal moves of 150 by 150 give bottom, so a tie goes to the vertical axis.
        assertEquals("bottom", gesture(150, 150));
    }

    @Test
    public void shortFlingsAndTapsAreNoSwipes() {
        // A move of 90 px in 40 ms gives neither a swipe nor a click.
        assertEquals("", gesture(90, 0));
        assertEquals("click", gesture(0, 0));
    }
}
