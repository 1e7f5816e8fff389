/*
 * Shows an error message and code on the fragment's LoadingHelper when run; the helper is read at
 * that moment, and nothing happens if it is null then.
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.common.view.LoadingHelper;

class ShowErrorRunnable implements Runnable{

    final WeexFragment fragment;
    final String message;
    final int code;

    ShowErrorRunnable(WeexFragment fragment, String message, int code) {
        this.fragment = fragment;
        this.message = message;
        this.code = code;
    }

    @Override
    public void run() {
        LoadingHelper mLlWXPage = fragment.mLlWXPage;
        if (mLlWXPage != null) {
            mLlWXPage.showErrorInfo(message, code);
        }
    }
}
