/*
 * QR scanner built on zxing's CaptureActivity that can also decode a picked gallery image.
 * openImagePicker starts the picker with request 1001, onActivityResult resolves the chosen Uri to
 * a path, and decodeImage decodes it on an io thread through ScanQrDecodeFunction, passing the
 * outcome to ScanResultConsumer. showUrlResult handles a scanned string: blank text only toasts
 * and closes, and dev environments may switch Weex settings. Otherwise the text goes back to the
 * caller when scan_need_callback is set, or is opened as a route, and the screen closes.
 */
package com.jalvivel.club.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.jalvivel.club.R;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.router.UrlRouter;
import com.jalvivel.club.router.WeexLauncher;
import com.jalvivel.club.common.tools.ImageStoreUtil;
import com.jalvivel.club.common.tools.ToastUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.weex.WxManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫码界面
 */
public class ScanActivity extends CaptureActivity{

    TextView tipView;
    //是否将扫码结果回传给调用方
    private boolean needCallback;
    /**
     * Set to this at the start of onCreate, before super.onCreate.
     */
    Context context;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 1001 with RESULT_OK is handled; a cancelled pick does
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // ImageStoreUtil turns the returned Uri into a file path; a null or empty path makes
            // decodeImage return early.
            String imagePath = ImageStoreUtil.getRealPathFromUri(this, data.getData());
            LogUtils.i("ScanActivity", "imagePath = " + imagePath);
            decodeImage(imagePath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        // Read from the launching Intent's extras; false when there are no extras or no such key.
        needCallback = getBooleanParam("scan_need_callback", false);
        // The adapter and both transitions are set ahead of super.onCreate so they are in place
        // when the base class's onCreate runs.
        setCustomAdapterBeforeSuperCreate(new ScanHeaderAdapter(this));
        setOpenTransition(R.anim.ixlelor_start_enter, R.anim.ixlelor_start_exit);
        setCloseTransition(R.anim.ixlelor_finish_enter, R.anim.ixlelor_finish_exit);
        super.onCreate(savedInstanceState);
        // The scan beep is enabled only in dev builds.
        setPlayBeep(DebugHelper.isDevBuild());
    }



    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showUrlResult(String resultString) {
        // Blank or whitespace-only text, such as "  ", counts as nothing scanned: a toast and
        // close, with no result set.
        if (TextUtils.isEmpty(resultString) || TextUtils.isEmpty(resultString.trim())) {
            showToast("Get nothing...");
            finish();
        } else {
            // Dev environment only: a URL with a bundle parameter sets Weex dynamic mode from its
            // debug flag and bundle URL, while one with _wx_devtool opens the Weex devtool. Either
            // way the screen closes without routing or returning a result.
            if (DebugHelper.isDevEnv()) {
                Uri uri = Uri.parse(resultString);
                //切换 Weex 动态化模式
                if (uri.getQueryParameterNames().contains("bundle")) {
                    // getBooleanQueryParameter gives false when debug is absent or is false or 0,
                    // and true for other values, so ?bundle=x alone switches to normal mode.
                    org.apache.weex.WXEnvironment.sDynamicMode = uri.getBooleanQueryParameter("debug", false);
                    org.apache.weex.WXEnvironment.sDynamicUrl = uri.getQueryParameter("bundle");

                    showToast(org.apache.weex.WXEnvironment.sDynamicMode ? "Has switched to Dynamic Mode" : "Has switched to Normal Mode");
                    finish();
                    return;
                //开启 Weex devtool 调试
                } else if (uri.getQueryParameterNames().contains("_wx_devtool")) {
                    WxManager.openDebug(uri.getQueryParameter("_wx_devtool"));
                    showToast("devtool");
                    finish();
                    return;
                }
            }
            // When the caller asked for the result, the launching Intent itself carries it back
            // under the key result, and nothing is opened.
            if (needCallback) {
                Intent data = getIntent();
                data.putExtra("result", resultString);
                setResult(RESULT_OK, data);
            } else {
                // Dev builds open strings containing index.app.js directly as Weex pages;
                // everything else goes through UrlRouter.
                if (DebugHelper.isDevBuild() && resultString.contains("index.app.js")) {
                    WeexLauncher.launchWeex(this, resultString);
                } else {
                    UrlRouter.openUrl(this, resultString, -1, null);
                }
            }
            // Both the pending transition and the close transition are cleared, so closing plays
            // no animation on either path.
            overridePendingTransition(0, 0);
            setCloseTransition(0, 0);
            finish();
        }
    }

    /**
     * Returns defaultValue when the Intent has no extras, and also, through Bundle.getBoolean's
     * default, when the key is missing.
     */
    protected boolean getBooleanParam(String key, boolean defaultValue) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            return bundle.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    //打开系统相册
    final void openImagePicker() {
        Intent intent = new Intent();
        // Below API 19 ACTION_GET_CONTENT is used, from 19 on ACTION_PICK; both are limited to
        // image types.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        // Request code 1001 must match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }


    /**
     * Does nothing for a null or empty path; otherwise it decodes on Schedulers.io and delivers
     * the outcome on the main thread.
     */
    public void decodeImage(String pathName) {
        if (TextUtils.isEmpty(pathName))
            return;
        Observable.just(pathName)
                .map(new ScanQrDecodeFunction(this, pathName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScanResultConsumer(this));
    }

}
