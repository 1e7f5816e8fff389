/*
 * Two callbacks that ActivityStack invokes after adding an activity to its list or removing one
 * from it.
 */
package com.zaltavel.component.baseui.activitystack;

import android.app.Activity;

public interface ActivityStackChangeListener {

    void onAddActivity(Activity activity);

    void onRemoveActivity(Activity activity);
}
