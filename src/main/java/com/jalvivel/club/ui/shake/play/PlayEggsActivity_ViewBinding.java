/*
 * Binds the views of a PlayEggsActivity layout to the activity's fields and clears them again. The
 * constructor looks up each view by id under the given root and assigns it. unbind may be called
 * once, and it sets the same fields back to null so the activity no longer holds the views. Fields
 * and ids do not always share a name, and the field types come from the casts here.
 */
package com.jalvivel.club.ui.shake.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.AutoSizeTextView;
import com.jalvivel.club.ui.shake.core.CirclePathView;
import com.jalvivel.club.ui.shake.core.FitTopImageView;
import com.jalvivel.club.ui.shake.core.JBoxCollisionView;
import com.jalvivel.club.ui.shake.core.PileView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the bound activity until unbind; a null target marks the bindings as cleared.
 */
public class PlayEggsActivity_ViewBinding implements Unbinder {
    private PlayEggsActivity target;

    @UiThread
    public PlayEggsActivity_ViewBinding(PlayEggsActivity target, View source) {
        this.target = target;

        // Lookups run in this fixed order, so the first missing view throws after the earlier
        // fields are assigned and leaves the later fields unset.
        target.mCVShake = Utils.findRequiredViewAsType(source, R.id.mCVShake, "field 'mCVShake'", CirclePathView.class);
        // mVCompat is bound as a plain View, with no cast.
        target.mVCompat = Utils.findRequiredView(source, R.id.mVCompat, "field 'mVCompat'");
        target.mIvBasket = Utils.findRequiredViewAsType(source, R.id.mIvBasket, "field 'mIvBasket'", FitTopImageView.class);
        // mJBoxView is the container whose EggView children EggScaleListener resizes.
        target.mJBoxView = Utils.findRequiredViewAsType(source, R.id.mJBoxView, "field 'mJBoxView'", JBoxCollisionView.class);
        target.mPvGroup3 = Utils.findRequiredViewAsType(source, R.id.mPvGroup3, "field 'mPvGroup3'", PileView.class);
        target.mPvGroup1 = Utils.findRequiredViewAsType(source, R.id.mPvGroup1, "field 'mPvGroup1'", PileView.class);
        target.mIvMyself = Utils.findRequiredViewAsType(source, R.id.mIvMyself, "field 'mIvMyself'", ImageView.class);
        target.mPvGroup2 = Utils.findRequiredViewAsType(source, R.id.mPvGroup2, "field 'mPvGroup2'", PileView.class);
        target.mPvGroup4 = Utils.findRequiredViewAsType(source, R.id.mPvGroup4, "field 'mPvGroup4'", PileView.class);
        target.mLlHeaderContainer = Utils.findRequiredViewAsType(source, R.id.mLlHeaderContainer, "field 'mLlHeaderContainer'", LinearLayout.class);
        target.mIvBasketFore = Utils.findRequiredViewAsType(source, R.id.mIvBasketFore, "field 'mIvBasketFore'", FitTopImageView.class);
        target.mGifLoading = Utils.findRequiredViewAsType(source, R.id.mGifLoading, "field 'mGifLoading'", GifImageView.class);
        target.mTvReduceEggs = Utils.findRequiredViewAsType(source, R.id.mTvReduceEggs, "field 'mTvReduceEggs'", TextView.class);
        target.mLlLoadingRoot = Utils.findRequiredViewAsType(source, R.id.mLlLoadingRoot, "field 'mLlLoadingRoot'", LinearLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.mRlContent, "field 'mRlContent'", RelativeLayout.class);
        target.mTvTotalEggsTitle2 = Utils.findRequiredViewAsType(source, R.id.mTvTotalEggsTitle2, "field 'mTvTotalEggsTitle2'", TextView.class);
        target.mTvTotalEggsCount2 = Utils.findRequiredViewAsType(source, R.id.mTvTotalEggsCount2, "field 'mTvTotalEggsCount2'", TextView.class);
        target.mGifShakeSuccessAddition = Utils.findRequiredViewAsType(source, R.id.mGifShakeSuccessAddition, "field 'mGifShakeSuccessAddition'", GifImageView.class);
        target.mTvSuccessAddition = Utils.findRequiredViewAsType(source, R.id.mTvSuccessAddition, "field 'mTvSuccessAddition'", AutoSizeTextView.class);
        // mRlSuccessAdditionRoot is bound as a LinearLayout, not a RelativeLayout.
        target.mRlSuccessAdditionRoot = Utils.findRequiredViewAsType(source, R.id.mRlSuccessAdditionRoot, "field 'mRlSuccessAdditionRoot'", LinearLayout.class);
        target.mRlSuccessAdditionGifRoot = Utils.findRequiredViewAsType(source, R.id.mRlSuccessAdditionGifRoot, "field 'mRlSuccessAdditionGifRoot'", RelativeLayout.class);
        target.mGifShakeSuccessRandom = Utils.findRequiredViewAsType(source, R.id.mGifShakeSuccessRandom, "field 'mGifShakeSuccessRandom'", GifImageView.class);
        target.mRlLayer = Utils.findRequiredViewAsType(source, R.id.mRlLayer, "field 'mRlLayer'", RelativeLayout.class);
        target.mRlLayerRoot = Utils.findRequiredViewAsType(source, R.id.mRlLayerRoot, "field 'mRlLayerRoot'", RelativeLayout.class);
        // The two GIF views use the ids gif_fly_star and gif_fire_work, which differ from their
        // field names.
        target.mFlyStarGifView = Utils.findRequiredViewAsType(source, R.id.gif_fly_star, "field 'mFlyStarGifView'", GifImageView.class);
        // mFlyStarGifView and mFireworkGifView are the views that FlyStarRunnable and
        // FireworkRunnable set their drawables on.
        target.mFireworkGifView = Utils.findRequiredViewAsType(source, R.id.gif_fire_work, "field 'mFireworkGifView'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayEggsActivity target = this.target;
        // A second call throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // After this point, any code that still touches these fields, such as runnables posted
        // earlier, meets null views.
        target.mCVShake = null;
        target.mVCompat = null;
        target.mIvBasket = null;
        target.mJBoxView = null;
        target.mPvGroup3 = null;
        target.mPvGroup1 = null;
        target.mIvMyself = null;
        target.mPvGroup2 = null;
        target.mPvGroup4 = null;
        target.mLlHeaderContainer = null;
        target.mIvBasketFore = null;
        target.mGifLoading = null;
        target.mTvReduceEggs = null;
        target.mLlLoadingRoot = null;
        target.mRlContent = null;
        target.mTvTotalEggsTitle2 = null;
        target.mTvTotalEggsCount2 = null;
        target.mGifShakeSuccessAddition = null;
        target.mTvSuccessAddition = null;
        target.mRlSuccessAdditionRoot = null;
        target.mRlSuccessAdditionGifRoot = null;
        target.mGifShakeSuccessRandom = null;
        target.mRlLayer = null;
        target.mRlLayerRoot = null;
        target.mFlyStarGifView = null;
        target.mFireworkGifView = null;
    }
}
