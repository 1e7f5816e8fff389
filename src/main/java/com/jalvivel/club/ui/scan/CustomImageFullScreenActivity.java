/*
 * Full-screen image viewer that installs FullScreenCallback before super.onCreate, so the callback
 * is in place when the base class's onCreate runs.
 */
package com.jalvivel.club.ui.scan;

import android.os.Bundle;

import com.ixlelor.imagechoose.activity.ImageSelectedFullScreenActivity;

//图片全屏展示界面
public class CustomImageFullScreenActivity extends ImageSelectedFullScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeaderCallback(new FullScreenCallback(this));
        super.onCreate(savedInstanceState);
    }


}
