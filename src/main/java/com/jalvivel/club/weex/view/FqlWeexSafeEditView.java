/*
 * Weex component that hosts an FqlInputEditText secure-keyboard input. Weex calls the
 * @WXComponentProp setters for keyboard mode, visibility, outside-touch cancel, password display,
 * length limit and title. It routes the fontSize, color, placeholder and textAlign keys through
 * setProperty, which returns true when it has applied a key itself and otherwise defers to
 * WXComponent. The host view is built in initComponentHostView, which also stores it in mEtInput
 * and attaches listeners that receive this component; the @JSMethod methods let page scripts show
 * or hide the keyboard.
 */
package com.jalvivel.club.weex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.weex.WeexUtils;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;

@Component(lazyload = false)
public class FqlWeexSafeEditView extends WXComponent<FqlInputEditText> {
    /** 数字加字母的安全键盘 */
    private static final String FULL_KEYBOARD = "0";
    /** 数字安全键盘 */
    private static final String NUMBER_KEYBOARD = "1";
    /** 身份证安全键盘 */
    private static final String IDENTITY_KEYBOARD = "2";
    /** 点键盘 */
    private static final String POINT_KEYBOARD = "3";

    /**
     * 输入框字体大小
     */
    private static final String INPUT_TYPE_FONT_SIZE = "fontSize";
    /**
     * 输入框字体颜色
     */
    private static final String INPUT_TYPE_FONT_COLOR = "color";
    /**
     * 输入框默认提示语
     */
    private static final String INPUT_TYPE_DEFAULT_HINT = "placeholder";
    /**
     * 输入框对齐方式
     */
    private static final String INPUT_TYPE_TEXT_ALIGN = "textAlign";
    /**
     * 对齐方式居左
     */
    private static final String INPUT_TYPE_TEXT_ALIGN_LEFT = "left";
    /**
     * 对齐方式居中
     */
    private static final String INPUT_TYPE_TEXT_ALIGN_CENTER = "center";
    /**
     * 对齐方式居右
     */
    private static final String INPUT_TYPE_TEXT_ALIGN_RIGHT = "right";


    public FqlWeexSafeEditView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @JSMethod
    public void hideKeyboard(){
        getHostView().hideKeyboard();
    }

    /**
     * Mapping: "1" gives mode 2, "2" mode 3, "3" mode 4; empty, "0" and any other value give mode
     * 1. The cursor then moves to the end of the current text.
     */
    @WXComponentProp(name = "inputType")
    public void setInputType(String inputType){
        if (TextUtils.isEmpty(inputType)) {
            inputType = FULL_KEYBOARD;
        }
        //按inputType切换键盘模式
        if (inputType.equals(NUMBER_KEYBOARD)) {
            getHostView().setKeyboardMode(2);
        } else if (inputType.equals(IDENTITY_KEYBOARD)) {
            getHostView().setKeyboardMode(3);
        } else if (inputType.equals(POINT_KEYBOARD)) {
            getHostView().setKeyboardMode(4);
        } else {
            getHostView().setKeyboardMode(1);
        }
        getHostView().setSelection(getHostView().getText().toString().length());
    }

    /**
     * Empty leaves the keyboard as is; "1" focuses, clicks and shows it like showKeyboard; any
     * other value hides it.
     */
    @WXComponentProp(name = "is_show")
    public void setIsKeyboardShow(String isShow) {
        if (TextUtils.isEmpty(isShow)) {
            return;
        }
        if ("1".equals(isShow)) {
            getHostView().requestFocus();
            getHostView().performClick();
            getHostView().showKeyboard();
        } else {
            getHostView().hideKeyboard();
        }
    }

    /**
     * Only "1" enables cancel on outside touch; other non-empty values disable it, and empty
     * changes nothing.
     */
    @WXComponentProp(name = "outsideCanceledFlag")
    public void setIsOutSideCancel(String isOutSideCancel) {
        if (TextUtils.isEmpty(isOutSideCancel)) {
            return;
        }
        if ("1".equals(isOutSideCancel)) {
            getHostView().setKeyboardOnTouchOutsideCanceled(true);
        } else {
            getHostView().setKeyboardOnTouchOutsideCanceled(false);
        }
    }

