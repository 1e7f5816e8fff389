/*
 * Test screen that hosts one SidebarFragment in a frame container. ButterKnife fills the container
 * field after the layout is set, and the fragment is then placed in the container under the tag
 * "Fragment".
 */
package com.jalvivel.club.ui.test;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.SidebarFragment;

/**
 * Fragment测试主界面
 */
public class FragmentTestActivity extends BaseActivity {

    FrameLayout mFlMyselfTestContent;


    private void addSidebarFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // An existing fragment under that tag, such as one restored by the fragment manager after
        // recreation, is reused instead of adding a second one.
        SidebarFragment mySidebarFragment = (SidebarFragment) fragmentManager.findFragmentByTag("Fragment");
        if (mySidebarFragment == null) {
            mySidebarFragment = new SidebarFragment();
        }
        // replace removes whatever is in the container first, so only one fragment is ever shown
        // there.
        transaction.replace(R.id.mFlMyselfTestContent, mySidebarFragment, "Fragment");

        // This commit does not throw if the activity's state has already been saved; the change
        // can be lost in that case.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_fragment);
        // Must run after setContentView, since the binding looks up the container in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitleVisibility(false);
        addSidebarFragment();
    }
}
