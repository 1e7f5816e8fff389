/*
 * Centered, full-width confirm dialog with a title, a message and two buttons. The texts are
 * stored by setTitle and setData and copied into the layout only in onCreate, which runs on the
 * first show, so they have to be set before showing. Each button calls the matching
 * OnBtnClickListener method, if one was given, and then dismisses; the back key and outside taps
 * do not close it.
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

public class AppDoubleDialog extends Dialog {

    private Context mContext;
    private OnBtnClickListener mListener;
    private TextView titleTv;
    private TextView contentTv;
    private TextView agreeBtn;
    private TextView disagreeBtn;
    private View lineV;
    /**
     * Texts held until onCreate; a null or empty value keeps the layout's default text, except the
     * title, whose view is hidden instead.
     */
    private String titleStr;
    private String contentStr;
    private String confirmStr;
    private String cancelStr;

    public AppDoubleDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.alert_dialog);
        mContext = context;
        mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.layout_app_double_dialog);
        titleTv = findViewById(R.id.title_tv);
        contentTv = findViewById(R.id.content_tv);
        agreeBtn = findViewById(R.id.confirm_tv);
        disagreeBtn = findViewById(R.id.cancel_tv);
        lineV = findViewById(R.id.line_v);

        if (EmptyUtils.isNotEmpty(titleStr)) {
            titleTv.setText(titleStr);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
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
                if (null != mListener) {
                    mListener.onAgree();
                }
                // The dialog closes whether or not a listener was given.
                dismiss();
            }
        });

        disagreeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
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

    public void setData(String contentStr, String confirmStr, String cancelStr) {
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
        this.cancelStr = cancelStr;
    }

    /**
     * disagreeBtn and lineV are only looked up in onCreate, so this must be called after show();
     * the divider always follows the button's visibility.
     */
    public void setNegativeVisible(boolean isShow) {
        if (isShow) {
            disagreeBtn.setVisibility(View.VISIBLE);
            lineV.setVisibility(View.VISIBLE);
        } else {
            disagreeBtn.setVisibility(View.GONE);
            lineV.setVisibility(View.GONE);
        }
    }

    /**
     * An overload taking String, not Dialog.setTitle(CharSequence): it only stores titleStr for
     * title_tv and leaves the window title alone, and a call after creation does not update the
     * shown text.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }

    @Override
    public void show() {
        // Layout params are applied after super.show(): the window is centered and stretched to
        // the display's full width in pixels.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = d.getWidth(); dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Consumes the first back press (repeat count 0) so it does not cancel the dialog;
        // repeated events return false and go to normal handling.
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
