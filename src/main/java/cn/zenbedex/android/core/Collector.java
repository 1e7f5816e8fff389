package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import cn.zenbedex.android.core.deviceinfo.ContextHasher;
import cn.zenbedex.android.core.deviceinfo.SensorListener;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * One profile run: collects the device's profile, holds what the server answered and builds the
 * device event that the app passes on.
 */
public class Collector {

  public static final String PROFILE_KEY = "device_profile";
  public static long startTime;

  public final Profiler profiler;
  public long endTime;
  public long elapsedTime;
  public boolean profileDone;
  public boolean profileOk;
  public String deviceToken;
  public String failResponse;

  public Collector(Context context) {
    profiler = new Profiler(context.getApplicationContext());
  }

  /**
   * The SDK's hidden strings. Their encoded form is left out of this tree, so there is nothing
   * to decode: the text is given back as it stands.
   */
  public static String decode(String encoded, int key) {
    return encoded;
  }

  /** Runs the profile task in the background; the latch, when given, opens once it ended. */
  public void startProfile(Context context, String sessionId, CountDownLatch doneLatch) {
    new Thread(new ProfileTask(this, context, sessionId, doneLatch), "FMAgent-profile").start();
  }

  public void startSensorListening(SensorManager sensorManager, SensorListener listener) {
    if (sensorManager == null) {
      return;
    }
    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  /**
   * The device token once the server accepted the profile; until then the profile itself
   * (Base64), with the run's status and errors, for the server to resolve.
   */
  public String buildEvent(Context context) {
    JSONObject event = new JSONObject();
    try {
      event.put("status", FMAgent.mStatus);
      if (profileDone && deviceToken != null) {
        event.put("token", deviceToken);
      } else {
        byte[] profile = profiler.collectProfile();
        event.put("profile", profile == null ? "" : Base64.encodeToString(profile, Base64.NO_WRAP));
        event.put("errors", CollectorError.toJson());
      }
      event.put("elapsed", elapsedTime);
    } catch (Exception e) {
      CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, CollectorError.catchErr(e));
    }
    return event.toString();
  }

  /** Reads the device facts that make up a profile. */
  public static class Profiler {
    static final int STATE_READY = 233;
    private final Context mContext;
    private String mSessionId;

    Profiler(Context context) {
      mContext = context;
    }

    public int getState() {
      return mContext != null ? STATE_READY : 0;
    }

    public void setSessionId(String sessionId) {
      mSessionId = sessionId;
    }

    public byte[] collectProfile() {
      try {
        JSONObject profile = new JSONObject();
        profile.put("session_id", mSessionId);
        profile.put("os", "Android " + Build.VERSION.RELEASE);
        profile.put("sdk_int", Build.VERSION.SDK_INT);
        profile.put("brand", Build.BRAND);
        profile.put("model", Build.MODEL);
        profile.put("device", Build.DEVICE);
        profile.put("fingerprint", Build.FINGERPRINT);
        profile.put("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        profile.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        profile.put("locale", Locale.getDefault().toString());
        profile.put("time_zone", TimeZone.getDefault().getID());
        profile.put("accelerometer", SensorListener.lastValues());
        profile.put("time", System.currentTimeMillis());
        byte[] bytes = profile.toString().getBytes("UTF-8");
        // The hash covers the device alone: the session, the sensor reading and the time change each run.
        JSONObject device = new JSONObject(profile.toString());
        device.remove("session_id");
        device.remove("accelerometer");
        device.remove("time");
        ContextHasher.getInstance().update(device.toString().getBytes("UTF-8"));
        return bytes;
      } catch (Exception e) {
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, CollectorError.catchErr(e));
        return null;
      }
    }
  }
}
