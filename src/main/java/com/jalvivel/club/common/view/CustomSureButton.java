/*
 * Wraps an inflated layout holding a label and a CircleProgressView so a confirm button can swap
 * its label for the progress view while work runs. Label text and size come from XML attributes,
 * falling back to the layout's own text. startProgress shows the progress view, blanks the label
 * and blocks clicks; stopProgress hides it and restores the remembered label and clicks.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;

/**
 * 带progress的确定按钮
 */

public class CustomSureButton extends RelativeLayout {
    private Context context;
    /**
     * Remembered label that stopProgress restores; setBtnText keeps it in step.
     */
    private String mStrTextView;
    private int mTextSize = 14;
    public TextView mTvCustomSure;
    public CircleProgressView mIvCustomSureProgress;

    public CustomSureButton(Context context) {
        this(context, null);
    }

    public CustomSureButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSureButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read by index 0 and 1, so they follow the order in the styleable
        // declaration; the size defaults to 14 and is later applied in sp by TextView.setTextSize.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSureButton, defStyle, 0);
        mStrTextView = a.getString(0);
        mTextSize = a.getInt(1, 14);
        init();
        a.recycle();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it default parameters.
        View mContentView = mInflater.inflate(R.layout.layout_custom_sure_button, null);
        mIvCustomSureProgress = (CircleProgressView) mContentView.findViewById(R.id.mIvCustomSureProgress);
        mIvCustomSureProgress.setPaintColor(Color.WHITE);
        mTvCustomSure = (TextView) mContentView.findViewById(R.id.mTvCustomSure);
        if (TextUtils.isEmpty(mStrTextView)) {
            mStrTextView = mTvCustomSure.getText().toString();
        } else {
            mTvCustomSure.setText(mStrTextView);
        }
        mTvCustomSure.setTextSize(mTextSize);
        addView(mContentView);
    }

    public void setBtnText(String outText) {
        mTvCustomSure.setText(outText);
        mStrTextView = outText;
    }

    public void startProgress() {
        mIvCustomSureProgress.setVisibility(View.VISIBLE);
        // Only the shown text is blanked; mStrTextView is kept, so a setBtnText call during
        // progress shows at once and also becomes the restored text.
        mTvCustomSure.setText("");
        CustomSureButton.this.setClickable(false);
    }

    public void stopProgress() {
        mIvCustomSureProgress.setVisibility(View.GONE);
        mTvCustomSure.setText(mStrTextView);
        CustomSureButton.this.setClickable(true);
    }
}
