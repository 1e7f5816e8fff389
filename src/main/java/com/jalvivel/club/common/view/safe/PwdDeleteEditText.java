/*
 * Builds a password input from an inflated layout holding a DeleteEditText and an ImageView
 * toggle, set up from three styled attributes (length cap, hint, initial visibility). A click on
 * the toggle switches the field between plain and masked display and flips the icon's selected
 * state with it. getText reads the field's content whatever the display mode.
 */
package com.jalvivel.club.common.view.safe;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.R;
import com.zaltavel.component.tools.Util;

public class PwdDeleteEditText extends RelativeLayout {

    private DeleteEditText mEtCustomPwd;
    private ImageView mIvCustomPwdSimple;
    private String mStrHint;
    private int maxLength = 25;
    private Context context;
    private boolean showPwd = true;
    private boolean pwdIsSimple = true;

    public PwdDeleteEditText(Context context) {
        this(context, null);
    }

    public PwdDeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PwdDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // TypedArray values are read by position, so indexes 0, 1 and 2 must follow the order of
        // the attributes in the PwdDeleteEditText styleable: length cap (default 25), hint, show
        // flag (default true).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdDeleteEditText, defStyleAttr, 0);
        maxLength = typedArray.getInt(0, 25);
        mStrHint = typedArray.getString(1);
        showPwd = typedArray.getBoolean(2, true);
        // init must run after the three fields are read because it applies them; the array is
        // recycled only afterwards.
        init();
        typedArray.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_pwd_input, this, true);
        mEtCustomPwd = (DeleteEditText) contentView.findViewById(R.id.mEtCustomPwd);
        mIvCustomPwdSimple = (ImageView) contentView.findViewById(R.id.mIvCustomPwdSimple);
        mEtCustomPwd.setHint(mStrHint);
        // setFilters replaces any filters set by the layout, so the field holds at most maxLength
        // characters, 25 unless the attribute says otherwise.
        mEtCustomPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        pwdIsSimple = showPwd;
        // When the show flag is false no transformation is set here and the icon stays unselected,
        // so the field keeps what the layout gives it until the first click.
        if (pwdIsSimple) {
            mEtCustomPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvCustomPwdSimple.setSelected(true);
        }
        mIvCustomPwdSimple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured before the transformation changes so the cursor can be
                // moved back to its end.
                String text = mEtCustomPwd.getText().toString();
                if (!pwdIsSimple) {
                    //切换为简单模式
                    mEtCustomPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdIsSimple = true;
                } else {
                    //切换为复杂模式
                    mEtCustomPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdIsSimple = false;
                }
                if (!Util.isEmpty(text) && text.length() > 0) {
                    mEtCustomPwd.setSelection(text.length());
                }
                // The icon's selected state is flipped on every click, in step with pwdIsSimple.
                mIvCustomPwdSimple.setSelected(!mIvCustomPwdSimple.isSelected());
            }
        });
    }

    /**
     * Returns the raw field content, unmasked, in either display mode.
     */
    public String getText() {
        return mEtCustomPwd.getText().toString();
    }

}
