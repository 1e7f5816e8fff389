/*
 * Feeds JSON answers straight into UpdateResultData.parseData and checks the UpdateBean it builds:
 * 1/0 flags become booleans, the link is kept, channel codes are split on '&', and colour strings
 * become ints. An answer with a non-zero result returns false and builds no bean.
 */
package com.jalvivel.club.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The update check's answer, as the home and settings pages read it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateResultDataTest {

    @Test
    public void answerBecomesTheUpdateBean() throws Exception {
        UpdateResultData data = new UpdateResultData();
        // result 0 marks success, and the fields under result_rows feed the bean.
        assertTrue(data.parseData(new JSONObject("{\"result\":0,\"res_info\":\"ok\",\"result_rows\":{"
                + "\"is_force_update\":1,\"is_need_update\":0,\"update_link\":\"http://localhost/a.apk\","
                + "\"update_md5\":\"abc\",\"channel_code\":\"12&34\",\"font_color\":\"0xFF3300\","
                + "\"button_color\":\"not-a-colour\"}}")));

        UpdateBean bean = data.updateBean;
        assertTrue(bean.isForceUpdate());
        assertFalse(bean.isNeedUpdate());
        assertEquals("http://localhost/a.apk", bean.getUpdateLink());
        // "12&34" is split on '&' into two entries, kept in order.
        assertEquals(Arrays.asList("12", "34"), bean.channelCodes);
        // An RGB value becomes the opaque colour; one that does not parse becomes 0.
        assertEquals(0xFFFF3300, bean.fontColor);
        assertEquals(0, bean.buttonColor);
    }

    @Test
    public void failedAnswerIsNotParsed() throws Exception {
        UpdateResultData data = new UpdateResultData();
        assertFalse(data.parseData(new JSONObject("{\"result\":1008,\"res_info\":\"busy\"}")));
        // A failed answer leaves updateBean null, not an empty bean, so readers of it must check
        // for null.
        assertEquals(null, data.updateBean);
    }
}
