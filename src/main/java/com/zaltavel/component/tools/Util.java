/*
 * Stateless helpers: a type-aware emptiness test, the app label, the file name of a URL, a field
 * type test and an IPv4 host test. It also holds the one error report path that the tools package
 * uses.
 */
package com.zaltavel.component.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

import org.json.JSONArray;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the components and the app.
 */
public class Util {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * True for null, an empty CharSequence, Collection, Map, JSONArray or array.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof JSONArray) {
            return ((JSONArray) object).length() == 0;
        }
        // Reflection covers primitive arrays too, e.g. new int[0] is empty.
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        // Any other object, even a number 0, is not empty.
        return false;
    }

    /**
     * The application's label, or "" when it can't be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            // Flags 0: only the label is needed, no extra metadata.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(applicationInfo);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            uploadException(e);
            return "";
        }
    }

    /**
     * The last path segment of a url (its file name), without query or fragment.
     */
    public static String getFileFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /**
     * True for primitive fields and their boxed types and String.
     */
    public static boolean isBasicType(Field field) {
        Class<?> type = field.getType();
        // Only the declared type counts: an Object field holding an Integer is not basic.
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Boolean.class || type == Double.class || type == Float.class || type == Short.class
                || type == Byte.class || type == Character.class;
    }

    /**
     * True when the host is a dotted IPv4 address.
     */
    public static boolean isIP(String host) {
        // Null gives false without touching the pattern.
        return host != null && IPV4.matcher(host).matches();
    }

    public static void uploadException(Throwable e) {
        // Every tools helper that catches an error reports it here, under one fixed code.
        SafeErrorReport.report(ErrorImplTools.Code.TOOLS, e, 6);
    }
}
