/*
 * AbsJsController bound to one activity for native events started from Flutter. callJs and loadUrl
 * have no effect, so events can use getActivity, but nothing is sent back through them.
 */
package com.jalvivel.club.flutter;

import android.app.Activity;

import com.zaltavel.component.jsapi.AbsJsController;

public class ActivityJsController extends AbsJsController {
    private Activity activity;

    public ActivityJsController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void callJs(final Object combiner, final String json) {

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void loadUrl(String url) {

    }
}
