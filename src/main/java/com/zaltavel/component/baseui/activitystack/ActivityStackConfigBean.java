package com.zaltavel.component.baseui.activitystack;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ActivityStackConfigBean {

    /**
     * A missing field keeps -1, and setStackMaxSize turns zero or less into UNDEFINE.
     */
    @SerializedName("activity_stack_max_size")
    public int activityStackMaxSize = -1;

    /**
     * key is the router key
     * integer is max size
     */
    @SerializedName("config_list")
    public Map<String, Integer>  configList;
}
