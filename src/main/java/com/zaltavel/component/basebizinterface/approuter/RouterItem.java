/*
 * Mutable route entry holding a URL, arguments, page type, key, compiled pattern and page config;
 * toString prints the URL and pattern text, or null without a pattern.
 */
package com.zaltavel.component.basebizinterface.approuter;

import java.util.regex.Pattern;

public class RouterItem {
    public String mUrl;
    public String mArguments;
    public String mPageType, mKey;
    public Pattern mPattern;

    public Boolean mIsH5Enable;
    public String mWeex;
    public WxPageConfig mWxPageConfig;

    @Override
    public String toString() {
        return "Item Url = " + mUrl + ", Regular = "
                + ((mPattern != null) ? mPattern.pattern() : null);
    }
}
