/*
 * One whitelist entry: a domain that either may call every JS method or only the method ids
 * listed.
 */
package com.zaltavel.component.jsapi;

import java.util.ArrayList;

public class JsMethodWhiteListItem {
    public String mStrDomain;
    public boolean isAllMethodAccredit;
    public ArrayList<Integer> jsMethodAccreditList = new ArrayList<>();
}
