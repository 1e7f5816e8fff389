/*
 * Reports that the secure keyboard has shown or hidden. It fires "isKeyboardShow" with the current
 * text.
 */
package com.jalvivel.club.weex.view;

import java.util.HashMap;
import java.util.Map;

import com.ixlelor.keyboardlibrary.safeinputlib.ViewShowListener;

class SafeEditKeyboardListener implements ViewShowListener {
    final FqlWeexSafeEditView editView;

    SafeEditKeyboardListener(FqlWeexSafeEditView view) {
        this.editView = view;
    }

    @Override
    public void onViewIsShow(boolean show) {
        Map<String, Object> data = new HashMap<String, Object>(5);
        String value = editView.mEtInput.getText().toString();
        data.put("value", value);
        // The flag is sent as the string "1" or "0", not a boolean, so page code must compare
        // against strings.
        data.put("isShow", show ? "1" : "0");
        editView.fireEvent("isKeyboardShow", data);
    }
}
