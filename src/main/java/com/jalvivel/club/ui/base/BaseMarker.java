package com.jalvivel.club.ui.base;

/**
 * 接口描述：    interface BaseMarker 标记接口。
 *
 */

public interface BaseMarker {
  /** The host's Back key goes to the page. */
  void onBackPressed();
}
