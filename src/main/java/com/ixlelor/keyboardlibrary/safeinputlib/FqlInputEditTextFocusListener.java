/*
 * Forwards every focus change of the edit text to its onFocusChangeEvent, which opens or closes
 * the custom keyboard.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.view.View;

class FqlInputEditTextFocusListener implements View.OnFocusChangeListener {
  final FqlInputEditText editText;
  FqlInputEditTextFocusListener(FqlInputEditText editText) {
    this.editText = editText;
  }
  @Override public void onFocusChange(View v, boolean hasFocus) {
    editText.onFocusChangeEvent(hasFocus);
  }
}
