/*
 * Draws a numeric pay keyboard by hand instead of using KeyboardView's default key painting.
 * Construction caches two key backgrounds and a screen-based scale factor. onDraw then walks every
 * key of the attached keyboard: digit keys get one background and all other keys the other, and
 * each key's label is drawn on top, or its centered icon when it has no label.
 */
package com.ixlelor.keyboardlibrary.paykeyboard;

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

public class CustomPayKeyboardView extends KeyboardView {
	private Context context;
	private Drawable numKeyDrawable, specialKeyDrawable;
	private Resources resources;
	float scale;
	
	public CustomPayKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomPayKeyboardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The context must be an Activity, because the cast below fails otherwise; it also supplies
	 * the resources that onDraw uses for text color.
	 */
	private void init(Context context) {
		this.context = context;
		//适配机型：获取屏幕参数
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scales against a 480x800 reference screen and keeps the smaller ratio, so text fits both
		// ways: 1080x1920 gives min(2.25, 2.4) = 2.25, and 30-unit text becomes 67.5 pixels.
		scale = Math.min(metrics.widthPixels / 480f, metrics.heightPixels / 800f);
		resources = context.getResources();
		numKeyDrawable = resources.getDrawable(KeyboardResLookup.getDrawableId(context, "btn_num_key"));
		specialKeyDrawable = resources.getDrawable(KeyboardResLookup.getDrawableId(context, "btn_num_special_key"));
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (Keyboard.Key key : keys) {
			// Each key saves the canvas and restores it at the end, so this key's clip does not
			// narrow the drawing of the next key.
			canvas.save();
			Rect keyRect;
			Drawable keyDrawable = null;
			// Codes 48 to 57 are the characters '0' to '9'. Both branches build the same
			// rectangle, inset one pixel at left and top, and differ only in background.
			if (key.codes[0] == 48 || key.codes[0] == 49
					|| key.codes[0] == 50 || key.codes[0] == 51
					|| key.codes[0] == 52 || key.codes[0] == 53
					|| key.codes[0] == 54 || key.codes[0] == 55
					|| key.codes[0] == 56 || key.codes[0] == 57) {// numbers
				keyRect = new Rect(key.x + 1, key.y + 1, key.width + key.x,
						key.height + key.y);
				keyDrawable = numKeyDrawable;// 获取数字键背景
			} else {
				keyRect = new Rect(key.x + 1, key.y + 1, key.width + key.x,
						key.height + key.y);
				keyDrawable = specialKeyDrawable;// 获取特殊键背景
			}
			canvas.clipRect(keyRect);
			if (keyDrawable != null) {
				keyDrawable.setState(key.getCurrentDrawableState());
				keyDrawable.setBounds(keyRect);
				keyDrawable.draw(canvas);
			}
			Paint numKeyPaint = new Paint();
			numKeyPaint.setAntiAlias(true);
			numKeyPaint.setTextAlign(Paint.Align.CENTER);
			numKeyPaint.setTextSize(scale * 30);
			numKeyPaint.setColor(resources.getColor(KeyboardResLookup.getColorId(context, "black")));//数字颜色
			if (key.codes[0] == -44) {// 自定义键码,缩小字号
				numKeyPaint.setTextSize(scale * 25);
			}
			if (key.label != null) {// 通过label优先设置Text
				// The baseline sits half of (key height + text size - descent) below the key top,
				// which places the glyphs roughly at the key's vertical middle.
				canvas.drawText(key.label.toString(), key.x + key.width / 2,
						key.y + (key.height
								+ numKeyPaint.getTextSize() - numKeyPaint.descent()) / 2, numKeyPaint);
			} else if (key.icon != null) {// 没有label时通过icon设置图片
				int drawableX = 0;
				int drawableY = 0;
				int intrinsicWidth = key.icon.getIntrinsicWidth();
				int intrinsicHeight = key.icon.getIntrinsicHeight();
				int drawableWidth = intrinsicWidth;
				int drawableHeight = intrinsicHeight;
				drawableX = key.x + (key.width - intrinsicWidth) / 2;
				drawableY = key.y + (key.height - intrinsicHeight) / 2;
				key.icon.setBounds(drawableX, drawableY, drawableX
						+ drawableWidth, drawableY + drawableHeight);
				key.icon.draw(canvas);
			}
			canvas.restore();
		}
	}
}
