/*
 * Permission-prompt dialog with one message and a positive and a negative button, shown centered
 * at full display width. Message and button texts are stored by setData and setBtnText and applied
 * in onCreate on the first show, so they must be set beforehand. Each button reports to
 * OnBtnClickListener, if one was given, and then dismisses.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.EmptyUtils;

/**
 * 获取权限的时候弹出的dialog
 */
public class AppPermissionDialog extends Dialog {

    private Context mContext;

    private OnBtnClickListener mListener;
    private TextView agreeBtn;
    private TextView negativeBtn;
    private View lineV; // 中间的线条，取消的时候隐藏
    private TextView msgTv;
    /**
     * A null or empty value leaves the layout's default text in place.
     */
    private String contentStr;
    private String posStr;
    private String negStr;

    public AppPermissionDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.app_permision_dialog);
        agreeBtn = findViewById(R.id.positive_tv);
        negativeBtn = findViewById(R.id.negative_tv);
        msgTv = findViewById(R.id.msg_tv);
        lineV = findViewById(R.id.line_v);

        if (EmptyUtils.isNotEmpty(contentStr)) {
            msgTv.setText(contentStr);
        }
        agreeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onAgree();
                }
                dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onDisAgree();
                }
                dismiss();
            }
        });
        if (EmptyUtils.isNotEmpty(posStr)) {
            agreeBtn.setText(posStr);
        }
        if (EmptyUtils.isNotEmpty(negStr)) {
            negativeBtn.setText(negStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Either value may be null or empty to keep that button's default label.
     */
    public void setBtnText(String positive, String negative) {
        posStr = positive;
        negStr = negative;
    }

    /**
     * Empty or null content is ignored, so the previous message, or the layout default, stays.
     */
    public void setData(String content) {
        if (EmptyUtils.isNotEmpty(content)) {
            contentStr = content;
        }
    }

    // 取消按钮与中间的线条同时显示或隐藏
    public void setNegativeBtnVisible(int visibility) {
        // Views exist only after onCreate, so call this after show(); visibility is a View
        // constant such as View.GONE.
        negativeBtn.setVisibility(visibility);
        lineV.setVisibility(visibility);
    }

    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }

    @Override
    public void show() {
        // After showing, the window is centered and widened to the full display width, and outside
        // taps no longer cancel it.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = d.getWidth(); dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // The first back press is consumed so the dialog stays until a button is tapped; repeat
        // events fall through to default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

}
