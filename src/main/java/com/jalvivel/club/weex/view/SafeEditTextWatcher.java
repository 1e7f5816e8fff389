/*
 * Reports every text change in the secure input to the page as an "onChange" event. Only the
 * during-change callback is used.
 */
package com.jalvivel.club.weex.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;
import java.util.Map;

class SafeEditTextWatcher implements TextWatcher {
    final FqlWeexSafeEditView editView;

    SafeEditTextWatcher(FqlWeexSafeEditView view) {
        editView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The full text is read back from mEtInput rather than taken from the callback's
        // charSequence. The event always carries the whole value, never just the changed span, and
        // the start, before and count arguments are ignored.
        String text = editView.mEtInput.getText().toString();
        Map<String, Object> data = new HashMap<String, Object>(5);
        data.put("value", text);
        editView.fireEvent("onChange", data);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
