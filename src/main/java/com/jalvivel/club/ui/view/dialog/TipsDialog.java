/*
 * Displays a small centred dialog with a tip text and an image, both fixed at construction.
 * onCreate inflates the layout and applies them, and show() then shrinks the window to wrap its
 * content.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivel.club.R;

public class TipsDialog extends Dialog {
    private String loadingTxt;
    private TextView tvTips;
    private ImageView ivTips;
    private int imageId;

    public TipsDialog(Context context, String txt, int imageId) {
        super(context, R.style.NormalDialogStyle);
        this.loadingTxt = txt;
        this.imageId = imageId;
    }

    private void initView() {
        setContentView(R.layout.dialog_tips);
        tvTips = (TextView) findViewById(R.id.tvTips);
        ivTips = (ImageView) findViewById(R.id.ivTips);

        if (!TextUtils.isEmpty(loadingTxt)) {
            tvTips.setText(loadingTxt);
        }

        // An id of 0 or below keeps the layout's own image. A positive id is applied as the view's
        // background resource, not as its image source.
        if (imageId > 0) {
            ivTips.setBackgroundResource(imageId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void show() {
        // The window attributes are rewritten after super.show(), so the dialog has already been
        // created when its size and gravity are set.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
