/*
 * Drives the shake game screen: it owns the shake detector, the sound pool, location lookup and
 * the network calls, and reports back through ShakePlayListener. start() stores the listener,
 * loads sounds and requests user info. It then either reuses a recent stored location, handing it
 * to onLocationResolved in legacy mode or to uploadLocation otherwise, or checks permissions. In
 * that case the activity must forward the permission result to onPermissionResult before
 * LocationHelper is started. The location, upload and callback paths check isActivityGone first.
 * The detector calls back onShake, which counts shakes for getShakeCount.
 */
package com.jalvivel.club.ui.shake.play;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.location.LocationHelper;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.shake.core.CoordinateOffset;
import com.jalvivel.club.ui.shake.core.ShakeVibrationDetector;
import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ShakePlayPresenter implements ShakeVibrationDetector.OnShakeListener {

    /**
     * Matched against the request code in onPermissionResult; results carrying other codes are
     * left to the caller.
     */
    private int permissionRequestCode = 666;
    private BaseActivity activity;
    private SoundPool soundPool;
    private ShakeVibrationDetector shakeController;
    private boolean isActive;
    public static double[] cachedLocation;

    /**
     * Incremented on every detector shake, even with no listener set, and never reset here.
     */
    private int shakeCount;

    private int shakeEnterSoundId;
    int eggShakeSoundId;
    private int eggSuccessSoundId;
    private int shakeAdditionSoundId;

    ShakeEggResult lastResult;

    ShakePlayListener listener;

    public interface ShakePlayListener {
        void onPlayerListUpdated();

        void onEggResult(ShakeEggResult item);

        void onUserInfoLoaded(UserInfoResult response);

        void onShaken();

        void onPermissionDenied(ShakeFailReason reason);

        void onShakeFailed(ShakeFailReason reason);

        void onUserInfoFailed(ShakeFailReason reason);
    }

    public ShakePlayPresenter(BaseActivity activity) {
        this.activity = activity;
        // The presenter is its own shake listener, and vibration starts disabled.
        shakeController = new ShakeVibrationDetector(this.activity);
        shakeController.setVibrateEnabled(false);
        shakeController.setListener(this);
    }

    private void startLocating() {
        if (isActivityGone()) {
            return;
        }
        // Each call builds a fresh helper, and the LocationListener receives this presenter for
        // its callback.
        LocationHelper helper = LocationHelper.create(activity);
        helper.setCallback(new LocationListener(this));
        helper.start();
    }


    private void initSoundPool() {
        // The null guard lets start and resumeShaking both call this; the pool is built once and
        // rebuilt only after releaseSoundPool nulls it.
        if (soundPool == null) {
            Context context = activity.getApplicationContext();
            // Up to 1000 simultaneous streams on the music stream; the ids loaded below are what
            // playSound maps its states onto.
            soundPool = new SoundPool(1000, AudioManager.STREAM_MUSIC, 0);
            shakeEnterSoundId = soundPool.load(context, R.raw.shake_enter, 1);
            eggShakeSoundId = soundPool.load(context, R.raw.egg_shake, 1);
            eggSuccessSoundId = soundPool.load(context, R.raw.egg_success, 1);
            shakeAdditionSoundId = soundPool.load(context, R.raw.shake_addition, 1);
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        }
    }

    private void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling lets a later resumeShaking rebuild the pool and makes playSound skip
            // playback in the meantime.
            soundPool = null;
        }
    }

    private void fetchUserInfo() {
        GetUserInfoRequest request = new GetUserInfoRequest();
        // The reply is parsed into UserInfoResult and routed to UserInfoCallback.
        HttpManager.doScene(new BaseEntity(new UserInfoCallback(this), request,
                UserInfoResult.class, activity.lifecycle()));
    }

    public boolean isShakeReady() {
        return shakeController.isSensorAvailable();
    }

    public void destroy() {
        releaseSoundPool();
        shakeController.stop();
    }

    public void pauseShaking() {
        shakeController.stop();
    }

    public void resumeShaking() {
        // Reloads the sounds in case destroy released them, then registers the detector again.
        initSoundPool();
        shakeController.register();
    }

    public void startShaking() {
        // Enables the detector through setActive before starting it.
        setActive(true);
        shakeController.start();
    }

    public boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    final void uploadLocation(double lng, double lat) {
        if (isActivityGone()) {
            return;
        }
        Log.i("location", "longitude=" + lng + " latitude=" + lat);
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(6);
            // Rounds to at most six fraction digits, e.g. 116.40739571 becomes 116.407396; if
            // formatting or reparsing throws, the unrounded values are sent.
            lng = Double.valueOf(nf.format(lng));
            lat = Double.valueOf(nf.format(lat));
        } catch (Throwable e) {
        }
        // The reply is parsed as ShakeEggResult and handled by PlayNetCallback.
        AddRoomRequest request = new AddRoomRequest();
        request.geo_lnd = lng;
        request.geo_lat = lat;
        Log.i("location", "longitude=" + lng + " latitude=" + lat);
        HttpManager.doScene(new BaseEntity(new PlayNetCallback(this), request,
                ShakeEggResult.class, activity.lifecycle()));
    }

    final void onLocationResolved(final double lng, final double lat) {
        if (isActivityGone()) {
            return;
        }
        // Posts MockRoomRunnable to the main thread, so its work runs after this call returns.
        BaseApp.getMainHandler().post(new MockRoomRunnable(this));
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
        // Keeps the presenter flag and the detector's enabled state in step.
        shakeController.setEnabled(isActive);
    }

    @Override
    public void onShake() {
        shakeCount++;
        // The shake is counted before this guard, so getShakeCount includes shakes the listener
        // never saw.
        if (listener != null && !isActivityGone()) {
            listener.onShaken();
        }
    }

    public void scheduleShake(long interval) {
        shakeController.vibrate(interval, true);
    }

    public void playSound(int soundState) {
        // Maps states 1, 5, 6 and 7 to the loaded sounds; any other state leaves soundId at 0.
        int soundId = 0;
        switch (soundState) {
            case 1:
                soundId = eggShakeSoundId;
                break;
            case 5:
                soundId = shakeEnterSoundId;
                break;
            case 6:
                soundId = eggSuccessSoundId;
                break;
            case 7:
                soundId = shakeAdditionSoundId;
                break;
        }
        // Pool errors are printed and swallowed so a sound problem does not propagate to the
        // caller.
        try {
            if (soundPool != null) {
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void start(ShakePlayListener listener) {
        if (isActivityGone()) {
            return;
        }
        // The listener is stored before any request starts, so the user-info and location
        // callbacks can reach it.
        this.listener = listener;
        initSoundPool();
        fetchUserInfo();

        AppPreferences preferences = AppPreferences.getInstance();
        long time = System.currentTimeMillis() - preferences.getLbsUpdateTime();
        // a location fix younger than five seconds is reused without asking again
        if (time < 5000) {
            // If parsing the stored strings throws, control drops through to the permission path
            // below instead of aborting start.
            try {
                String oldLongitude = preferences.getLongitude();
                String oldLatitude = preferences.getLatitude();
                // arr[0] and arr[1] are passed on as longitude and latitude.
                double arr[] = CoordinateOffset.offset(Double.valueOf(oldLongitude),
                        Double.valueOf(oldLatitude));
                // In legacy mode the fix goes to onLocationResolved, which posts MockRoomRunnable;
                // otherwise it is uploaded.
                if (PlayEggsActivity.isLegacyMode) {
                    onLocationResolved(arr[0], arr[1]);
                } else {
                    uploadLocation(arr[0], arr[1]);
                }
                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Both fine location and phone state must be granted; only the missing ones are requested,
        // e.g. just READ_PHONE_STATE if location is already allowed.
        boolean needPermission = false;
        ArrayList<String> needPermissions = new ArrayList<>(2);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            needPermission = true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            needPermission = true;
        }
        if (needPermission) {
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
            // Locating continues only when the activity forwards the result to onPermissionResult.
            return;
        }

        startLocating();
    }

    public int getShakeCount() {
        return shakeCount;
    }

    public boolean onPermissionResult(int requestCode,
                                      @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Returns true whenever the code is ours, even if the activity is gone or a permission was
        // denied, so the caller treats it as handled; false lets other code handle it.
        if (requestCode == permissionRequestCode) {
            if (isActivityGone()) {
                return true;
            }
            // grantResults is read in step with permissions; the first denial is reported and
            // returns, so locating does not start. An empty permissions array skips the loop and
            // starts locating.
            for (int i = 0; i < permissions.length; ++i) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (listener != null) {
                        ShakeFailReason reason = new ShakeFailReason();
                        reason.reasonText = "定位失败";
                        if (TextUtils.equals(permissions[i],
                                Manifest.permission.READ_PHONE_STATE)) {
                            reason.payBackText = "请开启应用'读取手机状态'权限";
                        } else {
                            reason.payBackText = "请开启应用'读取位置信息'权限";
                        }
                        listener.onPermissionDenied(reason);
                    }
                    return true;
                }
            }
            startLocating();
            return true;
        }
        return false;
    }
}
