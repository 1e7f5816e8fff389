/*
 * Splits typed input into groups by inserting a separator after each group boundary, with the
 * group sizes taken from an underscore-separated pattern attribute (default 3, 4, 4). setPattern
 * turns the sizes into cumulative boundary lengths that count one character per separator, and the
 * last boundary becomes the maximum length. An inner TextWatcher compares the lengths before and
 * after each change. It appends a separator when typing reaches a boundary, deletes one more
 * character when deleting lands on one, trims input past the maximum, and passes the text to
 * setPassword. The watcher detaches itself while it edits the text, re-attaches at the end of the
 * call, and forwards events to an optional client listener.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.jalvivel.club.R;

/**
 * "将输入分隔成组的输入框：比如身份证、手机号、银行卡等"
 */
public class SafeDivideEditText extends FqlInputEditText {
    private final static String SPACE = " ";
    /**
     * Three groups of 3, 4 and 4 characters: 11 characters plus two separators, 13 in total.
     */
    private final static int[] DEFAULT_PATTERN = new int[]{3, 4, 4};
    private int[] pattern;//记录分割形式
    private int[] intervals;//记录每组的最大值，第一组为pattern的第一个值
    private String separator;//分割符
    private int maxLength;//最大长度
    private int preLength;//没输入之前的长度
    private int currLength;//输入后的长度
    private TextWatcher realWatcher;//实际的watcher
    private TextWatcher textWatcher;//持有的watcher
    private TextWatcher textChangeListener;

    public SafeDivideEditText(Context context) {
        this(context, null);
    }

