/*
 * Opens the custom keyboard on a click after suppressing the system one: the letter keyboard in
 * mode 1, the numeric dialog otherwise.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.view.View;

class FqlInputEditTextClickListener implements View.OnClickListener {
  final FqlInputEditText editText;
  FqlInputEditTextClickListener(FqlInputEditText editText) {
    this.editText = editText;
  }
  @Override public void onClick(View v) {
    this.editText.hideSysKeyboard();
    if(this.editText.keyboardModeFlag == 1){
            this.editText.initLetterKeyboard();
    } else {
            this.editText.initNumKeyboard();
    }
  }
}
