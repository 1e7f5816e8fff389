/*
 * An EditText that keeps the system soft keyboard away and opens a custom dialog keyboard instead:
 * SafeInputKeyboard when keyboardModeFlag is 1, and SafeKeyboardDialog for the other modes. The
 * click, focus and key listeners installed in init call back into this class to open, close and
 * read those keyboards. The StringBuilder password is handed to each keyboard when that keyboard
 * is built. Most setters only store flags that initLetterKeyboard and initNumKeyboard read the
 * next time a keyboard is created, while setKeyboardPwdShow and setPassword also push their value
 * into the keyboard for the current mode. Keyboard text is read back through getKeyboardText,
 * which also enforces the view's maximum length.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FqlInputEditText extends EditText{
    
    /**
     * Both keyboard references stay null until first opened, and each is replaced by a fresh
     * instance whenever its keyboard is opened while none is showing.
     */
    SafeKeyboardDialog numKeyboardUtil;
    SafeInputKeyboard letterskeyboardUtil;
    /**
     * Passed to each keyboard when it is built, and reassigned on focus loss, back press,
     * truncation and setPassword; package-private because the key listener writes it.
     */
    StringBuilder password =  new StringBuilder("");
    private Context mContext;
    /**
     * Set on a touch release and consumed by the next focus gain, so gaining focus opens a
     * keyboard only after a touch, not after a programmatic requestFocus.
     */
    private boolean isClick = false; 
    /**
     * 1 selects the letter keyboard; 2, 3 and 4 select the numeric dialog, which also receives the
     * value. The listeners read this field directly.
     */
    int keyboardModeFlag = 1;
    private String spaceName = null;
    private boolean showPwdFlag = true;
    private boolean outsideCanceledFlag = false;
    private boolean backCanceledFlag = false;
    private boolean isRandom = false;
    private boolean isCanPaste = false;
    private boolean isShowTitleFlg = true;
    private DoneListener mDoneListening = null;
    private ViewShowListener mIsShowListening = null;
    private FocusChangeListener onFocusChanged;
    /**
     * Holds -1 until getMaxLength resolves it; from then on any positive value is returned as is.
     */
    private int mMaxLength = -1;

    public FqlInputEditText(Context context) {
        super(context);
        init(context);
    }

    public FqlInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FqlInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public void setFocusChangeListener(FocusChangeListener onFocusChanged)
    {
        this.onFocusChanged = onFocusChanged;
    }

    private String getPaste()
    {
        // Returns the first clipboard item coerced to text, or an empty string when there is no
        // clipboard service, no clip, no item, or the text is empty.
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (cmb != null)
        {
            ClipData clip = cmb.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0)
            {
                CharSequence text = clip.getItemAt(0)
                        .coerceToText(mContext);
                if (!TextUtils.isEmpty(text))
                {
                    return String.valueOf(text);
                }
            }
        }
        return "";
    }
    
    
    /**
     * First hides any system keyboard showing for this window, then stops focus from bringing it
     * back. On API 11 and later this is done by calling setShowSoftInputOnFocus(false) through
     * reflection, printing and ignoring any failure; older versions clear the input type instead.
     */
    final void hideSysKeyboard(){
        if (this.getWindowToken()!= null){
            InputMethodManager manager = (InputMethodManager) this.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }    
        if (Build.VERSION.SDK_INT >= 11){
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            this.setInputType(InputType.TYPE_NULL);
        }
    }
    
    private void init(Context context)
    {
        mContext = context;
        setListen();
    }
    
    final void initLetterKeyboard(){
        // A new keyboard is built only when none exists or the previous one has closed, so
        // repeated clicks while it shows do not stack dialogs; settings changed since the last
        // open take effect here.
        if(letterskeyboardUtil == null||!letterskeyboardUtil.isShowing()){
            letterskeyboardUtil = new SafeInputKeyboard((Activity) mContext,
                    this,password,showPwdFlag,outsideCanceledFlag,isShowTitleFlg);
            letterskeyboardUtil.setSpaceLabel(spaceName);
            if (showPwdFlag){
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            letterskeyboardUtil.setOutsideCancelable(outsideCanceledFlag);
            letterskeyboardUtil.setCancelable(backCanceledFlag);
            letterskeyboardUtil.setRandomizeKeys(isRandom);

            if (mDoneListening != null){
                letterskeyboardUtil.setDoneListener(mDoneListening);
            }
            if (mIsShowListening != null){
                letterskeyboardUtil.setViewShowListener(mIsShowListening);
            }

            letterskeyboardUtil.show();
            // Moves the cursor to the end of the current text once the keyboard is up.
            setSelection(getText().length());
        }
    }
    
    final void initNumKeyboard(){
        // Same guard as for the letter keyboard; keyboardModeFlag is passed through to the dialog.
        if(numKeyboardUtil == null||!numKeyboardUtil.isShowing()){
            numKeyboardUtil = new SafeKeyboardDialog((Activity) mContext,this,
                    password,showPwdFlag,outsideCanceledFlag,isShowTitleFlg,keyboardModeFlag);
            if (showPwdFlag){
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            numKeyboardUtil.setCanceledOnTouchOutside(outsideCanceledFlag);
            numKeyboardUtil.setCancelable(backCanceledFlag);
            numKeyboardUtil.setShuffleKeys(isRandom);
            if (mDoneListening != null){
                numKeyboardUtil.setDoneListener(mDoneListening);
            }
            if (mIsShowListening != null){
                numKeyboardUtil.setViewShowListener(mIsShowListening);
            }
            numKeyboardUtil.show();
            setSelection(getText().length());
        }
    }
    
    private void setListen(){
        setOnClickListener(new FqlInputEditTextClickListener(this));

        setOnFocusChangeListener(new FqlInputEditTextFocusListener(this));

        setOnKeyListener(new FqlInputEditTextKeyListener(this));
    }
    /**
     * Does nothing if the buffer is null; otherwise empties it and the keyboards' buffers in place
     * and clears the visible text.
     */
    public void KeyboardClear(){
        if (password != null){
            password.delete(0, password.length());
            if (letterskeyboardUtil != null){
                letterskeyboardUtil.getInputBuffer().setLength(0);
            }
            if (numKeyboardUtil != null){
                numKeyboardUtil.getInputText().setLength(0);
            }
            setText("");
        }
    }
    public String getKeyboardText(){
        String inputStr;
        // The keyboard consulted follows the current mode; if that keyboard was never opened the
        // result is empty, even when the view shows text.
        if (keyboardModeFlag ==  1){
            if (letterskeyboardUtil == null){
                return "";
            }
            inputStr = letterskeyboardUtil.getInputBuffer().toString();
            
        } else {
            if (numKeyboardUtil == null){
                return "";
            }
            inputStr = numKeyboardUtil.getInputText().toString();
            
        }
        // When the buffer is longer than getMaxLength, the text is cut to that length, password is
        // replaced by the cut copy and the keyboard is dismissed. For example, with a max length
        // of 6 and buffer "12345678" the method returns "123456". An empty buffer falls back to
        // the view's visible text.
        if (!TextUtils.isEmpty(inputStr)){
           if(inputStr.length()>this.getMaxLength()){
               password = new StringBuilder(inputStr.substring(0, this.getMaxLength()));
               hideKeyboard();
               inputStr = inputStr.substring(0, this.getMaxLength());
           }

            return inputStr;
        } else {
            return getText().toString();
        }

    }
    /**
     * 获取EditText的maxLength
     */
    public int getMaxLength() {
        // The first call scans the filters for the platform LengthFilter and reads its private
        // mMax field by reflection. The result is cached, or Integer.MAX_VALUE when no such filter
        // exists or reflection fails, so filters set after that call are not seen.
        if(mMaxLength>0){
            return mMaxLength;
        }
        // 从InputFilter过滤器中获取
        int length = Integer.MAX_VALUE;
        try {
            InputFilter[] filters = getFilters();
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            length = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMaxLength = length;
        return length;
    }
    public void hideKeyboard()
    {
        if (keyboardModeFlag == 1){
            if (letterskeyboardUtil != null){
                letterskeyboardUtil.dismiss();
            }
        }else {
            if (numKeyboardUtil != null){
                numKeyboardUtil.dismiss();
            }
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    public void onFocusChangeEvent(boolean hasFocus) {
        // The system keyboard is suppressed on every focus change, before the custom keyboard is
        // opened or closed.
        hideSysKeyboard();
        if (keyboardModeFlag == 1){
            if (hasFocus){
                if(isClick){
                    isClick = false;
                    initLetterKeyboard();
                }
            }  else {
                if (letterskeyboardUtil != null){
                    // On focus loss the current keyboard text is copied into a new password
                    // builder before the dialog is dismissed; the registered FocusChangeListener
                    // is told last.
                    password = new StringBuilder(getKeyboardText());
                    letterskeyboardUtil.dismiss();
                }
            }        
        } else {
            if (hasFocus){
                if(isClick){
                    isClick = false;
                    initNumKeyboard();
                }
            } else {
                if (numKeyboardUtil != null){
                    password = new StringBuilder(getKeyboardText());
                    numKeyboardUtil.dismiss();
                }
            }
        }

        FocusChangeListener l = this.onFocusChanged;
        if(l!=null)
        {
            l.onFocusChange(hasFocus);
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // A paste sends the clipboard text to the numeric keyboard if one has ever been created,
        // otherwise to the letter keyboard. The platform paste into the visible text then still
        // runs.
        if (id == android.R.id.paste)
        {
           String pasteString = getPaste();
           if (numKeyboardUtil != null){
               numKeyboardUtil.setInputText(pasteString);
           } else if (letterskeyboardUtil != null){
        	   letterskeyboardUtil.setInputBuffer(pasteString);
           }
        }
        return super.onTextContextMenuItem(id);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch suppresses the system keyboard, and the event is always reported as consumed
        // after the default EditText handling has run.
        hideSysKeyboard();
        if (event.getAction() == MotionEvent.ACTION_UP){
            isClick = true;
        }        
        super.onTouchEvent(event);
        return true;
    }
    
    /**
     * 设置完成按钮回调函数
     * @param listener 回调监听器
     */
    public void setDoneClickListening(DoneListener listener){
        mDoneListening = listener;
    }

    public void setIsCanPaste(boolean isPaste){
        isCanPaste = isPaste;
    }
    /**
     * 设置软键盘显示与隐藏的监听器
     * @param listener 回调监听器
     */
    public void setIsShowListening(ViewShowListener listener){
        mIsShowListening = listener;
    }
    /**
     * 设置软键盘的返回键取消标志
     * @param flag 传给软键盘的cancelable设置
     * 默认值为false;
     */
    public void setKeyboardDisableBack(boolean flag){
        backCanceledFlag = flag;
    }
       /**
        * Values outside 1 to 4 are ignored and the previous mode is kept.
        */
       public void setKeyboardMode(int mode){
        if (mode == 1 || mode == 2 || mode == 4 || mode == 3){
            keyboardModeFlag = mode;
        }
    }

    /**
     * 设置软键盘按键是否不随机显示
     * @param flag true 不随机 false 随机
     */
    public void setKeyboardNoRandom(boolean flag){
        // setKeyboardNoRandom and setKeyboardRandom write the same flag with opposite meaning, so
        // the last call wins.
        isRandom = !flag;
    }

    /**
     * 是否可以在软键盘以外点击取消软键盘
     * @param flag true 可以，false 不可以
     */
    public void setKeyboardOnTouchOutsideCanceled(boolean flag){
        outsideCanceledFlag = flag;
    }

    /**
     * 是否明文显示密码
     * @param flag true 明文显示，false 密文显示
     */
    public void setKeyboardPwdShow(boolean flag){
        showPwdFlag = flag;
        if (showPwdFlag){
            // The visible text is refreshed from getKeyboardText, which may truncate it and
            // dismiss the keyboard, before the display form is switched and the cursor is moved to
            // the end.
            setText(getKeyboardText());
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setText(getKeyboardText());
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        setSelection(getText().length());
        if (keyboardModeFlag == 1){
            if (letterskeyboardUtil != null){
                letterskeyboardUtil.setPlainText(flag);
            }
        } else {
            if (numKeyboardUtil != null){
                numKeyboardUtil.setSecureMode(flag);
            }
        }
    }
    
    /**
     * 设置软键盘按键是否按照随机显示
     * @param flag true 随机 false 不随机
     */
    public void setKeyboardRandom(boolean flag){
        isRandom = flag;
    }
    
    /**
     * 设置软键盘空格按钮名称
     * @param defaultName 按钮默认名称
     */
    public void setKeyboardSpaceName(String defaultName){
        spaceName = defaultName;
    }

    /**
     * 设置是否显示软键盘标题
     * @param flag true显示，false不显示
     */
    public void setKeyboardTitleIsShow(boolean flag){
        isShowTitleFlg = flag;
    }

    /**
     * 设置安全键盘文本内容
     */
    public void setPassword(String pwd){
        // Only the keyboard for the current mode receives the new text; the other keeps its
        // buffer.
        password = new StringBuilder(pwd);
        if (keyboardModeFlag == 1){
            if (letterskeyboardUtil != null){
                letterskeyboardUtil.setInputBuffer(pwd);
            }
        } else {
            if (numKeyboardUtil != null){
                numKeyboardUtil.setInputText(pwd);
            }
        }
    }
    public void showKeyboard(){
        // Focus comes first so the keyboard opens on a focused view; performClick then runs the
        // click listener directly, without needing a touch.
        requestFocus();
        performClick();
    }

}
