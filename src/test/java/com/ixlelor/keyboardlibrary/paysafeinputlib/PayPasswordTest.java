/*
 * Types a pay password on the number keyboard by touch and checks the six boxes. Each key goes
 * through the test's listener into the layout's hidden field. The layout moves each character into
 * its key and empties the field. At six characters it reports the password once to the complete
 * listener and keeps no further input.
 */
package com.ixlelor.keyboardlibrary.paysafeinputlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Test
    public void keysFillTheBoxesAndTheSixthReportsThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet builds the view with its defaults, as code rather than XML would.
        PwdEditLayout boxes = new PwdEditLayout(activity, null);
        CustomPayKeyboardView keys = new CustomPayKeyboardView(activity, null);
        // The keyboard layout is looked up by name at run time; an identifier of 0 when it is
        // absent would fail here.
        keys.setKeyboard(new Keyboard(activity, activity.getResources().getIdentifier("num_keyboard", "xml", activity.getPackageName())));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(boxes);
        root.addView(keys);
        activity.setContentView(root);
        // Runs posted work so the views are measured and laid out before they are drawn and
        // touched.
        ShadowLooper.idleMainLooper();
        // One draw, as the screen would make, so the keyboard's drawing code has run before any
        // touch.
        keys.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));

        // the page that holds both hands each key to the hidden field
        keys.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override public void onKey(int code, int[] codes) { boxes.getSecurityEdit().append(String.valueOf((char) code)); }
            @Override public void onPress(int code) { }
            @Override public void onRelease(int code) { }
            @Override public void onText(CharSequence text) { }
            @Override public void swipeLeft() { }
            @Override public void swipeRight() { }
            @Override public void swipeDown() { }
            @Override public void swipeUp() { }
        });
        List<String> reported = new ArrayList<>();
        // reported collects every completion call, so a second report would show up as a second
        // entry.
        boxes.setSecurityEditCompleteListener(reported::add);

        // Seven digits: the seventh arrives after the sixth has completed the password and must
        // not be kept.
        for (char digit : "9517534".toCharArray()) {
            press(keys, digit);
        }
        assertEquals("951753", boxes.getKey());
        assertEquals(6, boxes.getInputLen());
        assertEquals("", boxes.getSecurityEdit().getText().toString());
        // Exactly one report, holding the first six digits.
        assertEquals(List.of("951753"), reported);
        // The sixth box's image is visible once six characters are in.
        assertEquals(View.VISIBLE, boxes.findViewById(activity.getResources()
                .getIdentifier("sdk_pwd_six_img", "id", activity.getPackageName())).getVisibility());
    }

    /**
     * Touches the centre of the first key whose primary code matches; a digit char arrives as its
     * char code. A down and an up 10 ms apart make a tap, and idling the main looper runs whatever
     * the view posted for it.
     */
    private static void press(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }
}
