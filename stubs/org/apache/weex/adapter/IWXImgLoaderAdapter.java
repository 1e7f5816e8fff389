package org.apache.weex.adapter;

import android.widget.ImageView;

import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the image adapter that loads the images of image components. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
