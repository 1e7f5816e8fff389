/*
 * Receives a touch event together with a vertical position value.
 */
package com.zaltavel.component.webview;

import android.view.MotionEvent;

public interface WvScrollYListener {

    void onScrollY(MotionEvent event, int y);
}
