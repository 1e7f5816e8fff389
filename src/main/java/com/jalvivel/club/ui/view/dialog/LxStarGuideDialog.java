/*
 * Full-screen guide dialog with close and confirm buttons and one guide animation picked at random
 * from ShakeGifCache. onCreate inflates the layout, wires both buttons to report to
 * OnBtnClickListener and then dismiss, and starts the animation. show makes the window fill the
 * screen and swallows back presses, so the two buttons are the usual way out.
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
import com.jalvivel.club.ui.shake.play.ShakeGifCache;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class LxStarGuideDialog extends Dialog {
    private Context mContext;
    private OnBtnClickListener mListener;

    private TextView closeTv;
    private TextView confirmTv;
    private GifImageView mLxGuideGiv;


    public LxStarGuideDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.ConfirmDialogStyle);
        mContext = context;
        mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.lexing_guide_layout);
        closeTv = findViewById(R.id.close_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        mLxGuideGiv = findViewById(R.id.lx_guide_giv);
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
        //显示帮助动画
        showAdditionAnimation();
    }

    /**
     * The cached drawable is set to play once from its first frame. When the cache yields null,
     * the view keeps the visibility its layout gives it.
     */
    private void showAdditionAnimation() {
        GifDrawable gifDrawable = ShakeGifCache.getInstance().getRandomGif();
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(1);
            gifDrawable.seekTo(0);
            mLxGuideGiv.setImageDrawable(gifDrawable);
            mLxGuideGiv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setData() {

    }

    @Override
    public void show() {
        // The panel window type is set before super.show; gravity, full-screen size and zero
        // padding are applied after it.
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
                // Consumes back events with a repeat count of zero and ignores outside taps, so a
                // plain back press does not close the dialog.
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
