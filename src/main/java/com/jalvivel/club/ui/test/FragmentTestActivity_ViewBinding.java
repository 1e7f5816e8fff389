/*
 * ButterKnife binding for FragmentTestActivity. The constructor fills the container field from the
 * source view, and unbind clears it and forgets the target.
 */
package com.jalvivel.club.ui.test;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class FragmentTestActivity_ViewBinding implements Unbinder {
    private FragmentTestActivity target;

    @UiThread
    public FragmentTestActivity_ViewBinding(FragmentTestActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field in the message.
        target.mFlMyselfTestContent = Utils.findRequiredViewAsType(source, R.id.mFlMyselfTestContent, "field 'mFlMyselfTestContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FragmentTestActivity target = this.target;
        // The first call clears the field and drops the target; any later call finds it null and
        // throws IllegalStateException.
        if (target != null) {
            this.target = null;
            target.mFlMyselfTestContent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
