/*
 * Routes key events from the safe keyboard's view to its owning SafeInputKeyboard. onKey does one
 * of four things: switches among the four layouts, closes the keyboard, deletes one character, or
 * inserts a typed character. An inserted character goes into both the hidden inputBuffer and the
 * visible field, which shows the character itself or "*" depending on plainText. The view calls
 * onPress on touch-down, before onKey; onPress only toggles the key preview popup, except that a
 * done press also fires the done listener. Layout changes go through switchLayout so currentLayout
 * stays in step, while shifted and moreSymbols are kept here.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener
{
	final SafeInputKeyboard keyboard;

	KeyboardActionListener( SafeInputKeyboard keyboard )
	{
		this.keyboard = keyboard;
	}

	@Override
	public void onKey( int primaryCode, int[] keyCodes )
	{
		// Without a target field, every key is ignored, including the layout and done keys.
		if ( keyboard.inputField == null )
			return;

		Editable editable = keyboard.inputField.getText();
		int start = keyboard.inputField.getSelectionStart();

		if ( start < 0 )
		{
			if ( editable.length() > 0 )
				start = editable.length();
			else
				start = 0;
		}

		// Done only dismisses here; the done listener was already called from onPress for the same
		// key.
		if ( primaryCode == Keyboard.KEYCODE_DONE )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
			keyboard.dismiss();
		}
		else if ( primaryCode == Keyboard.KEYCODE_SHIFT )
		{
			// Shift toggles between lower and upper letters and records the case in shifted, so
			// the mode-change key can later return to the same case. On the symbol side, the same
			// key toggles between the two symbol layouts.
			if ( keyboard.currentLayout == SafeInputKeyboard.LayoutType.ALP )
			{
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.ALP_CAP );
				keyboard.shifted = true;
			}
			else if ( keyboard.currentLayout == SafeInputKeyboard.LayoutType.ALP_CAP )
			{
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.ALP );
				keyboard.shifted = false;
			}
			else if ( keyboard.currentLayout == SafeInputKeyboard.LayoutType.DIG_SYMBOL )
			{
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.DIG_SYMBOL_MORE );
				keyboard.moreSymbols = true;
			}
			else
			{
				// Reached from DIG_SYMBOL_MORE, and also whenever currentLayout matches none of
				// the branches above, which lands on DIG_SYMBOL.
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.DIG_SYMBOL );
				keyboard.moreSymbols = false;
			}
		}
		else if ( primaryCode == Keyboard.KEYCODE_ALT )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
			keyboard.switchLayout( SafeInputKeyboard.LayoutType.DIG_SYMBOL_MORE );
			keyboard.moreSymbols = false;
		}
		else if ( primaryCode == 32 )
		{
			// Space only hides the preview and inserts nothing, because code 32 is caught here
			// before the character branch.
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == Keyboard.KEYCODE_CANCEL )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
			// Cancel opens the DIG_SYMBOL layout rather than closing the keyboard.
			keyboard.switchLayout( SafeInputKeyboard.LayoutType.DIG_SYMBOL );
		}
		// -8 is an additional delete key code used by the layouts
		else if ( primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == -8 )
		{
			keyboard.keyboardView.setPreviewEnabled( false );
			if ( editable != null && editable.length() > 0 && keyboard.inputBuffer != null )
			{
				// start - 1 must be a valid buffer index (start 4 needs a length of at least 4).
				// The same position is then removed from the field, which relies on both texts
				// staying aligned.
				if ( start > 0 && keyboard.inputBuffer.length() > 0 && keyboard.inputBuffer.length() > start - 1 )
				{
					keyboard.inputBuffer.delete( start - 1, start );
					editable.delete( start - 1, start );
				}
			}
		}
		// -7 is an additional key code that switches back to the letter layout
		else if ( primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == -7 )
		{
			// The shifted flag chooses the case, so leaving the symbol layouts restores whichever
			// letter layout shift last selected.
			if ( keyboard.shifted )
			{
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.ALP_CAP );
			}
			else
			{
				if ( keyboard.keyboardView != null )
					keyboard.keyboardView.setPreviewEnabled( false );
				keyboard.switchLayout( SafeInputKeyboard.LayoutType.ALP );
			}
		}
		else
		{
			// Any other code is a character key, so the preview is turned on to show a popup for
			// it.
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( true );
			if ( keyboard.inputBuffer != null )
			{
				// A cursor past the end of the buffer would make insert throw, so the key is
				// dropped.
				if ( start <= keyboard.inputBuffer.length() )
				{
					// The cast keeps the low 16 bits of the key code, so codes are treated as
					// UTF-16 character values.
					keyboard.inputBuffer.insert( start, Character.toString( (char) primaryCode ) );

					if ( keyboard.plainText )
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
	{
		if ( primaryCode == Keyboard.KEYCODE_DONE )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
			// Fires on press, before onKey for the same key dismisses the keyboard.
			if ( keyboard.doneListener != null )
				keyboard.doneListener.onClickDone();
		}
		else if ( primaryCode == Keyboard.KEYCODE_SHIFT )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == 32 )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == Keyboard.KEYCODE_DELETE )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == Keyboard.KEYCODE_ALT )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == Keyboard.KEYCODE_MODE_CHANGE )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else if ( primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == -7 )
		{
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( false );
		}
		else
		{
			// Character keys get a preview popup; every special key handled above hides it.
			if ( keyboard.keyboardView != null )
				keyboard.keyboardView.setPreviewEnabled( true );
		}
	}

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
