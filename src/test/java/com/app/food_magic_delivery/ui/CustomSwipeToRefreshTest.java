package com.app.food_magic_delivery.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSwipeToRefreshTest {

    @Test
    public void sidewaysDragBeyondSlopIsLeftToTheChild() {
        CustomSwipeToRefresh layout = new CustomSwipeToRefresh(RuntimeEnvironment.getApplication(), null);
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child);
        // The drags below are measured in this slop, so the test holds for whatever slop the
        // device configuration gives.
        int slop = layout.touchSlop;

        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A vertical pull within the slop sideways reaches the refresh check, which claims it.
        assertTrue(layout.onInterceptTouchEvent(
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + slop, 100 + 4 * slop, 0)));

        // The second gesture starts from the same point and differs from the first only by one
        // more pixel sideways: slop + 1 instead of slop.
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The same pull drifting sideways beyond the slop is left to the child.
        assertFalse(layout.onInterceptTouchEvent(
                MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 101 + slop, 100 + 4 * slop, 0)));
    }
}
