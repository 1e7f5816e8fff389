package com.jalvivel.club.ui.base;

/**
 * 接口描述：    interface OnCloseListener 关闭回调接口
 */

public interface OnCloseListener {
  /**
   * 关闭时回调
   */
  void onClose();
}
