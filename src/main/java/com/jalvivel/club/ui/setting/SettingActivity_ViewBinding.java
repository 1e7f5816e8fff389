/*
 * Butter Knife view binding for SettingActivity. The constructor looks up the row container, the
 * logout label and the version label in the source view, writes them into the activity's fields
 * and gives both labels click listeners. unbind undoes all of this. The required lookups go
 * through Butter Knife's Utils, which fail when a view is missing or has the wrong type.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call throws IllegalStateException.
     */
    private SettingActivity target;
    /**
     * Kept so unbind can remove the listener after the activity's fields have been set to null.
     */
    private View logoutView;
    private View currentVersionView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;
        target.mSettingListLly = Utils.findRequiredViewAsType(source, R.id.setting_list_lly, "field 'mSettingListLly'", LinearLayout.class);
        View logoutStub = Utils.findRequiredView(source, R.id.logout_tv, "field 'mLogoutTv' and method 'onClick'");
        target.mLogoutTv = Utils.castView(logoutStub, R.id.logout_tv, "field 'mLogoutTv'", TextView.class);
        logoutView = logoutStub;
        // SettingActivity.initViews later sets its own listener on this same logout view, which
        // replaces this one.
        logoutStub.setOnClickListener(new SettingFirstClickListener(this, target));
        View currentVersionStub = Utils.findRequiredView(source, R.id.current_version_tv, "field 'mCurrentVersionTv' and method 'onClick'");
        target.mCurrentVersionTv = Utils.castView(currentVersionStub, R.id.current_version_tv, "field 'mCurrentVersionTv'", TextView.class);
        currentVersionView = currentVersionStub;
        currentVersionStub.setOnClickListener(new SettingSecondClickListener(this, target));
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingListLly = null;
        target.mLogoutTv = null;
        target.mCurrentVersionTv = null;

        // Removing the listeners drops the references they hold to the activity and to this
        // binding.
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
        this.currentVersionView.setOnClickListener(null);
        this.currentVersionView = null;
    }
}
