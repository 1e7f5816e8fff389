/*
 * Static helpers that build, fill and show the app's confirmation, permission, update, tip and
 * template dialogs, passing the caller's listener straight into each dialog so the caller handles
 * the buttons. Many helpers create an AppDoubleDialog, set an optional title, set a message plus
 * confirm and cancel texts from string resources, and show it. Others wrap dedicated dialog
 * classes or a CustomLKAlertDialog builder. Only showAppPermissionSettingDialog and
 * showUpdateLoadingDialog return their dialog for later dismissal; showUpdateDialog returns
 * whether it showed anything, and the rest return nothing.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.model.bean.TemplateBean;
import com.jalvivel.club.model.requestbody.bean.PreferentialProductBean;
import com.jalvivel.club.ui.view.OnDoubleClickListener;
import com.zaltavel.component.apm.common.utils.LogUtils;

public class DialogUtils {

    /**
     * Returns the shown dialog so the caller can dismiss it later; title and btnText go together
     * to setBtnText, while message goes alone to setData.
     */
    public static Dialog showAppPermissionSettingDialog(Context mContext, String title, String btnText, String message, AppPermissionDialog.OnBtnClickListener btnClickListener) {
        AppPermissionDialog permissionDialog = new AppPermissionDialog(mContext, btnClickListener);
        permissionDialog.setData(message);
        permissionDialog.setBtnText(title, btnText);
        permissionDialog.show();
        return permissionDialog;
    }

    /**
     * Confirmation with agree and cancel buttons whose title, description and labels all come from
     * fixed string resources.
     */
    public static void showAuthorizedReturnProductDialog(Context mContext, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setTitle(mContext.getString(R.string.return_benefit_product_confirm));
        doubleDialog.setData(mContext.getString(R.string.return_benefit_product_des), mContext.getString(R.string.agree), mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * 显示退出登录弹框
     */
    public static void showLogoutDialog(Context mContext, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setTitle(mContext.getString(R.string.tips_remind_kindly));
        doubleDialog.setData(mContext.getString(R.string.tips_confirm_logout), mContext.getString(R.string.str_confirm), mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * Chooses the message from channelIndex. Null, empty or "0" keep the generic
     * no_preferential_product_des text. Any other value is read as a 1-based index into
     * product_channel_array and formatted into no_preferential_product_msg, so "2" inserts the
     * array's second entry. A non-numeric value makes Integer.valueOf throw, and a number past the
     * array's length raises ArrayIndexOutOfBoundsException.
     */
    public static void showNoPreferentialProductDialog(Context mContext, String btnText, String channelIndex, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        String desc = mContext.getString(R.string.no_preferential_product_des);
        if (EmptyUtils.isNotEmpty(channelIndex)) {
            String format = mContext.getResources().getString(R.string.no_preferential_product_msg);
            String[] channelArray = mContext.getResources().getStringArray(R.array.product_channel_array);
            if (!"0".equals(channelIndex)) {
                desc = String.format(format, channelArray[Integer.valueOf(channelIndex) - 1]);
            }
        }
        // An empty caller text falls back to the str_goto_see label.
        if (EmptyUtils.isEmpty2(btnText)) {
            btnText = mContext.getString(R.string.str_goto_see);
        }
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setTitle(mContext.getString(R.string.return_benefit_product_title));
        doubleDialog.setData(desc, btnText, mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * No title is set, and the negative button is hidden after show, which leaves a single confirm
     * button.
     */
    public static void showNoProductDialog(Context mContext, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setData(mContext.getString(R.string.no_product_des), mContext.getString(R.string.str_confirm), mContext.getString(R.string.str_cancel));
        doubleDialog.show();
        doubleDialog.setNegativeVisible(false);
    }

    /**
     * Builds a two-button alert: the positive button (setting_title) calls onConfirm and the
     * negative button calls onCancel. The listener may be null, and every callback checks it.
     */
    public static void showPermissionDialog(Activity activity, String title, String msg, OnDoubleClickListener onDoubleClickListener) {
        CustomLKAlertDialog.Builder builder = new CustomLKAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(activity.getText(R.string.setting_title), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDoubleClickListener != null)
                    onDoubleClickListener.onConfirm();
            }
        });

        builder.setNegativeButton(activity.getText(R.string.str_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDoubleClickListener != null)
                    onDoubleClickListener.onCancel();
            }
        });
        // Back cancels the dialog, and the cancel listener below reports that as onCancel too, so
        // onCancel covers both the negative button and the back key; taps outside do nothing.
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        // Exceptions from create or show are logged and swallowed, so the caller gets no sign that
        // the dialog failed to appear.
        try {
            Dialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onDoubleClickListener != null)
                        onDoubleClickListener.onCancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(e);
        }


    }

    public static void showPermissionIntroduceDialog(Context mContext, PermissionIntroduceDialog.OnBtnClickListener btnClickListener) {
        PermissionIntroduceDialog introduceDialog = new PermissionIntroduceDialog(mContext, btnClickListener);
        introduceDialog.show();
    }

    public static void showPreferentialProductDialog(Context mContext, PreferentialProductBean prodBean, PreferentialProductDialog.OnBtnClickListener btnClickListener) {
        PreferentialProductDialog preferentialProductDialog = new PreferentialProductDialog(mContext, btnClickListener);
        preferentialProductDialog.setData(prodBean);
        preferentialProductDialog.show();
    }

    /**
     * Uses a fixed title and description; an empty btnText falls back to str_goto_recognize.
     */
    public static void showPreferentialProductExceptionDialog(Context mContext, String btnText, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setTitle(mContext.getString(R.string.return_product_exception));
        if (EmptyUtils.isEmpty2(btnText)) {
            btnText = mContext.getString(R.string.str_goto_recognize);
        }
        doubleDialog.setData(mContext.getString(R.string.return_product_exception_des), btnText, mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * 显示提示框
     */
    public static void showTips(Context mContext, String title, int delay) {
        // Makes the window transparent with zero dim, so only the tip layout shows over the
        // screen.
        final TipsDialog dialog = new TipsDialog(mContext, title, delay);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setDimAmount(0f);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Consumes back presses and ignores outside taps, so only the timer below closes the tip.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // A failed show is only logged. The dismissal is still scheduled, and its own catch covers
        // dismissing a dialog that never appeared.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Dismissal runs on the main thread after a fixed 2000 ms; the delay argument goes only to
        // the TipsDialog constructor.
        MainThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }, 2000L);
    }

    /**
     * The template's title becomes the message text and its button text the confirm label;
     * templateBean is dereferenced, so it must not be null.
     */
    public static void showTxtCmdTemplateDialog(Context mContext, TemplateBean templateBean, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setData(templateBean.getTitle(), templateBean.getBtnText(), mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * 解除绑定手机号的询问框
     */
    public static void showUnbindPhoneDialog(Context mContext, AppDoubleDialog.OnBtnClickListener btnClickListener) {
        // Message-only confirmation with no title, using the shared confirm and cancel labels.
        AppDoubleDialog doubleDialog = new AppDoubleDialog(mContext, btnClickListener);
        doubleDialog.setData(mContext.getString(R.string.quit_bind_tips), mContext.getString(R.string.str_confirm), mContext.getString(R.string.str_cancel));
        doubleDialog.show();
    }

    /**
     * 显示升级弹框
     * isForceUpdate 是否强制升级
     */
    public static boolean showUpdateDialog(Context mContext, UpdateBean updateEntity, UpdateVersionDialog.OnBtnClickListener btnClickListener) {
        // Without an update link nothing is shown and false is returned, so the caller can tell
        // whether the dialog appeared.
        if (EmptyUtils.isEmpty2(updateEntity.getUpdateLink())) {
            return false;
        }
        // The dialog is shown before its texts are set, and title and content replace the layout
        // defaults only when non-empty.
        final UpdateVersionDialog updateDialog = new UpdateVersionDialog(mContext);
        updateDialog.show();
        boolean isForceUpdate = updateEntity.isForceUpdate();
        boolean isNeedUpdate = updateEntity.isNeedUpdate();

        //解析配置
        //版本名称
        if (!TextUtils.isEmpty(updateEntity.getUpdateTitle())) {
            updateDialog.setTitle(updateEntity.getUpdateTitle());
        }
        //版本内容
        if (!TextUtils.isEmpty(updateEntity.getUpdateContent())) {
            updateDialog.setMessage(updateEntity.getUpdateContent());
        }
        // A forced update hides the left button and a needed update shows it; when neither flag is
        // set, the left button keeps whatever visibility the dialog gives it.
        if (isForceUpdate) {
            //强制升级弹框 取消按钮不显示
            updateDialog.setLeftBtnVisible(false);
        } else if (!isForceUpdate && isNeedUpdate) {
            updateDialog.setLeftBtnVisible(true);
        }
        updateDialog.setBtnClickListener(btnClickListener);
        return true;
    }

    /**
     * Returned so the caller can dismiss the loading dialog when its work ends.
     */
    public static UpdateLoadingDialog showUpdateLoadingDialog(Context mContext) {
        UpdateLoadingDialog loadingDialog = new UpdateLoadingDialog(mContext);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Hands the command word and template to WordCmdWelfareDialog before showing it.
     */
    public static void showWordCmdTemplateDialog(Context mContext, String cmdWord, TemplateBean templateBean, WordCmdWelfareDialog.OnBtnClickListener btnClickListener) {
        WordCmdWelfareDialog cmdWelfareDialog = new WordCmdWelfareDialog(mContext, btnClickListener);
        cmdWelfareDialog.setData(cmdWord, templateBean);
        cmdWelfareDialog.show();
    }

}