    /**
     * Only exactly 1 turns password display on; 0 or any other number turns it off.
     */
    @WXComponentProp(name = "secure")
    public void setIsShowPwd(int isShow) {
        getHostView().setKeyboardPwdShow(isShow == 1);
    }

    @WXComponentProp(name = "max_length")
    public void setMaxLength(int max){
        // Replaces every existing input filter with this one length limit; 0 blocks all typed
        // input.
        getHostView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * An empty key goes straight to the superclass; recognized keys return true once applied here.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        if (TextUtils.isEmpty(key)) {
            return super.setProperty(key, param);
        }
        switch (key) {
            case INPUT_TYPE_FONT_SIZE: {
                // An empty or whitespace size falls back to 32 design units in getFontSize; the
                // result is already in device pixels, hence COMPLEX_UNIT_PX.
                String fontSize = param.toString().trim();
                getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX, WeexUtils.getFontSize(fontSize));
                return true;
            }
            case INPUT_TYPE_FONT_COLOR: {
                // A non-empty color that parseColor rejects is reported and still returns true, so
                // the superclass never sees it; a null or empty color is left to the superclass.
                String colorValue = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(colorValue)) {
                    try {
                        getHostView().setTextColor(Color.parseColor(colorValue));
                    } catch (Exception exception) {
                        ErrorReportHelper.reportThrowable(90050000, exception, 5);
                    }
                    return true;
                } else {
                    return super.setProperty(key, param);
                }
            }

            case INPUT_TYPE_DEFAULT_HINT: {
                // A null placeholder becomes an empty hint, clearing any previous one.
                String hintValue = WXUtils.getString(param, "");
                getHostView().setHint(hintValue);
                return true;
            }
            case INPUT_TYPE_TEXT_ALIGN: {
                // An alignment other than left, center or right leaves the switch and reaches the
                // superclass call at the end.
                String textAlign = WXUtils.getString(param, "");
                if(TextUtils.isEmpty(textAlign)) {
                    return super.setProperty(key, param);
                }
                if (INPUT_TYPE_TEXT_ALIGN_LEFT.equals(textAlign)) {
                    getHostView().setGravity(Gravity.LEFT);
                    return true;
                } else if (INPUT_TYPE_TEXT_ALIGN_CENTER.equals(textAlign)) {
                    getHostView().setGravity(Gravity.CENTER);
                    return true;
                } else if (INPUT_TYPE_TEXT_ALIGN_RIGHT.equals(textAlign)) {
                    getHostView().setGravity(Gravity.RIGHT);
                    return true;
                }
            }
        }
        return super.setProperty(key, param);
    }

    /**
     * Inverted flag: "1" hides the keyboard title, and any other non-empty value shows it.
     */
    @WXComponentProp(name = "is_hide_title")
    public void setTitleVisible(String isTitleVisible) {
        if (TextUtils.isEmpty(isTitleVisible)) {
            return;
        }
        if ("1".equals(isTitleVisible)) {
            getHostView().setKeyboardTitleIsShow(false);
        } else {
            getHostView().setKeyboardTitleIsShow(true);
        }
    }

    @JSMethod
    public void showKeyboard(){
        getHostView().requestFocus();
        getHostView().performClick();
        getHostView().showKeyboard();
    }
    @NonNull
    @Override
    protected FqlInputEditText initComponentHostView(@NonNull Context context) {
        // The defaults match setInputType's fallback mode 1 and setIsShowPwd(1), so an unset prop
        // leaves them in place.
        mEtInput = new FqlInputEditText(context);
        mEtInput.setKeyboardMode(1);
        mEtInput.setKeyboardNoRandom(true);
        mEtInput.setKeyboardPwdShow(true);
        /** 此处删除已展示的文字 */
        mEtInput.setText("");
        mEtInput.setMovementMethod(LinkMovementMethod.getInstance());
        mEtInput.setDoneClickListening(new SafeEditDoneListener(this));
        mEtInput.setIsShowListening(new SafeEditKeyboardListener(this));
        //背景设为透明
        mEtInput.setBackgroundColor(Color.TRANSPARENT);
        mEtInput.addTextChangedListener(new SafeEditTextWatcher(this));
        mEtInput.requestFocus();
        return mEtInput;
    }

    /**
     * Same object as getHostView(), assigned in initComponentHostView; null until then.
     */
    FqlInputEditText mEtInput;
}
