/*
 * Activity whose only content is a BaseFlutterFragment. It copies two intent extras into the
 * fragment's arguments and reuses a fragment already in the container after re-creation. It
 * re-applies the dark status bar after 3 seconds and forwards activity and permission results to
 * the fragment.
 */
package com.jalvivel.club.flutter.view;

import android.content.Intent;
import android.os.Bundle;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;

public class LekaFlutterActivity extends BaseActivity {
    private BaseFlutterFragment baseFlutterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark(true);
        setTitleVisibility(false);
        setContentView(R.layout.activity_flutter_leka);
        // A new fragment with arguments is always built, but it is discarded below when the
        // container already holds one.
        baseFlutterFragment = new BaseFlutterFragment();
        Bundle args = new Bundle();
        // The fragment takes routeName from flutter_argument and its router key from
        // flutter_argument_key.
        String strArgs = getIntent().getStringExtra("flutter_argument");
        args.putString("flutter_argument", strArgs);
        args.putString("flutter_argument_key", getIntent().getStringExtra("flutter_argument_key"));
        baseFlutterFragment.setArguments(args);

        // After re-creation the fragment manager already holds the earlier fragment, so it is kept
        // and no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BaseFlutterFragment) {
            baseFlutterFragment = (BaseFlutterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, baseFlutterFragment)
                    .commitAllowingStateLoss();
        }

        // Posts StatusBarDarkTask on the app's main handler to set the dark status bar again after
        // 3,000 ms.
        BaseApp.getMainHandler().postDelayed(new StatusBarDarkTask(this), 3_000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the fragment's bridge receives it.
        baseFlutterFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        baseFlutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
