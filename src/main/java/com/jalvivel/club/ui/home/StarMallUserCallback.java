/*
 * Writes the point value from a user info query into the fragment's amountText. A failure or an
 * empty result leaves the text as it was.
 */
package com.jalvivel.club.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.clipboard.UserInfoRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/* package */ class StarMallUserCallback extends OnNetCallBack<UserInfoRequest.UserInfoResult> {

    private final LxStarMallFragment fragment;

    /* package */ StarMallUserCallback(@NonNull LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable UserInfoRequest.UserInfoResult data) {
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getUserBean())) {
            fragment.amountText.setText(data.getUserBean().getPoint());
            // TextView.setTextSize(float) reads the value in sp, so this is 32sp.
            fragment.amountText.setTextSize(32);
        }
    }

    @Override
    public void onFailed(@Nullable NetworkException e) {

    }
}
