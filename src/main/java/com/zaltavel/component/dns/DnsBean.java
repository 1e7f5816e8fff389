/*
 * Holds one URL rewrite from DnsManager.getIpByUrl: the original URL, its host, the resolved IP
 * and the URL with the host swapped for that IP; the methods classify the IP text.
 */
package com.zaltavel.component.dns;

public class DnsBean {
    public String originUrl = "";
    public String host = "";
    public String ip = "";
    public String resolveUrl = "";

    public boolean isIpV4() {
        return this.ip != null && IpAddressUtil.isIPv4Address(this.ip);
    }

    public boolean isIpV6() {
        return this.ip != null && IpAddressUtil.isIPv6Address(this.ip);
    }

    public boolean isIpValid() {
        return this.ip != null &&
                (IpAddressUtil.isIPv4Address(this.ip) || IpAddressUtil.isIPv6Address(this.ip));
    }
}
