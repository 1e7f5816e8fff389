package com.zaltavel.component.jsapi.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Pages of the evaluation picture viewer (pictures with stars and comment): the pictures are paged
 * as in the full-screen viewer; a tap shows or hides the comment.
 */
public class ProductDetailEvaluateFullScreenVpAdapter extends ProductDetailFullScreenVpAdapter {
    public ProductDetailEvaluateFullScreenVpAdapter(Activity activity, ArrayList<CharSequence> imgUrls) {
        super(activity, imgUrls);
    }
}
