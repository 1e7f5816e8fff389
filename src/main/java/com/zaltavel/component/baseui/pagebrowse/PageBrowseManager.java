/*
 * Process-wide singleton that tracks the current and refer page URLs as activities resume. When
 * the current URL changes it notifies registered CrtUrlChangedListener instances. onResume for an
 * activity moves the current URL forward and stamps the activity with the resolved current and
 * refer values. onResume for a fragment only stamps the fragment, using its own URL parameters or
 * class name and the manager's refer URL. Listeners and URL state are plain fields shared by all
 * callers.
 */
package com.zaltavel.component.baseui.pagebrowse;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltavel.component.baseui.AbsActivity;
import com.zaltavel.component.baseui.AbsFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * pagebrows--管理实体类
 */
public class PageBrowseManager {
    private final String KEY_NAME = "mPageBrowseMag";
    private static PageBrowseManager mPageBrowseMag;
    private static Context sContext;
    /**
     * Double-checked creation; only the context from the first call is used, and later arguments
     * are ignored.
     */
    public static PageBrowseManager getInstance(Context context){
        if(mPageBrowseMag == null){
            synchronized (PageBrowseManager.class){
                if(mPageBrowseMag == null){
                    mPageBrowseMag = new PageBrowseManager(context);
                }
            }
        }
        return mPageBrowseMag;
    }
    private SharedPreferences mSp;
    private String mReferUrl = "";
    private String mCurrentUrl = "";
    private PageBrowseManager(Context context) {
        // Stores the application context, so the singleton does not hold the passed activity or
        // fragment context.
        sContext = context.getApplicationContext();
        init();
    }
    private void init() {
        mSp = sContext.getSharedPreferences(KEY_NAME, Context.MODE_PRIVATE);
    }
    /**
     * 获得当前的url
     *
     * @return crtUrl
     */
    public String getCurrentUrl() {
        return mCurrentUrl;
    }
    /**
     * 获得来源的url
     *
     * @return referUrl
     */
    public String getReferUrl() {
        return mReferUrl;
    }
    /**
     * crtUrl 改变，通知观察者
     */
    public void notifyCurrentUrlChange() {
        // Listeners are called in registration order with the new current URL; a listener added
        // twice is called twice.
        if (mIClickCurrentUrlListening != null) {
            for (CrtUrlChangedListener item : mIClickCurrentUrlListening) {
                if (item != null) {
                    item.onChanged(mCurrentUrl);
                }
            }
        }
    }
    /**
     * fragment 的事件响应
     */
    public void onResume(AbsFragment absFragment) {
        if (absFragment == null) {
            return;
        }
        String crtUrlParams = absFragment.getCurrentUrlParams();
        String crtUrlOrName = TextUtils.isEmpty(crtUrlParams) ? absFragment.getClass().getSimpleName() : crtUrlParams;
        absFragment.setCrtUrlOrName(crtUrlOrName);
        String referUrl = getReferUrl();
        absFragment.setReferUrl(referUrl);
    }
    private List<CrtUrlChangedListener> mIClickCurrentUrlListening = new LinkedList<>();
    /**
     * 移除当前url改变的监听者
     *
     * @param listener 监听者
     */
    public void removeCurrentUrlListening(CrtUrlChangedListener listener) {
        if (listener == null) {
            return;
        }
        mIClickCurrentUrlListening.remove(listener);
    }
    /**
     * 设定当前crturl
     *
     * @param currentUrl crtUrl
     */
    public void setCurrentUrl(String currentUrl) {
        // Empty or unchanged values are ignored. Example: current "A" set to "B" makes refer "A",
        // current "B", and listeners receive "B"; setting "B" again does nothing.
        if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals(mCurrentUrl)) {
            if (!TextUtils.isEmpty(mCurrentUrl)) {
                //当前之前的值赋值给refer值
                setReferUrl(mCurrentUrl);
            }
            mCurrentUrl = currentUrl;
            notifyCurrentUrlChange();
        }
    }
    /**
     * 设定当前crturl被改变的监听者
     *
     * @param listener 监听者
     */
    public void setCurrentUrlListening(CrtUrlChangedListener listener) {
        if (listener == null) {
            return;
        }
        // No duplicate check; removeCurrentUrlListening removes only the first matching entry.
        mIClickCurrentUrlListening.add(listener);
    }
    /**
     * 设定 referurl
     *
     * @param referUrl 来源的url
     */
    public void setReferUrl(String referUrl) {
        mReferUrl = referUrl;
    }
    /**
     * activity 的事件响应
     */
    public void onResume(AbsActivity absActivity) {
        if (absActivity == null) {
            return;
        }
        String currentUrl = absActivity.getCurrentUrl();

        currentUrl = TextUtils.isEmpty(currentUrl) ? absActivity.getClass().getSimpleName() : currentUrl;
        // Must run before getReferUrl below, so the activity receives the previous page as its
        // refer URL. A page name equal to the current one leaves the refer unchanged.
        setCurrentUrl(currentUrl);
        absActivity.setCrtUrlOrName(currentUrl);
        absActivity.setReferUrl(getReferUrl());
    }
}
