/*
 * Server addresses held as plain mutable statics: fixed production and sandbox URLs, plus a suffix
 * that forms a URL once a host prefix is put before it.
 */
package cn.zenbedex.android.core.config;

/**
 * The profile server's endpoints; an app key is joined with urlSuffix.
 */
public class Endpoints {
  public static String profileType = "android";
  public static String productionUrl = "https://profile.zenbedex.example/android/profile";
  public static String sandboxUrl = "https://sandbox.zenbedex.example/android/profile";
  public static String urlSuffix = ".zenbedex.example/android/profile";
}
