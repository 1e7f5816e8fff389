/*
 * Process-wide settings held as plain mutable statics; nothing here checks or synchronises them,
 * and FMAgent.init writes environment.
 */
package cn.zenbedex.android.core.config;

/**
 * Settings of the profile SDK for this app: its key, environment and the upload URLs that
 * replace the endpoint (primary first, then secondary, then a backup copy).
 */
public class AppState {
  public static String sdkVersion = "1.0.0";
  public static String appKey;
  public static String environment;
  public static String primaryUrl;
  public static String secondaryUrl;
  public static String backupUrl;
  public static boolean alwaysDemotion;
}
