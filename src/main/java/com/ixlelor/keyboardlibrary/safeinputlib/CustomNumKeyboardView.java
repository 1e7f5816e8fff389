/*
 * Draws a numeric KeyboardView by hand, key by key, in the same manner as the letter view. Each
 * key gets a background drawable chosen from its first code, filled into the key rectangle inset
 * one pixel at left and top, and then its label or icon. initResources, called from both
 * constructors, supplies the screen scale and the drawables that onDraw reads. Unlike the letter
 * view there is no top-row offset, and every key uses the same rectangle.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.List;

public class CustomNumKeyboardView extends KeyboardView {

	private Drawable keyDrawable;
	private Drawable specialKeyDrawable;
	private Drawable specialKeyAltDrawable;
	private Resources resources;
	private Context context;
	float scale;

	public CustomNumKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public CustomNumKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	private void initResources(Context context) {
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The smaller of the width and height ratios to a 480x800 reference; a 720x1280 display
		// gives min(1.5, 1.6) = 1.5.
		scale = Math.min(dm.widthPixels / 480f, dm.heightPixels / 800f);
		resources = context.getResources();
		keyDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_num_key"));
		specialKeyDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_num_special_key"));
		specialKeyAltDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_num_special_key"));
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (Keyboard.Key key : keys) {
			canvas.save();
			Drawable drawable = null;
			Rect rect = null;
			// Digit keys (codes 48 to 57) and codes 88 and 46 get the plain number-key background;
			// every other code, including the negative control codes, gets a special-key
			// background.
			if (key.codes[0] == 48 || key.codes[0] == 49 || key.codes[0] == 50 || key.codes[0] == 51 || key.codes[0] == 52
					|| key.codes[0] == 53 || key.codes[0] == 54 || key.codes[0] == 55 || key.codes[0] == 56
					|| key.codes[0] == 57 || key.codes[0] == 88 || key.codes[0] == 46) {
				drawable = keyDrawable;
				rect = new Rect(key.x + 1, key.y + 1, key.x + key.width, key.y + key.height);
			} else {
				rect = new Rect(key.x + 1, key.y + 1, key.x + key.width, key.y + key.height);
				if (key.codes[0] == -44) {
					drawable = specialKeyAltDrawable;
				} else {
					drawable = specialKeyDrawable;
				}
			}
			canvas.clipRect(rect);
			if (drawable != null) {
				drawable.setState(key.getCurrentDrawableState());
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			// Default text size is 30 scaled pixels, lowered to 25 for code -44 and raised to 40
			// for code 46.
			paint.setTextSize(30 * scale);
			paint.setColor(resources.getColor(ResourceUtil.getColorId(context,"safe_num_default_text_color")));
			if (key.codes[0] == -44) { // emptyKey
				paint.setTextSize(25 * scale);
			}
			
			if (key.codes[0] == 46) {
				paint.setTextSize(40 * scale);
			}
			
			// A labelled key with code -44 draws no text at all; other labelled keys are centered
			// as in the letter view, and an icon is drawn only for a key without a label.
			if (key.label != null) {
				if(key.codes[0] == -44){
					paint.setColor(resources.getColor(ResourceUtil.getColorId(context,"white")));
				}
				if(key.codes[0] != -44){
					canvas.drawText(key.label.toString(), (key.x + (key.width / 2)), key.y
							+ (key.height + paint.getTextSize() - paint.descent()) / 2, paint);
				}
			} else if (key.icon != null) {
				int drawableWidth = key.icon.getIntrinsicWidth();
				int drawableHeight = key.icon.getIntrinsicHeight();
				int drawableX = key.x + (key.width - drawableWidth) / 2;
				int drawableY = key.y + (key.height - drawableHeight) / 2;
				key.icon.setBounds(drawableX, drawableY, drawableWidth + drawableX, drawableHeight + drawableY);
				key.icon.draw(canvas);
			}
			// Restoring drops the per-key clip so the next key starts with the full canvas.
			canvas.restore();
		}
	}

}
