/*
 * Binds the permission screen's views for ButterKnife: the constructor finds the two headings, the
 * two lists and the manage text in source, writes them into the activity's fields and sets a click
 * listener on the manage text. unbind undoes both steps and may run only once per binding.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.InnerListView;

public class PermissionManagerActivity_ViewBinding implements Unbinder {
    private PermissionManagerActivity target;

    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View viewManagerPermission;

    @UiThread
    public PermissionManagerActivity_ViewBinding(PermissionManagerActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with the quoted field name in the message, when the id is
        // missing from source or the view is of another type.
        target.mAuthorizedTv = Utils.findRequiredViewAsType(source, R.id.authorized_tv, "field 'mAuthorizedTv'", TextView.class);
        target.mUnauthorizedTv = Utils.findRequiredViewAsType(source, R.id.unauthorized_tv, "field 'mUnauthorizedTv'", TextView.class);
        target.mAuthorizedIlv = Utils.findRequiredViewAsType(source, R.id.authorized_ilv, "field 'mAuthorizedIlv'", InnerListView.class);
        target.mUnauthorizedIlv = Utils.findRequiredViewAsType(source, R.id.unauthorized_ilv, "field 'mUnauthorizedIlv'", InnerListView.class);
        // One lookup serves both the field and the click listener, as the description string says.
        view = Utils.findRequiredView(source, R.id.manager_permission_tv, "field 'mManagerTv' and method 'onClick'");
        target.mManagerTv = Utils.castView(view, R.id.manager_permission_tv, "field 'mManagerTv'", TextView.class);
        viewManagerPermission = view;
        view.setOnClickListener(new PermissionManagerClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionManagerActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAuthorizedTv = null;
        target.mUnauthorizedTv = null;
        target.mAuthorizedIlv = null;
        target.mUnauthorizedIlv = null;
        target.mManagerTv = null;

        viewManagerPermission.setOnClickListener(null);
        viewManagerPermission = null;
    }
}
