/*
 * Handles the follow dialog's positive button. It copies the account name, opens the messaging app
 * through WxAppUtil and reports a click event under the Setting category.
 */
package com.jalvivel.club.ui.aboutus;

import android.content.DialogInterface;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.wxapi.WxAppUtil;

class FollowDialogListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    FollowDialogListener(final AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The copy happens before the app opens so the name is ready to paste, as the dialog's
        // steps tell the user.
        WxAppUtil.copyAppNameToClipboard(activity);
        WxAppUtil.openWeChat(activity);

        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId("3D286478-55C8-45F8-85E7-AA127C23F4D0");
        EventTracker.reportClick(activity.getApplicationContext(), "Setting", bean, true, true);

    }
}
