/*
 * Draws a QR code or a Code 128 barcode for a web page and sends it back as base64. doEvent parses
 * the JSON request into a QrCodeBean and builds an RxJava Observable that renders the bitmap on
 * the computation scheduler. The result goes to an HttpSubscriber observed on a new thread, which
 * calls the page's callback. The bean is held in a final local, so the generator and the
 * subscriber read the same parsed request.
 */
package com.jalvivel.club.web.calback;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.rx.ApiException;
import com.jalvivel.club.common.rx.HttpSubscriber;
import com.jalvivel.club.common.tools.BarcodeUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.web.jsbean.QrCodeBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GenerateQRCodeEvent extends AbstractSDKJsEvent {
    /**
     * Sample request. A type "0" request with width 1080 and height 1920 produces a 1080-pixel
     * square QR code.
     */
    public static final String PARAMS = "{\"content\":\"https://m.mall.example/v2/activity/lucky_draw\",\"type\":\"0\"," +
            "\"width\":\"1080\",\"height\":\"1920\",\"callBackName\":\"fqlcustomCallBack\"}";


    public GenerateQRCodeEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1015);
    }

    @Override
    protected void doEvent() {
        try {
            // Parsing runs on the calling thread. Malformed JSON lands in the outer catch, and the
            // page gets no callback.
            final QrCodeBean qrCodeBean = GsonUtil.fromJsonClass(mJsonString, QrCodeBean.class);
            if (EmptyUtils.isNotEmpty(qrCodeBean)) {
                Log.e("FQLSDKWebViewEvent", "----doEvent------threadId = " + Thread.currentThread().getId());
                Observable<Bitmap> generateQrCodeObservable = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        Bitmap bitmap = null;
//                        0：url二维码 1：code bar条形码
                        if ("0".equals(qrCodeBean.getType())) {
                            int width = Integer.valueOf(qrCodeBean.getWidth());
                            int height = Integer.valueOf(qrCodeBean.getHeight());
                            // A QR code is square, so the shorter side is used. 1080 by 1920 gives
                            // 1080, which keeps the code inside both requested bounds.
                            int qrCodeWidth = width > height ? height : width;
                            bitmap = BarcodeUtils.generateQrCode(qrCodeBean.getContent(), qrCodeWidth);
                        } else if ("1".equals(qrCodeBean.getType())) {
                            int width = Integer.valueOf(qrCodeBean.getWidth());
                            int height = Integer.valueOf(qrCodeBean.getHeight());
                            // A barcode is not square, so both requested dimensions are passed
                            // through unchanged.
                            bitmap = BarcodeUtils.generateCode128(qrCodeBean.getContent(), width, height);
                        }
                        Log.e("FQLSDKWebViewEvent", "----call------threadId = " + Thread.currentThread().getId());
                        // Any type other than "0" or "1" leaves bitmap null and ends in onError
                        // with code 506. The page then gets no callback.
                        if (EmptyUtils.isNotEmpty(bitmap)) {
                            subscriber.onNext(bitmap);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new ApiException(506, "bitmap is null"));
                        }
                    }
                });

                HttpSubscriber<Bitmap> httpSubscriber = new HttpSubscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Releases the subscription once the single bitmap has been delivered, or
                        // once generation has failed.
                        unsubscribe();
                        Log.e("FQLSDKWebViewEvent", "----onCompleted------threadId = " + Thread.currentThread().getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (EmptyUtils.isNotEmpty(bitmap)) {
                            String callBackName = qrCodeBean.getCallBackName();
                            JSONObject jsonResult = new JSONObject();
                            try {
                                // If this put throws, the callback still fires, with an empty JSON
                                // object.
                                jsonResult.put("resultImg", ImageUtils.bitmapToBase64(bitmap));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs on the new thread chosen by observeOn, not on the main thread.
                            GenerateQRCodeEvent.this.callJs(callBackName, jsonResult.toString());
                            Log.e("FQLSDKWebViewEvent", "----onNext------threadId = " + Thread.currentThread().getId());
                        }
                    }
                };

                // subscribeOn moves the rendering off the caller's thread. observeOn then delivers
                // onNext, onCompleted and onError on a separate new thread.
                generateQrCodeObservable.subscribeOn(Schedulers.computation()).
                        observeOn(Schedulers.newThread()).
                        subscribe(httpSubscriber);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }
}
