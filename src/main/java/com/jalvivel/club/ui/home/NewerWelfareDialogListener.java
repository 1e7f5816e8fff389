/*
 * Handles the two buttons of the welfare dialog of LxStarMallFragment. Each button reports its own
 * click event under the same module. Close asks the fragment for a second confirmation, and
 * confirm opens a fixed web page through the fragment.
 */
package com.jalvivel.club.ui.home;

import androidx.annotation.NonNull;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.view.dialog.NewerWelfareDialog;

/* package */ class NewerWelfareDialogListener implements NewerWelfareDialog.OnBtnClickListener {
    private final LxStarMallFragment fragment;

    NewerWelfareDialogListener(@NonNull LxStarMallFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("2BCFFD8B-4EB6-43E4-A96A-E684A23B8078");
        EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean, true, true);
        // Closing does not simply end the flow. After the report, the fragment shows a second
        // confirmation dialog.
        fragment.showSecondConfirmDialog();
    }

    @Override
    public void onConfirm() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("9FD42942-BD83-4D92-AFCF-25F8F8364AAA");
        EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean, true, true);
        fragment.startWebView("https://m.starmall.example/new_user_welfare/index.html");
    }
}
