/*
 * Lets a swipe-to-refresh container leave sideways drags to its children. It records the x
 * position of each touch-down and stops intercepting any move that has drifted horizontally past
 * the system touch slop.
 */
package com.app.food_magic_delivery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    public float startX;
    public int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the device-scaled distance a finger may move before the motion counts as a
        // drag.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent ev = MotionEvent.obtain(event);
                this.startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags beyond the touch slop are not treated as a refresh gesture
                float xDiff = Math.abs(event.getX() - this.startX);
                if (xDiff > this.touchSlop) {
                    return false;
                }
        }
        // Touch-downs and smaller moves keep the parent's refresh interception.
        return super.onInterceptTouchEvent(event);
    }
}
