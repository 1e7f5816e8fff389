/*
 * Shows a centred confirmation dialog with agree and disagree buttons. Either button reports to
 * the optional listener and then dismisses, and neither outside taps nor the back key close it.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvivel.club.R;

/**
 * 1.注册点击提示弹窗
 */
public class RegisterConfirmDialog extends Dialog {

    private Context mContext;
    private OnBtnClickListener mListener;
    private TextView agreeBtn;
    private TextView disagreeBtn;
    private TextView contentTv;

    /**
     * The listener may be null; both click handlers check it first.
     */
    public RegisterConfirmDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.ConfirmDialogStyle);
        this.mContext = context;
        this.mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.layout_register_confirm_dialog);
        agreeBtn = findViewById(R.id.agree_tv);
        disagreeBtn = findViewById(R.id.disagree_tv);
        contentTv = findViewById(R.id.content_tv);

        agreeBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAgree();
            }
            dismiss();
        });
        disagreeBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDisAgree();
            }
            dismiss();
        });
    }

    /**
     * The layout is inflated and wired on the first show, when Dialog calls onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setData(){}

    @Override
    public void show() {
        // The window type is set before super.show(), which adds the window, so the panel type
        // applies to it.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        super.show();
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        // With a 1080-pixel-wide display this gives 864 pixels. The cast truncates any fraction,
        // so a width of 1079 gives 863.
        p.width = (int)(d.getWidth() * 0.8); // 宽度设置为屏幕的0.8 根据实际情况调整
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(false);
        // Back events with repeat count zero, which covers the press and its release, are consumed
        // so back does not dismiss the dialog.
        setOnKeyListener(new OnKeyListener() {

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
     * Each callback fires just before dismissal: onAgree from the agree button and onDisAgree from
     * the disagree button.
     */
    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }
}
