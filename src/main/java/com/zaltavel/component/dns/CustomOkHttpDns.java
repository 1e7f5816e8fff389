/*
 * Resolves hostnames for OkHttp by first asking DnsManager for an HttpDNS address and otherwise
 * falling back to OkHttp's system resolver. lookup picks the path, and getSystem is the shared
 * fallback for every path that gives up on HttpDNS. Each successful answer stores its elapsed
 * time, address text and source in ThreadDns (0 for local DNS, 1 for HttpDNS). notifyApmIpFrom
 * passes the same source to an optional monitoring class through reflection, caching the method in
 * static state shared by all instances.
 */
package com.zaltavel.component.dns;

import android.text.TextUtils;

import com.zaltavel.component.baseinterface.dns.ThreadDns;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class CustomOkHttpDns implements Dns {
    private static final String TAG = "CustomHttpDns";

    /**
     * Reflected static setIpFrom(int) method, looked up once under the class lock and reused by
     * every later call.
     */
    private static Method sApmMethod;
    /**
     * Counts failed reflective attempts; once it passes 5, notifyApmIpFrom returns at once, so an
     * absent monitoring class costs at most six tries.
     */
    private static int sApmErrorCount;

    private static String convertIp2String(List<InetAddress> ips) {
        if (ips == null || ips.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (InetAddress inetAddress : ips) {
            if (inetAddress != null) {
                String ipStr = inetAddress.getHostAddress();
                if (!TextUtils.isEmpty(ipStr)) {
                    sb.append(ipStr);
                    sb.append("|");
                }
            }
        }
        String result = sb.toString();
        if (result.endsWith("|")) {
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * UnknownHostException from Dns.SYSTEM propagates to the caller. Elapsed time is measured from
     * the caller's startTime, so it includes any HttpDNS attempt made first. The monitoring call
     * runs whether or not isUpLoad is set.
     */
    private static List<InetAddress> getSystem(String host, long startTime, boolean isUpLoad) throws UnknownHostException {
        List<InetAddress> list = SYSTEM.lookup(host);
        if (isUpLoad) {
            long endTime = System.currentTimeMillis();
            String ip = convertIp2String(list);
            ThreadDns.setTime(endTime - startTime);
            ThreadDns.setIp(ip);
            // 0: 本地dns
            ThreadDns.setIpForm(0);
            DnsManager.logI(TAG, host + " local dns ip : " + ip);
        }
        notifyApmIpFrom(0);
        return list;
    }

    /**
     * Any Throwable, including a missing class or method, is counted and logged here and never
     * reaches lookup.
     */
    private static void notifyApmIpFrom(int from) {
        if (sApmErrorCount > 5) {
            return;
        }
        try {
            if (sApmMethod == null) {
                synchronized (CustomOkHttpDns.class) {
                    if (sApmMethod == null) {
                        // 不是一定依赖apm
                        sApmMethod = Class.forName("com.zaltavel.component.apm.monitor.http.ApmHttpIpFrom")
                                .getMethod("setIpFrom", int.class);
                    }
                }
            }
            // setIpFrom is invoked as a static method, so the receiver argument is null.
            sApmMethod.invoke(null, from);
        } catch (Throwable e) {
            sApmErrorCount++;
            DnsManager.logI(TAG, "notifyApmIpFrom invoke exception: " + e.getMessage());
        }
    }

    /**
     * Only an empty host or a failing system lookup makes this throw. Hosts not configured for
     * HttpDNS, and every host while a proxy is set, go straight to the system resolver. Every
     * exception inside the try, including the conversion failures thrown on purpose, is logged,
     * reported and turned into a system lookup.
     */
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(host)) {
            throw new UnknownHostException("invalid host=" + host);
        }
        if (!DnsManager.isHostNeedDns(host)) {
            return getSystem(host, startTime, true);
        }
        if (DnsManager.isHasProxy()) {
            DnsManager.logI(TAG, "have http proxy");
            return getSystem(host, startTime, true);
        }
        try {
            // Only the first address of the SDK's answer is used; null or empty means HttpDNS had
            // nothing.
            String ip = DnsManager.getIpByHost(host);
            if (TextUtils.isEmpty(ip)) {
                DnsManager.logI(TAG, host + " dns can not get ip, fallback to system dns");
                return getSystem(host, startTime, true);
            }
            InetAddress inetAddress;
            // Address text containing ':' is treated as IPv6; anything else is parsed as dotted
            // IPv4.
            if (!ip.contains(":")) {
                DnsManager.logI(TAG, host + " ipv4 : " + ip);
                byte[] ipByte = IpAddressUtil.textToNumericFormatV4(ip);
                if (ipByte == null) {
                    throw new UnknownHostException(ip + " ipv4 address convert fail");
                }
                // getByAddress does no lookup of its own; it binds the parsed bytes to the
                // original host name.
                inetAddress = InetAddress.getByAddress(host, ipByte);
            } else {
                DnsManager.logI(TAG, host + " ipv6 : " + ip);
                // An IPv6 answer is used only when setConfig enabled IPv6; otherwise the system
                // resolver decides.
                if (!DnsManager.isUseIpV6()) {
                    DnsManager.logI(TAG, "don't use it, fallback to system dns");
                    return getSystem(host, startTime, true);
                }
                DnsManager.logI(TAG, "use it");
                byte[] ipByte = IpAddressUtil.textToNumericFormatV6(ip);
                if (ipByte == null) {
                    throw new UnknownHostException(ip + " ipv6 address convert fail");
                }
                inetAddress = InetAddress.getByAddress(host, ipByte);
            }
            if (inetAddress != null) {
                List<InetAddress> inetAddresses = new ArrayList<>();
                inetAddresses.add(inetAddress);
                // Recorded time runs from the start of lookup, so it covers the HttpDNS query and
                // the parsing.
                long endTime = System.currentTimeMillis();
                ThreadDns.setTime(endTime - startTime);
                ThreadDns.setIp(ip);
                // 1: httpDns
                ThreadDns.setIpForm(1);
                notifyApmIpFrom(1);
                return inetAddresses;
            }
            DnsManager.logI(TAG, ip + " is invalid, fallback to system dns");
            return getSystem(host, startTime, true);
        } catch (Throwable e) {
            DnsManager.logE(TAG, "lookup", e);
            DnsManager.uploadException(e);
            return getSystem(host, startTime, true);
        }
    }
}
