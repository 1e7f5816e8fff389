/*
 * Stores one response's Set-Cookie headers for a host, then reads cookies back for another path on
 * that host and for a different host. Of the three cookies, only the one with a path must come
 * back. The sk cookie and the session cookie must be dropped, and nothing may reach the other
 * host.
 */
package com.jalvivel.club.web.cookie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Cookies a Weex response sets go with the later requests to that cookie host. */
@RunWith(RobolectricTestRunner.class)
public class MJSCookieManagerTest {

    @Test
    public void setCookiesOfAResponseGoWithLaterRequestsToTheHost() {
        MJSCookieManager manager = new MJSCookieManager();
        manager.init(RuntimeEnvironment.getApplication());
        // singletonMap is immutable, so the manager can only read these headers.
        Map<String, List<String>> headers = Collections.singletonMap("Set-Cookie",
                Arrays.asList("cart=42; Path=/", "sk=local-only", "session=forged"));

        manager.storeWeexCookie(RuntimeEnvironment.getApplication(), "http://partner.example/api", headers);
        // The path differs from the one that set the cookies; Path=/ still covers it.
        String partner = manager.getWeexCookie(RuntimeEnvironment.getApplication(), "http://partner.example/page").toString();
        String other = manager.getWeexCookie(RuntimeEnvironment.getApplication(), "http://demo.example/page").toString();

        // Including the semicolon also checks how the value is separated in the returned text.
        assertTrue(partner.contains("cart=42;"));
        assertFalse(partner.contains("sk=") || partner.contains("session=forged"));
        // A different host must get none of the stored cookies.
        assertFalse(other.contains("cart=42"));
    }
}
