/*
 * Shows why an attempt failed and offers another try by shaking. onCreate reads a ShakeFailReason,
 * fills the texts and decides which hints show; when another shake is allowed, ShakeStarter
 * creates the ShakeDetector one second later, and from then on onResume and onPause start and stop
 * it. A detected shake stops the detector and hands over to PlayEggsActivity. A failure sound
 * plays through a SoundPool as soon as it loads, and onDestroy stops the detector and releases the
 * pool.
 */
package com.jalvivel.club.ui.shake.fail;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.location.LocationDialogs;
import com.jalvivel.club.common.view.CustomImageView;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.shake.ShakeEnterActivity;
import com.jalvivel.club.ui.shake.core.ShakeDetector;
import com.jalvivel.club.ui.shake.play.PlayEggsActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.util.HashMap;
import java.util.Map;

public class PlayFailActivity extends BaseActivity implements ShakeDetector.OnShakeListener {

    CustomImageView mIvClose;
    TextView mTvFailReason;
    TextView mTvEggPayBack;
    LinearLayout mLlFail;
    ImageView mIvShake;
    LinearLayout mLlShakeHint;
    RelativeLayout mRlResultRoot;
    RelativeLayout mLlShakeHintRoot;
    RelativeLayout mRLHintOpenGPS;

    /**
     * Set in showFailReason; null only when the extra was missing, in which case the screen
     * finishes at once.
     */
    private ShakeFailReason failReason;

    /**
     * Stays null until ShakeStarter runs, and for good when the shake hint is hidden; every
     * lifecycle method checks for null.
     */
    ShakeDetector shakeDetector;
    int soundId;
    SoundPool soundPool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        setContentView(R.layout.activity_play_fail, false);
        ButterKnife.bind(this);
        // Pads the root by the status bar height so content sits below a tinted status bar.
        if (TintStateBarUtil.isStatusBarTintSupported()) {
            mRlResultRoot.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        showFailReason();
    }

    /**
     * Uses super.finish() rather than finishWithAnim, so Glide's memory cache is kept and
     * popwindow_in plays instead of popwindow_out.
     */
    private void goToPlayEggs() {
        Intent intent = new Intent(PlayFailActivity.this, PlayEggsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.finish();
        overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_no_anim);

        String failResaon = null;
        if (failReason != null) {
            // Example: reason "A" and payback "B" give "A;B"; with no reason the attribute is
            // null.
            failResaon = failReason.reasonText + ";" + failReason.payBackText;
        }
        Map<String, Object> att = new HashMap<>();
        att.put("failResaon", failResaon);
        StatisticEventBean bean = new StatisticEventBean();

        // 投蛋失败，再次去投蛋 。
        bean.setEventId("47BDB509-EBD2-41EF-9F6E-0AA0DC1F52AC");
        bean.setAttributes(att);
        EventTracker.reportClick(getApplicationContext(), "Shake", bean, true, true);
    }

    private void showFailReason() {
        failReason = (ShakeFailReason) getParcelableByKey("fail_reason");
        // Without the extra nothing can be shown, so the screen closes without animation.
        if (failReason == null) {
            toastShort("未知异常，数据为空");
            finishWithoutAnim();
            return;
        }

        mTvFailReason.setText(failReason.reasonText);
        mTvEggPayBack.setText(failReason.payBackText);
        // Error code 11601100 hides the whole shake area, so no ShakeStarter is posted and
        // shakeDetector stays null; any other code defers to canShakeAgain.
        if (failReason.errorCode == 11601100) {
            mLlShakeHintRoot.setVisibility(View.GONE);
        } else {
            mLlShakeHintRoot.setVisibility(View.VISIBLE);
            showShakeHint();
        }

        initSoundPool();

        // The GPS row shows only when ShakeEnterActivity's flag is on and GPS is off.
        if (ShakeEnterActivity.isGpsHintOpen && !LocationDialogs.isGpsEnabled((Context) this)) {
            mRLHintOpenGPS.setVisibility(View.VISIBLE);
        } else {
            mRLHintOpenGPS.setVisibility(View.GONE);
        }
    }

    private void initSoundPool() {
        try {
            Context context = getApplicationContext();
            // Up to 10 simultaneous streams on the music audio stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(context, R.raw.egg_fail, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showShakeHint() {
        if (failReason.canShakeAgain) {
            mLlShakeHint.setVisibility(View.VISIBLE);
            // Shakes are ignored during the first second; ShakeStarter then creates the detector
            // and starts it only if the activity is resumed.
            mLlShakeHint.postDelayed(new ShakeStarter(this), 1000);
        } else {
            mLlShakeHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnim();
    }

    @Override
    public void onShake() {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        goToPlayEggs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both resources are nulled so late callbacks, such as SoundLoadListener's, find null and
        // do nothing.
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeDetector != null) {
            shakeDetector.start();
        }
    }

    public void onClick(View view) {
        // Computed once for both statistics branches; null when no reason was loaded.
        String failResaon = null;
        if (failReason != null) {
            failResaon = failReason.reasonText + ";" + failReason.payBackText;
        }
        switch (view.getId()) {
            // Finishing does not end this method, so the exit event below is still reported.
            case R.id.mIvClose:
                finishWithAnim();

                Map<String, Object> att = new HashMap<>();
                att.put("failResaon", failResaon);
                StatisticEventBean bean = new StatisticEventBean();

                // 投蛋失败，退出 。
                bean.setEventId("E4D0A4DE-BD05-4397-BAA0-0D513FEB3DAE");
                bean.setAttributes(att);
                EventTracker.reportClick(getApplicationContext(), "Shake", bean, true, true);
                break;
            // Tapping the hint only reports an event; shaking, not tapping, moves on to
            // PlayEggsActivity.
            case R.id.mLlShakeHint:
                Map<String, Object> att1 = new HashMap<>();
                att1.put("failResaon", failResaon);
                StatisticEventBean bean1 = new StatisticEventBean();

                // 投蛋失败，提醒 。
                bean1.setEventId("6CE5EB02-6DC1-43C7-9CD3-3850B6EB2ED7");
                bean1.setAttributes(att1);
                EventTracker.reportClick(getApplicationContext(), "Shake", bean1, true, true);
                break;
            case R.id.mRLHintOpenGPS:
                LocationDialogs.showEnableDialog(this);
                break;
        }
    }

    /**
     * Clears Glide's memory cache before finishing; a failure there is only logged so the screen
     * still closes, with popwindow_out as exit animation.
     */
    public void finishWithAnim() {
        try {
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Throwable e) {
            LogUtils.e("PlayFailActivity", e);
        }
        super.finish();
        overridePendingTransition(R.anim.popwindow_no_anim, R.anim.popwindow_out);
    }
}
