package com.zaltavel.component.basereportlib.utils;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaltavel.component.basereportlib.BRLReportApi;

import org.json.JSONObject;

/**
 * Follows the phone's call state and reports each change as a call-state record
 * ({@code {"call_state": TelephonyManager.CALL_STATE_*, "phone_number": …}}).
 */
public class BRLPhoneStateManager {

    private static final BRLPhoneStateManager INSTANCE = new BRLPhoneStateManager();

    private boolean mStarted;

    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            try {
                JSONObject extendInfo = new JSONObject();
                extendInfo.put("call_state", state);
                extendInfo.put("phone_number", phoneNumber);
                BRLReportApi.reportCallState(extendInfo);
            } catch (Exception e) {
                BRLErrorReportUtils.uploadException(90180020, e);
            }
        }
    };

    private BRLPhoneStateManager() {
    }

    public static BRLPhoneStateManager getInstance() {
        return INSTANCE;
    }

    /** Starts following once; without the phone permission nothing is followed. */
    public synchronized void startPhoneStateListener(Application application) {
        if (mStarted) {
            return;
        }
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                manager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
                mStarted = true;
            }
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180020, e);
        }
    }
}
