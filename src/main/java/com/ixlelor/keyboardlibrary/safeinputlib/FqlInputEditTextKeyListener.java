/*
 * Handles the back key for FqlInputEditText: if the custom keyboard for the current mode is
 * showing, it is dismissed, its buffer becomes the view's password, and the event is consumed.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.view.KeyEvent;
import android.view.View;

class FqlInputEditTextKeyListener implements View.OnKeyListener {
  final FqlInputEditText editText;
  FqlInputEditTextKeyListener(FqlInputEditText editText) {
    this.editText = editText;
  }
  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK){
      if (this.editText.keyboardModeFlag == 1){
        if (this.editText.letterskeyboardUtil != null){
          if (this.editText.letterskeyboardUtil.isShowing()){
            this.editText.letterskeyboardUtil.dismiss();
            this.editText.password = this.editText.letterskeyboardUtil.getInputBuffer();
            return true;
          }
        }
      } else {
        if (this.editText.numKeyboardUtil != null){
          if (this.editText.numKeyboardUtil.isShowing()){
            this.editText.numKeyboardUtil.dismiss();
            this.editText.password = this.editText.numKeyboardUtil.getInputText();
            return true;
          }
        }
      }
    }
    // Any other key, or back with no keyboard showing, returns false so normal handling continues.
    return false;
  }
}
