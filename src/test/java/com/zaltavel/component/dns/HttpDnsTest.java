/*
 * Points the HTTP DNS resolver at a MockWebServer through a system property, and configures
 * DnsManager with a.test as its only listed host. It then looks up both a.test and localhost
 * through the OkHttp Dns that DnsManager builds. tearDown clears the property and stops the server
 * so other tests see neither.
 */
package com.zaltavel.component.dns;

import static org.junit.Assert.assertEquals;

import com.tencent.msdk.dns.MSDKDnsResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A configured host resolves through HTTP DNS; any other host through the system. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MSDKDnsResolver.SERVER_PROPERTY);
        server.shutdown();
    }

    @Test
    public void configuredHostGoesThroughHttpDns() throws Exception {
        server.enqueue(new MockResponse().setBody("10.0.0.1;,60"));
        server.start();
        String base = server.url("/").toString();
        // The base url ends in a slash, which is cut off so the resolver's own path joins as
        // /d?dn=... without a doubled slash.
        System.setProperty(MSDKDnsResolver.SERVER_PROPERTY, base.substring(0, base.length() - 1));
        DnsManager.initialize(RuntimeEnvironment.getApplication());
        // Only a.test is listed, so that host alone goes through the HTTP resolver.
        DnsManager.setConfig(true, false, Collections.singleton("a.test"), null);
        Dns dns = DnsManager.getCustomOkHttpDns();

        List<InetAddress> addresses = dns.lookup("a.test");
        assertEquals(1, addresses.size());
        assertEquals("10.0.0.1", addresses.get(0).getHostAddress());
        // The request names the host in the dn query parameter.
        assertEquals("/d?dn=a.test", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        assertEquals(InetAddress.getByName("localhost"), dns.lookup("localhost").get(0));
        // Still one request after the localhost lookup, so the unlisted host went through the
        // system resolver.
        assertEquals(1, server.getRequestCount());
    }
}
