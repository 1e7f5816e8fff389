/*
 * State lives in one lazily loaded static item backed by the lx_anti_finger preferences: getItem
 * loads it once, save replaces it in memory and in preferences, and getMacCode and
 * getFreshDeviceFingerItem read through getItem. initFingerprint is the only path that contacts
 * the server, and it skips the request while a fresh item exists. sHasDeviceIdLogic is read when
 * initFingerprint starts, while sSyncListener is read only when the answer arrives, so a listener
 * set after the request is sent still hears that answer.
 */
package com.zaltavel.component.antifraud.finger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.extra.AntiDevice;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;

/**
 * Describe: 设备指纹. Asks the server for the device's machine code (GetDeviceFingerScene) unless a
 * fresh one is stored, keeps the answer across starts and tells the sync listener of a new code.
 */
public class DeviceFingerManager {

    private static final String FILE = "lx_anti_finger";
    private static final String KEY_ITEM = "device_finger_item";

    /**
     * Written only inside the synchronized getItem and save; volatile so a reader on another
     * thread sees the latest item.
     */
    private static volatile DeviceFingerItem sItem;
    private static FingerSyncListener sSyncListener;
    /**
     * True when the last setDeviceIdLogic call passed a non-null logic; it is used only to pick
     * the logicType reported through onCheck.
     */
    private static boolean sHasDeviceIdLogic;

    /**
     * The app's own device id logic, used by AntiDevice.getDeviceId when no machine code is known.
     */
    public static void setDeviceIdLogic(DeviceIdLogic logic) {
        sHasDeviceIdLogic = logic != null;
        AntiDevice.setDeviceIdLogic(logic);
    }

    public static void setSyncListener(FingerSyncListener listener) {
        sSyncListener = listener;
    }

    public static void initFingerprint(Context context) {
        initFingerprint(context, null);
    }

    public static void initFingerprint(Context context, final InitListener listener) {
        int logicType = sHasDeviceIdLogic ? 1 : 0;
        // When a fresh item exists, onCheck(false, ...) is the only callback the listener gets,
        // and no request is made.
        if (getFreshDeviceFingerItem() != null) {
            if (listener != null) {
                listener.onCheck(false, logicType);
            }
            return;
        }
        if (listener != null) {
            listener.onCheck(true, logicType);
        }
        // onRequest is called only after doScene returns, once the request has been handed off.
        SafeRequest.doScene(new GetDeviceFingerScene(), GetDeviceFingerBean.class, new OnNetCallBack<GetDeviceFingerBean>() {
            @Override
            public boolean isObserveOnMain() {
                // The starter may wait on the main thread for this answer.
                return false;
            }

            @Override
            public void onSuccess(GetDeviceFingerBean bean) {
                DeviceFingerItem item = bean.deviceFingerItem;
                // The item is stamped with the current uid before saving, so the uid check in
                // getFreshDeviceFingerItem passes for this user and fails after a switch to
                // another user.
                item.uid = AntiSDK.getUID();
                // The old code must be read before save replaces the item; read afterwards it
                // would equal the new code and the sync listener would never fire.
                String oldCode = getMacCode();
                save(item);
                // For example, an old code of "" and a new code of "A1" notify the listener, while
                // "A1" followed by "A1" does not; an empty new code never notifies.
                if (sSyncListener != null && !TextUtils.isEmpty(item.macCode) && !item.macCode.equals(oldCode)) {
                    sSyncListener.onMachineCodeSync(item.macCode);
                }
                if (listener != null) {
                    listener.onRequestSuccess(item.toJsonStr());
                }
            }

            @Override
            public void onFailed(NetworkException e) {
                AntiExtraUtil.uploadException(e);
                if (listener != null) {
                    listener.onRequestFailed(e);
                }
            }
        });
        if (listener != null) {
            listener.onRequest();
        }
    }

    /**
     * The stored machine code, or "" when none was received.
     */
    public static String getMacCode() {
        DeviceFingerItem item = getItem();
        return item == null || item.macCode == null ? "" : item.macCode;
    }

    /**
     * The stored item while its valid date (seconds) lies ahead and it was received for the
     * current user, else null (so a sign-in asks again).
     */
    public static DeviceFingerItem getFreshDeviceFingerItem() {
        DeviceFingerItem item = getItem();
        // validDate is in seconds and is scaled to milliseconds. For example, validDate 100 gives
        // 100000 ms, so once the proofread time reaches 100000 the item counts as stale and null
        // is returned.
        if (item == null || TextUtils.isEmpty(item.macCode) || !TextUtils.equals(item.uid, AntiSDK.getUID())
                || item.validDate * 1000L <= AntiExtraUtil.getProofreadCurrentTimeMillis()) {
            return null;
        }
        return item;
    }

    public static void uploadException(Throwable throwable) {
        SafeErrorReport.report(ErrorImplFinger.Code.FINGER, throwable, 8);
    }

    private static SharedPreferences preferences() {
        Context context = AntiSDK.getContext();
        // Null while the SDK has no context; then nothing is loaded and save keeps the item in
        // memory only.
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static synchronized DeviceFingerItem getItem() {
        // The item is loaded at most once while parsing succeeds. If the stored JSON fails to
        // parse, sItem stays null, so every later call reads and reports it again.
        if (sItem == null) {
            SharedPreferences preferences = preferences();
            String json = preferences == null ? null : preferences.getString(KEY_ITEM, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    sItem = DeviceFingerItem.resolveJson(json);
                } catch (Exception e) {
                    uploadException(e);
                }
            }
        }
        return sItem;
    }

    private static synchronized void save(DeviceFingerItem item) {
        // Memory is updated first, so readers in this process see the item even when preferences
        // are unavailable; apply writes to disk asynchronously.
        sItem = item;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_ITEM, item.toJsonStr()).apply();
        }
    }
}
