/*
 * Builds AlertDialog.Builder instances for item lists and single-choice lists. Each method only
 * configures and returns the builder, so callers must still create or show it. The single-choice
 * methods form a chain: the shorter ones fill in an empty title and a "取消" cancel button with no
 * listener, then pass everything to createSingleChoiceWithCancel.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils2 {

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createItemsDialog(Context context, String title, String[] itemArr, DialogInterface.OnClickListener mlistener, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builderDialog = createDialogBuilder(context);

        // Picking an item calls mlistener with the item's index, and cancelling calls
        // cancelListener. The title is set only when it is non-empty.
        builderDialog.setItems(itemArr, mlistener);
        builderDialog.setOnCancelListener(cancelListener);

        if (!TextUtils.isEmpty(title)) {
            builderDialog.setTitle(title);
        }

        return builderDialog;
    }

    public static AlertDialog.Builder createSingleChoiceDialog(Context context, String[] mData, int selectIndex, DialogInterface.OnClickListener listener) {

        // An empty title means no title is set on the dialog.
        return createSingleChoiceDialogWithTitle(context, "", mData, selectIndex, listener);
    }

    public static AlertDialog.Builder createSingleChoiceDialogWithTitle(Context context, String title, String[] mData, int selectIndex, DialogInterface.OnClickListener listener) {
        // Passes a null click listener, so the cancel button simply dismisses the dialog.
        return createSingleChoiceWithCancel(context, title, mData, selectIndex, listener, "取消", null);
    }

    public static AlertDialog.Builder createSingleChoiceWithCancel(Context context, String title, String[] mData, int selectIndex,
                                                                   DialogInterface.OnClickListener listener, String cancelText, DialogInterface.OnClickListener cancelClickListener) {

        AlertDialog.Builder mAlertDialog = createDialogBuilder(context);

        // selectIndex marks the checked item, and -1 leaves none checked.
        mAlertDialog.setSingleChoiceItems(mData, selectIndex, listener);
        if (!TextUtils.isEmpty(title)) {
            mAlertDialog.setTitle(title);
        }

        // Empty cancel text leaves out the negative button.
        if (!TextUtils.isEmpty(cancelText)) {
            mAlertDialog.setNegativeButton(cancelText, cancelClickListener);
        }

        return mAlertDialog;
    }
}
