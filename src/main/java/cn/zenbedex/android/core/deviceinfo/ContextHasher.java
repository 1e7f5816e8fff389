/*
 * Process-wide singleton that compares the latest collected profile with profiles remembered under
 * keys. update stores Arrays.hashCode of the bytes, cache copies that value under a key, and
 * isCached compares the two. update must therefore run before cache or isCached means anything.
 * Equal hashes do not prove equal bytes.
 */
package cn.zenbedex.android.core.deviceinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per key, the hash of the device profile that the server accepted, so that a later
 * run can tell whether the device's profile changed.
 */
public class ContextHasher {

  private static final ContextHasher INSTANCE = new ContextHasher();

  private final Map<String, Integer> mCached = new HashMap<>();
  private volatile int mCurrent;

  public static ContextHasher getInstance() {
    return INSTANCE;
  }

  /** The profile of the running collection. */
  public void update(byte[] profile) {
    mCurrent = java.util.Arrays.hashCode(profile);
  }

  public synchronized void cache(String key) {
    mCached.put(key, mCurrent);
  }

  /** Whether the running profile equals the one cached under the key. */
  public synchronized boolean isCached(String key) {
    Integer cached = mCached.get(key);
    // Unboxing happens only after the null check, so an unknown key gives false rather than an
    // exception.
    return cached != null && cached == mCurrent;
  }
}
