/*
 * Wraps a SafeEditText and a toggle icon, both inflated from layout_safe_pwd_input, into one
 * password field. The constructor reads a length limit, a keyboard mode, a show flag and a hint
 * from styled attributes, and init then applies them to the inner field. The icon's click listener
 * flips a local show flag, pushes it to the field and reopens the field's keyboard. The remaining
 * public methods forward to the inner field.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.R;

/**
 * 包装添加隐藏/显示
 */
public class SafePwdEditText extends RelativeLayout {
    // 属性
    private Context context;
    private SafeEditText mEtCustomSafePwd;
    private ImageView mIvCustomSafePwdSimple;
    private int maxLength = 25;
    private int inputType = 1;
    /**
     * Initial show state for the inner keyboard; init also uses it to seed pwdIsSimple and the
     * icon's selected state.
     */
    private boolean showPwd = true;
    private String mStrHint;

    /**
     * Current show state toggled by the icon; it stays in step with the icon's selected flag only
     * through the click listener.
     */
    private boolean pwdIsSimple = true;

    public SafePwdEditText(Context context) {
        this(context, null);
    }

    public SafePwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafePwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SafePwdEditText, defStyleAttr, 0);

        // Attributes are read by raw index into the styleable array, not by generated constants;
        // the defaults (25, mode 1, shown, no hint) match the field initialisers.
        maxLength = typedArray.getInt(0, 25);
        inputType = typedArray.getInt(3, 1);
        showPwd = typedArray.getBoolean(1, true);
        mStrHint = typedArray.getString(2);

        // 初始化布局
        init();
        // Recycled only after the attribute values have been copied into fields and init has
        // applied them.
        typedArray.recycle();
    }

    private void init() {
        // 加载布局
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_safe_pwd_input, this, true);
        mEtCustomSafePwd = view.findViewById(R.id.mEtCustomSafePwd);
        mIvCustomSafePwdSimple = view.findViewById(R.id.mIvCustomSafePwdSimple);

        mEtCustomSafePwd.setKeyboardMode(inputType);
        mEtCustomSafePwd.setKeyboardPwdShow(showPwd);
        mEtCustomSafePwd.setHint(mStrHint);
        // Replaces any filters on the inner field with a single length cap; with maxLength 25, a
        // 26th character is rejected.
        mEtCustomSafePwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        pwdIsSimple = showPwd;
        // The icon starts selected only when the password starts shown, so its selected state
        // mirrors pwdIsSimple from the start.
        if(pwdIsSimple){
            mIvCustomSafePwdSimple.setSelected(true);
        }

        mIvCustomSafePwdSimple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdIsSimple = !pwdIsSimple;
                // 切换密码显示状态
                mEtCustomSafePwd.setKeyboardPwdShow(pwdIsSimple);
                // Reopens the inner field's keyboard after its show state changes.
                mEtCustomSafePwd.showKeyboard();

                // 调整图标
                mIvCustomSafePwdSimple.setSelected(!mIvCustomSafePwdSimple.isSelected());
            }
        });
    }

    public SafeEditText getEditText(){
        return mEtCustomSafePwd;
    }

    public String getKeyboardText(){
        return mEtCustomSafePwd.getKeyboardText();
    }

    public void hideKeyboard(){
        mEtCustomSafePwd.hideKeyboard();
    }

    /**
     * Values outside 1 to 4 are ignored silently, and the previous mode stays in place.
     */
    public void setKeyboardMode(int keyboardMode) {
        // 只接受 1 到 4 的键盘模式
        if (keyboardMode == 1 || keyboardMode == 2
                || keyboardMode == 3 || keyboardMode == 4) {
            mEtCustomSafePwd.setKeyboardMode(keyboardMode);
        }
    }

    /**
     * Unlike the icon click, this does not update pwdIsSimple or the icon's selection, so the next
     * icon click toggles from the old state.
     */
    public void setKeyboardPwdShow(boolean show) {
        mEtCustomSafePwd.setKeyboardPwdShow(show);
    }

}
