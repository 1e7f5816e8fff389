/*
 * Logs when launched with move_app_to_front and then finishes at once, both on creation and on
 * each new intent.
 */
package com.jalvivel.club.core.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltavel.component.apm.common.utils.LogUtils;

public class TotalTranslucentActivity extends Activity {
  public static final String MOVE_APP_TO_FRONT = "move_app_to_front";
  private String TAG = "TotalTranslucentActivity";

  @Override
  public final void finish() {
    super.finish();
  }

  private void processIntent() {
    if (getIntent().getBooleanExtra(MOVE_APP_TO_FRONT, false)) {
      LogUtils.i(TAG, "MoveAppToFront");
    }

    // finish is skipped when the activity is already finishing or destroyed.
    if (!this.isFinishing() && !this.isDestroyed()) {
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    processIntent();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent in processIntent read the new intent rather than the one that
    // created the activity.
    setIntent(intent);
    processIntent();
  }
}
