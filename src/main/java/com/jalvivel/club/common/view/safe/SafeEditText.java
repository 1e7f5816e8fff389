/*
 * Adds a clear icon to a FqlInputEditText: the right compound drawable from the layout, or a
 * default resource, shown only while there is text. A text watcher shows or hides it on each
 * change, and the base class's focus listener hides it on blur and shows it on focus when the
 * keyboard text is non-empty. On a touch release inside the icon's area, both the view text and
 * the keyboard state are cleared.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixlelor.keyboardlibrary.safeinputlib.FocusChangeListener;
import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.jalvivel.club.R;
import com.zaltavel.component.tools.Util;

/**
 * 带删除按钮的input
 */
public class SafeEditText extends FqlInputEditText {
    private Context mContext;
    //删除按钮
    private Drawable mClearDrawable;


    public SafeEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        initClearDrawable();
        setInputListener();
    }

    private void initClearDrawable() {
        //获取drawableRight
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.icon_search_delete);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden until text appears or focus arrives with text.
        setClearIconVisible(false);
    }

    private void setInputListener() {
        setFocusChangeListener(new FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    setClearIconVisible(false);
                } else {
                    // When focus arrives with empty keyboard text the icon stays hidden.
                    if (Util.isEmpty(getKeyboardText())) {
                        return;
                    }
                    setClearIconVisible(true);
                }
            }
        });

        //添加文本改变的监听
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon follows the text length alone: shown for any non-empty text, hidden for
                // none.
                int len = s.length();

                if (len == 0) {
                    setClearIconVisible(false);
                } else {
                    setClearIconVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // When the icon is hidden the touch is handled normally with no hit test.
            if (getCompoundDrawables()[2] == null)
                return super.onTouchEvent(event);

            int x = (int) event.getX();
            int y = (int) event.getY();

            // The icon's bounds height is used as its size and centered vertically. With a view
            // 100 px tall and an icon 40 px tall, top is 30 and only y from 31 to 69 counts as a
            // hit.
            int delwidth = getCompoundDrawables()[2].getBounds().height();
            int top = (getHeight() - delwidth) / 2;

            //判断触摸点是否在水平范围内
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight()));
            //判断触摸点是否在竖直范围内(可能会有点误差)
            //触摸点的纵坐标在这个空间中垂直居中的按钮范围内
            boolean isInnerHeight = (y > top && y < (top + delwidth));

            if (isInnerWidth && isInnerHeight) {
                // setText("") fires the watcher, which hides the icon; KeyboardClear then clears
                // the base class's keyboard-side text.
                setText("");
                KeyboardClear();
            }
        }
        // The event still reaches the base handler after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除按钮显示隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three compound drawables are passed back
        // unchanged.
        Drawable rightDrawable = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0]
                , getCompoundDrawables()[1]
                , rightDrawable
                , getCompoundDrawables()[3]);
    }
}
