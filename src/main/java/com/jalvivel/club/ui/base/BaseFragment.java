/*
 * Base fragment that forwards progress display and login to its host when the host is a
 * BaseActivity, and shows toasts through the application context. It passes the fragment to
 * PageBrowseReporter in onPause. It provides a 1500 ms click debounce, a network check that shows
 * a toast when there is no connection, and a triple-tap switch of the isRelease flag that works
 * only when JsApiCore reports debug mode. In onDestroy it clears its own reference fields by
 * reflection.
 */
package com.jalvivel.club.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.analytics.pagebrowse.PageBrowseReporter;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.baseui.AbsFragment;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseFragment extends AbsFragment {

    public final String TAG              = getClass().getSimpleName();
    /**
     * Window in milliseconds: COUNTS taps inside it count as one multi-tap in continuousClick.
     */
    final static long   DURATION         = 1000;
    protected       Activity      mActivity;
    protected long lastClickTime = 0;

    /**
     * Uptimes of the last COUNTS taps, oldest first. COUNTS is a compile-time constant, so its
     * value is already available when this initializer runs even though it is declared below.
     */
    long[] mHits = new long[COUNTS];
    final static int  COUNTS   = 3;

    /**
     * Flipped by the debug multi-tap in continuousClick.
     */
    public boolean isRelease = true;// 默认是使用预发布地址，生产环境


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; any other context throws ClassCastException.
        mActivity = (Activity) context;
    }


    /**
     * Shifts the tap history left and appends the current uptime. When the oldest of the last
     * three taps falls within DURATION, the history is reset and isRelease is toggled with a
     * toast. Example: taps at 100, 400 and 900 ms give 100 >= 900 - 1000, so the third tap toggles
     * the flag.
     */
    protected void continuousClick() {
        if (!JsApiCore.getInstance().isDebug()) return;
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];
            if (isRelease) {
                isRelease = false;
                ToastUtils.showToast(getContext(), "集团验证开启了项目环境", 1500);
            } else {
                isRelease = true;
                ToastUtils.showToast(getContext(), "集团验证开启了预发布/线上环境", 1500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getDeclaredFields lists only fields declared on BaseFragment itself, not those of
        // subclasses.
        Field[] fields = BaseFragment.class.getDeclaredFields();
        for (Field field :
                fields) {
            field.setAccessible(true);
            // Nulls each non-static field that Util.isBasicType rejects. A failure is reported and
            // the loop goes on to the next field.
            if (!Util.isBasicType(field) && (field.getModifiers() & Modifier.STATIC) != Modifier.STATIC) {
                try {
                    field.set(this, null);
                } catch (Exception e) {
                    ErrorReportHelper.reportThrowable(90001600, e, 0);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageBrowseReporter.reportFragment(this);
    }

    @Override
    public void showProgress(boolean isCancelable, boolean isDisable) {
        // Does nothing when the fragment is detached or hosted by another activity type;
        // hideProgress and showProgress() follow the same rule.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(isCancelable, isDisable);
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    protected boolean isClickEnable(){
        long current = System.currentTimeMillis();
        if(current - lastClickTime < 1500){
            return false;
        }
        lastClickTime = current;
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void showProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    /**
     * When NetWorkInfo reports no connection, shows the error_network_local text as a short toast
     * and returns false.
     */
    protected boolean isNetWorks() {
        if (!NetWorkInfo.getIsConnected(getActivity())) {
            toastShort(getString(R.string.error_network_local));
            return false;
        }
        return true;
    }

    public void toastLong(@NonNull String message) {
        ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    @Override
    public void toastShort(String message) {
        ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
    }


    /**
     * overridePendingTransition(0, 0) right after the start suppresses the open animation. It goes
     * through mActivity, so the fragment must be attached.
     */
    public void startActivityNoTranslationAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        mActivity.overridePendingTransition(0, 0);
    }

    public void startLogin() {
        ((BaseActivity) getActivity()).startLogin();
    }

    /**
     * Returns quietly when detached; the no-argument overload above has no such check.
     */
    public void startLogin(String scheme) {
        if(getActivity()==null){
            return;
        }
        ((BaseActivity) getActivity()).startLogin(scheme);
    }

}
