/*
 * Opens an in-app secure keyboard on request from web script, and reports what is typed back
 * through script callbacks. doEvent hands the work to the UI thread, where the JSON parameters are
 * parsed into fields. The inputType value then chooses between a letter keyboard
 * (SafeInputKeyboard) and a numeric-style dialog (SafeKeyboardDialog). Each keyboard gets its own
 * fresh FqlInputEditText. Every text change is escaped and sent to callBackName, while the done
 * and show/hide events go to their own callbacks. Typed text is kept in mStrContent between calls,
 * so a reopened keyboard starts from it unless isNeedClear is 1.
 */
package com.jalvivel.club.web.calback;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixlelor.keyboardlibrary.safeinputlib.FqlInputEditText;
import com.ixlelor.keyboardlibrary.safeinputlib.SafeInputKeyboard;
import com.ixlelor.keyboardlibrary.safeinputlib.SafeKeyboardDialog;
import com.ixlelor.keyboardlibrary.safeinputlib.ViewShowListener;
import com.ixlelor.keyboardlibrary.safeinputlib.DoneListener;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开安全键盘
 */
public class SetSafeKeyboardEvent extends AbstractSDKJsEvent {
    /**
     * Sample parameters listing every key that doEventOnUiThread reads. An empty max_length does
     * not parse as a number, so optInt falls back to 30. An empty is_hide_title reads as 0, which
     * keeps the title shown.
     */
    public static final String PARAMS = "{\"is_show\":\"1\",\"inputId\":\"setSafeKeyboard1\",\"inputType\":\"0\",\"callBackName\":\"fqlcustomCallBack\",\"doneCallBackName\":\"fqlcustomCallBack\",\"max_length\":\"\",\"default_text\":\"\",\"is_hide_title\":\"\",\"showOrHideCallBackName\":\"fqlcustomCallBack\"}";

    /**
     * 是否点击外部可取消
     */
    private boolean outsideCanceledFlag = false;
    /**
     * 是否 点击返回键可取消
     */
    private boolean backCanceledFlag = false;
    /**
     * 是否随机排列数字键盘
     */
    private boolean isRandom = false;
    /**
     * True unless is_hide_title is 1; it is passed to both keyboard constructors.
     */
    private boolean isShowTitleFlg = true;
    /**
     * 编辑框需要返回的内容
     */
    private StringBuilder mStrEditTextContent = new StringBuilder("");
    /**
     * 字母键盘
     */
    private SafeInputKeyboard mLetterskeyboardUtil;
    /**
     * 数字键盘
     */
    private SafeKeyboardDialog mNumKeyboardUtil;
    /**
     * 是否显示键盘
     */
    private boolean isKeyboardShow = false;
    /**
     * 键盘输入框
     */
    private FqlInputEditText mEditText;
    /**
     * 键盘类型：0 字母键盘  1 数字键盘  2 身份证键盘  3 小数点键盘
     */
    private String mInputType = "0";
    /**
     * 数字键盘
     */
    private static final String NUMBER_KEYBOARD = "1";
    /**
     * 完整字母键盘
     */
    private static final String FULL_KEYBOARD = "0";
    /**
     * 小数点键盘
     */
    private static final String POINT_KEYBOARD = "3";
    /**
     * 身份证键盘
     */
    private static final String IDENTITY_KEYBOARD = "2";
    /**
     * js callback
     */
    private String mStrCallBackName = "";

    /**
     * 默认键盘上编辑框内容
     */
    private String mStrDefaultText = "";

    /**
     * Becomes the LengthFilter on each new edit text. Every call overwrites it from max_length,
     * with 30 when the key is missing or not numeric.
     */
    private int mStrMaxLength = 25;

    /**
     * js callback
     */
    private String mStrDoneCallBackName = "";

    /**
     * js callback
     */
    private String mStrIsShowCallBackName = "";

    /**
     * Both listeners are created at most once and then reused. They stay null while their callback
     * name is empty, so the keyboard receives a null listener.
     */
    private DoneListener mDoneListening;
    private ViewShowListener mShowListening;
    private JSONObject resultObj = null;
    /**
     * Last text seen in the edit text. It outlives a single event, so a later keyboard, of either
     * type, starts with it.
     */
    private String mStrContent = "";
    private boolean isNeedClear = false;


    /**
     * 构造函数
     */
    public SetSafeKeyboardEvent(@NonNull AbsJsController jsController) {
        super(jsController, 52);
    }

