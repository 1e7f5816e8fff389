/*
 * Shows a screenshot preview strip at the top of the screen with a share action and, when APM
 * logging is on, a feedback action. Sharing dismisses the preview, reports a click event and
 * passes the image path to ShareManager for the top activity. Feedback opens
 * ProblemFeedbackActivity with the same path. The preview closes by itself five seconds after
 * show, or earlier on an upward swipe.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.core.share.ShareManager;
import com.jalvivel.club.core.share.ShareParams;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.setting.ProblemFeedbackActivity;
import com.jalvivel.club.ui.view.CornerImageView;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.share.share.SupportSharePlatform;

public class ScreenSnapShotDialog extends Dialog {

    /**
     * startY is the Y of the last touch-down, and moveY is the vertical distance to the matching
     * release; onTouchEvent uses both.
     */
    float startY;
    float moveY = 0;
    private CornerImageView mSssPicIv;
    private TextView mShareTv;

    private String mFilePath;

    private Context mContext;

    private TextView mFeedBackTv;

    public ScreenSnapShotDialog(Context context, String filePath) {
        super(context, R.style.SnapshotDialogStyle);
        mContext = context;
        mFilePath = filePath;
    }

    private void initView() {
        setContentView(R.layout.layout_snapshot_dialog);
        mSssPicIv = findViewById(R.id.sss_pic_civ);
        mSssPicIv.setRoundCorner(AppUtils.dp2px(getContext(), 4));
        mShareTv = findViewById(R.id.share_tv);
        mFeedBackTv = findViewById(R.id.tvFeedBackProblem);

        // The feedback entry shows only when an APM config exists and its log switch is on;
        // otherwise it is hidden.
        APMConfig apmConfig = APM.getAPMConfig();
        if (apmConfig != null && apmConfig.log.enable) {
            mFeedBackTv.setVisibility(View.VISIBLE);
        } else {
            mFeedBackTv.setVisibility(View.GONE);
        }

        ImageUtils.loadImage(mFilePath, mSssPicIv);

        // The preview is dismissed before the share call is made.
        mShareTv.setOnClickListener(v -> {
            dismiss();
            showShare();
        });

        // Without a context nothing happens, and the dialog stays open.
        mFeedBackTv.setOnClickListener(v -> {
            if (mContext != null) {
                Intent intent = new Intent(mContext, ProblemFeedbackActivity.class);
                intent.putExtra("imagePath", mFilePath);
                mContext.startActivity(intent);
                dismiss();
            }
        });

        setOnDismissListener(dialog -> {

        });
    }

    private void showShare() {
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("4166BED4-DFAA-4696-B816-D01FA8BF778D");
        EventTracker.reportClick(mContext, "Share",
                statisticEventBean, true, true);
        // The platform field is the sum of two share platforms' values, and the screenshot path
        // travels in shareSubtitle.
        ShareParams params = new ShareParams(2);
        params.platform = SupportSharePlatform.WECHAT.getValue()
                + SupportSharePlatform.WECHAT_MOMENTS.getValue();
        params.shareSubtitle = mFilePath;

        // The share runs from the activity at the top of ActivityStack rather than from this
        // dialog's context.
        Activity top = ActivityStack.getTop();
        ShareManager.getInstance().shareParams(top, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Dialog receives only touches its views did not handle. A release more than 10 pixels above
     * the press dismisses. Down at 200 and up at 180 gives -20 and closes, while up at 195 gives
     * -5 and stays.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                moveY = event.getY() - startY;
                if (moveY < -10) {
                    dismiss();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // Window type and animation are set before super.show() so they take effect when the
        // window is added. Layout changes follow once the window exists.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        getWindow().setWindowAnimations(R.style.SssWindowAnim);
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.TOP;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);

        // The Handler posts to the looper of the thread calling show. After 5000 ms it dismisses
        // only if the dialog is still showing, and it logs any exception from dismiss instead of
        // throwing it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }
            }
        }, 5000);
    }
}
