/*
 * Handles the close and confirm buttons of the welfare passphrase dialog that WordCmdHandler shows
 * for templates other than "10". Confirm opens the template's link through UrlRouter when the link
 * is non-empty. Both buttons report a "LekaPassword" event carrying the passphrase's material
 * code, with the close id for close and the jump id for confirm. It behaves like
 * TxtCmdDialogListener, with close and confirm in place of disagree and agree.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.bean.TemplateBean;
import com.jalvivel.club.model.bean.WordCmdBean;
import com.jalvivel.club.ui.view.dialog.WordCmdWelfareDialog;

import java.util.HashMap;
import java.util.Map;

class WordCmdDialogListener implements WordCmdWelfareDialog.OnBtnClickListener {
    final WordCmdHandler owner;
    final WordCmdBean wordCmd;
    final TemplateBean template;

    WordCmdDialogListener(WordCmdHandler owner, WordCmdBean wordCmd, TemplateBean template) {
        this.owner = owner;
        this.wordCmd = wordCmd;
        this.template = template;
    }

    @Override
    public void onClose() {
        Map<String, Object> atts = new HashMap<>();
        atts.put("materialCode", wordCmd.getMaterialCode());
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("LEKA_M.INDEX.PASSWORD_POPUP.CLOSE_BUTTON");
        eventBean.setAttributes(atts);
        EventTracker.reportEvent(owner.context, "LekaPassword", eventBean, true, true);
    }

    @Override
    public void onConfirm() {
        // A blank link still logs the jump event; only navigation is skipped.
        if (EmptyUtils.isNotEmpty(template.getLinkUrl())) {
            UrlRouter.openUrl(owner.context, template.getLinkUrl(), -1, null);
        }

        Map<String, Object> atts = new HashMap<>();
        atts.put("materialCode", wordCmd.getMaterialCode());
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("LEKA_M.INDEX.PASSWORD_POPUP.JUMP_BUTTON");
        eventBean.setAttributes(atts);
        EventTracker.reportEvent(owner.context, "LekaPassword", eventBean, true, true);
    }
}
