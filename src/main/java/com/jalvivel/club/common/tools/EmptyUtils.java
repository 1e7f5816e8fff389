/*
 * Tests whether a value holds nothing by checking its runtime type against each known container
 * kind in turn; isNotEmpty is the plain negation of isEmpty2.
 */
package com.jalvivel.club.common.tools;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Empty means null, a zero-length String, a zero-length array of any type, or an empty Collection,
 * Map or Sparse*Array. Any other type, such as an empty StringBuilder, counts as not empty.
 */
public class EmptyUtils {
	/**
	 * 判断数据为空
	 *
	 * @return true，空。false，不空
	 */
	public static boolean isEmpty2(Object value) {
		// Null is checked first, so the getClass call and the casts below never see null.
		if (value == null)
			return true;
		if (value instanceof String && value.toString().length() == 0)
			return true;
		// Array.getLength works for primitive arrays too, so an empty int[] counts as empty, while
		// a non-empty array whose elements are all null does not.
		if (value.getClass().isArray() && Array.getLength(value) == 0)
			return true;
		if (value instanceof Collection && ((Collection) value).isEmpty())
			return true;
		if (value instanceof Map && ((Map) value).isEmpty())
			return true;
		if (value instanceof SparseArray && ((SparseArray) value).size() == 0)
			return true;
		if (value instanceof SparseBooleanArray && ((SparseBooleanArray) value).size() == 0)
			return true;
        if (value instanceof SparseIntArray && ((SparseIntArray) value).size() == 0)
            return true;
        // The version test is evaluated first, so SparseLongArray is checked only on API 18 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && value instanceof SparseLongArray && ((SparseLongArray) value).size() == 0)
            return true;
		// A value of a listed type with content, and any value of an unlisted type, ends up here
		// as not empty.
		return false;
	}

	/**
	 * 判断数据不空
	 */
	public static boolean isNotEmpty(Object value) {
		return !isEmpty2(value);
	}

}
