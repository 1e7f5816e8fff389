/*
 * When the dialog closes, scrolls the activity content back down by the offset stored in the
 * dialog and reports the keyboard as no longer visible.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.content.DialogInterface;

class InputDismissListener implements DialogInterface.OnDismissListener
{
	final SafeKeyboardDialog owner;

	InputDismissListener( SafeKeyboardDialog dialog )
	{
		this.owner = dialog;
	}

	@Override
	public void onDismiss( DialogInterface a_Dialog )
	{
		if ( owner.scrollOffset > 0 )
		{
			int scrollBackOffset = owner.scrollOffset;
			// Zeroing first means a repeated dismiss finds no offset and leaves the content where
			// it is.
			owner.scrollOffset = 0;
			if ( owner.contentView != null )
			{
				owner.contentView.scrollBy( 0, -scrollBackOffset );
			}
		}
		// 设置输入法消失状态
		if ( owner.viewShowListener != null )
		{
			owner.viewShowListener.onViewIsShow( false );
		}
	}
}
