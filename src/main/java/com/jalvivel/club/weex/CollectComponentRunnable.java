/*
 * Snapshots one rendered Weex component as a WxLoadBean of ref, type, styles and attributes and
 * appends it to the fragment's mWxLoadBeans. LoadingManager is notified at once only when the
 * fragment's isStartNotify is set. The whole build-and-add runs while holding the list's monitor,
 * and any exception is logged instead of escaping run().
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.web.jsbean.WxLoadBean;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.weex.ui.component.WXComponent;

class CollectComponentRunnable implements Runnable{

    final WeexFragment fragment;
    final WXComponent component;

    CollectComponentRunnable(WeexFragment fragment, WXComponent component) {
        this.fragment = fragment;
        this.component = component;
    }

    @Override
    public void run() {
        // Locking the list itself makes concurrent runs for the same fragment add one bean at a
        // time, and code synchronizing on the same list sees only whole additions.
        synchronized (fragment.mWxLoadBeans) {
            try {
                WxLoadBean bean = new WxLoadBean();
                bean.setRef(component.getRef());
                bean.setType(String.valueOf(component.getType()));
                //获取style
                Set<String> styleName = component.getStyles().keySet();
                Map<String, String> styleMap = new HashMap<>();
                for (String sn : styleName) {
                    styleMap.put(sn, component.getStyles().get(sn).toString());
                }
                bean.setStyles(styleMap);
                Set<String> attrName = component.getAttrs().keySet();
                //获取attr
                Map<String, String> attrMap = new HashMap<>();
                for (String sn : attrName) {
                    attrMap.put(sn, component.getAttrs().get(sn).toString());
                }
                bean.setAttributes(attrMap);

                //判断下是否已经回调页面
                fragment.mWxLoadBeans.add(bean);
                if (fragment.isStartNotify) {
                    LoadingManager.getInstance().notifyLoaded(bean);
                }
            } catch (Exception e) {
                // A failure while copying styles or attributes happens before add, so the list
                // stays unchanged; the cast reaches BaseFragment's TAG.
                LogUtils.e(((BaseFragment) fragment).TAG, e);
            }
        }
    }
}
