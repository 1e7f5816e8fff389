/*
 * Adapts IDebugDialog to the DebugDialog singleton: init does nothing, and showDebugDialog passes
 * the tag as title and the content through unchanged.
 */
package com.jalvivel.club.web.view;

import android.content.Context;

import com.zaltavel.component.baseinterface.debugdialog.IDebugDialog;
import com.zaltavel.component.debugdialog.DebugDialog;

public class DebugDialogImpl implements IDebugDialog {

    @Override
    public void init(Context context) {

    }

    @Override
    public void showDebugDialog(String msgTitleIsTag, String msgContent) {
        DebugDialog.getInstance().show(msgTitleIsTag, msgContent);
    }
}
