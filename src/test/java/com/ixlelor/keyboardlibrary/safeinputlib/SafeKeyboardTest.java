/*
 * Exercises FqlInputEditText's own keyboard dialog by touch. setUp puts a fresh field in an
 * activity and counts done callbacks. Each test sets the keyboard mode, shows the dialog and finds
 * the KeyboardView inside its rootView. It draws the keyboard once and presses keys by code, then
 * checks the kept text, the displayed text, deletion and how the dialog closes.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SafeKeyboardTest {
    private Activity activity;
    private FqlInputEditText field;
    /**
     * Counts calls to the done listener; a new test instance starts it at 0.
     */
    private int done;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new FqlInputEditText(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(field);
        activity.setContentView(root);
        field.setDoneClickListening(() -> done++);
    }

    /**
     * The rootView id is resolved by name through ResourceUtil. The first KeyboardView child is
     * returned, and the test fails when there is none.
     */
    static KeyboardView keyboardIn(Dialog dialog) {
        ViewGroup root = dialog.findViewById(ResourceUtil.getIdId(dialog.getContext(), "rootView"));
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof KeyboardView) {
                return (KeyboardView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no keyboard view");
    }

    /** Draws the keys as the screen would, which looks up their art and colours by name. */
    static void draw(KeyboardView view) {
        view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
    }

    /** Presses the key with this code on the keyboard view, as a finger would. */
    static void press(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                // Idling runs the work posted by the touch before the caller checks the field.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void letterKeyboardTypesMasksShufflesAndCloses() {
        // Mode 1 is the letter keyboard. Random shuffles the letter positions, and pwd-show false
        // masks what the field displays.
        field.setKeyboardMode(1);
        field.setKeyboardPwdShow(false);
        field.setKeyboardRandom(true);
        field.showKeyboard();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof KeyboardDialog && dialog.isShowing());

        KeyboardView view = keyboardIn(dialog);
        draw(view);
        Set<String> letters = new TreeSet<>();
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only keys coded a to z are checked. Whatever order the shuffle gives, each label
            // must equal its code, and the TreeSet of labels must hold all 26 letters.
            if (key.codes[0] >= 'a' && key.codes[0] <= 'z') {
                assertEquals(String.valueOf((char) key.codes[0]), key.label.toString());
                letters.add(key.label.toString());
            }
        }
        assertEquals(26, letters.size());

        press(view, 'a');
        press(view, -1); // shift to capitals
        press(view, 'B');
        // -3 is Keyboard.KEYCODE_CANCEL's value, which this keyboard uses to switch to digits and
        // symbols.
        press(view, -3); // digits and symbols
        press(view, '7');
        // The real text is kept apart from the display: three characters typed, three asterisks
        // shown.
        assertEquals("aB7", field.getKeyboardText());
        assertEquals("***", field.getText().toString());
        press(view, Keyboard.KEYCODE_DELETE);
        assertEquals("aB", field.getKeyboardText());

        // Done fires the listener once and dismisses the dialog.
        press(view, Keyboard.KEYCODE_DONE);
        assertEquals(1, done);
        assertFalse(dialog.isShowing());
        // KeyboardClear empties the kept text.
        field.KeyboardClear();
        assertEquals("", field.getKeyboardText());
    }

    @Test
    public void numberKeyboardsByModeTypeAndFinishOnDone() {
        // Each row is {mode, middle key code}. Mode 2's middle key has code 0 and types nothing,
        // so press would fail if no key had that code, and its row expects "10". Modes 3 and 4 put
        // 'X' and '.' between the digits, giving "1X0" and "1.0".
        int[][] modes = {{2, 0}, {3, 'X'}, {4, '.'}};
        for (int[] mode : modes) {
            field.setKeyboardMode(mode[0]);
            // With pwd-show true, the displayed text equals the kept text.
            field.setKeyboardPwdShow(true);
            field.showKeyboard();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            KeyboardView view = keyboardIn(dialog);
            draw(view);
            press(view, '1');
            press(view, mode[1]);
            press(view, '0');
            String expected = mode[1] == 0 ? "10" : "1" + (char) mode[1] + "0";
            assertEquals(expected, field.getKeyboardText());
            assertEquals(expected, field.getText().toString());
            press(view, Keyboard.KEYCODE_DELETE);
            // Delete drops the last character, for example "1X0" to "1X".
            assertEquals(expected.substring(0, expected.length() - 1), field.getKeyboardText());

            // Closing with the arrow also counts as done, so three rounds leave done at 3.
            dialog.findViewById(ResourceUtil.getIdId(activity, "arrowIvDone")).performClick();
            assertFalse(dialog.isShowing());
            // Cleared so the next mode starts from empty text.
            field.KeyboardClear();
        }
        assertEquals(3, done);
    }
}
