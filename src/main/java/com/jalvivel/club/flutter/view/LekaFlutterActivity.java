package com.jalvivel.club.flutter.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;

public class LekaFlutterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark(true);
        setTitleVisibility(false);
        setContentView(R.layout.activity_flutter_leka);
        Fragment baseFlutterFragment = new BaseFlutterFragment();
        Bundle args = new Bundle();
        // Only flutter_argument is forwarded, and the fragment takes routeName from it.
        // flutter_argument_key is not set here.
        String strArgs = getIntent().getStringExtra("flutter_argument");
        args.putString("flutter_argument", strArgs);
        baseFlutterFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, baseFlutterFragment)
                .commitAllowingStateLoss();

        // Applies the dark status bar again after 3000 ms. The posted task holds this activity
        // until it runs.
        BaseApp.getMainHandler().postDelayed(new StatusBarDarkTask(this), 3_000);
    }
}
