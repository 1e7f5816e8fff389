/*
 * Opens a page showing a fixed passport address when clicked, by starting WebViewActivity from the
 * owning AppTestActivity with the address in the "url" extra.
 */
package com.jalvivel.club.ui.test;

import android.content.Intent;
import android.view.View;

import com.jalvivel.club.web.view.WebViewActivity;

class PassportClickListener implements View.OnClickListener {
  final AppTestActivity activity;

  PassportClickListener(AppTestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url", "https://m.app.example/passport/index.html");
    activity.startActivity(intent);
  }
}
