/*
 * Button handler for the authorization dialog that
 * PreferentialProductHelper.handlePreferentialClick shows before the first dispatch. Agreeing
 * saves the agree flag, then dispatches with the clipboard text captured before the dialog opened.
 * Declining only reports a cancel click.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.PreferentialProductBean;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

final class AgreeAuthorizedListener implements AppDoubleDialog.OnBtnClickListener {
    final Context context;
    final PreferentialProductBean bean;
    final String clipText;

    AgreeAuthorizedListener(Context context, PreferentialProductBean bean, String clipText) {
        this.context = context;
        this.bean = bean;
        this.clipText = clipText;
    }

    @Override
    public void onAgree() {
        // The flag is set before dispatching, so later handlePreferentialClick calls skip this
        // dialog and go straight to dispatchPreferential. Declining leaves the flag unset, so the
        // dialog appears again on the next click.
        SharedPrefsHelper.getInstance(context).putBoolean("agree_preferential_authorized", true);
        PreferentialProductHelper.dispatchPreferential(context, bean, clipText);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.CONFIRM_AGREE");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }

    @Override
    public void onDisAgree() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.CONFIRM_CANCEL");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean, true, true);
    }
}
