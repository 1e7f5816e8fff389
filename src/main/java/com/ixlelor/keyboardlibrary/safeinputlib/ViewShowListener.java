/*
 * Callback that SafeKeyboardDialog.show() calls with true just before it shows the dialog.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

public interface ViewShowListener {
   public void onViewIsShow(boolean isShow);
}
