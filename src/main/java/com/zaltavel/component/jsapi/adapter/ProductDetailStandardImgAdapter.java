package com.zaltavel.component.jsapi.adapter;

import android.app.Activity;

import com.zaltavel.component.jsapi.data.FeaturePicItem;

import java.util.ArrayList;

/**
 * Pages of the captioned picture viewer: the pictures of the items (their captions are shown by
 * the activity), paged as in the full-screen viewer.
 */
public class ProductDetailStandardImgAdapter extends ProductDetailFullScreenVpAdapter {
    public ProductDetailStandardImgAdapter(Activity activity, ArrayList<FeaturePicItem> items) {
        super(activity, picUrls(items));
    }

    private static ArrayList<CharSequence> picUrls(ArrayList<FeaturePicItem> items) {
        ArrayList<CharSequence> urls = new ArrayList<>();
        if (items != null) {
            for (FeaturePicItem item : items) {
                urls.add(item == null ? null : item.picUrl);
            }
        }
        return urls;
    }
}
