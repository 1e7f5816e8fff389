/*
 * Turns the gesture detector's tap callbacks into onCustomOnClick on the adapter's listener: false
 * for a confirmed single tap, true for a double tap. The listener is read again on every tap, so
 * it may be set after this object is made.
 */
package com.ixlelor.imagechoose.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a single or a double tap on a full-screen photo to the adapter's click callback.
 */
class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

    private final PhotoFullScreenVpAdapter adapter;

    DoubleTapListener(PhotoFullScreenVpAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (adapter.listener != null) {
            adapter.listener.onCustomOnClick(false);
        }
        // Returns true even without a listener, so the tap is consumed either way.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (adapter.listener != null) {
            adapter.listener.onCustomOnClick(true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the moves inside a double tap to other handlers; only onDoubleTap
        // reports the tap.
        return false;
    }
}
