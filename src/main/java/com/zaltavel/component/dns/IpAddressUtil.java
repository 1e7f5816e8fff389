package com.zaltavel.component.dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.regex.Pattern;

/**
 * Text form of IP addresses to bytes, without any name lookup.
 */
public class IpAddressUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_CHARS = Pattern.compile("^[0-9a-fA-F:.]+$");

    /**
     * The four bytes of a dotted IPv4 address, null when the text is not one.
     */
    public static byte[] textToNumericFormatV4(String src) {
        if (!isIPv4Address(src)) {
            return null;
        }
        String[] parts = src.split("\\.");
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) Integer.parseInt(parts[i]);
        }
        return result;
    }

    /**
     * The sixteen bytes of an IPv6 address, null when the text is not one.
     */
    public static byte[] textToNumericFormatV6(String src) {
        if (src == null || src.indexOf(':') < 0 || !IPV6_CHARS.matcher(src).matches()) {
            return null;
        }
        try {
            // A literal with ':' is parsed, never looked up.
            InetAddress address = InetAddress.getByName(src);
            return address instanceof Inet6Address ? address.getAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isIPv4Address(String src) {
        return src != null && IPV4.matcher(src).matches();
    }

    public static boolean isIPv6Address(String src) {
        return textToNumericFormatV6(src) != null;
    }
}
