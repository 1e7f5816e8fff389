/*
 * Behaves exactly as AppCompatEditText, adding only its two constructors under its own name for
 * layouts and code.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field inside {@link PwdDeleteEditText}.
 */
public class DeleteEditText extends AppCompatEditText {

    public DeleteEditText(Context context) {
        super(context);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
