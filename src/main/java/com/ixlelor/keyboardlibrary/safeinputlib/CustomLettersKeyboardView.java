/*
 * Draws a letter-style KeyboardView by hand. For each key of the current Keyboard it picks a
 * background drawable and an inset rectangle from the key's first code, and paints that background
 * in the key's current drawable state. It then draws the key's label, or its icon when there is no
 * label, on top. initResources runs from both constructors and must finish before onDraw, because
 * onDraw reads the scale, resources and drawables it loads. Text sizes are scaled against a
 * 480x800 reference so the same layout reads similarly on other displays.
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

public class CustomLettersKeyboardView extends KeyboardView {

    private Context context;

    private Drawable keyDrawable;
	private Drawable numKeyDrawable;
	private Drawable numSpecialKeyDrawable;
	private Drawable blueButtonDrawable;
	private Drawable greyButtonDrawable;

	private Resources resources;

	/**
	 * Ratio of the display to a 480x800 reference, using the smaller of the two axes; it is
	 * multiplied into every text size in onDraw.
	 */
	float scale;

	public CustomLettersKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    initResources(context);
	}

	public CustomLettersKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    initResources(context);
	}

	private void initResources(Context context){

		// The context is kept for color lookups while drawing, and it is cast to Activity below,
		// so this view must be built with an Activity context or construction throws
		// ClassCastException.
		this.context = context;

		DisplayMetrics dm = new DisplayMetrics();

        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Taking the smaller ratio keeps text fitting on both axes; for example a 1080x1920
        // display gives min(2.25, 2.4) = 2.25, so the default 30-unit text is set to 67.5 pixels.
        scale =  Math.min(dm.widthPixels / 480f, dm.heightPixels / 800f);
        resources = context.getResources();

        keyDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_keyboard_key"));
        numKeyDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_num_key"));
        numSpecialKeyDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"btn_num_special_key"));
        
        blueButtonDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"dev_iclap_selector_lightblue_button"));
        greyButtonDrawable = resources.getDrawable(ResourceUtil.getDrawableId(context,"dev_iclap_selector_grey_button"));
        
	}


    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas)
    {
        // Keys are drawn in list order, each inside its own save/restore pair so that one key's
        // clip never limits the next.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys)
        {
            canvas.save();
            Drawable drawable = null;
            Rect rect = null;
            
            // Keys with y of 0 form the top row; adjustHeight moves both their background and
            // their text down by one pixel.
            boolean isFirstRow = false;
            if(key.y==0)
            {
                isFirstRow = true;
            }
            
            int adjustHeight = 0;
            if(isFirstRow){
                adjustHeight = 1;
            }
            
            // Codes 48 to 57 are the characters '0' to '9'. Digit keys use the plain key
            // background inset 9 pixels on each side, with the bottom inset written as 7+2; a
            // top-row key at x=0, y=0, 48 wide and 60 tall gets Rect(9, 10, 39, 52).
            if(key.codes[0]==48||key.codes[0]==49||key.codes[0]==50||key.codes[0]==51||key.codes[0]==52||key.codes[0]==53||key.codes[0]==54||key.codes[0]==55||key.codes[0]==56||key.codes[0]==57)
            {
                drawable = keyDrawable;
                rect = new Rect(key.x+9, key.y+9+adjustHeight, key.x+key.width-9, key.y+key.height-7-2+adjustHeight);
            }
            else if(key.codes[0]==-7||key.codes[0]==-8)            
            {
                // Codes -7 and -8 fill almost the whole key, inset only one pixel at left and top,
                // and get no top-row shift.
                drawable = numSpecialKeyDrawable;
                rect = new Rect(key.x+1, key.y+1, key.x+key.width, key.y+key.height);
            }
            else if(key.codes[0]==-1)                     //shiftKeyCode
            {
                // Shift and the code -6 key get a 14-pixel horizontal inset instead of the 9
                // pixels used by ordinary keys.
                drawable = greyButtonDrawable;
                rect = new Rect(key.x+14, key.y+9+adjustHeight, key.x+key.width-9-5, key.y+key.height-7-2+adjustHeight);
            }
            else if(key.codes[0]==-6)                    //checkout&add
            {
                drawable = greyButtonDrawable;
                rect = new Rect(key.x+14, key.y+9+adjustHeight, key.x+key.width-9-5, key.y+key.height-7-2+adjustHeight);
            }
            else if(key.codes[0]==-4 || key.codes[0] ==-3 || key.codes[0] ==-2 || key.codes[0] ==-5)  //empty key & alter_key & ok_key & dismiss_key
            {
                drawable = greyButtonDrawable;
                rect = new Rect(key.x+9, key.y+9+adjustHeight, key.x+key.width-9, key.y+key.height-7-2+adjustHeight);
            }
            else 
            {
                drawable = keyDrawable;
                rect = new Rect(key.x+9, key.y+9+adjustHeight, key.x+key.width-9, key.y+key.height-7-2+adjustHeight);
            }
            // Clipping to the background rectangle also trims any label or icon that extends past
            // it, so oversized text is cut at the inset edge.
            canvas.clipRect(rect);
            if (drawable != null)
            {
                // These drawables are shared by many keys, so state and bounds are set again for
                // every key; the state lets a selector show its pressed or checked variant.
                drawable.setState(key.getCurrentDrawableState());
                drawable.setBounds(rect);
                drawable.draw(canvas);
            }
            // Text size defaults to 30 scaled pixels; the checks below lower it to 25 for code -4
            // and to 20 for codes -1, -2, -3, -6, -7 and 32.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(30 * scale);
            paint.setColor(resources.getColor(ResourceUtil.getColorId(context,"safe_num_default_text_color")));
            if (key.codes[0] == -4) {    //emptyKey
            	paint.setTextSize(25 * scale);
            }
            
            if(key.codes[0] == -2 || key.codes[0] == -6 || key.codes[0] == -3 || key.codes[0] == 32){
            	//okkey & checkout&add
            	paint.setTextSize(20 * scale);
            }
            
            if (key.codes[0]==-1) {      //shiftKeyCode
            	paint.setTextSize(20 * scale);  
            }
            
            if (key.codes[0]==-7) {
            	paint.setTextSize(20 * scale);  
            }
            // A label takes precedence over an icon, and a key with neither gets only its
            // background.
            if (key.label != null)   //只处理文本
            {
                // The label is centered horizontally on the key, and its baseline sits half of
                // (height + textSize - descent) below the key top, which puts the glyphs roughly
                // in the vertical middle.
                canvas.drawText(key.label.toString(), (key.x + (key.width/2)),
                        key.y + adjustHeight+(key.height+paint.getTextSize()-paint.descent()) / 2, paint);
            }
            else if (key.icon != null) {
                	// The icon keeps its intrinsic size and is centered in the key; an icon larger
                	// than the key gets a negative offset and is trimmed by the clip set above.
                	int drawableWidth = key.icon.getIntrinsicWidth();
                	int drawableHeight = key.icon.getIntrinsicHeight();
                	int drawableX = key.x + (key.width - drawableWidth)/2;
                	int drawableY = key.y + adjustHeight + (key.height - drawableHeight)/2;                
                	key.icon.setBounds(drawableX,drawableY,drawableWidth+drawableX,drawableHeight+drawableY);
                	key.icon.draw(canvas);
            }
            // Restoring drops this key's clip; without it the clips would intersect, and later
            // keys would draw into an empty area.
            canvas.restore();
        }
    }
}
