/*
 * Handles the two buttons of the plain text passphrase dialog that WordCmdHandler opens. Agreeing
 * opens the template's link through UrlRouter when one is present. Each button then reports a
 * "LekaPassword" event tagged with the passphrase's material code: the jump button id for agree
 * and the close button id for disagree. The owner supplies the context used for routing and
 * reporting.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.bean.TemplateBean;
import com.jalvivel.club.model.bean.WordCmdBean;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

import java.util.HashMap;
import java.util.Map;

class TxtCmdDialogListener implements AppDoubleDialog.OnBtnClickListener {
    final WordCmdHandler owner;
    final TemplateBean template;
    final WordCmdBean wordCmd;

    TxtCmdDialogListener(WordCmdHandler owner, TemplateBean template, WordCmdBean wordCmd) {
        this.owner = owner;
        this.template = template;
        this.wordCmd = wordCmd;
    }

    @Override
    public void onAgree() {
        // An empty link skips navigation, but the click event is still reported.
        if (EmptyUtils.isNotEmpty(template.getLinkUrl())) {
            UrlRouter.openUrl(owner.context, template.getLinkUrl(), -1, null);
        }

        Map<String, Object> event = new HashMap<>();
        event.put("materialCode", wordCmd.getMaterialCode());
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("LEKA_M.INDEX.PASSWORD_POPUP.JUMP_BUTTON");
        eventBean.setAttributes(event);
        EventTracker.reportEvent(owner.context, "LekaPassword", eventBean, true, true);
    }

    @Override
    public void onDisAgree() {
        // Disagree only records the close event and opens nothing.
        Map<String, Object> event = new HashMap<>();
        event.put("materialCode", wordCmd.getMaterialCode());
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("LEKA_M.INDEX.PASSWORD_POPUP.CLOSE_BUTTON");
        eventBean.setAttributes(event);
        EventTracker.reportEvent(owner.context, "LekaPassword", eventBean, true, true);
    }
}
