package com.jalvivel.club.ui.base;

import android.content.DialogInterface;

/**
 * BaseDialog installs this as the Android dialog's single show listener. It forwards each show
 * event, in add order, to the listeners in BaseDialog.showListeners.
 */
class ShowListenerDispatcher implements DialogInterface.OnShowListener {

  final BaseDialog dialog;

  ShowListenerDispatcher(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // 通知所有showListeners
    for (DialogInterface.OnShowListener listener : this.dialog.showListeners) {
      listener.onShow(dialog);
    }
  }
}
