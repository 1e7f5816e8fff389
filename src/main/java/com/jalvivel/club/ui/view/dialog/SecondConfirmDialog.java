/*
 * Shows a two-button confirmation dialog whose window fills the screen and anchors to the bottom.
 * setData only stores the three strings. onCreate, which the platform runs on the first show(),
 * calls initView to apply those strings to the views, so setData must be called before the first
 * show to have any effect. Either button reports to the optional listener and then dismisses.
 * show() resizes the window and blocks the back key, so the buttons are how the user leaves.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.EmptyUtils;

public class SecondConfirmDialog extends Dialog {
    private Context mContext;
    private String cancelStr, confirmStr, contentStr;
    private TextView agreeBtn, disagreeBtn, contentTv;
    private OnBtnClickListener mListener;


    public SecondConfirmDialog(Context context, OnBtnClickListener mListener) {
        super(context, R.style.ConfirmDialogStyle);
        this.mContext = context;
        this.mListener = mListener;
    }

    private void initView() {
        setContentView(R.layout.layout_second_confirm_dialog);
        contentTv = (TextView) findViewById(R.id.content_tv);
        agreeBtn = (TextView) findViewById(R.id.confirm_tv);
        disagreeBtn = (TextView) findViewById(R.id.cancel_tv);

        // Null or empty strings leave the text defined in the layout in place; the same rule
        // applies to both buttons below.
        if (EmptyUtils.isNotEmpty(contentStr)) {
            contentTv.setText(contentStr);
        }

        if (EmptyUtils.isNotEmpty(confirmStr)) {
            agreeBtn.setText(confirmStr);
        }

        if (EmptyUtils.isNotEmpty(cancelStr)) {
            disagreeBtn.setText(cancelStr);
        }

        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses whether or not one was supplied.
                if (mListener != null) {
                    mListener.onAgree();
                }
                dismiss();
            }
        });

        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDisAgree();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setData(String content, String confirmStr, String cancelStr) {
        this.contentStr = content;
        this.confirmStr = confirmStr;
        this.cancelStr = cancelStr;
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        // A new key listener is installed on every show(), replacing the previous one.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
                // The press and the release of a single back tap both carry repeat count 0.
                // Consuming them keeps the dialog from being cancelled by back, while every other
                // key falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });
    }

    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }
}
