/*
 * Suggests email domain endings as gray text drawn after the typed input. After each edit, the
 * part from the first "@" onward is matched against the EMAILS suffixes, and the remainder of the
 * first suffix it is a prefix of is drawn in hint color into a bitmap set as the right compound
 * drawable. When the view loses focus with a suggestion pending, the suggestion is appended to the
 * real text and the result is passed to setPassword.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;

/**
 * 自动补充邮箱的安全键盘输入框
 */

public class SafeEmailAutoCompleteEditText extends FqlInputEditText implements TextWatcher {

    private String mAddedText;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mBaseLine;
    private BitmapDrawable mDrawable;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private String[] EMAILS = {
            "@qq.com", "@vip.qq.com", "@163.com", "@126.com", "@139.com", "@yeah.net", "@foxmail.com",
            "@gmail.com", "@msn.com", "@hotmail.com", "@live.com", "@yahoo.com", "@outlook.com",
            "@icloud.com", "@tom.com", "@sina.com", "@sohu.com", "@sogou.com", "@zhihu.com",
            "@company-one.example", "@company-two.example", "@company-group.example"
    };

    public SafeEmailAutoCompleteEditText(Context context) {
        super(context);
        init();
    }

    public SafeEmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SafeEmailAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawAddedText(String addedText) {
        if (TextUtils.isEmpty(addedText)) {
            setCompoundDrawables(null, null, null, null);
            return;
        }
        // The paint and mWidth/mHeight are captured on the first suggestion drawn and not re-read
        // after that.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(getCurrentHintTextColor());
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            mPaint.setTextSize(getTextSize());
            mHeight = getHeight();
            mWidth = getWidth();
        }
        // The first line's baseline is the y at which the suggestion is drawn, so it lines up with
        // the typed text.
        mBaseLine = getLineBounds(0, null);
        int currentPaintWidth = (int) mPaint.measureText(getText().toString());
        int addPaintWidth = (int) (mPaint.measureText(addedText) + 1);
        // left turns positive when the typed text plus the suggestion is wider than the view. For
        // a view 300 px wide, text 250 px and suggestion 80 px, left is 30, so the width is cut to
        // 50 and the bounds become 0..50.
        int left = currentPaintWidth - mWidth + addPaintWidth;
        int top = 0;
        int right = left + addPaintWidth;
        int bottom = top + mHeight;
        if (left > 0) {
            addPaintWidth = mWidth - currentPaintWidth;
            right = addPaintWidth;
            left = 0;
        }
        // mAddedText is cleared too, so losing focus appends nothing.
        if (addPaintWidth < 3) {//防止绘制太小
            mAddedText = "";
            setCompoundDrawables(null, null, null, null);
            return;
        }
        // A new bitmap is created on each call, as wide as the suggestion (or the room left) and
        // as tall as the view.
        mBitmap = Bitmap.createBitmap(addPaintWidth, mHeight, Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawText(addedText, 0, mBaseLine, mPaint);
        mDrawable = new BitmapDrawable(mBitmap);
        mDrawable.setBounds(left, top, right, bottom);
        // All four compound drawables are replaced, leaving only the suggestion on the right.
        setCompoundDrawables(null, null, mDrawable, null); //画在 EditText 的右侧
    }

    private void init() {
        //解决编辑器里面预览时，控件崩溃的问题
        if (isInEditMode()) {
            return;
        }
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean patternEmail = false;
        String currentText = s.toString();
        int atPos = currentText.indexOf("@");
        if (atPos >= 0) {
            // Everything from the first "@" to the end, e.g. "@16" for "abc@16".
            String atText = currentText.substring(atPos, currentText.length()); //先取到 @符号
            for (String email : EMAILS) {
                if (email.equals(atText)) {
                    // A fully typed known suffix stops the search with no suggestion, so the
                    // branch below clears the drawable.
                    break;
                }
                if (email.startsWith(atText)) {
                    // For "@16" matching "@163.com" the added text is "3.com".
                    mAddedText = email.substring(atText.length(), email.length());
                    drawAddedText(mAddedText);
                    patternEmail = true;
                    break;
                }
            }
        }
        if (!patternEmail) {
            mAddedText = "";
            drawAddedText("");
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (!focused && !TextUtils.isEmpty(mAddedText)) {
            append(mAddedText);
            setPassword(getText().toString());
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
