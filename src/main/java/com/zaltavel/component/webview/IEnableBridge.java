package com.zaltavel.component.webview;

/**
 * H5Bridge开关
 */
public interface IEnableBridge {
    /**
     * 针对于不同host，确定是否开启Bridge功能
     *
     * @param host 目标host
     * @return YES 开启，NO 关闭
     */
    boolean enable(final String host);
}
