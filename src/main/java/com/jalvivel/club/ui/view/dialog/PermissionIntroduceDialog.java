/*
 * Dialog that explains required permissions, with agree and disagree buttons that each report to
 * OnBtnClickListener and then dismiss. onCreate inflates the layout and wires the buttons. show
 * centers the window at the display's full width and blocks back presses and outside taps, so a
 * choice is needed to close it.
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

public class PermissionIntroduceDialog extends Dialog {
    private Context mContext;
    private OnBtnClickListener mListener;

    private TextView agreeBtn;
    private TextView negativeBtn;

    public PermissionIntroduceDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.necessary_permision_introduce_dialog);
        agreeBtn = findViewById(R.id.positive_tv);
        negativeBtn = findViewById(R.id.negative_tv);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAgree();
                }
                dismiss();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void show() {
        // Sizing runs after super.show. The width is set to the default display's width, while the
        // height stays as the style defines it.
        super.show();
        Window window = getWindow();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = display.getWidth();
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * onAgree and onDisAgree are reached only through the two buttons, since back presses and
     * outside taps are suppressed.
     */
    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }

}
