package com.tencent.msdk.dns;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Tencent HTTP-DNS SDK's resolver (not served; see README "Stand-ins").
 *
 * {@link #getAddrByName(String)} answers "ipv4;ipv6" ("0" for a missing part). It asks an HTTP-DNS
 * server ({@code GET <server>/d?dn=<host>}, answer "ip;ip,ttl") whose address the system property
 * {@value #SERVER_PROPERTY} gives; without that setting it resolves through the system resolver.
 */
public class MSDKDnsResolver {

    public static final String SERVER_PROPERTY = "msdk.dns.server";

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private int mTimeoutMs = 1000;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Only the timeout is kept; the app key, DNS id, DNS key and debug flag are ignored, whereas
     * the SDK uses them to reach its HTTP-DNS service.
     */
    public void init(Context context, String appKey, String dnsId, String dnsKey, boolean debug, int timeoutMs) {
        mTimeoutMs = timeoutMs;
    }

    public String getAddrByName(String domain) {
        String server = System.getProperty(SERVER_PROPERTY);
        try {
            return server != null ? askServer(server, domain) : askSystem(domain);
        } catch (Exception e) {
            return "0;0";
        }
    }

    private String askServer(String server, String domain) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/d?dn="
                + URLEncoder.encode(domain, "UTF-8")).openConnection();
        connection.setConnectTimeout(mTimeoutMs);
        connection.setReadTimeout(mTimeoutMs);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line = reader.readLine();
            String ips = line == null ? "" : line.split(",")[0];
            String v4 = "0";
            String v6 = "0";
            for (String ip : ips.split(";")) {
                if (ip.contains(":") && "0".equals(v6)) {
                    v6 = ip;
                } else if (!ip.isEmpty() && !ip.contains(":") && "0".equals(v4)) {
                    v4 = ip;
                }
            }
            return v4 + ";" + v6;
        } finally {
            connection.disconnect();
        }
    }

    private static String askSystem(String domain) throws Exception {
        String v4 = "0";
        String v6 = "0";
        for (InetAddress address : InetAddress.getAllByName(domain)) {
            if (address instanceof Inet4Address && "0".equals(v4)) {
                v4 = address.getHostAddress();
            } else if (address instanceof Inet6Address && "0".equals(v6)) {
                v6 = address.getHostAddress();
            }
        }
        return v4 + ";" + v6;
    }
}
