package com.intsig.ccrengine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Intsig's bank-card scan screen (see README "Stand-ins"): the camera and the
 * recogniser are the device's, so the screen is a plain view with the caller's tip in the frame
 * colour (EXTRA_KEY_TIPS, EXTRA_KEY_COLOR_NORMAL). No frame is recognised, so it ends as the user
 * leaves it: RESULT_CANCELED.
 */
public class ISCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setGravity(Gravity.CENTER);
        tips.setText(getIntent().getStringExtra("EXTRA_KEY_TIPS"));
        tips.setTextColor(getIntent().getIntExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF3B9BFF));
        setContentView(tips);
        setResult(RESULT_CANCELED);
    }
}
