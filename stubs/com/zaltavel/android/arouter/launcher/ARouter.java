package com.zaltavel.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the router library's ARouter (the library is not served; see README "Stand-ins").
 *
 * The real router finds providers through route tables that an annotation processor generates; this
 * tree has none, so the table from provider interface to implementation class is kept here, in
 * {@link #ROUTES}. A provider is created once, on its first lookup, and its {@code init(Context)} is
 * called then. A lookup before {@link #init(Application)}, of an interface with no route, or of a
 * class that is not in the build answers null, as the real router answers a missing route.
 */
public final class ARouter {

    /** Provider interface -> implementation class, both by name. */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        route("com.zaltavel.component.baseinterface.net.IRequest", "com.zaltavel.component.netok.HttpManager");
        route("com.zaltavel.component.basebizinterface.net.IOkHttpClient", "com.zaltavel.component.netok.HttpManager");
        route("com.zaltavel.component.basebizinterface.approuter.IAppRouter", "com.zaltavel.component.approuter.CcAppRouter");
        route("com.zaltavel.component.baseinterface.log.IAppLog", "com.jalvivel.club.common.log.LKAppLogImpl");
        route("com.zaltavel.component.baseinterface.errorreport.IErrorReport", "com.jalvivel.club.core.statistics.error.LKErrorReportImpl");
        route("com.zaltavel.component.baseinterface.jni.IJni", "com.zaltavel.component.crypto.NativeCipher");
        route("com.zaltavel.component.baseinterface.dns.IDns", "com.zaltavel.component.dns.OkDns");
        route("com.zaltavel.component.baseinterface.debugdialog.IDebugDialog", "com.jalvivel.club.web.view.DebugDialogImpl");
        route("com.zaltavel.component.baseinterface.event.IEvent", "com.zaltavel.component.event.EventReport");
        route("com.zaltavel.component.baseinterface.report.IReport", "com.zaltavel.component.report.ReportProvider");
        route("com.zaltavel.component.baseinterface.finger.IFinger", "com.zaltavel.component.antifraud.finger.IFingerImpl");
        route("com.zaltavel.component.baseinterface.image.IImageLoad", "com.jalvivel.club.common.glide.SafeImageLoaderImpl");
        route("com.zaltavel.component.baseinterface.share.IShare", "com.zaltavel.component.share.share.ShareImpl");
        route("com.zaltavel.component.baseinterface.idcardidentify.IIDCardIdentify", "com.zaltavel.component.idcard.IDCardIdentifyImpl");
        route("com.zaltavel.component.facemanager.provider.IFaceProvider", "com.zaltavel.component.facemanager.liveness.FaceLivenessProvider");
        route("com.zaltavel.component.facemanager.provider.IYoutuProvider", "com.zaltavel.component.facemanager.liveness.YoutuLivenessProvider");
        route("com.zaltavel.component.basebizinterface.js.jscookie.IJsCookieManager", "com.jalvivel.club.web.cookie.MJSCookieManager");
        route("com.zaltavel.component.webcodes.provider.IJyProvider", "com.zaltavel.component.jywebcodes.JyWebCodesProvider");
        route("com.zaltavel.component.webcodes.provider.ITxProvider", "com.zaltavel.component.txwebcodes.TxWebCodesProvider");
    }

    private static final ARouter INSTANCE = new ARouter();
    private static volatile Context sContext;

    /** Implementation class name -> its one instance (two interfaces may share one). */
    private final Map<String, Object> mProviders = new HashMap<>();

    private ARouter() {
    }

    private static void route(String service, String implementation) {
        ROUTES.put(service, implementation);
    }

    public static void init(Application application) {
        sContext = application;
    }

    /**
     * The router is returned even before init, unlike ARouter, which throws an init exception
     * then; here such lookups answer null.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T navigation(Class<? extends T> service) {
        Context context = sContext;
        String name = ROUTES.get(service.getName());
        if (context == null || name == null) {
            return null;
        }
        Object provider = mProviders.get(name);
        if (provider == null) {
            try {
                provider = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                return null;
            }
            // An implementation that is not an IProvider is still cached and returned, only
            // without init, whereas ARouter looks up only providers by class.
            if (provider instanceof IProvider) {
                ((IProvider) provider).init(context);
            }
            mProviders.put(name, provider);
        }
        @SuppressWarnings("unchecked")
        T result = (T) provider;
        return result;
    }
}
