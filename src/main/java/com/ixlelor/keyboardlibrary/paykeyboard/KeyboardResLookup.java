/*
 * Resolves color and drawable resource ids by name in the app's own package through
 * Resources.getIdentifier, which returns 0 when nothing matches.
 */
package com.ixlelor.keyboardlibrary.paykeyboard;

import android.content.Context;

public class KeyboardResLookup {

	public static int getColorId(Context context, String scolor) {
		return context.getResources().getIdentifier(scolor, "color",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
