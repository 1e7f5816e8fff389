package org.apache.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): what the page gives a component: its ref, type, styles and attributes. */
public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;
    private final Map<String, Object> mStyles = new HashMap<>();
    private final Map<String, Object> mAttributes = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public String getParentRef() {
        return mParentRef;
    }

    public Map<String, Object> getStyles() {
        return mStyles;
    }

    public Map<String, Object> getAttrs() {
        return mAttributes;
    }
}
