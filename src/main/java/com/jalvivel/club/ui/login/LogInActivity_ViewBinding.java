/*
 * Assigns the login activity's three view fields from the given root view when constructed. unbind
 * clears them and drops the target, so calling unbind a second time throws an
 * IllegalStateException.
 */
package com.jalvivel.club.ui.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class LogInActivity_ViewBinding implements Unbinder {
    private LogInActivity target;

    @UiThread
    public LogInActivity_ViewBinding(LogInActivity target, View source) {
        this.target = target;
        // The required-view lookups fail at bind time, not later, if an id is missing from the
        // layout.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.v_status_bar, "field 'mStatusBarView'");
        target.mFlLogInContent = Utils.findRequiredViewAsType(source, R.id.mFlLogInContent,"field 'mFlLogInContent'"
                , FrameLayout.class);
        target.mLlLoginRoot = Utils.findRequiredViewAsType(source, R.id.mLlLoginRoot,
                "field 'mLlLoginRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogInActivity target = this.target;
        // The target is set to null before the fields are cleared, which makes this check fire on
        // any repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBarView = null;
        target.mFlLogInContent = null;
        target.mLlLoginRoot = null;
    }
}
