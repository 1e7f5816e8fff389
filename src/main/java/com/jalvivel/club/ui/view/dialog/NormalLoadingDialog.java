/*
 * Plain progress dialog that inflates layout_dialog_progress in onCreate under NormalDialogStyle
 * and adds no behaviour of its own, so showing and dismissing are up to the caller.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;

/**
 * 加载对话框
 */
public class NormalLoadingDialog extends Dialog {


    public NormalLoadingDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_progress);
    }
}
