package com.jalvivel.club.common.view.safe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalvivel.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** START-35: the password field reads its hint and length from the attributes at their indices. */
@RunWith(RobolectricTestRunner.class)
public class PwdDeleteEditTextTest {

    @Test
    public void hintAndMaxLengthComeFromTheLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pwdHint, "Password")
                .addAttribute(R.attr.pwdMaxLength, "4")
                .build();

        PwdDeleteEditText view = new PwdDeleteEditText(activity, attrs);
        EditText field = view.findViewById(R.id.mEtCustomPwd);
        field.setText("123456");

        assertEquals("Password", field.getHint().toString());
        assertEquals("1234", field.getText().toString());
    }
}
