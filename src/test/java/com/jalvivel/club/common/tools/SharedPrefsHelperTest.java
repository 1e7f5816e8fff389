/*
 * Writes a boolean and an int through the helper singleton and reads them back, one of them
 * through a second getInstance call, so both handles must see the same stored values.
 */
package com.jalvivel.club.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy consent and guide version that StartActivity keeps, stored as the start reads them back. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    @Test
    public void consentAndGuideVersionAreStoredInTheAppPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsHelper helper = SharedPrefsHelper.getInstance(context);

        helper.putBoolean("agree_privacy", true);
        helper.putInt("guide_version", 3);

        assertTrue(helper.getBoolean("agree_privacy"));
        assertEquals(3, SharedPrefsHelper.getInstance(context).getInt("guide_version"));
        // A key that was never written reads back as the empty string, not null.
        assertEquals("", helper.getString("missing"));
    }
}
