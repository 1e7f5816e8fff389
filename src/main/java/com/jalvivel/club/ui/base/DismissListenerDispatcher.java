package com.jalvivel.club.ui.base;

import android.content.DialogInterface;

/**
 * BaseDialog installs this as the Android dialog's single dismiss listener. On dismiss it calls
 * each registered listener in add order with the same DialogInterface.
 */
class DismissListenerDispatcher implements DialogInterface.OnDismissListener {

  final BaseDialog dialog;

  DismissListenerDispatcher(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {

    for (DialogInterface.OnDismissListener listener : this.dialog.dismissListeners) {
      listener.onDismiss(dialog);
    }
  }
}
