/*
 * Receives the UserProfileResult for the request sent by AccountManager.fetchUserInfo, which login
 * calls after the session check and account requests. Each instance keeps the manager that created
 * it.
 */
package com.jalvivel.club.core.account;

import com.jalvivel.club.clipboard.UserProfileRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class UserInfoCallback extends OnNetCallBack<UserProfileRequest.UserProfileResult>{

    final AccountManager accountManager;
    UserInfoCallback(final AccountManager accountManager){
        this.accountManager= accountManager;
    }
    @Override
    public void onSuccess(UserProfileRequest.UserProfileResult result) {

    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
