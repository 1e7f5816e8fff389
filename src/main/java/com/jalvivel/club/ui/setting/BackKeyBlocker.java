/*
 * Dialog key listener that consumes every Back key event, press and release alike, so Back cannot
 * close the dialog, while all other keys pass through.
 */
package com.jalvivel.club.ui.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyBlocker implements DialogInterface.OnKeyListener {
    BackKeyBlocker() {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