    public SafeDivideEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SafeDivideEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //先初始化pattern
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SafeDivideEditText, defStyleAttr, 0);
        String pattern = a.getString(1);
        separator = a.getString(0);
        //不存在用空格
        if (separator == null) {
            separator = SPACE;
        }
        //释放
        a.recycle();
        // The pattern must be in place before the watcher is attached, because onTextChanged reads
        // intervals and maxLength.
        setPattern(getPattern(pattern));

        //持有一个watcher
        realWatcher = new MyTextWatcher();
        textWatcher = realWatcher;
        addTextChangedListener(textWatcher);

    }

    /**
     * For example "3_4_4" parses to {3, 4, 4}. A null string falls back to the default. Any part
     * that is not an integer, such as the single "" that an empty string splits into, throws
     * inside the loop and also yields the default.
     */
    private int[] getPattern(String pattern) {
        try {
            if (pattern != null) {
                String[] strPatterns = pattern.split("_");
                if (strPatterns.length > 0) {
                    int[] patterns = new int[strPatterns.length];
                    for (int i = 0; i < strPatterns.length; i++) {
                        patterns[i] = Integer.valueOf(strPatterns[i]);
                    }
                    return patterns;
                }
            }
            return DEFAULT_PATTERN;
        } catch (Exception e) {
            return DEFAULT_PATTERN;
        }
    }

    /**
     * 获取非空格后的字符串
     *
     * @return
     */
    public String getNonSeparatorText() {
        if (!TextUtils.isEmpty(separator)) {
            // Removes every occurrence of the separator, e.g. "138 1234 5678" becomes
            // "13812345678".
            return getKeyboardText().replace(separator, "");
        }
        return getKeyboardText();
    }

    public boolean isUseSeparator() {
        return !TextUtils.isEmpty(separator);
    }

    /**
     * 加入自己的文本改变监听
     *
     * @param listener
     */
    public void setCustomTextChangeListener(TextWatcher listener) {
        this.textChangeListener = listener;
    }

    /**
     * 设置分割形式
     *
     * @param pattern
     */
    public void setPattern(@NonNull int[] pattern) {
        // @NonNull is only an annotation, so null is rejected explicitly here.
        if (pattern == null) {
            throw new IllegalArgumentException("pattern can't be null !");
        }
        this.pattern = pattern;
        //计算intervals
        this.intervals = new int[pattern.length];
        int space = 0;//分隔符的位数
        int sum = 0;//当前位数和
        // Trace for {3, 4, 4}: i=0 gives 3 and space becomes 1; i=1 gives 4+3+1 = 8 and space
        // becomes 2; i=2 gives 11+2 = 13 with no further space. Each separator counts as one
        // character, so the boundaries match the text only for one-character separators.
        for (int i = 0; i < pattern.length; i++) {
            sum += pattern[i];
            this.intervals[i] = sum + space;
            if (i < pattern.length - 1) {
                space += 1;
            }
        }
        //计算maxLength
        maxLength = this.intervals[this.intervals.length - 1];
    }

    /**
     * 设置分隔符
     *
     * @param separator
     */
    public void setSeparator(@NonNull String separator) {
        if (separator == null) {
            throw new IllegalArgumentException("separator can't be null !");
        }
        // Only the separator changes; intervals and maxLength keep their
        // one-character-per-separator counts.
        this.separator = separator;
    }

    /**
     * 设置文本然后赋值分割
     *
     * @param text
     */
    public void setTextToSeparate(CharSequence text) {
        // Null or empty input leaves the current text untouched. Otherwise the field is cleared
        // and each character is appended on its own, so the watcher inserts separators as if they
        // were typed: "13812345678" becomes "138 1234 5678".
        if (text != null && text.length() != 0) {
            setText("");
            for (int i = 0; i < text.length(); ) {
                append(text.subSequence(i, ++i));
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Kept to tell growth from shrinkage in onTextChanged.
            preLength = s.length();
            if (textChangeListener != null) {
                textChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currLength = s.length();
            // With an empty separator the maximum follows the current length, so the check below
            // returns before any grouping is done.
            if (TextUtils.isEmpty(separator)) {
                maxLength = currLength;
            }
            if (currLength > maxLength) {
                // Drops the last character while the watcher is still attached, so this delete
                // re-enters onTextChanged with the shorter text; the client listener is not called
                // for the rejected change.
                getText().delete(currLength - 1, currLength);
                return;
            } else {
                setPassword(getText().toString());
            }
            // At the full length no separator follows the last group.
            if (currLength == maxLength) {//等长的时候不做后续处理，直接返回
                return;
            }
            // Only the first boundary equal to the current length is handled, then the loop
            // breaks.
            for (int i = 0; i < pattern.length; i++) {
                if (currLength == intervals[i]) {
                    if (currLength > preLength) {//长度增加的时候才判断，如果是缩小就不必要添加了
                        if (currLength < maxLength) {//长度小于最大的时候才加，后面会调用onTextChanged，如果都相等就表示到头了
                            // Typing the third digit: "138" has length 3 = intervals[0] and
                            // preLength 2, so " " is appended to give "138 ". The append re-enters
                            // this watcher once before it is detached below.
                            getText().append(separator);//如果不等于最长就说明这是中间某个位置(估计)，需要加上分隔
                            //为了防止这个事件在append后重复触发，需要将listener去掉，等append后再加上
                            if (textWatcher != null) {
                                removeTextChangedListener(textWatcher);
                                textWatcher = null;
                            }
                        }
                    } else {//删除的时候
                        // Backspacing the separator of "138 " leaves "138" (length 3, a boundary),
                        // and this branch then removes "8", leaving "13". The watcher is detached
                        // first so that delete does not re-enter it.
                        if (preLength <= maxLength) {//删除前长度超过最大长度时不做处理
                            if (textWatcher != null) {
                                removeTextChangedListener(textWatcher);
                                textWatcher = null;
                            }
                            getText().delete(currLength - 1, currLength);//删除到分组边界时，连同前一位一起删除
                        }
                    }
                    break;
                }
            }
            if (textWatcher == null) {//重新加入监听
                // The same realWatcher instance is re-attached so later edits are tracked again.
                textWatcher = realWatcher;
                addTextChangedListener(textWatcher);
            }
            //将自己的事件监听交给客户
            if (textChangeListener != null) {
                // The client receives s after any separator edits made above.
                textChangeListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textChangeListener != null) {
                textChangeListener.afterTextChanged(s);
            }
        }

    }

}
