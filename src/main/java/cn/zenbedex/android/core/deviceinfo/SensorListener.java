/*
 * Keeps the newest accelerometer values in one static field that all listeners share, so the
 * profile code can read them without holding a listener. Sensor callbacks write the field and the
 * profile thread reads it. The volatile field and the cloned array ensure that a reader never sees
 * a reading in the middle of being overwritten.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.json.JSONArray;

/**
 * Keeps the last accelerometer reading of a profile run.
 */
public class SensorListener implements SensorEventListener {

  private static volatile float[] sLastValues;

  /** Forgets the reading of an earlier run. */
  public static void prepare() {
    sLastValues = null;
  }

  /** The last reading as [x, y, z], or an empty array. */
  public static JSONArray lastValues() {
    JSONArray array = new JSONArray();
    float[] values = sLastValues;
    if (values != null) {
      // Takes at most the first three values, so a shorter array gives a shorter JSON array.
      for (int i = 0; i < Math.min(3, values.length); i++) {
        try {
          array.put((double) values[i]);
        } catch (Exception ignored) {
          // a sensor value is a finite number
        }
      }
    }
    return array;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event != null && event.values != null) {
      // Clones the array so that later writes to event.values cannot change the stored reading.
      sLastValues = event.values.clone();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
