/*
 * Handles the product-recognition result requested by UpdateResultCallback, passing its
 * preferential product bean to PreferentialProductHelper with the home activity's context.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.rebate.PreferentialProductHelper;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.clipboard.ProductDistinguishRequest;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseui.AbsActivity;

class PreferentialProductCallback implements AccountApi.ProductDistinguishCallback {
    final UpdateResultCallback outer;

    PreferentialProductCallback(UpdateResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onDistinguished(ProductDistinguishRequest.ProductDistinguishResult productDistinguishResult) {
        // Any exception from the handler is caught and logged under the activity's TAG, which
        // requires the activity to be an AbsActivity.
        try {
            PreferentialProductHelper.handlePreferentialClick(outer.activity.activityContext, productDistinguishResult.getPreferentialProductBean());
        } catch (Exception e) {
            LogUtils.e(((AbsActivity) outer.activity).TAG, e);
        }
    }

    @Override
    public void onFail() {
    }
}
