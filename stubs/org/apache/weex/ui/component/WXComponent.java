package org.apache.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.apache.weex.ComponentObserver;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.utils.WXLogUtils;
import org.apache.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK's component base (org.apache.weex, not served; see README
 * "Stand-ins"). The host view is made on first use through initComponentHostView; properties reach
 * setProperty, and those it does not know the setter marked @WXComponentProp with their name;
 * events fired to the page are only logged, as there is no JS runtime.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
        if (instance != null) {
            instance.addComponent(this);
        }
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null && getContext() != null) {
            mHost = initComponentHostView(getContext());
            ComponentObserver observer = mInstance.getComponentObserver();
            if (mHost != null && observer != null) {
                observer.onViewCreated(this, mHost);
            }
        }
        return mHost;
    }

    /** Sets one property; answers whether it was known. Subclasses handle their own and call up. */
    protected boolean setProperty(String key, Object param) {
        // This base handles no key and always answers false, unlike Weex, whose base setProperty
        // itself applies common keys such as opacity and backgroundColor and answers true for
        // them.
        return false;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            mData.getAttrs().put(entry.getKey(), entry.getValue());
            if (!setProperty(entry.getKey(), entry.getValue())) {
                callPropertySetter(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Calls the setter marked with this property name, the value read as its String or int parameter. */
    private void callPropertySetter(String name, Object value) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(name) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            try {
                method.invoke(this, type == int.class ? Integer.valueOf(WXUtils.getInt(value))
                        : type == String.class ? WXUtils.getString(value, null) : value);
            } catch (ReflectiveOperationException e) {
                WXLogUtils.e("property " + name + " of " + getRef() + " not set: " + e);
            }
            return;
        }
    }

    protected void setHostLayoutParams(T host, int width, int height, int left, int right, int top, int bottom) {
        // These are always FrameLayout params in this stub, whatever the parent; in Weex the
        // parent container builds the layout params that fit its own layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        host.setLayoutParams(params);
    }

    public void fireEvent(String type) {
        fireEvent(type, new HashMap<String, Object>());
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXLogUtils.d("event " + getRef() + " " + type + " " + params);
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public WXComponent findComponent(String ref) {
        return mInstance == null ? null : mInstance.findComponent(ref);
    }

    public String getRef() {
        return mData.getRef();
    }

    public String getType() {
        return mData.getComponentType();
    }

    public Map<String, Object> getStyles() {
        return mData.getStyles();
    }

    public Map<String, Object> getAttrs() {
        return mData.getAttrs();
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
