/*
 * Turns key events from the dialog's keyboard view into edits of two parallel texts: the owner's
 * inputText buffer and the visible field. The field gets the real character when secureMode is
 * true and "*" otherwise. Deletes remove one character before the cursor when both texts have
 * equal length, and otherwise empty both.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

class InputActionListener implements KeyboardView.OnKeyboardActionListener
{
	final SafeKeyboardDialog owner;

	InputActionListener( SafeKeyboardDialog dialog )
	{
		this.owner = dialog;
	}

	@Override
	public void onKey( int primaryCode, int[] keyCodes )
	{
		Editable editable = owner.editText.getText();
		int start = owner.editText.getSelectionStart();

		// With no selection, the cursor falls back to the end of the text, so a length of 5 gives
		// start 5 and an empty field gives 0.
		if ( start < 0 )
		{
			if ( editable.length() > 0 )
				start = editable.length();
			else
				start = 0;
		}

		if ( primaryCode == 0 )
		{
			return;
		}
		else if ( primaryCode == Keyboard.KEYCODE_DELETE )
		{
			if ( editable != null && editable.length() > 0 && owner.inputText != null )
			{
				if ( start > 0 && owner.inputText.length() > 0 )
				{
					// Equal lengths mean the texts line up index for index, so start 3 removes
					// index 2 from both; any mismatch clears both entirely.
					if ( editable.length() == owner.inputText.length() )
					{
						owner.inputText.delete( start - 1, start );
						editable.delete( start - 1, start );
					}
					else
					{
						owner.inputText.delete( 0, owner.inputText.length() );
						editable.delete( 0, editable.length() );
					}
				}
			}
		}
		else
		{
			if ( owner.inputText != null )
			{
				// A cursor past the end of the buffer would make insert throw, so the key is
				// dropped instead.
				if ( start <= owner.inputText.length() )
				{
					owner.inputText.insert( start, Character.toString( (char) primaryCode ) );
					if ( owner.secureMode )
					{
						editable.insert( start, Character.toString( (char) primaryCode ) );
					}
					else
					{
						editable.insert( start, "*" );
					}
				}
			}
		}
	}

	@Override
	public void onPress( int primaryCode )
	{}

	@Override
	public void onRelease( int primaryCode )
	{}

	@Override
	public void onText( CharSequence text )
	{}

	@Override
	public void swipeDown()
	{}

	@Override
	public void swipeLeft()
	{}

	@Override
	public void swipeRight()
	{}

	@Override
	public void swipeUp()
	{}
}
