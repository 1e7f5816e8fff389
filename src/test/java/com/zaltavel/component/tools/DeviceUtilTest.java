package com.zaltavel.component.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** netbase-18: the device id is the Android id; a known placeholder id gives way to the SIM serial. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void androidIdServesUnlessPlaceholder() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, " 5f2c9a7e31d04b68 ");
        assertEquals("5f2c9a7e31d04b68", DeviceUtil.getDeviceId(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimSerialNumber("8986001234");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("8986001234", DeviceUtil.getDeviceId(app));
    }
}
