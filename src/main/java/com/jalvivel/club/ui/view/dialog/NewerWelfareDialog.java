/*
 * Full-screen welfare dialog whose description is filled from a format resource, with close and
 * confirm buttons that report to OnBtnClickListener before dismissing. onCreate inflates the
 * layout and wires the buttons. show stretches the window to full screen and blocks back presses
 * and outside taps.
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

public class NewerWelfareDialog extends Dialog {
    private Context mContext;
    private OnBtnClickListener mListener;

    private TextView closeTv;
    private TextView confirmTv;
    private TextView titleTv;
    private TextView contentTv;

    public NewerWelfareDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.ConfirmDialogStyle);
        mContext = context;
        mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.layout_newer_welfare_dialog);
        closeTv = findViewById(R.id.close_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        titleTv = findViewById(R.id.newer_welfare_title);
        contentTv = findViewById(R.id.welfare_des_tv);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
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

    /**
     * contentTv is assigned only in onCreate, which runs when the dialog is first created or
     * shown, so call this after show. desc fills the placeholder in str_newer_welfare_des.
     */
    public void setData(String desc) {
        String content = String.format(mContext.getResources().getString(R.string.str_newer_welfare_des), desc);
        contentTv.setText(content);
    }

    @Override
    public void show() {
        // The window type is set before super.show; gravity, full size and zero padding follow it.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back events with a repeat count of zero are consumed, so the two buttons are the
                // usual way to close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public interface OnBtnClickListener {
        void onConfirm();

        void onClose();
    }

}
