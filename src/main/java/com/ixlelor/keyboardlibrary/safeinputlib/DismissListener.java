/*
 * On dialog dismissal, scrolls the activity content back down by the keyboard's stored offset and
 * tells the show listener that the keyboard is hidden.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
	final SafeInputKeyboard keyboard;

	DismissListener( SafeInputKeyboard keyboard )
	{
		this.keyboard = keyboard;
	}

	@Override
	public void onDismiss( DialogInterface a_Dialog )
	{
		if ( keyboard.scrollOffset > 0 )
		{
			int scrollBackOffset = keyboard.scrollOffset;
			// Zeroed before scrolling back, so a repeated dismiss cannot reverse the same offset
			// twice.
			keyboard.scrollOffset = 0;
			if ( keyboard.contentView != null )
			{
				keyboard.contentView.scrollBy( 0, -scrollBackOffset );
			}
		}
		if ( keyboard.viewShowListener != null )
		{
			keyboard.viewShowListener.onViewIsShow( false );
		}
	}
}
