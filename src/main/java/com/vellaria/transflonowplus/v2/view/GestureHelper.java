package com.vellaria.transflonowplus.v2.view;

import android.view.MotionEvent;

public final class GestureHelper {

    private GestureHelper() {
    }

    /**
     * The fling's main direction from its velocity: 0 up, 1 down, 2 left, 3 right.
     */
    public static int detectFlingDirection(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityY) >= Math.abs(velocityX)) {
            return velocityY > 0 ? 1 : 0;
        }
        return velocityX > 0 ? 3 : 2;
    }
}