    /**
     * Only the first non-empty doneCallBackName builds the listener. Because returnDoneResult
     * reads mStrDoneCallBackName when Done is clicked, a later name change still reaches the new
     * callback.
     */
    private void getDoneListening() {
        if (!TextUtils.isEmpty(mStrDoneCallBackName) && mDoneListening == null) {
            mDoneListening = new DoneListener() {

                @Override
                public void onClickDone() {
                    returnDoneResult();
                }
            };
        }
    }

    /**
     * Same lazy pattern as the done listener. The show/hide callback name is likewise read at
     * event time.
     */
    private void getIsShowListening() {
        if (!TextUtils.isEmpty(mStrIsShowCallBackName) && mShowListening == null) {
            mShowListening = new ViewShowListener() {
                @Override
                public void onViewIsShow(boolean isShow) {
                    returnIsShowResult(isShow);
                }
            };
        }
    }

    /**
     * From FQL_JSBridge this runs on the WebView's JavaBridge thread, so the work, which builds
     * dialogs and views, moves to the main thread (from Weex it runs there at once).
     */
    @Override
    public void doEvent() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doEventOnUiThread();
            }
        });
    }

    /**
     * Parsing must finish before any keyboard is touched. A JSONException is reported, and nothing
     * is shown or dismissed.
     */
    private void doEventOnUiThread() {
        try {
            JSONObject json = new JSONObject(mJsonString);
            mStrCallBackName = json.optString("callBackName");
            // optInt also converts the string "1" from the sample into 1.
            isKeyboardShow = json.optInt("is_show") == 1;
            outsideCanceledFlag = json.optInt("outsideCanceledFlag") == 1;
            isShowTitleFlg = json.optInt("is_hide_title") != 1;
            mInputType = json.optString("inputType");
            mStrDoneCallBackName = json.optString("doneCallBackName");
            mStrDefaultText = json.optString("default_text");
            isNeedClear = json.optInt("isNeedClear", 0) == 1;
            mStrMaxLength = json.optInt("max_length", 30);
            mStrIsShowCallBackName = json.optString("showOrHideCallBackName");
            // An empty type falls back to the letter keyboard. Any unrecognised value also reaches
            // the else branch below.
            if (TextUtils.isEmpty(mInputType)) {
                mInputType = "0";
            }
            // Clearing both values makes the new edit text start empty, because the
            // TextUtils.isEmpty check in the show methods then copies an empty default.
            if (isNeedClear) {
                mStrContent = "";
                mStrDefaultText = "";
            }
        } catch (JSONException e) {
            uploadException(e);
            return;
        }


        // Maps inputType to the dialog's type argument: "1" becomes 2, "2" becomes 3, "3" becomes
        // 4.
        if (mInputType.equals(NUMBER_KEYBOARD)) {
            showNumKeyboard(2);
        } else if (mInputType.equals(IDENTITY_KEYBOARD)) {
            showNumKeyboard(3);
        } else if (mInputType.equals(POINT_KEYBOARD)) {
            showNumKeyboard(4);
        } else {
            showFullKeyboard();
        }
    }


    /**
     * Runs on every text change. It sends {retmsg, retcode, data} with the escaped text, and
     * callJs still fires if a put fails.
     */
    private void returnResult(CharSequence content) {
        resultObj = new JSONObject();
        try {
            resultObj.put("retmsg", "success");
            resultObj.put("retcode", "0");
            String reValue = replaceSpecialCharacter(content.toString());
            resultObj.put("data", reValue);
        } catch (Exception e) {
            uploadException(e);
        }
        callJs(mStrCallBackName, resultObj.toString());
    }

    /**
     * Puts a backslash before each double quote, backslash and single quote. For example, a"b
     * becomes a\"b.
     */
    private String replaceSpecialCharacter(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        StringBuffer buffer = new StringBuffer(value);
        // After an insert, the quote or backslash that was found sits at i+1, so i jumps by 2 and
        // the same character is never escaped twice.
        for (int i = 0; i < buffer.length(); ) {
            if (buffer.charAt(i) == '\"' || buffer.charAt(i) == '\\' || buffer.charAt(i) == '\'') {
                buffer.insert(i, '\\');
                // 跳过已转义的字符
                i = i + 2;
            } else {
                i++;
            }
        }
        return buffer.toString();
    }

    /**
     * 返回当前done事件
     */
    private void returnDoneResult() {
        // The done callback carries an empty payload.
        callJs(mStrDoneCallBackName, "");
    }

    /**
     * 返回当前isShow事件
     *
     * @param isShow
     */
    private void returnIsShowResult(boolean isShow) {
        // The flag is sent as the string "1" or "0", not as a boolean.
        JSONObject result = new JSONObject();
        try {
            result.put("isShow", (isShow) ? "1" : "0");
        } catch (JSONException e) {
            uploadException(e);
        }
        callJs(mStrIsShowCallBackName, result.toString());
    }

    /**
     * With is_show not 1, this only dismisses an existing dialog. If the dialog is still showing,
     * show() is called again and the current edit text and its content are kept.
     */
    private void showNumKeyboard(final int numKeyboardType) {
        if (isKeyboardShow) {
            hideSystemKeyboard();
            if (mNumKeyboardUtil == null || !mNumKeyboardUtil.isShowing()) {
                // 创建一个自定义的键盘输入框,统一使用自定义键盘
                mEditText = new FqlInputEditText(mActivity);
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mStrMaxLength)});
                // Uses default_text only when nothing has been typed yet, so earlier input wins
                // over the default.
                if(TextUtils.isEmpty(mStrContent)){
                    mStrContent = mStrDefaultText;
                }
                // setText runs before the watcher is added, so filling in the initial text does
                // not send a result to script.
                mEditText.setText(mStrContent);
                mEditText.setKeyboardOnTouchOutsideCanceled(outsideCanceledFlag);
                mEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Saves the text first, so a later event can restore it even if the
                        // callback fails.
                        mStrContent = mEditText.getText().toString();
                        returnResult(mEditText.getText());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // 设置键盘关联的输入框
                mNumKeyboardUtil = new SafeKeyboardDialog(mActivity, mEditText, mStrEditTextContent, true, !outsideCanceledFlag, isShowTitleFlg, numKeyboardType);
                mNumKeyboardUtil.setShuffleKeys(isRandom);
                getDoneListening();
                mNumKeyboardUtil.setDoneListener(mDoneListening);
                getIsShowListening();
                mNumKeyboardUtil.setViewShowListener(mShowListening);
                mNumKeyboardUtil.show();
                // Moves the cursor to the end of any restored text.
                mEditText.setSelection(mEditText.getText().length());
            } else {
                mNumKeyboardUtil.show();
            }
            // The call before creation acted on the previous edit text, or on none. This second
            // call covers the new one, which now exists.
            hideSystemKeyboard();
        } else {
            if (mNumKeyboardUtil != null) {
                mNumKeyboardUtil.dismiss();
            }
        }
    }


    /**
     * 显示字母键盘
     */
    private void showFullKeyboard() {
        // Mirrors showNumKeyboard with the letter keyboard. Both share mEditText and mStrContent,
        // so switching types carries the typed text over.
        if (isKeyboardShow) {
            hideSystemKeyboard();
            if (mLetterskeyboardUtil == null || !mLetterskeyboardUtil.isShowing()) {
                // 创建一个自定义的键盘输入框,统一使用自定义键盘
                mEditText = new FqlInputEditText(mActivity);
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mStrMaxLength)});
                //获取内容
                if(TextUtils.isEmpty(mStrContent)){
                    mStrContent = mStrDefaultText;
                }
                mEditText.setText(mStrContent);
                mEditText.setKeyboardOnTouchOutsideCanceled(outsideCanceledFlag);
                mEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mStrContent = mEditText.getText().toString();
                        returnResult(mEditText.getText());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // 设置键盘关联的输入框
                mLetterskeyboardUtil = new SafeInputKeyboard(mActivity, mEditText, mStrEditTextContent, true, !outsideCanceledFlag, isShowTitleFlg);
                mLetterskeyboardUtil.setRandomizeKeys(isRandom);
                getDoneListening();
                mLetterskeyboardUtil.setDoneListener(mDoneListening);
                getIsShowListening();
                mLetterskeyboardUtil.setViewShowListener(mShowListening);
                mLetterskeyboardUtil.show();
                mEditText.setSelection(mEditText.getText().length());
            } else {
                mLetterskeyboardUtil.show();
            }
            hideSystemKeyboard();
        } else {
            if (mLetterskeyboardUtil != null) {
                mLetterskeyboardUtil.dismiss();
            }
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSystemKeyboard() {
        // 取消输入法键盘，显示应用自定义的键盘
        if (mEditText != null && mEditText.getWindowToken() != null) {
            ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // On API 11 and above, setShowSoftInputOnFocus(false) is called by reflection so focus
        // does not bring up the system keyboard, and any failure is reported. Older versions
        // instead switch the input type to TYPE_NULL.
        if (Build.VERSION.SDK_INT >= 11 && mEditText != null) {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {
                uploadException(e);
            }
        } else {
            if (mEditText != null)
                mEditText.setInputType(InputType.TYPE_NULL);
        }
    }
}
