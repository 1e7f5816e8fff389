/*
 * Shows the result screen after a successful shake: a header with the user's eggs, the ranked
 * EggsPlayerAdapter list and an optional GPS hint footer. onCreate binds the views and validates
 * the intent extras in initData. initData finishes the screen when the result, the list or the
 * current user's entry is missing; otherwise ShowListRunnable builds the list 300 ms later. A
 * ShakeDetector held in controller is started in onResume and stopped in onPause, onDestroy and
 * onShake. A shake replaces this screen with PlayEggsActivity.
 */
package com.jalvivel.club.ui.shake.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.location.LocationDialogs;
import com.jalvivel.club.common.view.CustomImageView;
import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.shake.ShakeEnterActivity;
import com.jalvivel.club.ui.shake.core.ShakeDetector;
import com.jalvivel.club.ui.shake.play.PlayEggsActivity;
import com.jalvivel.club.ui.shake.play.PlayerBean;
import com.jalvivel.club.ui.shake.play.ShakeSuccessResultItem;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public class PlaySuccessActivity extends BaseActivity implements ShakeDetector.OnShakeListener {

    @BindView(R.id.mVShakeSuccessHeader)
    View mVShakeSuccessHeader;
    @BindView(R.id.mRv)
    WrapRecyclerView mRv;
    @BindView(R.id.mIvClose)
    CustomImageView mIvClose;
    @BindView(R.id.mIvShake)
    ImageView mIvShake;
    @BindView(R.id.mLlShakeHint)
    LinearLayout mLlShakeHint;

    @BindView(R.id.mRlResultRoot)
    RelativeLayout mRlResultRoot;

    /**
     * Set by initData and read later by ShowListRunnable through showList.
     */
    ArrayList<PlayerBean> players;

    ShakeSuccessResultItem result;

    EggsPlayerAdapter adapter;

    ShakeDetector controller;


    /**
     * Both buttons report a click with their own event id. Only close also leaves the page, and it
     * calls exitPage before reporting.
     */
    @OnClick({R.id.mIvClose, R.id.mLlShakeHint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLlShakeHint: {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("AF9BF4AC-753A-4534-B395-44D034A6F3F5");
                EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Shake", eventBean, true, true);
                break;
            }
            case R.id.mIvClose: {
                exitPage();
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("58026939-109E-4213-B4B0-5731608BC464");
                EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Shake", eventBean, true, true);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleVisibility(false);
        // The content view must be set before ButterKnife.bind, which looks the annotated views up
        // in it.
        super.setContentView(R.layout.activity_play_success, false);
        ButterKnife.bind(this);
        setStatusBarDoNotHaveTitle(mVShakeSuccessHeader);
        initData();
        scheduleShowList();
    }

    private void initData() {
        // Each failed check shows a toast, finishes without animation and returns, so later steps
        // never see missing data.
        result = (ShakeSuccessResultItem) getParcelableByKey("success_result");
        if (result == null) {
            toastShort("返回值异常");
            finishWithoutAnim();
            return;
        }

        players = getParcelableArrayListExtraByKey("list");
        if (players == null || players.size() == 0) {
            toastShort("未知异常，列表为空");
            finishWithoutAnim();
            return;
        }

        PlayerBean myEntity = null;
        // The current user is matched by uid and the first match wins; without a match the header
        // cannot be built.
        for (int i = 0; i < players.size(); i++) {
            PlayerBean entity = players.get(i);
            if (TextUtils.equals(AccountManager.getInstance().currentUid(), entity.uid)) {
                myEntity = entity;
                break;
            }
        }

        if (myEntity == null) {
            toastShort("未知异常，数据丢失");
            finishWithoutAnim();
            return;
        }

        PlayerBean finalMyEntity = myEntity;
        // Posted to the main handler 300 ms later, so showList runs on the UI thread after
        // onCreate returns.
        BaseApp.getMainHandler().postDelayed(new ShowListRunnable(this, finalMyEntity), 300);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    @Override
    public void onDestroy() {
        // Cancelling the adapter animator resets the tag margins through ResetOffsetListener and
        // ends its update callbacks.
        if (adapter != null) {
            adapter.cancelAnimation();
        }
        // The detector is stopped and cleared so no shake reaches a destroyed screen.
        if (controller != null) {
            controller.stop();
            controller = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause and starting on resume keep the detector active only while the screen
        // is in front.
        if (controller != null) {
            controller.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.start();
        }
    }

    public void exitPage() {
        // A failing cache clear is only logged, so the screen still closes.
        try {
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Throwable e) {
            LogUtils.e("PlaySuccessActivity", e);
        }
        super.finish();
        overridePendingTransition(R.anim.popwindow_no_anim, R.anim.popwindow_out);
    }


    /**
     * Returns early on an empty list. The adapter is created here, so its 3000 ms slide timer
     * starts when the list is built, not when the screen opens.
     */
    final void showList(ArrayList<PlayerBean> players, PlayerBean myEntity) {
        if (Util.isEmpty(players)) {
            return;
        }

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutmanager);

        adapter = new EggsPlayerAdapter(this, players);
        mRv.setAdapter(adapter);

        addHeader(players, myEntity);

        addGpsFooter();

        mRv.setOnClickListener(new ListClickListener(this));
        mRv.addOnScrollListener(new PlaySuccessScrollListener(this));
    }

    private void addHeader(ArrayList<PlayerBean> players, PlayerBean myEntity) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_shake_success_header, mRv, false);
        TextView mTvMyTotalEggs = headerView.findViewById(R.id.tv_my_total_eggs);
        TextView mTvAttendInfo = headerView.findViewById(R.id.tv_group_eggs_info);
        ImageView mIvMyAvatar = headerView.findViewById(R.id.iv_my_avatar);
        TextView mTvMyObtainEggs = headerView.findViewById(R.id.tv_my_obtain_eggs);
        mRv.addHeaderView(headerView);
        //传递（初始化）数据//
        int historyEggs = (int) (result.totalEggs - myEntity.eggs);
        mTvMyTotalEggs.setText(String.valueOf(historyEggs));
        mTvMyObtainEggs.setTypeface(FontUtils.getNumberTypeface(this));
        ImageUtils.loadUserAvatar(mIvMyAvatar, myEntity.avatarUrl);
        // Shows the participant count and the group total taken from the result.
        mTvAttendInfo.setText(String.format("%s人参与，共赚取%s乐星", players.size(), result.groupTotalEggs));
        mTvMyObtainEggs.post(new PlaySuccessTextRunnable(this, mTvMyObtainEggs, myEntity, mTvMyTotalEggs, historyEggs));
    }

    private void addGpsFooter() {
        // The footer is added only when isGpsHintOpen is set and GPS is off.
        if (!ShakeEnterActivity.isGpsHintOpen || LocationDialogs.isGpsEnabled((Context) this)) {
            return;
        }
        View bottomView = LayoutInflater.from(this).inflate(R.layout.layout_shake_success_footer, mRv, false);
        RelativeLayout mRLHintOpenGPSuccess = bottomView.findViewById(R.id.mRLHintOpenGPSuccess);
        mRLHintOpenGPSuccess.setOnClickListener(new PlaySuccessClickListener(this));
        mRv.addFooterView(bottomView);
    }

    final void updateCloseIcon(int scrollY) {
        // Example: scrollY 51 shows the scrolled close icon, while 50 or less shows the normal
        // one.
        boolean scrolled = scrollY > 50;
        if (scrolled) {
            mIvClose.setImageResource(R.drawable.icon_shake_closescroll);
        } else {
            mIvClose.setImageResource(R.drawable.icon_shake_close);
        }
    }

    @Override
    public void onShake() {
        // The detector is stopped before navigating, so further shakes are not handled here.
        if (controller != null) {
            controller.stop();
        }
        openPlayEggs();
    }

    private void openPlayEggs() {
        //转跳到拆蛋页面
        Intent intent = new Intent(this, PlayEggsActivity.class);
        // SINGLE_TOP reuses a PlayEggsActivity already at the top of the task instead of stacking
        // another one, and this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.finish();
        overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_no_anim);
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("24DD89C4-4795-4472-A829-E7BD6B7CB5B7");
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Shake", eventBean, true, true);
    }

    private void scheduleShowList() {
        // Posted on mRlResultRoot 3000 ms after onCreate, independent of the 300 ms list runnable.
        int delay = 3_000;
        mRlResultRoot.postDelayed(new PlaySuccessCoreStarter(this), delay);
    }

}
