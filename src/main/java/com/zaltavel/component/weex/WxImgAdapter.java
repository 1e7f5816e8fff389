/*
 * Bridges Weex image loading to SafeImageLoad, doing the work in a task posted to the view.
 */
package com.zaltavel.component.weex;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zaltavel.component.baseinterface.image.SafeImageLoad;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

/**
 * Loads the pictures of Weex image components with the app's image loader. An empty URL clears
 * the view.
 */
public class WxImgAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null) {
            return;
        }
        // Posting moves the work onto the UI thread, where the ImageView may be changed.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    // Clearing keeps a reused view from showing its previous picture.
                    view.setImageDrawable(null);
                    return;
                }
                SafeImageLoad.load(url, view);
            }
        });
    }
}
