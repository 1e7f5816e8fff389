/*
 * Handles the done button by dismissing the owning dialog first and then notifying its done
 * listener, if one is set.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.view.View;

class DoneClickListener implements View.OnClickListener
{
	final SafeKeyboardDialog owner;

	DoneClickListener( SafeKeyboardDialog dialog )
	{
		owner = dialog;
	}

	@Override
	public void onClick( View v )
	{
		owner.dismiss();
		if ( owner.doneListener != null )
		{
			owner.doneListener.onClickDone();
		}
	}

}
