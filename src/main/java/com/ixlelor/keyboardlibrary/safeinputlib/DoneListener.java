/*
 * Callback interface with one no-argument method; SafeKeyboardDialog stores it as its
 * doneListener.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

/**
 * 当点击完成时触发监听器
 */
public interface DoneListener {
   public void onClickDone();
}
