/*
 * Handles keys pressed while a dialog is shown. Back dismisses the dialog and finishes the
 * activity from getCrtActivity. Any other key is left to the dialog.
 */
package com.megvii.idcard.demo.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 提示对话框返回按键监听器
 */
class BackKeyFinishListener implements DialogInterface.OnKeyListener {
    final LxIDCardDetectActivity activity;

    BackKeyFinishListener(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.getCrtActivity().finish();
            // Returning true consumes the Back event, so the dialog does not also handle it.
            return true;
        } else {
            return false;
        }
    }
}
