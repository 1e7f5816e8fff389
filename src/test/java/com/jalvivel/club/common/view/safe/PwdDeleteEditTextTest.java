/*
 * Builds the compound password view in code, once with an attribute set and once without, and
 * reaches its inner EditText and eye icon by id. The first case checks that the hint and
 * maximum-length attributes reach the inner field. The second checks that tapping the eye toggles
 * between showing and masking the text.
 */
package com.jalvivel.club.common.view.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.jalvivel.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The password field reads its hint and length from the attributes at their indices. */
@RunWith(RobolectricTestRunner.class)
public class PwdDeleteEditTextTest {

    @Test
    public void hintAndMaxLengthComeFromTheLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before the view is built so that attributes resolved through the
        // theme are available.
        activity.setTheme(R.style.AppTheme);
        // Values are given as strings, as a layout file would give them, so the length is parsed
        // from "4".
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pwdHint, "Password")
                .addAttribute(R.attr.pwdMaxLength, "4")
                .build();

        PwdDeleteEditText view = new PwdDeleteEditText(activity, attrs);
        EditText field = view.findViewById(R.id.mEtCustomPwd);
        // Six characters are set against a maximum of four, so the length limit cuts "123456" to
        // "1234".
        field.setText("123456");

        assertEquals("Password", field.getHint().toString());
        assertEquals("1234", field.getText().toString());
    }

    /** By default the password shows with the eye lit, and one tap on the eye masks it. */
    @Test
    public void theDefaultFieldShowsThePasswordAndOneTapMasksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        PwdDeleteEditText view = new PwdDeleteEditText(activity);
        EditText field = view.findViewById(R.id.mEtCustomPwd);
        View eye = view.findViewById(R.id.mIvCustomPwdSimple);

        // HideReturnsTransformationMethod shows characters as typed, so a new field starts
        // unmasked with the eye selected.
        assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(eye.isSelected());
        // One click flips the transformation method and the eye's selected state together.
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(eye.isSelected());
    }
}
