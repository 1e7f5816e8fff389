/*
 * Chains an uncaught-exception handler in front of whatever default handler existed when it was
 * built. When crash reporting is enabled in the config, it builds a crash record, optionally with
 * full stack traces. It saves the record to the data cache and reports it, notifies any registered
 * CrashDispatchEvent, waits three seconds, and then forwards the crash to the previous handler.
 * The isPassDown flag links the report callbacks and the final forward, so only the first of them
 * reaches the previous handler.
 */
package com.zaltavel.component.apm.monitor.crash;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.event.CrashDispatchEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.datacache.callback.SaveCallBackInterface;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.report.ReportApi;
import com.tencent.mars.xlog.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

public class APMUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * True means the next passDown call forwards to ueh; passDown clears it, so only the first
     * call after arming forwards.
     */
    private AtomicBoolean isPassDown=new AtomicBoolean(true);

    private static final String TAG="APMUncaughtExceptionHandler";
    /**
     * The default handler in place when this object was constructed; the crash is handed to it
     * last, and it may be null.
     */
    private final Thread.UncaughtExceptionHandler ueh;

    public APMUncaughtExceptionHandler() {
        this.ueh = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void passDown(Thread t, Throwable e){
        if(!isPassDown.get()){
            return;
        }
        isPassDown.set(false);
        if(ueh!=null){
           ueh.uncaughtException(t,e);
        }
    }
    /**
     * Synchronized, so crashes on several threads run one after another through the same flag.
     */
    @Override
    public synchronized void uncaughtException(@NonNull final Thread t, @NonNull final Throwable e) {
        if(APM.isDebug()){
            Log.d(TAG,"uncaughtException thread:"+t.getName()+" exception:"+e.getMessage()+
                    "\n是否上报崩溃："+ APMConfigManager.getConfig().crash.enable+
                    " 是否采集堆栈："+ APMConfigManager.getConfig().crash.enableReportTrace);
        }
        // With crash reporting off, the crash goes straight to the previous handler with no record
        // and no wait.
        if (!APMConfigManager.getConfig().crash.enable) {
            passDown(t,e);
            return;
        }

        // Re-arms forwarding so exactly one of the later passDown calls reaches ueh for this
        // crash.
        isPassDown.set(true);
        String trace = null;
        try {
            // Each cause is printed again after the top-level trace, whose own output already ends
            // with its Caused by sections.
            if (APMConfigManager.getConfig().crash.enableReportTrace) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                e.printStackTrace(writer);
                Throwable cause = e.getCause();
                while (cause != null) {
                    cause.printStackTrace(writer);
                    cause = cause.getCause();
                }
                writer.close();
                trace = stringWriter.toString();
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        String json = DataFactory.createCrashRecord(trace);

        if(APM.isDebug()){
            com.tencent.mars.xlog.Log.d(TAG,"uncaughtException:"+json);
        }
        // An empty record skips saving and reporting, leaving the final passDown after the wait as
        // the only forward.
        if (!TextUtils.isEmpty(json)) {
            // Type 1 is saved first, and the stored data is then reported; success or failure
            // forwards the crash at once, which can cut the three-second wait short.
            DataCacheApi.saveData(1, json, new SaveCallBackInterface() {
                @Override
                public void callBack(int dataStatus, DataReport data) {
                    ReportApi.report(data, new APMOnNetCallBack() {
                        @Override
                        public void onFailed(Throwable error) {
                            com.tencent.mars.xlog.Log.d(TAG,"report uncaughtException fail"+error.getMessage());
                            passDown(t,e);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            com.tencent.mars.xlog.Log.d(TAG,"report uncaughtException success");
                            passDown(t,e);
                        }
                    }, true);

                }
            });
        }
        // Listeners are notified whether or not the record was saved.
        CrashDispatchEvent event= DispatchManager.getInstance().findEvent(CrashDispatchEvent.class);
        if(event!=null){
            event.onCrash();
        }

        // Gives the asynchronous save and report up to 3000 ms to finish before the previous
        // handler runs.
        try {
            Thread.sleep(3000);
        }catch (InterruptedException ex){
            LogUtils.e(e);
        }

        // A no-op if a report callback already forwarded and cleared the flag.
        passDown(t,e);

    }
}
