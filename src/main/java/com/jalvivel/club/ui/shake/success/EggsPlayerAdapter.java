/*
 * Shows the ranked player list of a finished shake round, one row per PlayerBean, and runs one
 * timed slide on the tagged rows. The constructor measures the rank width from the item count and
 * starts a ValueAnimator. OffsetUpdateListener and ResetOffsetListener then move the top margin of
 * the count containers held in topCountView and bottomCountView. onBindViewHolder sets these to
 * the last bound rows with tag type 1 and 2. Egg counts animate once per player, tracked by each
 * bean's animated flag, unless setAnimationEnabled(false) came first.
 */
package com.jalvivel.club.ui.shake.success;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.ui.shake.play.PlayerBean;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.ArrayList;

public class EggsPlayerAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, and getItemCount treats null as an empty list.
     */
    private final ArrayList<PlayerBean> players;
    private final int indexWidth;
    private final int scoreWidth;
    private int shakeWidth;

    private boolean animationEnabled = true;

    public EggsPlayerAdapter(Activity activity, ArrayList<PlayerBean> players) {
        this.activity = activity;
        this.players = players;
        Context context = BaseApp.getInstance().getApplicationContext();

        // scaledDensity turns the sp sizes below into pixels, e.g. 14 at a scale of 2.0 gives a 28
        // px text size.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        float padStart = ScreenUtil.dip2px(context, 1);

        TextPaint paint = new TextPaint();
        paint.setTextSize(14 * scale);
        // The widest rank is the item count itself, so 12 players measures "12". Every row's index
        // view gets this width plus 1 dp, so the ranks line up.
        indexWidth = (int) (padStart + paint.measureText(getItemCount() + ""));
        if (getItemCount() > 0) {

            paint.setTextSize(22 * scale);
            scoreWidth = (int) (padStart + paint.measureText(players.get(0).eggs + ""));
        } else {
            scoreWidth = 0;
        }

        shakeWidth = -1;
        for (PlayerBean bean : players) {
            if (bean.tagType == 1) {
                paint.setTextSize(13 * scale);
                break;
            }
        }

        // The slide starts 30 dp above the resting position as a negative top margin and ends at
        // zero.
        initialOffset = (int) -ScreenUtil.dip2px(context, 30);
        currentOffset = initialOffset;

        // This is how many milliseconds the rows stay still before the 320 ms slide.
        // startAnimation must run after initialOffset and duration are set, since its listeners
        // read them.
        duration = 3_000;
        startAnimation();
    }

    @Override
    public int getItemCount() {
        return players == null ? 0 : players.size();
    }


    private Activity activity;

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {

        PlayerBean player = players.get(position);

        MyHolder h = ((MyHolder) holder);
        ImageUtils.loadUserAvatar(h.mIvIcon, player.avatarUrl);

        h.mTvIndex.setText(String.valueOf(position + 1));
        h.mTvNickName.setText(player.nickName);
        // The animated flag lives on the bean, so a row scrolled off and back shows the final
        // number instead of counting again.
        if (!player.animated && animationEnabled) {
            player.animated = true;
            AnimationUtils2.animateNumber(h.mTvEggsGet, 0, player.eggs, numberAnimTime, numberAnimDelay);
        } else {
            h.mTvEggsGet.setText(player.eggs + "");
        }
        h.mTvShake.setText(player.shakeText);

        setSexIcon(player, h.mIvShakeSuccessSex);

        ViewGroup.LayoutParams layout = h.mTvIndex.getLayoutParams();
        if (layout != null) {
            // Comparing first avoids a layout pass on every rebind.
            if (layout.width != indexWidth) {
                layout.width = indexWidth;
                h.mTvIndex.requestLayout();
            }
        }

        if (shakeWidth > 0) {
            layout = h.mTvShake.getLayoutParams();
            if (layout != null) {
                if (layout.width != shakeWidth) {
                    layout.width = shakeWidth;
                    h.mTvShake.requestLayout();
                }
            }
        }

        // Tag type 1 and 2 rows register their count container for the slide, and only the last
        // bound row of each type is kept.
        if (player.tagType == 1) {//被急速
            h.mTvTag.setText(player.tagText);
            h.mTvTag.setTextColor(ContextCompat.getColor(activity, R.color.white));
            h.mLlTagContainer.setBackgroundResource(R.drawable.shape_rounded_yellow_fast);
            h.mLlTagContainer.setVisibility(View.VISIBLE);
            topCountView = h.mLlCountContainer;
        } else if (player.tagType == 2) {
            h.mTvTag.setText(player.tagText);
            h.mLlTagContainer.setBackgroundResource(R.drawable.shape_rounded_yellow_slow);
            h.mTvTag.setTextColor(ContextCompat.getColor(activity, R.color.shake_slow));
            h.mLlTagContainer.setVisibility(View.VISIBLE);
            bottomCountView = h.mLlCountContainer;
        } else {//不显示
            h.mLlTagContainer.setVisibility(View.INVISIBLE);
            // A recycled holder that earlier showed a tag is unregistered here, or the slide would
            // move a row that no longer has one.
            if (topCountView == h.mLlCountContainer) {
                topCountView = null;
            }
            if (bottomCountView == h.mLlCountContainer) {
                bottomCountView = null;
            }
        }

        // A new listener on each bind ties the click to the player currently shown in this holder.
        h.mTvTag.setOnClickListener(new com.jalvivel.club.ui.shake.success.TagClickListener(this, player));

    }

    @androidx.annotation.NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int
            viewType) {
        // The number typeface is set once per created view rather than on every bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demo_player_reward, parent, false);
        TextView toNumberTv = view.findViewById(R.id.mTvEggsGet);
        toNumberTv.setTypeface(FontUtils.getNumberTypeface(parent.getContext()));
        return new MyHolder(view);
    }

    public static class MyHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        @BindView(R.id.mIvIcon)
        ImageView mIvIcon;
        @BindView(R.id.mTvIndex)
        TextView mTvIndex;
        @BindView(R.id.mTvNickName)
        TextView mTvNickName;
        @BindView(R.id.mTvEggsGet)
        TextView mTvEggsGet;
        @BindView(R.id.mTvTag)
        TextView mTvTag;
        @BindView(R.id.mTvShake)
        TextView mTvShake;
        @BindView(R.id.mLlTagContainer)
        LinearLayout mLlTagContainer;
        @BindView(R.id.mLlCountContainer)
        LinearLayout mLlCountContainer;
        @BindView(R.id.mIvShakeSuccessSex)
        ImageView mIvShakeSuccessSex;

        /**
         * Fills the annotated fields from itemView through ButterKnife.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    private ValueAnimator animator;

    /**
     * These are the count containers of the most recently bound tag type 1 and 2 rows. Each is
     * null when none has been bound, or when that holder was rebound without a tag.
     */
    View topCountView;
    View bottomCountView;

    int currentOffset;
    final int initialOffset;
    final int duration;

    /**
     * Counts from 1 to duration + 320 over the same number of milliseconds with a linear
     * interpolator, so the animated value follows elapsed milliseconds; with a duration of 3000 it
     * runs 3320 ms.
     */
    private void startAnimation() {

        int totalInnerDuration = duration;
        totalInnerDuration += 320;

        ValueAnimator animator = ValueAnimator.ofInt(1, totalInnerDuration);
        animator.addUpdateListener(new OffsetUpdateListener(this));
        animator.addListener(new ResetOffsetListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(totalInnerDuration);
        animator.start();
        this.animator = animator;
    }

    /**
     * Gender 1 and 2 each pick an icon, and any other value hides the view with GONE so it takes
     * no space.
     */
    public void setSexIcon(PlayerBean entity, ImageView mIvShakeSuccessSex) {
        if (entity.gender == 1) {
            mIvShakeSuccessSex.setImageResource(R.drawable.icon_shake_male);
            mIvShakeSuccessSex.setVisibility(View.VISIBLE);
        } else if (entity.gender == 2) {
            mIvShakeSuccessSex.setImageResource(R.drawable.icon_shake_female);
            mIvShakeSuccessSex.setVisibility(View.VISIBLE);
        } else {
            mIvShakeSuccessSex.setVisibility(View.GONE);
        }
    }

    static final int numberAnimDelay = 800;
    static final int numberAnimTime = 500;

    /**
     * Does nothing for a null view, and requests layout only when the margin actually changes. The
     * cast assumes the parent supplies MarginLayoutParams.
     */
    void setTopMargin(View view, int margin) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layout = null;
        layout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layout != null) {
            if (layout.topMargin != margin) {
                layout.topMargin = margin;
                view.requestLayout();
            }
        }
    }


    /**
     * Cancelling still fires onAnimationEnd on ResetOffsetListener, which puts both margins back
     * to zero.
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * This flag is read only in onBindViewHolder, so it affects later binds.
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
