/*
 * Shows password progress as six dot images over a hidden EditText. Text typed into that field
 * reaches PwdTextWatcher, which appends it to inputBuffer, clears the field and calls
 * onPasswordChanged. That method reveals the dot for the newest position and stores the text as
 * the key. From six characters on, it also notifies the CompleteListener if one is set.
 */
package com.ixlelor.keyboardlibrary.paysafeinputlib;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 自定义 控件：显示的自定义的密码输入框；内部包含一个隐藏的EditText
 */
public class PwdEditLayout extends LinearLayout {
	private EditText securityEdit;
	private ImageView oneImg, twoImg, threeImg, fourImg, fiveImg, sixImg;
	/**
	 * Holds the entered characters. The watcher and onPasswordChanged share it, and getInputLen
	 * reports its length.
	 */
	StringBuilder inputBuffer;
	private String key = "";
	private Context context;
	private LayoutInflater inflater;
	private View inflatedView;
	TextWatcher textWatcher = new PwdTextWatcher(this);
	private ImageView[] dotImages;
	public CompleteListener completeListener;//默认为null


	public int getInputLen() {
		return inputBuffer.length();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public PwdEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The buffer must exist before initViews attaches the watcher, because the watcher appends
		// to it.
		inputBuffer = new StringBuilder();
		initViews();
	}

	public void setSecurityEditCompleteListener(CompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public EditText getSecurityEdit() {
		return securityEdit;
	}

	private void initViews() {
		inflatedView = inflater.inflate(SafeInputResLookup.getLayoutId(context, "sdk_simple_pwd_widget"), null);

		securityEdit = (EditText) inflatedView
				.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_edit_simple"));

		oneImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_one_img"));
		twoImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_two_img"));
		threeImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_three_img"));
		fourImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_four_img"));
		fiveImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_five_img"));
		sixImg = (ImageView) inflatedView.findViewById(SafeInputResLookup.getViewId(context, "sdk_pwd_six_img"));

		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		//添加文字变化监听
		securityEdit.addTextChangedListener(textWatcher);
		//添加imageView数组：图片数据到集合中
		dotImages = new ImageView[]{oneImg, twoImg, threeImg, fourImg, fiveImg, sixImg};
		addView(inflatedView, layoutParams);

	}

	/**
	 * Reached from the watcher only after a non-empty append, so len is at least 1 here. At length
	 * 6 the sixth dot shows and onComplete receives the full text.
	 */
	final void onPasswordChanged() {
		String text = inputBuffer.toString();
		int len = text.length();
		//img change
		if (len <= 6) {
			dotImages[len - 1].setVisibility(VISIBLE);
		}
		if (len >= 6) {
			if(completeListener!=null){
				completeListener.onComplete(text);
			}
		}
		setKey(text);
	}

	public interface CompleteListener {
		void onComplete(String passwordText);
	}
}
