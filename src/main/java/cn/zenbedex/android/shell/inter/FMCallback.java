/*
 * Single-method interface that receives the device event string once a run has ended.
 */
package cn.zenbedex.android.shell.inter;

/**
 * Hears the device event once a profile run has ended.
 */
public interface FMCallback {
  void onEvent(String event);
}
