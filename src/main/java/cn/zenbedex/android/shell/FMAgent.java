/*
 * Static facade over a single Collector. Each init replaces the collector and starts a new run,
 * and onEvent builds its event from whichever collector is current at that moment. mStatus is
 * public and volatile, and Collector.buildEvent copies it into every event. The callback field is
 * volatile, so a value set on one thread is seen by others.
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.util.Log;

import cn.zenbedex.android.core.Collector;
import cn.zenbedex.android.core.config.AppState;
import cn.zenbedex.android.shell.inter.FMCallback;

import java.util.UUID;

/**
 * The device-risk profile SDK's entry: init starts one profile run in the background; onEvent
 * gives the device event (the token once the server accepted the profile).
 */
public class FMAgent {

  public static final String ENV_PRODUCTION = "production";
  public static final String ENV_SANDBOX = "sandbox";
  public static final int STATUS_UNINIT = 0;
  public static final int STATUS_PROFILING = 1;
  public static final int STATUS_SUCCESSFUL = 2;
  public static final int STATUS_FAILED = 3;

  public static volatile int mStatus = STATUS_UNINIT;
  public static volatile FMCallback mfmCallBack;
  private static Collector sCollector;
  private static boolean sLog;

  public static synchronized void init(Context context, String environment) {
    AppState.environment = environment;
    sCollector = new Collector(context);
    // Each init gets a fresh random session id, so every run can be told apart.
    sCollector.startProfile(context.getApplicationContext(), UUID.randomUUID().toString(), null);
  }

  public static void openLog() {
    sLog = true;
  }

  /**
   * The device event; "" before init.
   */
  public static String onEvent(Context context) {
    // Reads the field once into a local, so the null check and the use see the same collector.
    Collector collector = sCollector;
    if (collector == null) {
      return "";
    }
    String event = collector.buildEvent(context);
    if (sLog) {
      // Logs only the status, never the event's content.
      Log.i("FMAgent", "status=" + mStatus);
    }
    return event;
  }
}
