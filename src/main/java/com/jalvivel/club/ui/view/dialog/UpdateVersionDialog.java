/*
 * Presents a version-update prompt with a title, a message and two buttons in a full-screen,
 * centred window. The back key, outside touches and cancel are all disabled. The views are looked
 * up in initView, which runs from onCreate on the first show() or create(). For that reason the
 * title, message, button-text and visibility setters must be called after the dialog is created,
 * or they dereference null views. The click listener can be set at any time, because the handlers
 * read the field only when clicked. Both buttons report to the listener and then dismiss.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;

public class UpdateVersionDialog extends Dialog {
    private Context mContext;
    private TextView mMessageTv, mTitleTv, mUpdateNowTv, mCancelTv;
    private View dividerLineV;
    private LinearLayout mRootLly;
    private OnBtnClickListener mListener;
    /**
     * Read once in the constructor from BaseApp's navigation height, then used as the decor view's
     * bottom padding in show().
     */
    private int marginBottom = 0;


    public UpdateVersionDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.mContext = context;
        marginBottom = BaseApp.getInstance().getNavHeight();
    }

    public void setMessage(@NonNull String message) {
        mMessageTv.setText(message);
    }

    /**
     * This overload accepts styled text such as a Spanned, which the String overload cannot.
     */
    public void setMessage(@NonNull CharSequence message) {
        mMessageTv.setText(message);
    }

    public void setTitle(@NonNull String title) {
        mTitleTv.setText(title);
    }

    private void initView() {
        setContentView(R.layout.layout_update_dialog);
        mMessageTv = (TextView) findViewById(R.id.msg_tv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mUpdateNowTv = (TextView) findViewById(R.id.update_now_tv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        dividerLineV = (View) findViewById(R.id.divider_line_v);

        mRootLly = (LinearLayout) findViewById(R.id.dialog_root_lly);
        // The root is made transparent, so only the layout's inner views draw a visible card.
        mRootLly.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

        // This sets the gravity at creation time; show() sets it again along with the full-screen
        // size.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        mUpdateNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAgree();
                }
                dismiss();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDisAgree();
                }
                dismiss();
            }
        });

        // Consumes both the press and the release of a back tap (repeat count 0), so back cannot
        // close the prompt.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancellable flags are set before the views exist and are set again in show().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }


    public void setBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置左边按钮的文字
     */
    public void setLeftBtnText(String txt) {
        mCancelTv.setText(txt);
    }

    /**
     * 控制左边按钮的显示
     */
    public void setLeftBtnVisible(boolean showLeftBtn) {
        // The divider is toggled together with the left button, so hiding it leaves the right
        // button without a stray separator line.
        if (showLeftBtn) {
            mCancelTv.setVisibility(View.VISIBLE);
            dividerLineV.setVisibility(View.VISIBLE);
        } else {
            mCancelTv.setVisibility(View.GONE);
            dividerLineV.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边按钮的文字
     */
    public void setRightBtnText(String txt) {
        mUpdateNowTv.setText(txt);
    }

    @Override
    public void show() {
        // The window type is set before super.show(), because it has to be in place before the
        // window is added to the window manager.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        super.show();
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = this.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Bottom padding equal to the navigation height keeps the content of the full-height
        // window above that strip. For example, a height of 0 gives no padding.
        window.getDecorView().setPadding(0, 0, 0, marginBottom);
        window.setAttributes(lp);
    }

    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }
}
