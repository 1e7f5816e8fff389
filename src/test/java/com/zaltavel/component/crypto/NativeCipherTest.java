package com.zaltavel.component.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.jni.ComponentJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** netbase-22: the component JNI facade reaches NativeCipher, whose native library loads and binds. */
@RunWith(RobolectricTestRunner.class)
public class NativeCipherTest {

    @Test
    public void facadeReachesTheNativeLibrary() {
        ARouter.init(RuntimeEnvironment.getApplication());
        assertEquals("dv" + "const" + "cs", ComponentJNI.getSign("dv", "const", "cs"));
        assertArrayEquals(new byte[]{1, 2}, ComponentJNI.encodeReportData(new byte[]{1, 2}));
    }
}
