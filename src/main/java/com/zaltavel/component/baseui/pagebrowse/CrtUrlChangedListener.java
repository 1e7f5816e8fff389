package com.zaltavel.component.baseui.pagebrowse;

/**
 * 单个url改变的监听者
 */
public interface CrtUrlChangedListener {
    /**
     * 当前 url改变
     * @param url 刷新的url
     */
    void onChanged(String url);
}
