/*
 * A ScrollView that takes over a touch stream only when its own interception agrees and the
 * gesture detector sees a scroll step more vertical than horizontal, leaving mostly sideways drags
 * to child views.
 */
package com.torletec.callme.UI.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);

    }

    // 纵向滑动幅度大于横向时才视为滚动
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // E.g. distanceY 10 and distanceX 4 give true; equal distances give false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the detector sees an event only when super already intercepts.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

}
