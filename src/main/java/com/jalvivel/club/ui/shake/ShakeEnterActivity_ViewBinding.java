/*
 * Binds ShakeEnterActivity's points text, sign text and shake GIF button by id, and attaches a
 * debounced listener to each one; every listener routes to the activity's onClick. The constructor
 * writes straight into the activity's package-visible fields. It also keeps its own view
 * references, so unbind can remove the listeners after it clears those fields.
 */
package com.jalvivel.club.ui.shake;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;

import pl.droidsonroids.gif.GifImageView;

public class ShakeEnterActivity_ViewBinding implements Unbinder {
    private ShakeEnterActivity target;
    private View pointsView;
    private View signView;
    private View shakeView;

    @UiThread
    public ShakeEnterActivity_ViewBinding(ShakeEnterActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the given description when an id is missing, so all three
        // ids must exist in the bound layout.
        View points = Utils.findRequiredView(source, R.id.mTvShakeEnterPoints, "field 'mTvShakeEnterPoints' and method 'onClick'");
        target.mTvShakeEnterPoints = Utils.castView(points, R.id.mTvShakeEnterPoints, "field 'mTvShakeEnterPoints'", TextView.class);
        this.pointsView = points;
        points.setOnClickListener(new ShakePointsClickListener(this, target));
        View sign = Utils.findRequiredView(source, R.id.mTvShakeEnterSign, "field 'mTvShakeEnterSign' and method 'onClick'");
        target.mTvShakeEnterSign = Utils.castView(sign, R.id.mTvShakeEnterSign, "field 'mTvShakeEnterSign'", TextView.class);
        this.signView = sign;
        sign.setOnClickListener(new ShakeSignClickListener(this, target));
        View shake = Utils.findRequiredView(source, R.id.mBtnShake, "field 'mBtnShake' and method 'onClick'");
        target.mBtnShake = Utils.castView(shake, R.id.mBtnShake, "field 'mBtnShake'", GifImageView.class);
        this.shakeView = shake;
        shake.setOnClickListener(new ShakeButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        ShakeEnterActivity target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvShakeEnterPoints = null;
        target.mTvShakeEnterSign = null;
        target.mBtnShake = null;

        this.pointsView.setOnClickListener(null);
        this.pointsView = null;
        this.signView.setOnClickListener(null);
        this.signView = null;
        this.shakeView.setOnClickListener(null);
        this.shakeView = null;
    }
}
