/*
 * Button handler for the no-discount dialog from PreferentialProductHelper.showNoDiscountDialog.
 * Agreeing only reports a click event and opens nothing. Declining does nothing at all.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

final class NoDiscountListener implements AppDoubleDialog.OnBtnClickListener {
    final Context context;

    NoDiscountListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAgree() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.NO_DISCOUNT_AGREE");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }

    @Override
    public void onDisAgree() {
    }
}
