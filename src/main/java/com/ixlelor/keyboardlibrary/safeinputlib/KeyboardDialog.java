/*
 * A Dialog built on an activity with a theme resource, adding only a setter that forwards to
 * setCanceledOnTouchOutside.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.app.Activity;
import android.app.Dialog;

/**
 * Bottom dialog that holds the letter keyboard: a Dialog that can be told whether a touch outside
 * closes it.
 */
public class KeyboardDialog extends Dialog
{
	public KeyboardDialog( Activity activity, int themeResId )
	{
		super( activity, themeResId );
	}

	/** 设置点击外部是否取消 */
	public void setOutsideCancelable( boolean outsideCancelable )
	{
		setCanceledOnTouchOutside( outsideCancelable );
	}
}
