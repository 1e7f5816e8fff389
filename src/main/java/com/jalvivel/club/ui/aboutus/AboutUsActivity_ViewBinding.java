/*
 * Assigns AboutUsActivity's three view fields from the source view when ButterKnife.bind runs, and
 * drops its reference to the activity on unbind.
 */
package com.jalvivel.club.ui.aboutus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.mTvAboutUsCurrentVersion = Utils.findRequiredViewAsType(source, R.id.mTvAboutUsCurrentVersion, "field 'mTvAboutUsCurrentVersion'", TextView.class);
        // The field name differs from its view id, about_logo_iv.
        target.mAboutLogoIv = Utils.findRequiredViewAsType(source, R.id.about_logo_iv, "field 'mAboutLogoIv'", ImageView.class);
        target.mLlAboutUsList = Utils.findRequiredViewAsType(source, R.id.mLlAboutUsList, "field 'mLlAboutUsList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference is cleared; the activity's fields keep their views.
        target = null;
    }

}
