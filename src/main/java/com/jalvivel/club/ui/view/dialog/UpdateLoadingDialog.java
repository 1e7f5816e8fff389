/*
 * Plays a looping GIF, taken from the shared ShakeGifCache, as a centred loading indicator.
 * onCreate inflates the layout and starts the GIF. show() makes the dialog non-cancellable and
 * consumes the back key, so the caller has to dismiss it in code. Dismissing it asks the cache to
 * release the GIF.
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

import com.jalvivel.club.R;
import com.jalvivel.club.ui.shake.play.ShakeGifCache;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UpdateLoadingDialog extends Dialog {
    private GifImageView mLoadingGiv;

    public UpdateLoadingDialog(Context context) {
        super(context, R.style.TransparentDialogStyle);
    }

    private void initView() {
        setContentView(R.layout.update_loading_layout);
        mLoadingGiv = (GifImageView) findViewById(R.id.loading_giv);

        showAdditionAnimation();
    }

    /**
     * 显示动画
     */
    private void showAdditionAnimation() {
        // The cache can return null. In that case the GIF view is left as the layout defines it
        // and nothing animates.
        GifDrawable gifDrawable = ShakeGifCache.getInstance().getCelebrationGif();
        if (null != gifDrawable) {
            gifDrawable.setLoopCount(65535);
            // The drawable comes from a shared cache, so it is rewound to its first frame before
            // being attached.
            gifDrawable.seekTo(0);
            mLoadingGiv.setImageDrawable(gifDrawable);
            mLoadingGiv.setVisibility(View.VISIBLE);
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
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Cancellation by touching outside or by the back key is disabled here, together with the
        // key listener below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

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

        // Releasing on dismiss ties the cached GIF's lifetime to this dialog. The listener is
        // reinstalled on each show(), replacing the previous one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShakeGifCache.getInstance().releaseCelebrationGif();
            }
        });
    }
}
