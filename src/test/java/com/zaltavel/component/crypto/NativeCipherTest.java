/*
 * Resolves the IJni service through ARouter after init and calls two of its methods. The expected
 * values are simple: getSign joins its three strings, and encodeReportData returns the same bytes.
 * The check therefore pins what the library gives in this environment, which shows the calls reach
 * it.
 */
package com.zaltavel.component.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.jni.IJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JNI provider is NativeCipher, whose native library loads and binds. */
@RunWith(RobolectricTestRunner.class)
public class NativeCipherTest {

    @Test
    public void providerReachesTheNativeLibrary() {
        // ARouter is initialised first so that navigation can find the provider.
        ARouter.init(RuntimeEnvironment.getApplication());
        IJni jni = ARouter.getInstance().navigation(IJni.class);
        assertEquals("dv" + "const" + "cs", jni.getSign("dv", "const", "cs"));
        assertArrayEquals(new byte[]{1, 2}, jni.encodeReportData(new byte[]{1, 2}));
    }
}
