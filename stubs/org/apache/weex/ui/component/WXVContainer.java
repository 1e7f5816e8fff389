package org.apache.weex.ui.component;

import android.view.ViewGroup;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): a component that holds others. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
