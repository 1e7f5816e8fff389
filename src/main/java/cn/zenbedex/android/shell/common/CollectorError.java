/*
 * A static, synchronised table keyed by error kind. Adding a kind again replaces its message, so
 * only the latest message per kind survives. toJson takes a snapshot under the same lock. EnumMap
 * iterates in declaration order, so the JSON keys follow the enum's order.
 */
package cn.zenbedex.android.shell.common;

import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The errors of the current profile run, one per kind; the device event carries them.
 */
public class CollectorError {

  /** Kinds of profile errors. */
  public enum TYPE {
    ERROR_PROFILE_DELAY,
    ERROR_ALWAYS_DEMOTION,
    ERROR_PROFILE_FAILED,
    ERROR_JSONERROR
  }

  private static final Map<TYPE, String> ERRORS = new EnumMap<>(TYPE.class);

  public static synchronized void addError(TYPE type, String message) {
    ERRORS.put(type, message);
  }

  public static void addError(TYPE type, JSONObject message) {
    // String.valueOf turns a null object into the text "null" rather than failing.
    addError(type, String.valueOf(message));
  }

  public static synchronized void remove(TYPE type) {
    ERRORS.remove(type);
  }

  /** The recorded errors, by kind name. */
  public static synchronized JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      for (Map.Entry<TYPE, String> entry : ERRORS.entrySet()) {
        // Keys are the enum constant names, for example ERROR_PROFILE_FAILED.
        json.put(entry.getKey().name(), entry.getValue());
      }
    } catch (Exception ignored) {
      // values are plain strings
    }
    return json;
  }

  /** A throwable's class and message. */
  public static JSONObject catchErr(Throwable throwable) {
    JSONObject json = new JSONObject();
    try {
      json.put("error", throwable.getClass().getName());
      // getMessage can be null, and put with null leaves the key out, so such an error carries
      // only its class name.
      json.put("message", throwable.getMessage());
    } catch (Exception ignored) {
      // values are plain strings
    }
    return json;
  }
}
