package org.apache.weex;

import android.view.View;

import org.apache.weex.ui.component.WXComponent;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): told of each component an instance creates. */
public interface ComponentObserver {
    void onCreate(WXComponent component);

    void onPreDestory(WXComponent component);

    void onViewCreated(WXComponent component, View view);
}
