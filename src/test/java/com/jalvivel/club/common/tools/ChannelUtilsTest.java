/*
 * Reads the channel info from the test application's manifest and checks that both parts of the
 * name_code value come out, with the code parsed as an int.
 */
package com.jalvivel.club.common.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel name and code come from the manifest's LK_CHANNEL "name_code". */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Test
    public void channelIsReadFromTheManifest() {
        ChannelUtils.ChannelInfo info = ChannelUtils.getChannelInfo(RuntimeEnvironment.getApplication());
        assertEquals("official", info.channelName);
        assertEquals(0, info.channelCode);
    }
}
