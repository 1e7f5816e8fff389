/*
 * Image selector that registers SelectorCallback before the base onCreate runs. It uses the
 * activity_finish enter and exit animations both as its override animation and on Back, so
 * pressing Back plays that same pair after the base handling.
 */
package com.jalvivel.club.ui.scan;

import android.os.Bundle;

import com.ixlelor.imagechoose.activity.ImageSelectorActivity;
import com.jalvivel.club.R;

//图片选择界面
public class CustomImageSelectorActivity extends ImageSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeaderCallback(new SelectorCallback(this));
        super.onCreate(savedInstanceState);

        setOverrideAnim(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }


}
