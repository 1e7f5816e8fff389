/*
 * Callback interface with a single method that receives a boolean focus state.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

public interface FocusChangeListener {
    public void onFocusChange(boolean hasFocus);
}
