/*
 * Background thread that makes sure the ID card quality SDK holds a license, then reports the
 * outcome on the main thread. run checks the cached license first and, only if that yields no
 * positive value, fetches one from the network keyed by a per-device UUID. It then checks the
 * cache again. Callers construct it with a callback, call start(), and may call release() to drop
 * the result; isRunning is shared with other threads as a volatile flag.
 */
package com.zaltavel.component.idcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.megvii.idcard.demo.utils.SpFileUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import java.util.UUID;

public class FaceWarrantyThread extends Thread{

    private Context mContext;
    private WarrantyCallback mCallback;
    /**
     * Set true at the start of run and false when run returns. It goes false once the callback is
     * queued, not after the callback has executed.
     */
    private volatile boolean isRunning;

    public interface WarrantyCallback{
        void onSuccess();
        void onFail();
    }


    public FaceWarrantyThread(Context context, WarrantyCallback callback){
        this.mCallback = callback;
        mContext = context.getApplicationContext();
    }

    /**
     * 每台设备生成UUID去授权。这里作为一种方式展现
     */
    public static String getUUID(Context context) {
        // The UUID is stored under file meg_idcard_quality and key key_uuid, so a device reuses
        // the same value after the first call. An empty stored value triggers a new random UUID,
        // which is Base64-encoded with DEFAULT flags (including a trailing newline) before saving.
        String uuid = SpFileUtil.getString(context, "meg_idcard_quality", "key_uuid", "");
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            uuid = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);
            SpFileUtil.saveString(context, "meg_idcard_quality", "key_uuid", uuid);
        }
        return uuid;
    }

    public boolean isRunning(){
        return isRunning;
    }

    public void release(){
        try {
            // Only sets the interrupt flag, and any throwable from it is swallowed. run reads the
            // flag once, after the licensing work, so the license fetch itself still runs to
            // completion.
            interrupt();
        }catch (Throwable e){

        }
    }

    @Override
    public void run() {
        isRunning = true;
        super.run();
        Manager manager = new Manager(mContext);
        IDCardQualityLicenseManager idCardQualityLicenseManager = new IDCardQualityLicenseManager(mContext);
        long success = 0;
        try{
            // A thrown exception leaves success at 0, which sends the thread down the network path
            // below.
            success = idCardQualityLicenseManager.checkCachedLicense();
        }catch (Throwable e){
            e.printStackTrace();
        }
        if (success <= 0) {
            manager.registerLicenseManager(idCardQualityLicenseManager);
            manager.takeLicenseFromNetwork(idCardQualityLicenseManager.getContext(getUUID(mContext)));
            try{
                // If this re-check throws, success keeps the first check's non-positive value, so
                // the result is still failure.
                if (idCardQualityLicenseManager.checkCachedLicense() > 0) {
                    success = 1;
                } else {
                    success = -1;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // Any positive value collapses to 1 and everything else to 0; for example, -1 from a
        // failed re-check becomes 0 and leads to onFail.
        if (success > 0) {//成功
            success = 1;
        } else{ //失败
            success = 0;
        }

        // If release() was called, no callback is posted at all.
        if(isInterrupted()){
            mCallback = null;
            isRunning = false;
            return;
        }

        final boolean next = (success == 1);
        // Callbacks always arrive on the main looper. The null check inside covers a callback
        // passed as null to the constructor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mCallback == null) return;
                if(next){
                    mCallback.onSuccess();
                }else{
                    mCallback.onFail();
                }
            }
        });

        isRunning = false;
    }
}
