/*
 * Moves each piece of text typed into PwdEditLayout's hidden field into its buffer while fewer
 * than six characters are stored, then clears the field.
 */
package com.ixlelor.keyboardlibrary.paysafeinputlib;

import android.text.Editable;
import android.text.TextWatcher;

class PwdTextWatcher implements TextWatcher {
	final PwdEditLayout layout;

	PwdTextWatcher(PwdEditLayout hoverView) {
		this.layout = hoverView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String add = s.toString();
		// Clearing the field below fires this method again with empty text, and that call returns
		// here.
		if (add.length()==0)
			return;

		if (layout.inputBuffer.length() < 6) {
			layout.inputBuffer.append(s.toString());//存储完整密码串
			layout.onPasswordChanged();
		}
		//清空输入框输入文本，不保存
		s.delete(0,s.length());

	}
}
