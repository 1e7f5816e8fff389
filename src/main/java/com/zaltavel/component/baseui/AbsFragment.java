/*
 * Base fragment that leans on its host AbsActivity for progress, toasts, status bar and a fallback
 * URL, and that keeps enter and refer data for page-browse reporting. onCreate reads the page URL
 * from the arguments and, while report mode is on, switches off the host's own report. onResume
 * records the enter time and hands a visible fragment to PageBrowseManager. onPause records the
 * leave time, reports through PageBrowsUtil and hides the host progress. New screens open with a
 * right-to-left slide, and RxFragment supplies the lifecycle stream.
 */
package com.zaltavel.component.baseui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.baseui.pagebrowse.PageBrowsUtil;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.trello.rxlifecycle.android.ActivityEvent;

public class AbsFragment extends RxFragment {
    /**
     * 日志显示类名
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Saved in onAttach(Activity) so that getContext can still return a host after getActivity()
     * yields null.
     */
    private Activity mActivity;
    private String mCrtUrlOrName;
    private String mCurrentUrl;
    private String mReferUrl;
    private long mEnterTime;
    private long mLeaveTime;
    /**
     * Starts at 0, so the first start request always passes the 500 ms gap check.
     */
    private long mLastStartActivityTime = 0;
    /**
     * While true (the default), onCreate turns off reporting in the host AbsActivity so that only
     * the fragment reports.
     */
    private boolean isCrtFragmentReport = true;
    private boolean needCoverCrtUrl = false;
    public String getCrtUrlOrName() {
        return mCrtUrlOrName;
    }

    /**
     * Returns the fragment's own URL. When that is null or empty, it falls back to the host
     * AbsActivity's URL, or to "" when the fragment is detached or the host is another kind of
     * activity.
     */
    public String getCurrentUrl() {
        if (TextUtils.isEmpty(mCurrentUrl)) {
            if (isDetached() || !(getActivity() instanceof AbsActivity)) {
                return "";
            }
            return ((AbsActivity)getActivity()).getCurrentUrl();
        }
        return mCurrentUrl;
    }

    /**
     * Raw field with no host fallback, so it can return null where getCurrentUrl would not.
     */
    public String getCurrentUrlParams() {
        return mCurrentUrl;
    }

    public long getEnterTime() {
        return mEnterTime;
    }

    public boolean getIsCrtFragmentReport() {
        return isCrtFragmentReport;
    }

    public String getReferUrl() {
        return mReferUrl;
    }

    protected void hideProgress() {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).hideProgress();
        }
    }

    public boolean isNeedCoverCrtUrl() {
        return needCoverCrtUrl;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads IntentKey.URL_LINK ("url") from the arguments; a later setCurrentUrl call
        // overrides it.
        if (getArguments() != null) {
            mCurrentUrl = getArguments().getString(IntentKey.URL_LINK);
        }
        // mActivity comes only from onAttach(Activity); if it is unset or not an AbsActivity, the
        // host's report flag is left alone.
        if (isCrtFragmentReport) {
            if (mActivity instanceof AbsActivity) {
                ((AbsActivity) mActivity).setActivityReport(false);
            }
        }
    }

    /**
     * When an AbsActivity host is finishing, also pushes DESTROY into its LIFECYCLE_SUBJECT before
     * super, which ends streams bound to that subject.
     */
    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the host subject sees DESTROY before this fragment's own
        // subject does in RxFragment.onDestroy.
        if (getActivity() instanceof AbsActivity && getActivity().isFinishing()) {
            ((AbsActivity)getActivity()).LIFECYCLE_SUBJECT.onNext(ActivityEvent.DESTROY);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stamped on every pause, after which any host progress indicator is dismissed.
        mLeaveTime = System.currentTimeMillis();
        PageBrowsUtil.report(this);
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The enter time is stamped on each resume, but only a fragment whose user-visible hint is
        // set is flagged needCoverCrtUrl and passed to PageBrowseManager.
        mEnterTime = System.currentTimeMillis();
        if (getUserVisibleHint()) {
            needCoverCrtUrl = true;
            PageBrowseManager.getInstance(getContext()).onResume(this);
        }
    }

    public void setCrtUrlOrName(String crtUrlOrName) {
        mCrtUrlOrName = crtUrlOrName;
    }

    public void setCurrentUrl(String mCurrentUrl) {
        this.mCurrentUrl = mCurrentUrl;
    }

    public void setIsCrtFragmentReport(boolean b) {
        isCrtFragmentReport = b;
    }

    public void setNeedCoverCrtUrl(boolean b) {
        needCoverCrtUrl = b;
    }

    public void setReferUrl(String referUrl) {
        mReferUrl = referUrl;
    }

    public void setStatusBarDark(boolean isDark) {
        FragmentActivity parentActivity = getActivity();
        // Does nothing when the fragment is detached or the host is not an AbsActivity.
        if (parentActivity == null || !(parentActivity instanceof AbsActivity)) {
            return;
        }
        ((AbsActivity)parentActivity).setStatusBarDark(isDark);
    }

    protected void showProgress() {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).showProgress();
        }
    }

    protected void startActivity(Class<? extends Activity> target) {
        startActivity(new Intent(getActivity(), target));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Drops a request that comes under 500 ms after the last accepted one. With calls at 1000,
        // 1300 and 1600 ms, the 1300 call is ignored and 1600 passes, because only accepted calls
        // move the timestamp.
        if ((currentTimeMillis - mLastStartActivityTime) < 500) {
            return;
        }
        mLastStartActivityTime = currentTimeMillis;
        super.startActivityForResult(intent, requestCode);
        // The new screen slides in from the right while the current one fades out.
        getActivity().overridePendingTransition(R.anim.in_right_left, android.R.anim.fade_out);
    }

    @Override
    public Activity getContext() {
        // Prefers the live host and otherwise returns the activity saved at attach, which stays
        // null if onAttach(Activity) never ran.
        Activity ctx = super.getActivity();
        if (ctx != null) {
            return ctx;
        }
        return mActivity;
    }

    @Override
    public void startActivity(Intent intent) {
        // Goes straight to super.startActivityForResult with request code -1, so it is not subject
        // to the 500 ms gap check.
        super.startActivityForResult(intent, -1);
        getActivity().overridePendingTransition(R.anim.in_right_left, android.R.anim.fade_out);
    }

    public void startWebView(String url) {
        startWebView(url, -1, null);
    }

    /**
     * The one- and two-argument overloads pass -1 as resultCode; routing is handed to SafeRouter
     * with the host activity.
     */
    public void startWebView(String url, int resultCode, Bundle bundle) {
        SafeRouter.dispatchUrlJump(getActivity(), url, resultCode, bundle);
    }

    protected void showProgress(boolean empty, boolean loading) {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).showProgress(empty, loading);
        }
    }

    protected void toastShort(String message) {
        if (getActivity() instanceof AbsActivity) {
            ((AbsActivity)getActivity()).toastShort(message);
        }
    }

    public void startWebView(String url, Bundle bundle) {
        startWebView(url, -1, bundle);
    }
}
