package com.jalvivel.club.ui.base;

/**
 * 接口描述：    interface BaseMarker 标记接口。
 *
 */

public interface BaseMarker {
  // nothing need to do.
  // just marker interface.
}
