/*
 * Draws a pay keyboard by hand, choosing background, inset and text style from each key's first
 * code. Construction caches five backgrounds and a screen scale factor. onDraw walks every key of
 * the attached keyboard, clips to the key's rectangle and draws the background in the key's
 * current pressed state. It then draws the label, or the centered icon when there is no label.
 */
package com.ixlelor.keyboardlibrary.paysafeinputlib;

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

/**
 * 竖屏UI控件
 * 自定义键盘View，通过获取键码，根据每个键码的区别进行绘制
 */
public class CustomPayKeyboardView extends KeyboardView {
	private Context context;
	private Drawable payKeyDrawable, numKeyDrawable, specialKeyDrawable, confirmKeyDrawable, functionKeyDrawable;
	private Resources resources;
	private float scale;

	//构造器2
	public CustomPayKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	//构造器3
	public CustomPayKeyboardView(Context context, AttributeSet attrs,
	                             int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Requires an Activity context for the display metrics. The scale is min(width/480,
	 * height/800), so 720x1280 gives min(1.5, 1.6) = 1.5.
	 */
	private void init(Context context) {
		this.context = context;
		//适配机型：获取屏幕参数
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scale = Math.min(metrics.widthPixels / 480f, metrics.heightPixels / 800f);
		resources = context.getResources();
		payKeyDrawable = resources.getDrawable(SafeInputResLookup.getDrawableId(context, "pay_btn_keyboard_key"));//普通键盘背景
		numKeyDrawable = resources.getDrawable(SafeInputResLookup.getDrawableId(context, "btn_num_key"));//数字键背景
		specialKeyDrawable = resources.getDrawable(SafeInputResLookup.getDrawableId(context, "btn_num_special_key"));//特殊按键背景：退格等
		confirmKeyDrawable = resources.getDrawable(SafeInputResLookup.getDrawableId(context, "dev_iclap_selector_lightblue_button"));//确认键背景
		functionKeyDrawable = resources.getDrawable(SafeInputResLookup.getDrawableId(context, "dev_iclap_selector_grey_button"));//功能键背景
	}


	//绘制UI
	@Override
	public void onDraw(Canvas canvas) {
		//获取当前键盘的所有按键，并进行绘制：最终绘制的是Rect（矩形），通过设置标签和图标设置按钮文本
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (Keyboard.Key key : keys) {

			canvas.save();
			Rect keyRect;//自定义键盘，所以一个Key直接对应Rect（矩形）
            Drawable keyDrawable = null;//需要获取到Key对应背景资源
			//首行按键下移1像素
			int pl = 0;
			if (key.y == 0) {
				pl = 1;
			}
			int y = key.y + pl;

			// Digits 0 to 9 and the delete and cancel keys get a one-pixel inset at left and top.
			// Done, shift, alt, mode change and every other key are inset 7 at left and top, 10 at
			// right and 5 at bottom, so a 160x100 done key at the origin gets the rectangle (7, 8,
			// 150, 95).
			if (key.codes[0] == 48 || key.codes[0] == 49
					|| key.codes[0] == 50 || key.codes[0] == 51
					|| key.codes[0] == 52 || key.codes[0] == 53
					|| key.codes[0] == 54 || key.codes[0] == 55
					|| key.codes[0] == 56 || key.codes[0] == 57) {// numbers
				keyRect = new Rect(key.x + 1, y + 1, key.width + key.x,
						key.height + key.y);
				keyDrawable = payKeyDrawable;//获取按钮背景图资源
			} else if (key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == Keyboard.KEYCODE_CANCEL) {
				keyRect = new Rect(key.x + 1, y + 1, key.width + key.x,
						key.height + key.y);
				keyDrawable = specialKeyDrawable;
            } else if (key.codes[0] == Keyboard.KEYCODE_DONE) {//确认键
				keyRect = new Rect(key.x + 7, y + 7, key.width + key.x -10,
						key.height + key.y - 5);
				keyDrawable = confirmKeyDrawable;
			} else if(key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_ALT
					|| key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {
				keyRect = new Rect(key.x + 7, y + 7, key.width + key.x -10,
						key.height + key.y -5);//功能键
				keyDrawable = functionKeyDrawable;
			} else {
				//其他特殊键
				keyRect = new Rect(key.x + 7, y + 7, key.width + key.x -10,
						key.height + key.y -5);
				keyDrawable = payKeyDrawable;
			}
			// Drawing is clipped to the chosen rectangle, so a label wider than an inset key is
			// cut off at its edge. Save and restore keep this clip from carrying over to the next
			// key.
			canvas.clipRect(keyRect);
			if (keyDrawable != null) {
				keyDrawable.setState(key.getCurrentDrawableState());
				keyDrawable.setBounds(keyRect);
				keyDrawable.draw(canvas);
			}
			//键盘字符绘制
			Paint payKeyPaint = new Paint();//画笔
			payKeyPaint.setAntiAlias(true);
			payKeyPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
			payKeyPaint.setTextSize(30 * scale);
			if(key.codes[0] == Keyboard.KEYCODE_DONE){
				payKeyPaint.setColor(resources.getColor(SafeInputResLookup.getColorId(context, "white")));//文字颜色

			}else{
				payKeyPaint.setColor(resources.getColor(SafeInputResLookup.getColorId(context, "safe_num_default_text_color")));//数字颜色

			}
			// Cancel, the space code 32 and done use 25-unit text instead of 30, and both sizes
			// are multiplied by scale.
			if (key.codes[0] == Keyboard.KEYCODE_CANCEL ||
					key.codes[0] == 32 || key.codes[0] == Keyboard.KEYCODE_DONE//function keys
					) {// 部分功能键,自定义字体大小
				payKeyPaint.setTextSize(25 * scale);
			}
			if (key.label != null) {// 通过label优先设置Text
				// The baseline is placed half of (key height + text size - descent) below the
				// shifted top, which roughly centers the text on the key.
				canvas.drawText(key.label.toString(), key.x + key.width / 2,
						y + (key.height
								+ payKeyPaint.getTextSize() - payKeyPaint.descent()) / 2, payKeyPaint);
			} else if (key.icon != null) {// 没有label时通过icon设置图片
				int drawableX = 0;
				int drawableY = 0;
				int intrinsicWidth = key.icon.getIntrinsicWidth(); // 获取宽度
				int intrinsicHeight = key.icon.getIntrinsicHeight(); // 获取高度
				int drawableWidth = intrinsicWidth; // 获取原始宽度
				int drawableHeight = intrinsicHeight; // 获取原始高度
				// The icon keeps its intrinsic size and is centered, so a 48-pixel icon on a
				// 160-wide key at x 0 starts at x 56.
				drawableX = key.x + (key.width - intrinsicWidth) / 2;
				drawableY = y + (key.height - intrinsicHeight) / 2;
				key.icon.setBounds(drawableX, drawableY, drawableX
						+ drawableWidth, drawableY
						+ drawableHeight);
				key.icon.draw(canvas);
			}
			canvas.restore();
		}
	}

}
