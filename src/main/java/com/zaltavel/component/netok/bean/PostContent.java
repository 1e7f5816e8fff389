/*
 * Pairs a request body with a PostSystem header for Gson serialization, keeping the url only in
 * memory. The constructor builds a default header from the url. setData must follow to copy the
 * controller and component id from the body into the header and sign it, so the header reflects
 * the last body set.
 */
package com.zaltavel.component.netok.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class PostContent {
    @SerializedName("data")
    private BaseRequestBody data;
    @SerializedName("system")
    private PostSystem system;
    private transient String url;

    public PostContent(String url) {
        this.url = url;
        system = new PostSystem(url);
    }

    public BaseRequestBody getData() {
        return data;
    }

    public PostSystem getSystem() {
        return system;
    }

    public PostContent setData(BaseRequestBody data) {
        this.data = data;
        if (data == null) {
            throw new RuntimeException("data can not be null in PostContent method setProductInfoData(T data)");
        } else {
            // A body implementing SystemImpl may replace the whole header; a null return keeps the
            // one built in the constructor.
            if (data instanceof SystemImpl) {
                PostSystem tempSys = ((SystemImpl) data).getPostSystem(url);
                if (tempSys != null) {
                    system = tempSys;
                }
            }
            system.controller = data.getController();
            String componentId = data.getComponentId();
            if (!TextUtils.isEmpty(componentId)) {
                system.bundleId = componentId;
            }
            // Signing comes last because it reads bundleId, which the step above may have just
            // changed.
            system.generateSign(data);
            return this;
        }
    }

    public void setSystem(PostSystem system) {
        this.system = system;
    }
}
