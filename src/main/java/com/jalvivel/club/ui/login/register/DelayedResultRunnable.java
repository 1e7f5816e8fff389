/*
 * Ends the login flow after postDelayedResult's delay: it hides the progress shown by fetchBizUrl
 * and passes the success and register flags to LogInActivity.finishLogin.
 */
package com.jalvivel.club.ui.login.register;

class DelayedResultRunnable implements Runnable {
    final BindMobileFragment fragment;
    final boolean success;
    final boolean isRegister;

    DelayedResultRunnable(BindMobileFragment fragment, boolean success, boolean isRegister) {
        this.fragment = fragment;
        this.success = success;
        this.isRegister = isRegister;
    }

    @Override
    public void run() {
        fragment.hideProgress();
        fragment.mActivity.finishLogin(success, isRegister);
    }

}
