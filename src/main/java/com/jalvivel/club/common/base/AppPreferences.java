/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Each getter reads a
 * key with a fixed default, and each setter writes it with apply, which updates memory at once and
 * saves to disk in the background. The location getters also implement LBSImpl, so the stored fix
 * is what that interface hands out. The constructor derives the files and download directories
 * from the application context once.
 */
package com.jalvivel.club.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavel.component.netok.impl.LBSImpl;

import java.io.File;

/**
 * The app's own settings, kept in one preferences file: the last location fix (which the network
 * layer sends as its LBS values), the permission and dialog flags, the stored IMEI and the push
 * switch; plus the app's download and file directories.
 */
public class AppPreferences implements LBSImpl {

    private static final String FILE_NAME = "app_preferences";
    private static final String KEY_LONGITUDE = "city_longitude";
    private static final String KEY_LATITUDE = "city_latitude";
    private static final String KEY_CITY_NAME = "choose_city_name";
    private static final String KEY_LBS_UPDATE_TIME = "lbs_update_time";
    private static final String KEY_REFUSE_LOCATION = "refuse_location_permission";
    private static final String KEY_STORE_IMEI = "store_imei";
    private static final String KEY_DORAEMON_KIT = "doraemon_kit_shown";
    private static final String KEY_PUSH_ENABLE = "push_enable";
    private static final String KEY_SCREENSHOT_SHARE_FAIL = "screenshot_share_fail_dialog_shown";
    private static final String KEY_NOTIFICATION_HINT_TIME = "notification_hint_time";

    /** Where downloads go; set when the instance is made. */
    public static String downloadDir;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppPreferences instance;

    private final SharedPreferences prefs;
    private final String fileDir;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        fileDir = context.getFilesDir().getAbsolutePath();
        downloadDir = fileDir + File.separator + "download";
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing here create only one
     * instance; BaseApp.getInstance must already be set, which BaseApp.onCreate does.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(BaseApp.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public String getLongitude() {
        // Returns an empty string, not null, until a longitude is stored; the three location
        // values are saved by separate setters, so a read between those calls can see them
        // disagree.
        return prefs.getString(KEY_LONGITUDE, "");
    }

    @Override
    public String getLatitude() {
        return prefs.getString(KEY_LATITUDE, "");
    }

    @Override
    public String getLBSCityName() {
        return prefs.getString(KEY_CITY_NAME, "");
    }

    public void setCityLongitude(String longitude) {
        prefs.edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public void setCityLatitude(String latitude) {
        prefs.edit().putString(KEY_LATITUDE, latitude).apply();
    }

    public void setChooseCityName(String cityName) {
        prefs.edit().putString(KEY_CITY_NAME, cityName).apply();
    }

    public long getLbsUpdateTime() {
        // 0 means no fix time has been stored yet.
        return prefs.getLong(KEY_LBS_UPDATE_TIME, 0L);
    }

    public void setLbsUpdateTime(long time) {
        prefs.edit().putLong(KEY_LBS_UPDATE_TIME, time).apply();
    }

    public boolean isRefuseLocationPermission() {
        return prefs.getBoolean(KEY_REFUSE_LOCATION, false);
    }

    public void setRefuseLocationPermission(boolean refused) {
        prefs.edit().putBoolean(KEY_REFUSE_LOCATION, refused).apply();
    }

    public String getStoreImei() {
        return prefs.getString(KEY_STORE_IMEI, "");
    }

    public void setStoreImei(String imei) {
        prefs.edit().putString(KEY_STORE_IMEI, imei).apply();
    }

    public boolean isDoraemonKitShown() {
        return prefs.getBoolean(KEY_DORAEMON_KIT, false);
    }

    public void setDoraemonKitShown(boolean shown) {
        prefs.edit().putBoolean(KEY_DORAEMON_KIT, shown).apply();
    }

    /** The last push switch reported to the server, as NotificationUtils.isNotificationEnabled gives it. */
    public int getPushEnable() {
        // Reads -1 until a value is first stored, so callers can tell a never-reported state from
        // any stored value other than -1.
        return prefs.getInt(KEY_PUSH_ENABLE, -1);
    }

    public void setPushEnable(int enable) {
        prefs.edit().putInt(KEY_PUSH_ENABLE, enable).apply();
    }

    public boolean isScreenshotShareFailDialogShown() {
        return prefs.getBoolean(KEY_SCREENSHOT_SHARE_FAIL, false);
    }

    public void setScreenshotShareFailDialogShown(boolean shown) {
        prefs.edit().putBoolean(KEY_SCREENSHOT_SHARE_FAIL, shown).apply();
    }

    /** When the notification hint last showed, in epoch milliseconds; 0 before the first. */
    public long getNotificationHintTime() {
        return prefs.getLong(KEY_NOTIFICATION_HINT_TIME, 0L);
    }

    public void setNotificationHintTime(long time) {
        prefs.edit().putLong(KEY_NOTIFICATION_HINT_TIME, time).apply();
    }

    /**
     * Reads the static field, so it returns the same path the constructor set, even for callers
     * that use the field directly.
     */
    public String getDownloadPath() {
        return downloadDir;
    }

    public String getFileDir() {
        return fileDir;
    }
}
