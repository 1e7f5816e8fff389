/*
 * Sends the secure input's current text to the page as a "doneClick" event when the keyboard's
 * done key is pressed.
 */
package com.jalvivel.club.weex.view;

import java.util.HashMap;
import java.util.Map;

import com.ixlelor.keyboardlibrary.safeinputlib.DoneListener;

class SafeEditDoneListener implements DoneListener {
    final FqlWeexSafeEditView editView;

    SafeEditDoneListener(FqlWeexSafeEditView view) {
        this.editView = view;
    }

    @Override
    public void onClickDone() {
        Map<String, Object> data = new HashMap<String, Object>(5);
        // Reads the edit field directly, so the event carries the full text as it is at the moment
        // done is tapped.
        String value = editView.mEtInput.getText().toString();
        data.put("value", value);
        editView.fireEvent("doneClick", data);
    }
}
