/*
 * Feeds key events from the Android dialog to BaseDialog. While the dialog is cancelable,
 * releasing Back returns onBackPressed's result, and every other event is left unconsumed.
 */
package com.jalvivel.club.ui.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

  final BaseDialog dialog;

  BackKeyListener(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (!this.dialog.cancelable) {
      return false;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      int action = event.getAction();
      // Only ACTION_UP is handled, so onBackPressed runs once per Back press.
      if (action == KeyEvent.ACTION_UP) {
        return this.dialog.onBackPressed();
      }
    }
    return false;
  }
}
