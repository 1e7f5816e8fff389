/*
 * Button handler for the product introduction dialog from
 * PreferentialProductHelper.showProductDialog. Agreeing opens the first button's link when there
 * is one and reports a go click. Declining reports a cancel click. Both reports use the same
 * category and flags as the other rebate listeners.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.BtnBean;
import com.jalvivel.club.ui.view.dialog.PreferentialProductDialog;

final class IntroduceListener implements PreferentialProductDialog.OnBtnClickListener {
    final BtnBean btn;
    final Context context;

    IntroduceListener(BtnBean btn, Context context) {
        this.btn = btn;
        this.context = context;
    }

    @Override
    public void onAgree() {
        // The go click is reported even when there is no button and nothing is opened.
        if (EmptyUtils.isNotEmpty(btn)) {
            UrlRouter.openUrl(context, btn.getLink(), -1, null);
        }
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.INTRODUCE_GO");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }

    @Override
    public void onDisAgree() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.INTRODUCE_CANCEL");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }
}
