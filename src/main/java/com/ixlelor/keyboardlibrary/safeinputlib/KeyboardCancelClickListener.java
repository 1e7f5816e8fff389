/*
 * Click handler that dismisses the given SafeInputKeyboard whenever the view it is attached to is
 * clicked.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.view.View;

class KeyboardCancelClickListener implements View.OnClickListener {
  final SafeInputKeyboard keyboardUtil;
  KeyboardCancelClickListener(SafeInputKeyboard keyboardUtil) {
    this.keyboardUtil = keyboardUtil;
  }
  @Override public void onClick(View v) {
    keyboardUtil.dismiss();
  }
}
