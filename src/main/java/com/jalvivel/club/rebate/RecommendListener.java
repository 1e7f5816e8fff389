/*
 * Button handler for the recommendation dialog from PreferentialProductHelper.showRecommendDialog.
 * Agreeing opens the first button's link when the bean had buttons and always reports a go click.
 * Declining reports a cancel click. It follows IntroduceListener's pattern but implements the
 * AppDoubleDialog listener interface.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.BtnBean;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

final class RecommendListener implements AppDoubleDialog.OnBtnClickListener {
    final BtnBean btn;
    final Context context;

    RecommendListener(BtnBean btn, Context context) {
        this.btn = btn;
        this.context = context;
    }

    @Override
    public void onAgree() {
        // btn is null when the product bean carried no buttons, so nothing opens.
        if (EmptyUtils.isNotEmpty(btn)) {
            UrlRouter.openUrl(context, btn.getLink(), -1, null);
        }
        StatisticEventBean statisticEventBean1 = new StatisticEventBean();
        statisticEventBean1.setEventId("LEKA_M.INDEX.REBATE_GOODS.RECOMMEND_GO");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean1, true, true);
    }

    @Override
    public void onDisAgree() {
        StatisticEventBean statisticEventBean2 = new StatisticEventBean();
        statisticEventBean2.setEventId("LEKA_M.INDEX.REBATE_GOODS.RECOMMEND_CANCEL");
        EventTracker.reportClick(context, "LekaBusiness", statisticEventBean2, true, true);
    }
}
