/*
 * Sets the page title as text or as an image when web script asks. It runs on the main handler,
 * and type 1 (the default) calls setTitle while type 2 calls setTitleImage. Other types only show
 * a debug message. Parse failures are reported and shown in DebugDialog.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

public class SetTitleEvent extends AbstractSDKJsEvent {
    public SetTitleEvent(@NonNull AbsJsController jsController) {
        super(jsController, 15);
    }

    public static final String PARAMS = "{\"type\":1,\"title\":\"标题名称\"}";

    @Override
    public void doEvent() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty parameter string leaves the title unchanged and reports nothing.
                    if (TextUtils.isEmpty(mJsonString)) {
                        return;
                    }
                    JSONObject json = new JSONObject(mJsonString);
                    String title = json.optString("title");
                    // A missing type defaults to text, so {"title":"x"} sets a text title.
                    int type = json.optInt("type", 1);
                    // Nothing changes unless the activity is a BaseActivity.
                    if (mActivity instanceof BaseActivity) {
                        AbsActivity activity = (BaseActivity) getActivity();
                        if (type == 1) {
                            activity.setTitle(title);
                            DebugDialog.getInstance().show("SetTitleEvent", "设置头部为文字类型" + title);
                        } else if (type == 2) {
                            // With type 2, the title string is passed to setTitleImage instead of
                            // being shown as text.
                            activity.setTitleImage(title);
                            DebugDialog.getInstance().show("SetTitleEvent", "设置头部为图片类型" + title);
                        } else {
                            DebugDialog.getInstance().show("SetTitleEvent", "type 类型错误（支持1和2）" + type);
                        }
                    }

                } catch (Exception e) {
                    // Both parse and activity errors are reported first and then shown with the
                    // raw parameters.
                    FQLWebViewManager.uploadErrorMsg(
                            90041017,
                            e,
                            0
                    );
                    DebugDialog.getInstance().show("SetTitleEvent", "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
                }


            }
        });
    }
}
