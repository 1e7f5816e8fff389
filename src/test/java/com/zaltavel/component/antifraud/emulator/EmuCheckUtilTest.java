/*
 * Checks the emulator check on a build made to look like a physical phone: isEmulator returns
 * false at once, and after the main looper runs, the answer from the check service is stored as 0
 * in AntiConfig. The binding is wired by hand so that bindService for this intent gets the binder
 * of an EmulatorCheckService that Robolectric set up.
 */
package com.zaltavel.component.antifraud.emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zaltavel.component.antifraud.core.AntiConfig;
import com.zaltavel.component.antifraud.core.AntiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowBuild;

/** On a phone-like build the check asks the emulator-check service and stores its answer. */
@RunWith(RobolectricTestRunner.class)
public class EmuCheckUtilTest {

    @Test
    public void serviceAnswerIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // Resets the static guard so the check runs again in this JVM instead of being skipped.
        ReflectionHelpers.setStaticField(EmuCheckUtil.class, "isAlreadyChecked", false);
        AntiSDK.initialize(app, "test", "app-key");
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setFingerprint("google/panther/panther:14/UQ1A/1:user/release-keys");
        Intent intent = new Intent(app, EmulatorCheckService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, EmulatorCheckService.class),
                Robolectric.setupService(EmulatorCheckService.class).onBind(intent));

        assertFalse(EmuCheckUtil.isEmulator(app));
        // The stored answer arrives through main-looper work, so the looper is drained first;
        // reading 0 rather than the -1 passed in shows the service's answer was written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AntiConfig.getInstance().getX86(-1));
    }
}
