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
	public static boolean isEmpty2(Object obj) {
		if (obj == null)
			return true;
		if (obj instanceof String && obj.toString().length() == 0)
			return true;
		if (obj.getClass().isArray() && Array.getLength(obj) == 0)
			return true;
		if (obj instanceof Collection && ((Collection) obj).isEmpty())
			return true;
		if (obj instanceof Map && ((Map) obj).isEmpty())
			return true;
		if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0)
			return true;
		if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0)
			return true;
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0)
            return true;
        // The version test is evaluated first, so SparseLongArray is checked only on API 18 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0)
            return true;
		return false;
	}

	/**
	 * 判断数据不空
	 */
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty2(obj);
	}

}
