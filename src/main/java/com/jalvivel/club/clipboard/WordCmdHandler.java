/*
 * Acts on a parsed passphrase by copying its non-empty fields into the AppInfo singleton,
 * reporting a popup event, and showing one of two dialogs built from the JSON template in the
 * material content. The result goes to the optional LoginStateCallback once per call: true when a
 * dialog was requested, and false when the bean or its template content is missing. The context is
 * shared with the dialog listeners it creates, which use it for routing and events.
 */
package com.jalvivel.club.clipboard;

import android.content.Context;

import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.bean.TemplateBean;
import com.jalvivel.club.model.bean.WordCmdBean;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

final class WordCmdHandler implements AccountApi.PassphraseCallback {
    final Context context;
    final AccountApi.LoginStateCallback listener;

    WordCmdHandler(Context context, AccountApi.LoginStateCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onParsed(WordCmdBean wordCmd) {
        boolean success = true;
        if (!EmptyUtils.isNotEmpty(wordCmd)) {
            success = false;
        } else {
            // Each field overwrites its AppInfo value only when non-empty, so absent fields keep
            // earlier values. These writes happen even when no dialog follows.
            if (EmptyUtils.isNotEmpty(wordCmd.getInviteUid())) {
                AppInfo.getInstance().setNickname(wordCmd.getInviteUid());
            }
            if (EmptyUtils.isNotEmpty(wordCmd.getActivityCode())) {
                AppInfo.getInstance().setDeviceId(wordCmd.getActivityCode());
            }
            if (EmptyUtils.isNotEmpty(wordCmd.getEnterCode())) {
                AppInfo.getInstance().setUserId(wordCmd.getEnterCode());
            }
            // exportCode also fills userId when userId is still empty after the enterCode step, so
            // enterCode wins when both are present: enterCode A and exportCode B leave userId as
            // A.
            if (EmptyUtils.isNotEmpty(wordCmd.getExportCode())) {
                AppInfo.getInstance().setUserName(wordCmd.getExportCode());
                if (EmptyUtils.isEmpty2(AppInfo.getInstance().getUserId())) {
                    AppInfo.getInstance().setUserId(wordCmd.getExportCode());
                }
            }
            if (EmptyUtils.isNotEmpty(wordCmd.getAgent())) {
                AppInfo.getInstance().setChannel(wordCmd.getAgent());
            }
            // The material content, its material and the content string must all be non-empty, or
            // success becomes false.
            if (EmptyUtils.isNotEmpty(wordCmd.getMaterialContent()) && EmptyUtils.isNotEmpty(
                    wordCmd.getMaterialContent().getMaterial()) && EmptyUtils.isNotEmpty(wordCmd.getMaterialContent().getMaterial().getContent())) {
                // The content string is parsed as JSON into a TemplateBean, and the same instance
                // is given to the dialog and to its listener.
                TemplateBean template =
                        GsonUtil.fromJsonClass(wordCmd.getMaterialContent().getMaterial().getContent(), TemplateBean.class);

                Map<String, Object> popup = new HashMap<>();
                popup.put("materialCode", wordCmd.getMaterialCode());
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("LEKA_M.INDEX.PASSWORD_POPUP.POPUP");
                eventBean.setAttributes(popup);
                // The popup event is sent before the dialog is shown.
                EventTracker.reportEvent(context, "LekaPassword", eventBean, true, true);

                // template "10" is shown as a plain text dialog, all others as the welfare dialog
                if ("10".equals(wordCmd.getMaterialContent().getTemplateId())) {
                    DialogUtils.showTxtCmdTemplateDialog(context, template,
                            new TxtCmdDialogListener(this, template, wordCmd));
                } else {
                    DialogUtils.showWordCmdTemplateDialog(context,
                            wordCmd.getMaterialContent().getTemplateId(),
                            template,
                            new WordCmdDialogListener(this, wordCmd, template)
                    );
                }
            } else {
                success = false;
            }
        }

        // The result is reported once the dialog call returns, not after a button press.
        if (null != listener) {
            listener.onResult(success);
        }
    }
}
