/*
 * Tints an ImageView's drawable differently when it is pressed or selected, and can load two
 * network images as state backgrounds. The fade type, colour and degrade value come from XML
 * attributes or setters. createOnStateFilter turns them into a colour-matrix filter, and
 * drawableStateChanged swaps it in against an optional normal-state filter. The setters reapply
 * the right filter themselves, because drawableStateChanged only runs when the view state changes.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;

public class CustomImageView extends ImageView {


	/**
	 * These values are matched against the XML enum attribute read at index 1 in the constructor.
	 */
	private static final int FADE_TYPE_NONE = -1;
	private static final int FADE_TYPE_LIGHT = 1;
	private static final int FADE_TYPE_COLOR = 2;
	private static final int FADE_TYPE_DARK = 4;

	private static final float DEFAULT_LIGHT_TRANSPARENCY = 0.5f;
	private static final float DEFAULT_DARK_DEGRADE = 0.9f;

	private int onStateColor = 0;
	private int colorFadeType = FADE_TYPE_NONE;
	private float darkDegrade = DEFAULT_DARK_DEGRADE;
	private ColorFilter onStateFilter = null;
	private ColorFilter normalStateFilter = null;
	
	public CustomImageView(Context context) {
		this(context, null, 0);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without attributes the on-state filter stays null, so pressing changes nothing until a
		// setter is called.
		if(attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
	        onStateColor = a.getColor(0, 0x00000000);
			colorFadeType = a.getInt(1, FADE_TYPE_NONE);
			darkDegrade = a.getFloat(2, DEFAULT_DARK_DEGRADE);
	        a.recycle();
			this.createOnStateFilter();
		}
	}
	
	private ColorFilter createOnStateFilter()
	{
		// A COLOR fade with colour 0 has nothing to apply, so no filter is built.
		if(this.colorFadeType == FADE_TYPE_NONE || (this.colorFadeType == FADE_TYPE_COLOR && onStateColor == 0))
		{
			this.onStateFilter = null;
			return null;
		}
		
		float value = 1.0f;
		float trans = 1.0f;
		
		if(this.colorFadeType == FADE_TYPE_LIGHT)
		{
			trans = DEFAULT_LIGHT_TRANSPARENCY;
		}
		
		else if(this.colorFadeType == FADE_TYPE_COLOR)
		{
			value = 0.0f;
			trans = 1.0f;
		}
		
		else if(this.colorFadeType == FADE_TYPE_DARK)
		{
			value = this.darkDegrade;
			// Dark fades never exceed 0.9, so a degrade of 1.0 still darkens each channel to 90%.
			if(value > DEFAULT_DARK_DEGRADE) value = DEFAULT_DARK_DEGRADE;
		}

		// Each RGB channel becomes value times itself plus the matching channel of onStateColor,
		// and alpha is multiplied by trans. LIGHT keeps the colours and halves alpha; COLOR sets
		// value to 0, so the RGB channels take the colour's channels while alpha is kept; DARK
		// with degrade 0.7 scales red 200 to 140 before the offset.
		float[] matrixGray = {
	       value,
	       0.00000f, 0.00000f, 0.00000f, (onStateColor >> 16) & 0xFF,
	       0.00000f, value, 0.00000f, 0.00000f, (onStateColor >> 8) & 0xFF,
	       0.00000f, 0.00000f, value, 0.00000f, onStateColor & 0xFF,
		   0.00000f, 0.00000f, 0.00000f, trans, 0.00000f };

		ColorMatrix cm = new ColorMatrix();
		cm.set(matrixGray);
		onStateFilter = new ColorMatrixColorFilter(cm);
		return onStateFilter;
	}

	@Override
	protected void drawableStateChanged() {
	     super.drawableStateChanged();
	     Drawable drawable = this.getDrawable();
	     if(drawable == null) return;
	     
	     // Pressed and selected share one filter; every other state gets normalStateFilter, which
	     // is null unless setNormalStateColor gave it a colour.
	     if (isPressed() || isSelected()) {
	    	 drawable.setColorFilter(onStateFilter);
	     }
	     else
	     {
	    	 drawable.setColorFilter(normalStateFilter);
	     }
	}
	
	public void setImagePressType(ImagePressType pressType){
		switch (pressType){
			case Light:
				colorFadeType = FADE_TYPE_LIGHT;
				break;
			case Color:
				colorFadeType = FADE_TYPE_COLOR;
				break;
			case Dark:
				colorFadeType = FADE_TYPE_DARK;
				break;
			case None:
				colorFadeType = FADE_TYPE_NONE;
				break;
			default:
				return;
		}
		this.createOnStateFilter();

		// Only a view already in the on state is touched now, since the normal state does not use
		// onStateFilter.
		if (isPressed() || isSelected()) {
			Drawable drawable = this.getDrawable();
			if(drawable==null){
				return;
			}
			drawable.setColorFilter(onStateFilter);
		}
	}

	public void setNormalStateColor(@ColorInt int color) {
		if(color == 0) {
			normalStateFilter = null;
		} else {
			// SRC_IN paints the drawable's visible pixels in the given colour and keeps their
			// alpha, so icons are recoloured flat.
			normalStateFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

		if(!(isPressed() || isSelected())) {
			Drawable drawable = this.getDrawable();
			if(drawable==null) {
				return;
			}
			drawable.setColorFilter(normalStateFilter);
		}
	}

	public void setOnStateColor(@ColorInt int color) {
		// This switches the fade to COLOR, and passing 0 therefore clears the on-state filter.
		colorFadeType = FADE_TYPE_COLOR;
		this.onStateColor = color;
		this.createOnStateFilter();

		if (isPressed() || isSelected()) {
			Drawable drawable = getDrawable();
			if (drawable == null) {
				return;
			}
			drawable.setColorFilter(onStateFilter);
		}
	}

	/**
	 * 异步加载网络图
	 * @param normalUrl 普通态
	 * @param onStateUrl 点击/选择态
	 */
	public void setSelectorLoadImage(String normalUrl, String onStateUrl){
		// Both callbacks share this drawable, and getCount tells each whether the other image has
		// already arrived. In either arrival order, the entry with no states is added after the
		// selected and pressed entries. The result is set as the background, so the colour filters
		// above, which act on getDrawable, do not apply to it.
		CustomStateListDrawable drawable=new CustomStateListDrawable();
		ImageUtils.loadBitmapAsync(getContext(), onStateUrl, new ImageUtils.BitmapCallback() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				{
					drawable.addState(new int[] { android.R.attr.state_selected },
							new BitmapDrawable(bitmap));
					drawable.addState(new int[] { android.R.attr.state_pressed },
							new BitmapDrawable(bitmap));
					drawable.incrementCount(2);
					final Drawable normalDrawable = drawable.getNormalDrawable();
					// If the normal image has not arrived yet, the background is set later by its
					// own callback.
					if(normalDrawable == null) {
						return;
					}
					drawable.addState(new int[]{}, normalDrawable);
					drawable.setNormalDrawable(null);
					setBackgroundDrawable(drawable);
				}
			}
		});
		ImageUtils.loadBitmapAsync(getContext(), normalUrl, new ImageUtils.BitmapCallback() {
			@Override
			public void onBitmapReady(Bitmap bitmap) {
				// A count of 0 means the on-state image is still loading, so the normal image is
				// kept aside for that callback to add last.
				if(drawable.getCount()==0){
					drawable.setNormalDrawable(new BitmapDrawable(bitmap));
					drawable.incrementCount(1);
				}else{
					drawable.addState(new int[]{}, new BitmapDrawable(bitmap));
					drawable.incrementCount(1);
					setBackgroundDrawable(drawable);
				}
			}
		});

	}

	public enum ImagePressType {
		Light, Color, Dark, None
	}
}
