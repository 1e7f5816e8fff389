/*
 * Button handler for the rebate-product exception dialog built by
 * PreferentialProductHelper.showAbnormalDialog. Agreeing opens the link of the bean's first button
 * through UrlRouter. Declining reports a click event with the abnormal-cancel event id.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.BtnBean;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

final class AbnormalListener implements AppDoubleDialog.OnBtnClickListener {
    final BtnBean btn;
    final Context context;

    AbnormalListener(BtnBean btn, Context context) {
        this.btn = btn;
        this.context = context;
    }

    @Override
    public void onAgree() {
        // btn is null when the bean's button list was empty; agreeing then opens nothing and
        // reports nothing.
        if (EmptyUtils.isNotEmpty(btn)) {
            UrlRouter.openUrl(context, btn.getLink(), -1, null);
        }
    }

    @Override
    public void onDisAgree() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.ABNORMAL_CANCEL");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }
}
