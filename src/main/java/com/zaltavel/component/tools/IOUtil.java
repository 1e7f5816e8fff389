/*
 * Closes resources quietly and reads a stream into text line by line, reporting read or close
 * failures with the tools error code instead of throwing.
 */
package com.zaltavel.component.tools;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtil {

  /**
   * Skips null entries and swallows each close failure, so every later resource still gets closed.
   */
  public static void close(Closeable... closeables) {
    if (closeables == null || closeables.length <= 0) {
      return;
    }
    for (int i = 0; i < closeables.length; i++) {
      try {
        if (closeables[i] != null) {
          closeables[i].close();
        }
      } catch (Exception e) {
        // Do nothing
      }
    }
  }

  public static String convertStreamToString(InputStream is) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        // Every line, the last included, gets a newline, so "a\r\nb" becomes "a\nb\n".
        sb.append(line).append("\n");
      }
    } catch (IOException e) {
      SafeErrorReport.report(ErrorImplTools.Code.TOOLS, e, 6);
    } finally {
      try {
        // The caller's stream is closed here, and text read before a failure is still returned.
        is.close();
      } catch (IOException e) {
        SafeErrorReport.report(ErrorImplTools.Code.TOOLS, e, 6);
      }
    }
    return sb.toString();
  }
}
