/*
 * A screen where a logged-in user shakes the phone to open PlayEggsActivity and can sign in for
 * points. onCreate binds the views with ButterKnife and calls initContent. For a logged-out user,
 * initContent only calls startLogin. Otherwise it builds the ShakeDetector and the GIF cache and
 * reads the GPS-hint flag. onResume starts the detector and asks for the sign-in status, onPause
 * stops it, and onShake stops it before opening the play screen. ShakeInfoCallBack and
 * SignInCallBack write back into the package-visible views, userPoints and signedTips, so those
 * fields are shared state between the activity and its callbacks.
 */
package com.jalvivel.club.ui.shake;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.shake.core.ShakeDetector;
import com.jalvivel.club.ui.shake.play.PlayEggsActivity;
import com.jalvivel.club.ui.shake.play.ShakeGifCache;
import com.jalvivel.club.ui.shake.signin.QuerySignInRequest;
import com.jalvivel.club.ui.shake.signin.QuerySignInResult;
import com.jalvivel.club.ui.shake.signin.SignInRequest;
import com.jalvivel.club.ui.shake.signin.SignInResult;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShakeEnterActivity extends BaseActivity implements ShakeDetector.OnShakeListener {
    /**
     * The flag is static, so its value outlives this instance and other classes can read it. It
     * becomes true only when the 'game_shake' arguments have is_open_gps_hint equal to 1. It keeps
     * its last value when that router item is missing or empty.
     */
    public static boolean isGpsHintOpen = false;
    GifImageView mBtnShake;
    TextView mTvShakeEnterPoints;
    TextView mTvShakeEnterSign;
    private ShakeDetector shakeController;
    public String signedTips;
    private ShakeGifCache playController;
    /**
     * The last points total from ShakeInfoCallBack. SignInCallBack animates from this value to the
     * new total.
     */
    int userPoints = 0;

    private void openPlayEggs() {
        Intent intent = new Intent(this, PlayEggsActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(536870912);
        startActivity(intent);
        // Replaces the default transition with popwindow_in for the incoming screen and
        // popwindow_no_anim for this one.
        overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_no_anim);
    }

    private void loadGpsHintConfig() {
        RouterItem routerItem = AppRouterManager.getRouterItemByKey("game_shake");
        if (routerItem != null && !TextUtils.isEmpty(routerItem.mArguments)) {
            try {
                // If the key is missing, optInt returns 0 and the flag turns false. JSON that
                // fails to parse is reported, and the flag keeps its previous value.
                isGpsHintOpen = new JSONObject(routerItem.mArguments).optInt("is_open_gps_hint") == 1;
            } catch (Exception e) {
                ErrorReportHelper.reportThrowable(90003717, e, 0);
            }
        }
    }

    private void initShakeController() {
        this.shakeController = new ShakeDetector(this);
        this.shakeController.setListener(this);
        // The detector starts here only if the activity is already resumed. Otherwise the null
        // check in onResume starts it.
        if (isResume()) {
            this.shakeController.start();
        }
    }

    private void fetchShakeInfo() {
        QuerySignInRequest querySignInRequest = new QuerySignInRequest();
        // The reply goes to ShakeInfoCallBack, which fills in the points label and the sign
        // button.
        HttpManager.doScene(new BaseEntity(new ShakeInfoCallBack(this), querySignInRequest, QuerySignInResult.class, lifecycle()));
    }

    private void signIn() {
        // SignInCallBack hides this progress on both success and failure, and onPause also hides
        // it.
        showProgress();
        SignInRequest signInRequest = new SignInRequest();
        HttpManager.doScene(new BaseEntity(new SignInCallBack(this), signInRequest, SignInResult.class, lifecycle()));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the shake button only reports a click. The play screen opens only through
            // onShake.
            case R.id.mBtnShake:
                StatisticEventBean statisticEventBean1 = new StatisticEventBean();
                statisticEventBean1.setEventId("0E37E55D-51C1-48AD-8B47-7A7B17BDEA83");
                EventTracker.reportClick(getApplicationContext(), "Shake", statisticEventBean1, true, true);
                return;
            case R.id.mTvShakeEnterPoints:
                // The points page opens only when a 'points_center' router item exists, but the
                // click is reported in both cases.
                RouterItem routerItem = AppRouterManager.getRouterItemByKey("points_center");
                if (routerItem != null) {
                    startWebView(routerItem.mUrl);
                }
                StatisticEventBean statisticEventBean2 = new StatisticEventBean();
                statisticEventBean2.setEventId("639E35A5-975D-4959-900F-9546722FD0AF");
                EventTracker.reportClick(getApplicationContext(), "Shake", statisticEventBean2, true, true);
                return;
            case R.id.mTvShakeEnterSign:
                // When CommonUtils.isFastClick reports a fast click, nothing happens: no sign-in
                // request and no report.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                signIn();
                StatisticEventBean statisticEventBean = new StatisticEventBean();
                statisticEventBean.setEventId("4A34423C-C149-479E-ACBC-CD3A3EBC7980");
                EventTracker.reportClick(getApplicationContext(), "Shake", statisticEventBean, true, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_enter);
        ButterKnife.bind(this);
        setTitleBg("#17161C", "#ffffff", "#ffffff", true);
        setContentBg(ContextCompat.getColor(this, R.color.shake_bg));
        // initContent uses views that ButterKnife.bind filled in, so it must stay after the bind
        // call.
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detector is stopped and set to null. The GIF cache frees its GIFs through
        // releaseGifs.
        if (this.shakeController != null) {
            this.shakeController.stop();
            this.shakeController = null;
        }
        if (this.playController != null) {
            this.playController.releaseGifs();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any sign-in progress still showing when the screen leaves the foreground.
        hideProgress();
        if (this.shakeController != null) {
            this.shakeController.stop();
        }
        // mBtnShake is hidden while paused and shown again in onResume. Both steps rely on the
        // binding made in onCreate.
        this.mBtnShake.setVisibility(8);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.shakeController != null) {
            this.shakeController.start();
        }
        // The sign-in status is fetched again on every resume while logged in, so the points and
        // the sign button are refreshed each time the screen returns.
        if (AccountManager.getInstance().isLogin()) {
            fetchShakeInfo();
        }
        this.mBtnShake.setVisibility(0);
    }

    public void initContent() {
        // A logged-out user gets only startLogin. The detector and the GIF cache are never built,
        // and later lifecycle methods skip them through their null checks.
        if (AccountManager.getInstance().isLogin()) {
            setTitle(getResources().getString(R.string.str_shake));
            this.mTvShakeEnterPoints.setTypeface(FontUtils.getTypeface(this));
            initShakeController();
            this.playController = new ShakeGifCache(this);
            GifDrawable gifDrawable = this.playController.getSuccessGif();
            if (gifDrawable != null) {
                this.mBtnShake.setImageDrawable(gifDrawable);
            }
            loadGpsHintConfig();
            // The sign button stays invisible until ShakeInfoCallBack gets the sign-in state and
            // makes it visible.
            this.mTvShakeEnterSign.setVisibility(4);
            return;
        }
        startLogin();
    }

    @Override // com.jalvivel.club.ui.shake.core.ShakeDetector.OnShakeListener
    public void onShake() {
        // The detector is stopped before the play screen opens, so one shake cannot open it
        // repeatedly. onResume starts the detector again.
        if (this.shakeController != null) {
            this.shakeController.stop();
        }
        openPlayEggs();
    }
}
