/*
 * A dialog that cannot be cancelled by the user and mirrors the progress of a native library load.
 * It passes each callback on to an optional second SoLoadListener. onSoStart shows a spinner and a
 * cancel button, onSoError switches to an icon, the error text and a confirm button, and
 * onSoSuccess dismisses the dialog. Each callback first checks isHostInvalid and drops the call if
 * it returns true. create must be used to build it, since it applies the theme, turns off back and
 * outside-touch cancel, and inflates the views that the callbacks change.
 */
package com.jalvivel.club.sodynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivel.club.R;

/**
 * Description: so加载中对话框
 */
public class SoLoadingDialog extends Dialog implements SoDynamicManager.SoLoadListener {

    /**
     * Package-private so both click listeners can read it after dismissing.
     */
    OnCancelListener cancelListener;
    /**
     * Hears each callback before the dialog updates its own views.
     */
    private SoDynamicManager.SoLoadListener loadListener;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView contentView;
    private TextView clickView;

    private SoLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run before any callback, because they all use the view fields set here.
     */
    public void initViews() {
        // With a null parent, the layout_ attributes of the root view are not applied.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_so_loading_dialog, null, false);
        progressBar = root.findViewById(R.id.mPb);
        iconView = root.findViewById(R.id.mIvIcon);
        contentView = root.findViewById(R.id.mTvContent);
        clickView = root.findViewById(R.id.mTvClick);
        setContentView(root);
    }

    @Override
    public void onSoError(final String error) {
        if (isHostInvalid()) {
            return;
        }
        if (loadListener != null) {
            loadListener.onSoError(error);
        }

        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        // The error is appended as is; for example, "[1009]" gives 加载失败[1009].
        contentView.setText("加载失败" + error);
        clickView.setText("确定");
        // Replaces the cancel listener set by onSoStart, so the same view changes role.
        clickView.setOnClickListener(new SoDialogDismissClickListener(this));
        // Calling show on a dialog that is already visible adds no second window.
        show();
    }

    @Override
    public void onSoStart() {
        if (isHostInvalid()) {
            return;
        }
        if (loadListener != null) {
            loadListener.onSoStart();
        }

        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        contentView.setText("组件正在加载中");
        clickView.setText("取消");
        clickView.setOnClickListener(new SoDialogCancelClickListener(this));
        show();
    }

    @Override
    public void onSoSuccess() {
        if (isHostInvalid()) {
            return;
        }
        if (loadListener != null) {
            loadListener.onSoSuccess();
        }
        dismiss();
    }

    public static SoLoadingDialog create(Context context) {
        SoLoadingDialog dialog = new SoLoadingDialog(context, R.style.so_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses cannot close it either, so during a load only the button or a callback
        // closes it.
        dialog.setCancelable(false);
        dialog.initViews();
        return dialog;
    }

    /**
     * 检查当前宿主是否有效，弹窗所在的Activity无效时，所有回调都不在继续处理
     */
    public boolean isHostInvalid() {
        Context context = getContext();
        // The host's state is checked only when the dialog's context is itself an Activity; any
        // other context counts as valid.
        if (context instanceof Activity) {
            Activity host = (Activity) context;
            return host.isFinishing() || host.isDestroyed();
        }
        return false;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setLoadListener(SoDynamicManager.SoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
