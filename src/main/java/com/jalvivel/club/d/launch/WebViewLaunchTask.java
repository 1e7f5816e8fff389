/*
 * Launch step that opens the URL fixed at construction in the home activity's web view and then
 * reports done; it calls the activity directly, so the activity must not be null.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;

public class WebViewLaunchTask extends LaunchTask {

    private final String url;

    public WebViewLaunchTask(BaseHomeActivity homeActivity, int priority, String url) {
        super(homeActivity, priority);
        this.url = url;
    }

    @Override
    public void execute(TaskCallback callback) {
        activity.startWebView(url);
        if (callback != null) {
            callback.done();
        }
    }
}
