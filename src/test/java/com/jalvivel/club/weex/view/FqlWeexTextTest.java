/*
 * Checks that setting "max_length" through Weex property updates makes the host TextView cut off
 * longer text.
 */
package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The page's "max_length" attribute on an FqlWeexText node limits its text through the property's setter. */
@RunWith(RobolectricTestRunner.class)
public class FqlWeexTextTest {

    @Test
    public void maxLengthAttributeLimitsTheText() throws Exception {
        // Registering here lets createComponent resolve the type name within this test.
        WXSDKEngine.registerComponent("FqlWeexText", FqlWeexText.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent text = page.createComponent(new BasicComponentData("t1", "FqlWeexText", null));
        // The value arrives as the string "3", as a page would send it, not as a number.
        text.updateProperties(Collections.<String, Object>singletonMap("max_length", "3"));
        TextView view = (TextView) text.getHostView();
        // Six characters go in; with the limit of 3 set above, only "abc" is kept.
        view.setText("abcdef");
        assertEquals("abc", view.getText().toString());
    }
}
