package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXErrorCode;
import org.apache.weex.common.WXModule;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXLogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Weex SDK's page instance (org.apache.weex, not served; see README "Stand-ins").
 * There is no JS runtime: a render takes the bundle text (a URL is fetched through the engine's
 * HTTP adapter), shows an empty root view and reports success or the error through the render
 * listener, on the main thread. Components made for the instance are kept by their ref, and the
 * modules made for it by their name; activity and permission results are handed to those modules.
 */
public class WXSDKInstance {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mInstanceId = String.valueOf(sNextId.getAndIncrement());
    private final Map<String, WXComponent> mComponents = new HashMap<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final WXPerformance mPerformance = new WXPerformance();
    private Context mContext;
    private IWXRenderListener mRenderListener;
    private ComponentObserver mComponentObserver;
    private String mBundleUrl = "";
    private String mTemplate;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().add(this);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public int getInstanceViewPortWidth() {
        return 750;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setComponentObserver(ComponentObserver observer) {
        mComponentObserver = observer;
    }

    public ComponentObserver getComponentObserver() {
        return mComponentObserver;
    }

    /** Fires a global event to the page; without a JS runtime it is only logged. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        WXLogUtils.d("globalEvent " + eventName + " " + params);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        mTemplate = template;
        mPerformance.pageName = pageName;
        final long start = SystemClock.uptimeMillis();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mRenderListener == null) {
                    return;
                }
                if (!WXSDKEngine.isInitialized() || mTemplate == null || mTemplate.isEmpty()) {
                    mRenderListener.onException(WXSDKInstance.this,
                            WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode(), "empty bundle or engine not started");
                    return;
                }
                View root = new FrameLayout(mContext);
                mRenderListener.onViewCreated(WXSDKInstance.this, root);
                mPerformance.screenRenderTime = SystemClock.uptimeMillis() - start;
                // Reports 0 by 0 in this stub, since the new root is never laid out, unlike Weex,
                // which reports the rendered page's size.
                mRenderListener.onRenderSuccess(WXSDKInstance.this, root.getWidth(), root.getHeight());
            }
        });
    }

    /** Fetches the bundle through the engine's HTTP adapter, then renders it. */
    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        InitConfig config = WXSDKEngine.getConfig();
        IWXHttpAdapter adapter = config == null ? null : config.getHttpAdapter();
        if (adapter == null) {
            // With no HTTP adapter this stub renders nothing and reports an exception, unlike
            // Weex, which falls back to its default HTTP adapter.
            render(pageName, null, options, jsonInitData, flag);
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                String text = "200".equals(response.statusCode) && response.originalData != null
                        ? new String(response.originalData, StandardCharsets.UTF_8) : null;
                render(pageName, text, options, jsonInitData, flag);
            }
        });
    }

    public WXComponent findComponent(String ref) {
        synchronized (mComponents) {
            return mComponents.get(ref);
        }
    }

    /**
     * Makes the component of a registered type for a node of the page, under the container of its
     * parent ref (as the engine does for each node); null when no component has that type.
     */
    public WXComponent createComponent(BasicComponentData data) {
        Class<?> componentClass = WXSDKEngine.getComponentClass(data.getComponentType());
        if (componentClass == null) {
            return null;
        }
        WXComponent parent = findComponent(data.getParentRef());
        try {
            return (WXComponent) componentClass.getConstructor(WXSDKInstance.class, WXVContainer.class,
                    BasicComponentData.class).newInstance(this, parent instanceof WXVContainer ? parent : null, data);
        } catch (ReflectiveOperationException e) {
            WXLogUtils.e("component " + data.getComponentType() + " not made: " + e);
            return null;
        }
    }

    /** Called by a component as it is made for this instance. */
    public void addComponent(WXComponent component) {
        synchronized (mComponents) {
            mComponents.put(component.getRef(), component);
        }
        if (mComponentObserver != null) {
            mComponentObserver.onCreate(component);
        }
    }

    /**
     * The page's module of a registered name, made with this instance on the page's first call to
     * it (as the engine does for a module call); null when no module has that name.
     */
    public WXModule getModule(String name) {
        synchronized (mModules) {
            WXModule module = mModules.get(name);
            Class<?> moduleClass = WXSDKEngine.getModuleClass(name);
            if (module == null && moduleClass != null) {
                try {
                    module = (WXModule) moduleClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    WXLogUtils.e("module " + name + " not made: " + e);
                    return null;
                }
                module.mWXSDKInstance = this;
                mModules.put(name, module);
            }
            return module;
        }
    }

    private List<WXModule> modules() {
        synchronized (mModules) {
            return new ArrayList<>(mModules.values());
        }
    }

    private List<WXComponent> components() {
        synchronized (mComponents) {
            return new ArrayList<>(mComponents.values());
        }
    }

    /**
     * Create, start and stop do nothing in this stub, unlike Weex, which passes them on to the
     * instance's modules and root component.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
        for (WXComponent component : components()) {
            component.onActivityResume();
        }
        for (WXModule module : modules()) {
            module.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXComponent component : components()) {
            component.onActivityPause();
        }
        for (WXModule module : modules()) {
            module.onActivityPause();
        }
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        for (WXComponent component : components()) {
            component.onActivityDestroy();
        }
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        mDestroyed = true;
        for (WXComponent component : components()) {
            if (mComponentObserver != null) {
                mComponentObserver.onPreDestory(component);
            }
        }
        // Only drops the components in this stub, unlike Weex, whose destroy also destroys the
        // component tree.
        synchronized (mComponents) {
            mComponents.clear();
        }
        WXSDKManager.getInstance().remove(this);
    }
}
