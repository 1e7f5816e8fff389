/*
 * Handles bridge event 1021 by parsing the payload into an OpenJdBean on the main thread and
 * passing it to JdCpsManager.openJdPage with the current activity. The manager reports an int code
 * through OpenResultCallback. That code is turned into a RetBean and returned as JSON to the
 * callback named in the same bean.
 */
package com.jalvivel.club.web.calback;

import com.jalvivel.club.startup2.JdCpsManager;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.RetBean;
import com.jalvivel.club.web.jsbean.OpenJdBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 跳转京东H5
 */
public class OpenJDMobileEvent extends AbstractSDKJsEvent {


    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\",\"url\":\"https://m" +
            ".jd.com/?isopen=1&ad_od=1&allowJDApp=1\",\"userInfo\":{\"name\":\"dage\",\"age\":\"18\"}}";
    public OpenJDMobileEvent(AbsJsController jsController) {
        super(jsController, 1021);

    }

    @Override
    protected void doEvent() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                OpenJdBean openJdBean = GsonUtil.fromJsonClass(mJsonString, OpenJdBean.class);
                // If EmptyUtils treats the bean as empty, nothing is opened and the page gets no
                // reply.
                if (EmptyUtils.isNotEmpty(openJdBean)) {
                    JdCpsManager.openJdPage(mJsController.getActivity(), openJdBean,
                            new JdCpsManager.OpenResultCallback() {
                                @Override
                                public void onResult(int code) {
                                    RetBean retBean = new RetBean();
                                    // retcode carries the raw code as a string. 0 maps to success,
                                    // and any other value, such as 3, gives retcode "3" with fail.
                                    retBean.setRetCode(code + "");
                                    if (code == 0) {
                                        retBean.setRetMsg("success");
                                    } else {
                                        retBean.setRetMsg("fail");
                                    }
                                    callJs(openJdBean.getCallBackName(), GsonUtil.toJson(retBean));
                                }
                            });
                }
            }
        });
    }
}
