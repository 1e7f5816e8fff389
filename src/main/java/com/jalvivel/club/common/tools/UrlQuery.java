/*
 * Keeps the raw text for toString and an android.net.Uri parse of it, from which the host and
 * query values are read.
 */
package com.jalvivel.club.common.tools;

import android.net.Uri;

/**
 * A URL with its host and query parameters. {@link #toString()} gives the URL back as parsed.
 */
public final class UrlQuery {

    private final String url;
    private final Uri uri;

    private UrlQuery(String url) {
        this.url = url;
        this.uri = Uri.parse(url);
    }

    /** A null URL parses as the empty one. */
    public static UrlQuery parse(String url) {
        return new UrlQuery(url == null ? "" : url);
    }

    /** The decoded value of the first parameter of that name; null when there is none. */
    public String getParameter(String name) {
        // getQueryParameter throws UnsupportedOperationException for an opaque URI such as
        // "mailto:a@b", so such URIs are answered with null instead.
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    public String getHost() {
        // Null when the text has no authority, for example the empty URL or a relative path.
        return uri.getHost();
    }

    @Override
    public String toString() {
        return url;
    }
}
