/*
 * Test button that opens WebViewActivity with a fixed login page address passed in the "url"
 * extra, starting it from the test activity's context.
 */
package com.jalvivel.club.ui.test;

import android.content.Intent;
import android.view.View;

import com.jalvivel.club.web.view.WebViewActivity;

class LoginLaunchListener implements View.OnClickListener {
    final AppTestActivity activity;

    LoginLaunchListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("url", "https://m.shop.example/login/index.html");
        this.activity.startActivity(intent);
    }
}
