/*
 * Declares getters and setters for the network-stall protection settings. These are a version, an
 * on/off switch, and start and end times kept as ints, plus a read-only DTag string.
 */
package com.zaltavel.component.netok.impl;

public interface ProtectImpl {

  /**
   * 获取网络卡顿保护开始时间
   */
  int getNetProtectStartTime();

  /**
   * 获取网络卡顿保护结束时间
   */
  int getNetProtectEndTime();

  /**
   * 获取网络卡顿开关
   */
  boolean getOpenFaultProtectionFlag();

  /**
   * 设置网络卡顿版本
   */
  void setNetProtectVersion(int version);

  /**
   * 设置网络卡顿开始时间
   */
  void setNetProtectStartTime(int startTime);

  /**
   * 设置网络卡顿结束时间
   */
  void setNetProtectEndTime(int endTime);

  /**
   * 设置开关标志
   */
  void setOpenFaultProtectionFlag(boolean isOpen);

  /**
   * 获取网络卡顿版本
   */
  int getNetProtectVersion();

  /**
   * 获取网络卡顿DTAG
   */
  String getDTag();
}
