/*
 * Snapshots one rendered Weex component as a WxLoadBean holding its ref, type, styles and
 * attributes, then appends it to the activity's mWxLoadBeans. The bean also goes to
 * LoadingManager.notifyLoaded right away, but only while the activity's isStartNotify flag is set;
 * otherwise it is just recorded.
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.web.jsbean.WxLoadBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.weex.ui.component.WXComponent;

class CollectBeanRunnable implements Runnable{

    final WXPageLoadUrlActivity activity;
    final WXComponent component;

    CollectBeanRunnable(WXPageLoadUrlActivity activity, WXComponent component) {
        this.activity = activity;
        this.component = component;
    }

    @Override
    public void run() {
        WxLoadBean bean = new WxLoadBean();
        bean.setRef(component.getRef());
        bean.setType(String.valueOf(component.getType()));
        //获取style
        Set<String> styleNameSet = component.getStyles().keySet();
        Map<String, String> styleMap = new HashMap<>();
        for (String styleName : styleNameSet) {
            // Style values are flattened with toString(), so the bean holds its own
            // string-to-string copy, not the component's map.
            styleMap.put(styleName, component.getStyles().get(styleName).toString());
        }
        bean.setStyles(styleMap);
        Set<String> attrNameSet = component.getAttrs().keySet();
        //获取attr
        HashMap<String, String> attributes = new HashMap<>();
        for (String keyName : attrNameSet) {
            attributes.put(keyName, component.getAttrs().get(keyName).toString());
        }
        bean.setAttributes(attributes);

        //判断下是否已经回调页面
        activity.mWxLoadBeans.add(bean);
        // ReloadClickListener clears this flag and the list before reloading.
        if (activity.isStartNotify) {
            LoadingManager.getInstance().notifyLoaded(bean);
        }
    }
}
