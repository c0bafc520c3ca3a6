package com.tech.customImageView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one child that two fingers zoom (pinch, up to MAX_ZOOM) and pan; one finger reaches the
 * child as usual, at the zoomed place. The child is scaled from its top left corner and moved so
 * that the zoomed child always covers the view.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ZoomView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View child = getChildAt(0);
                // Zoom stays between 1 and MAX_ZOOM.
                float zoom = Math.max(1f, Math.min(child.getScaleX() * detector.getScaleFactor(), MAX_ZOOM));
                // The child's point under the fingers stays under them.
                float x = (detector.getFocusX() - child.getTranslationX()) / child.getScaleX();
                float y = (detector.getFocusY() - child.getTranslationY()) / child.getScaleY();
                // With the pivot at the top left, view x = translation + child x * zoom. Focus
                // 200, translation -100, scale 2 gives child x 150; at zoom 3 the translation
                // becomes 200 - 450 = -250.
                child.setPivotX(0);
                child.setPivotY(0);
                child.setScaleX(zoom);
                child.setScaleY(zoom);
                moveTo(detector.getFocusX() - x * zoom, detector.getFocusY() - y * zoom);
                return true;
            }
        });
    }

    private void moveTo(float x, float y) {
        View child = getChildAt(0);
        // The translation stays between the view size minus the scaled size and 0. Width 500 at
        // scale 2 allows -500 to 0.
        child.setTranslationX(Math.max(getWidth() - child.getWidth() * child.getScaleX(), Math.min(0, x)));
        child.setTranslationY(Math.max(getHeight() - child.getHeight() * child.getScaleY(), Math.min(0, y)));
    }

    /** Zooms with the fingers and pans by the move of their midpoint. */
    private void track(MotionEvent event) {
        // Called from both onInterceptTouchEvent and onTouchEvent, so the detector sees the
        // gesture before and after it is taken.
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // The midpoint of all fingers.
            x += event.getX(i) / event.getPointerCount();
            y += event.getY(i) / event.getPointerCount();
        }
        // Only moves with two or more fingers pan. The midpoint is saved on every event, so a
        // finger going down or up moves no content.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            View child = getChildAt(0);
            moveTo(child.getTranslationX() + x - lastX, child.getTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        // Takes the gesture from the child once a second finger is down.
        return event.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }
}
