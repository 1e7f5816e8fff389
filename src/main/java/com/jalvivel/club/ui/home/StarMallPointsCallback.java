/*
 * Takes the points query result for LxStarMallFragment, stores it on the fragment and decides
 * whether to show the welfare dialog. A failure leaves the fragment untouched.
 */
package com.jalvivel.club.ui.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.clipboard.PointsQueryRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/* package */ class StarMallPointsCallback extends OnNetCallBack<PointsQueryRequest.PointsQueryResult> {

    private final LxStarMallFragment fragment;

    /* package */ StarMallPointsCallback(@NonNull LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable PointsQueryRequest.PointsQueryResult data) {
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getPointsBean())) {
            fragment.pointsBean = data.getPointsBean();
            // A hasReceive of "0" sets the pending flag. Nothing here clears the flag, so a value
            // set by an earlier result still holds.
            if ("0".equals(fragment.pointsBean.getHasReceive())) {
                fragment.pendingTabRequest = true;
            }
            // Opens the dialog only when it is not already showing, so repeated results do not
            // stack dialogs. Example: with hasReceive "0", the app flag not set and no dialog yet,
            // the dialog is shown.
            if (fragment.pendingTabRequest && !BaseApp.getInstance().isPopedNewWelfare()
                    && (fragment.newerWelfareDialog == null || !fragment.newerWelfareDialog.isShowing())) {
                fragment.showNewerWelfareDialog();
            }
        }
    }

    @Override
    public void onFailed(@Nullable NetworkException e) {
        // Nothing.
    }
}
