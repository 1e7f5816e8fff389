/*
 * Maps resource names to ids of type color, drawable, id or layout in the app's own package via
 * Resources.getIdentifier, which yields 0 when nothing matches. The keyboard view and
 * PwdEditLayout resolve their resources this way.
 */
package com.ixlelor.keyboardlibrary.paysafeinputlib;

import android.content.Context;

/**
 * 根据资源名称查找资源ID
 */
public class SafeInputResLookup {

	public static int getColorId(Context context, String scolor) {
		return context.getResources().getIdentifier(scolor, "color",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

}
