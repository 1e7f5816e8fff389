/*
 * Overlay view that covers its area with a white, touch-absorbing layer and shows either a centred
 * spinner or a message with a button below it. Callers drive it by status: showLoading shows the
 * spinner, showErrorInfo maps a status code to a message and button behaviour, showEmptyData shows
 * the empty text, and hide removes the overlay. The current status is kept in cuState, which
 * isLoading reads. Retries go through a LoadingListener. The default button handler shows the
 * spinner and calls onRetryClick when the device is online. A NEED_LOGIN status turns the button
 * into a login shortcut until another status restores it.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadingHelper extends RelativeLayout {

    /**
     * NORMAL and LOADING are view states. The larger values are status codes passed to
     * showErrorInfo, and a code it does not handle still produces a message.
     */
    public static final int NORMAL = 0;//hide
    public static final int LOADING = 1;
    public static final int EMPTY_DATA = 1000;
    public static final int JSON_PARSE_ERROR = 1001;
    public static final int OTHER_ERROR = 1003;
    public static final int NEED_LOGIN = 1004;
    public static final int FILE_IO_ERROR = 1005;
    public static final int TIME_OUT = 1006;
    public static final int LOCAL_ERROR = 1007;
    public static final int SERVER_ERROR = 1008;
    public static final int BUSY_SERVER = 1009;
    public static final int ENV_UNSAFE = 1010;
    public static final int SSL_ERROR = 1011;
    public static final int HOST_ERROR = 1012;
    public static final int FORCE_LOGOUT = 10200008;
    public static final int NEED_UPDATE = 19002072;
    public static final int SCENE_ERROR_HIDE = 1999;

    /**
     * These pixel sizes are computed once, when the class loads, from the application context, so
     * BaseApp must already have an instance before the first LoadingHelper is created.
     */
    private static int CircleProgressViewLength = (int) ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 22);
    private static int GifViewLength = (int) ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 40);

    private static int ReloadBtnWidth = (int) ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 64);
    private static int ReloadBtnHeight = (int) ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 31);

    private static int ErrorInfoTextViewMargin = (int) ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 16);
    /**
     * Message table for statuses, filled from string resources once at class load, so later
     * resource or locale changes are not picked up. Statuses missing here, such as NEED_LOGIN,
     * SSL_ERROR and HOST_ERROR, use the caller's text instead. JSON_PARSE_ERROR shares the
     * server-error text.
     */
    private static final Map<Integer, String> CALL_BACK_INFO_MAP = new HashMap<Integer, String>(11) {
        {
            Resources res = BaseApp.getInstance().getApplicationContext().getResources();
            put(TIME_OUT, res.getString(R.string.error_time_out));
            put(LOCAL_ERROR, res.getString(R.string.error_network_local));
            put(SERVER_ERROR, res.getString(R.string.error_network_server));
            put(OTHER_ERROR, res.getString(R.string.error_unknown));
            put(EMPTY_DATA, res.getString(R.string.empty_data));
            put(BUSY_SERVER, res.getString(R.string.error_busy));
            put(FILE_IO_ERROR, res.getString(R.string.error_io));
            put(ENV_UNSAFE, res.getString(R.string.env_unsafe));
            put(JSON_PARSE_ERROR, res.getString(R.string.error_network_server));
            put(SCENE_ERROR_HIDE, res.getString(R.string.error_network_hide));
        }
    };
    /**
     * The initial value is never observed: every constructor runs init, and its hide() call sets
     * NORMAL first.
     */
    private int cuState = 47;

    private TextView mBtnReload;
    private String loadingInfo;
    private CharSequence emptyInfo;

    private TextView mTvErrorInfo;
    private OnClickListener mDefaultReloadListener;
    private boolean mLoginBtnStyled;
    /**
     * Button text saved when login styling is first applied; the next non-login status restores
     * it.
     */
    private CharSequence mBtnTextBeforeLogin;
    private CircleProgressView mVPromptProgress;
    private LoadingListener mLoadingListener;
    private View mDividerView;

    public LoadingHelper(Context context) {
        super(context);
        init();
    }

    public LoadingHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Returns the table text for a known status, or the fixed fallback text otherwise.
     */
    private static String getInfoByStatus(int status) {
        return CALL_BACK_INFO_MAP.containsKey(status) ?
                CALL_BACK_INFO_MAP.get(status) : "未知错误";
    }

    private void init() {
        setClickable(true); // 防止点击穿透
        setBackgroundColor(getResources().getColor(R.color.white));
        hide(); // 初始化隐藏自己
        // In the layout editor preview no child views are built, so only the white background
        // appears there.
        if (this.isInEditMode()) {
            return;
        }
        // The divider must be created first, because the message is placed ABOVE its id and the
        // button BELOW it, which anchors both around the centre.
        initDivider();
        initCircleProgressView();
        initErrorInfoTextView(mDividerView);
        initReloadBtn(mDividerView);

        loadingInfo = getContext().getString(R.string.loading);
        emptyInfo = getContext().getString(R.string.empty_data);

        // Default retry action: it does nothing without a listener or without a network
        // connection; otherwise it shows the spinner and calls onRetryClick.
        mDefaultReloadListener = new OnClickListener() {
            public void onClick(View v) {
                if (mLoadingListener != null && NetWorkInfo.getIsConnected(getContext())) {
                    loadWithAnim();
                }
            }
        };
        mBtnReload.setOnClickListener(mDefaultReloadListener);
    }

    private void initCircleProgressView() {
        mVPromptProgress = new CircleProgressView(getContext());
        LayoutParams layoutParams = new LayoutParams(CircleProgressViewLength, CircleProgressViewLength);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVPromptProgress.setLayoutParams(layoutParams);
        mVPromptProgress.setPaintColor(0xff17161c);
        addView(mVPromptProgress);
        mVPromptProgress.setVisibility(GONE);
    }

    private void initDivider() {
        mDividerView = new View(getContext());
        mDividerView.setId(R.id.m_Devider_View);
        // A 1x1 view with no background, so it draws nothing and only marks the exact centre.
        LayoutParams layoutParams = new LayoutParams(1, 1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mDividerView, layoutParams);
    }

    private void initErrorInfoTextView(View dividerView) {
        mTvErrorInfo = new TextView(getContext());
        mTvErrorInfo.setId(R.id.m_Tv_ErrorInfo);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ABOVE, dividerView.getId());
        layoutParams.setMargins(ErrorInfoTextViewMargin, ErrorInfoTextViewMargin,
                ErrorInfoTextViewMargin, ErrorInfoTextViewMargin);
        mTvErrorInfo.setLayoutParams(layoutParams);
        mTvErrorInfo.setTextSize(23);
        mTvErrorInfo.setPadding(0, 0, 0, 0);
        mTvErrorInfo.setEllipsize(TextUtils.TruncateAt.END);
        mTvErrorInfo.setGravity(Gravity.CENTER);
        mTvErrorInfo.setTextColor(0xffc7c5c8);
        // Long messages are cut to three lines with a trailing ellipsis.
        mTvErrorInfo.setMaxLines(3);
        TextPaint tp = mTvErrorInfo.getPaint();
        tp.setFakeBoldText(true);
        addView(mTvErrorInfo);
    }

    private void initReloadBtn(View dividerView) {
        mBtnReload = new TextView(getContext());
        mBtnReload.setText("刷新");
        mBtnReload.setTextSize(14);
        mBtnReload.setTextColor(getResources().getColor(R.color.default_title_text_color));
        mBtnReload.setBackground(getResources().getDrawable(R.drawable.selector_loadinghelp_bg));
        LayoutParams layoutParams = new LayoutParams(ReloadBtnWidth, ReloadBtnHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, dividerView.getId());
        mBtnReload.setLayoutParams(layoutParams);
        mBtnReload.setGravity(Gravity.CENTER);
        mBtnReload.setPadding(0, 0, 0, 0);
        addView(mBtnReload);
    }

    /**
     * Shows the overlay with a message in place of the spinner; button visibility is left to the
     * caller.
     */
    private void showErrorInfo(CharSequence info) {
        setVisibility(VISIBLE);
        mVPromptProgress.setVisibility(View.GONE);
        mTvErrorInfo.setVisibility(View.VISIBLE);
        mTvErrorInfo.setText(info);
    }

    /**
     * 逻辑Loading页消失
     */
    public void hide() {
        // The state resets even when the view is already hidden, so isLoading becomes false after
        // every hide call.
        cuState = NORMAL;
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);

        // The spinner is null when this runs from init, before it has been built.
        if (mVPromptProgress != null) {
            mVPromptProgress.setVisibility(GONE);
        }
    }

    /**
     * 隐藏重新加载Btn
     */
    public void hideReLoadingBtn() {
        // INVISIBLE rather than GONE keeps the button's space below the centre.
        mBtnReload.setVisibility(INVISIBLE);
    }

    public boolean isLoading() {
        return cuState == LOADING;
    }

    /**
     * Fires the retry callback without changing what is shown; loadWithAnim shows the spinner
     * first.
     */
    public void load() {
        if (mLoadingListener != null) {
            mLoadingListener.onRetryClick();
        }
    }

    /**
     * 重新加载动画
     */
    public void loadWithAnim() {
        showLoading();
        load();
    }

    /**
     * 空Data的显示提示
     */
    public LoadingHelper setEmptyInfo(CharSequence emptyMsgStr) {
        // Only showEmptyData reads this, and showErrorInfo overwrites it with its own message, so
        // set it again after an error if the empty text matters.
        emptyInfo = emptyMsgStr;
        return this;
    }

    public LoadingHelper setListener(LoadingListener loadingListener) {
        mLoadingListener = loadingListener;
        return this;
    }


    /**
     * 设置重新加载Btn，并设点击事件
     */
    public void setReloadBtn(String text, final OnClickListener clickListener) {
        mBtnReload.setVisibility(VISIBLE);
        // With the flag cleared, a later non-login status will not restore the default listener,
        // so this custom handler stays in place.
        mLoginBtnStyled = false;
        mBtnReload.setText(text);
        mBtnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 设置 Btn的style ，
     * 接口说明：当Btn是登陆按钮时，点击跳转登录
     */
    public void setReloadingBtnStyle(String btnText, int status) {
        // Only NEED_LOGIN replaces the text and click action. Every other status reveals the
        // button, undoes any login styling, and ignores btnText.
        mBtnReload.setVisibility(VISIBLE);
        if (status == NEED_LOGIN) {
            // Saving only on the first login styling stops repeated NEED_LOGIN calls from saving
            // the login text as the text to restore.
            if (!mLoginBtnStyled) {
                mBtnTextBeforeLogin = mBtnReload.getText();
                mLoginBtnStyled = true;
            }
            mBtnReload.setText(btnText);
            // This replaces the default reload listener until setReloadBtn() or a later
            // non-login status replaces it again.
            mBtnReload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the context is not a BaseActivity, tapping does nothing.
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).startLogin();
                    }
                }
            });
        } else {
            mBtnReload.setVisibility(VISIBLE);
            // There is only something to restore while login styling is active; otherwise the
            // current text and listener stay as they are.
            if (mLoginBtnStyled) {
                mLoginBtnStyled = false;
                mBtnReload.setText(mBtnTextBeforeLogin);
                mBtnReload.setOnClickListener(mDefaultReloadListener);
            }
        }
    }

    /**
     * 空Data显示提示
     */
    public void showEmptyData() {
        // The text comes from emptyInfo, which showErrorInfo may have replaced with its last
        // message.
        setVisibility(VISIBLE);
        mTvErrorInfo.setText(emptyInfo);
        mTvErrorInfo.setVisibility(View.VISIBLE);
        hideReLoadingBtn();
        mVPromptProgress.setVisibility(GONE);
    }

    public void showErrorInfo(int status) {
        showErrorInfo("", status);
    }

    /**
     * 错误提示信息
     */
    public void showErrorInfo(String info, int status) {
        // Table text beats the caller's text. For example, showErrorInfo with "x" and TIME_OUT
        // shows the time-out string. Empty text with NEED_LOGIN shows the fallback text, because
        // NEED_LOGIN is not in the table.
        if (CALL_BACK_INFO_MAP.containsKey(status)) {
            info = getInfoByStatus(status);
        } else if (TextUtils.isEmpty(info)) {
            info = "未知错误";
        }
        // This also becomes the empty text, so a later showEmptyData repeats this message.
        emptyInfo = info;
        showErrorInfo(info);
        cuState = status;
        // EMPTY_DATA hides the button, and every other status shows it. For non-login statuses the
        // retry and back strings passed below are dropped, so the button keeps its current text
        // and listener.
        switch (cuState) {
            case EMPTY_DATA:
                // showEmptyData displays emptyInfo, which was just set to the table's empty-data
                // text.
                showEmptyData();
                break;
            case TIME_OUT:
                setReloadingBtnStyle(getResources().getString(R.string.error_retry), cuState);
                break;
            case LOCAL_ERROR:
                setReloadingBtnStyle(getResources().getString(R.string.error_retry), cuState);
                break;
            case SERVER_ERROR:
                setReloadingBtnStyle(getResources().getString(R.string.error_back_to_last), cuState);
                break;
            case OTHER_ERROR:
                setReloadingBtnStyle(getResources().getString(R.string.error_back_to_last), cuState);
                break;
            case NEED_LOGIN:
                setReloadingBtnStyle(getResources().getString(R.string.error_need_login), cuState);
                break;
            default:
                setReloadingBtnStyle(getResources().getString(R.string.error_back_to_last), cuState);
                break;
        }
    }

    /**
     * 逻辑Loading页展现
     */
    public void showLoading() {
        // Only this method sets LOADING, so isLoading stays true until hide or showErrorInfo
        // changes the state.
        cuState = LOADING;
        setVisibility(VISIBLE);
        mVPromptProgress.setVisibility(VISIBLE);
        // The text is set while its view is hidden, so only the spinner shows.
        mTvErrorInfo.setText(loadingInfo);
        mTvErrorInfo.setVisibility(View.GONE);
        hideReLoadingBtn();
    }
}
