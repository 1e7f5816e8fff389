/*
 * Builds a themed alert dialog from an inflated layout with an optional title, message, close icon
 * and up to two buttons, or a single warning button. Callers chain Builder setters to record
 * texts, listeners and flags, then call create(). create() inflates the view, shows or hides each
 * part depending on whether its text is empty, wires the click handlers, and applies the dismiss,
 * key and cancel settings to a new dialog. create() only builds the dialog; it does not show it.
 */
package com.jalvivel.club.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;

public class CustomLKAlertDialog extends Dialog {

    public CustomLKAlertDialog(Context context) {
        super(context);
    }

    public CustomLKAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds every setting in its own fields until create(), so one builder can create several
     * dialogs, each built from the field values at that call.
     */
    public static class Builder {

        /**
         * Defaults: the back key cancels, outside touches do not, the close icon is hidden and the
         * negative button dismisses.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private CharSequence message;

        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private CharSequence warningButtonText;
        private CharSequence title;

        private boolean negativeBtnDismiss = true;
        private boolean isShowCloseBtn = false;

        /**
         * Overwritten with the inflated root on every create() call and then passed to
         * setContentView, so any earlier value is never used.
         */
        private View mVContentView;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private OnClickListener warningButtonClickListener;
        private OnDismissListener onDismissListener;
        private OnKeyListener onKeyListener;
        private Context context;
        /**
         * Applied only to the message TextView, and left-aligned unless setMessageGravity changes
         * it.
         */
        private int gravity = Gravity.LEFT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setIsShowCLoseBtn(boolean isShowCloseBtn) {
            this.isShowCloseBtn = isShowCloseBtn;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * When false, tapping the negative button runs its listener but leaves the dialog open, so
         * that listener has to dismiss it.
         */
        public Builder setNegativeBtnDismiss(boolean negativeBtnDismiss) {
            this.negativeBtnDismiss = negativeBtnDismiss;
            return this;
        }

        /**
         * The resource overloads resolve text through the context right away; a later call to
         * either overload simply replaces both text and listener.
         */
        public Builder setNegativeButton(int textResId, OnClickListener listener) {
            this.negativeButtonText = this.context.getText(textResId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener dlistener) {
            this.onDismissListener = dlistener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener klistener) {
            this.onKeyListener = klistener;
            return this;
        }

        public Builder setPositiveButton(int textResId, OnClickListener listener) {
            this.positiveButtonText = this.context.getText(textResId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = this.context.getText(titleResId);
            return this;
        }

        /**
         * A non-empty warning text takes over in create(): the positive view shows this text and
         * runs this listener, and the negative view is hidden.
         */
        public Builder setWarningButton(CharSequence text, OnClickListener listener) {
            this.warningButtonText = text;
            this.warningButtonClickListener = listener;
            return this;
        }

        public CustomLKAlertDialog create() {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // 对话框窗口
            final CustomLKAlertDialog dialog = new CustomLKAlertDialog(this.context, R.style.alert_dialog);
            // 创建对话框
            View dialogView = inflater.inflate(R.layout.ixlelor_alert_dialog, null, false);
            TextView titleView = (TextView) dialogView.findViewById(R.id.mTvDialogTitle);
            TextView messageView = (TextView) dialogView.findViewById(R.id.mTvDialogContent);
            TextView positiveView = (TextView) dialogView.findViewById(R.id.mTvPositive);
            TextView negativeView = (TextView) dialogView.findViewById(R.id.mTvNegative);
            ImageView closeView = (ImageView) dialogView.findViewById(R.id.mIvDialogClose);
            RelativeLayout mRlDialogClose = (RelativeLayout) dialogView.findViewById(R.id.mRlDialogClose);
            View dividerLine = dialogView.findViewById(R.id.mVBtnDividerLine);

            mVContentView = dialogView;

            // Gravity is applied even when the message ends up hidden.
            messageView.setGravity(gravity);
            // TextUtils.isEmpty treats null and an empty string alike, so an unset title hides the
            // view with GONE and frees its space.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }

            // Buttons are chosen in this order: warning, negative only, positive only, both, none.
            // Example: negative text with no positive text hides the positive view and divider and
            // gives the negative view the single-button background; warning text set together with
            // both others still shows only the warning.
            if (!TextUtils.isEmpty(warningButtonText)) {
                negativeView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                positiveView.setBackgroundResource(R.drawable.ixlelor_basis_button_background);
                positiveView.setTextColor(this.context.getResources().getColor(R.color.ixlelor_warning_stroke_color));
                positiveView.setText(warningButtonText);
            } else if (!TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
                dividerLine.setVisibility(View.GONE);
                positiveView.setVisibility(View.GONE);
                negativeView.setBackgroundResource(R.drawable.ixlelor_basis_button_background);
                negativeView.setText(negativeButtonText);
            } else if (TextUtils.isEmpty(negativeButtonText) && !TextUtils.isEmpty(positiveButtonText)) {
                dividerLine.setVisibility(View.GONE);
                negativeView.setVisibility(View.GONE);
                positiveView.setBackgroundResource(R.drawable.ixlelor_basis_button_background);
                positiveView.setText(positiveButtonText);
            } else if (!TextUtils.isEmpty(negativeButtonText) && !TextUtils.isEmpty(positiveButtonText)) {
                positiveView.setText(positiveButtonText);
                negativeView.setText(negativeButtonText);
            } else {
                dividerLine.setVisibility(View.GONE);
                positiveView.setVisibility(View.GONE);
                negativeView.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
            closeView.setVisibility(this.isShowCloseBtn ? View.VISIBLE : View.INVISIBLE);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The anonymous handlers read the builder's listener fields when clicked, not when
            // create() runs; the positive button always dismisses after calling back with
            // BUTTON_POSITIVE.
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });

            negativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    // negativeBtnDismiss is likewise read at click time.
                    if (negativeBtnDismiss) {
                        dialog.dismiss();
                    }
                }
            });

            // Replaces the positive handler set above, because in warning mode the positive view
            // carries the warning button.
            if (!TextUtils.isEmpty(warningButtonText)) {
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (warningButtonClickListener != null) {
                            warningButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }


            // Null listeners are skipped, leaving the dialog's own defaults in place.
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }

            dialog.setContentView(mVContentView);
            dialog.setCancelable(cancelable);
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, so cancelable
            // false combined with outside-touch true still yields a cancelable dialog.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;
        }

        public Builder setMessage(int messageResId) {
            this.message = this.context.getText(messageResId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

    }

}
