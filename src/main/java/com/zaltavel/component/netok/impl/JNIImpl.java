/*
 * Declares hooks for signing request data from a key, URL and payload, and for checking the app
 * through a Context.
 */
package com.zaltavel.component.netok.impl;

import android.content.Context;

public interface JNIImpl {

  /**
   * http数据签名
   */
  String getSign(String akey, String url, String mData);

  /**
   * 检查包签名以及APP运行环境
   */
  boolean checkSign(Context context);
}
