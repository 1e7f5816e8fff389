/*
 * Lazily created singleton that wraps the app's private "SMSVerifyConfig" shared preferences file.
 * Only reading long values is exposed.
 */
package com.jalvivel.club.login.sms;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivel.club.common.base.BaseApp;

public class SmsVerifyConfig {

    private SharedPreferences prefs;
    private static SmsVerifyConfig instance;

    private SmsVerifyConfig() {
        loadPreferences();
    }

    public static final SmsVerifyConfig getInstance() {
        if (instance == null) {
            synchronized (SmsVerifyConfig.class) {
                if (instance == null) {
                    instance = new SmsVerifyConfig();
                }
            }
        }
        return instance;
    }

    private void loadPreferences() {
        // Needs BaseApp.getInstance to return the app before the first getInstance call, since the
        // constructor runs this.
        prefs = BaseApp.getInstance().getSharedPreferences("SMSVerifyConfig", Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        // A missing key returns 0.
        return prefs.getLong(key, 0);
    }


}
