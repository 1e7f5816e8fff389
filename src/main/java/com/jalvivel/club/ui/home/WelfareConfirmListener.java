/*
 * Handles the two buttons of the new-user welfare confirmation dialog that showSecondConfirmDialog
 * opens. Both buttons report a click event, and only agreeing navigates, opening the welfare page
 * in the fragment's web view.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.view.dialog.SecondConfirmDialog;

class WelfareConfirmListener implements SecondConfirmDialog.OnBtnClickListener{

    final LxStarMallFragment fragment;

    WelfareConfirmListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAgree() {
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("19B1055D-5FFE-4A37-A525-F5AE9641E784");
        EventTracker.reportClick(fragment.getContext(), "StarMall", eventBean, true, true);
        // A fixed page address, not looked up through the router like the fragment's other
        // targets.
        this.fragment.startWebView("https://m.mall.example/new_user_welfare/index.html");
    }

    @Override
    public void onDisAgree() {
        // Disagreeing only reports the event, and nothing else happens here.
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("7154D4A1-D5C3-473A-B3BE-D019FF0D360E");
        EventTracker.reportClick(fragment.getContext(), "StarMall", eventBean, true, true);

    }
}
