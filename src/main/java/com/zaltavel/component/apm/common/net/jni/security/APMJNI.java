/*
 * Static facade that forwards each call unchanged to the matching static native method of
 * NativeLib, so callers need no NativeLib instance. The first call initializes NativeLib, which
 * loads the APMLib library.
 */
package com.zaltavel.component.apm.common.net.jni.security;

public class APMJNI {
  public static String decodeFP(String content) {
    return NativeLib.dfp(content);
  }

  public static String encodeBehaviorData(String content) {
    return NativeLib.ebd(content);
  }

  public static String encodeFP(String content) {
    return NativeLib.efp(content);
  }

  public static byte[] encodeReportData(byte[] data) {
    return NativeLib.erd(data);
  }

  public static byte[] encodeSdkBehaviorData(byte[] data, String key) {
    return NativeLib.esbd(data, key);
  }

  public static String getSign(String first, String second, String third) {
    return NativeLib.gs(first, second, third);
  }

  public static String getStringFromC() {
    return NativeLib.getStringFromC();
  }

  public static void setBehaviorSec(String value) {
    NativeLib.sbs(value);
  }
}
