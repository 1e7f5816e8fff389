/*
 * Handles the last step of the product check started by ProductCheckTask. A recognised product
 * result is passed, together with the activity that task captured, to
 * PreferentialProductHelper.handlePreferentialClick. Any exception there is logged under
 * AppInitializer's tag, reached through the owner chain. A failed recognition does nothing.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.rebate.PreferentialProductHelper;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.clipboard.ProductDistinguishRequest;
import com.zaltavel.component.apm.common.utils.LogUtils;

class PreferentialProductCallback implements AccountApi.ProductDistinguishCallback {
   final ProductCheckCallback owner;

   PreferentialProductCallback(ProductCheckCallback owner) {
      this.owner = owner;
   }

   @Override
   public void onDistinguished(ProductDistinguishRequest.ProductDistinguishResult result) {
      try {
         PreferentialProductHelper.handlePreferentialClick(this.owner.owner.activity, result.getPreferentialProductBean());
      } catch (Exception e) {
         LogUtils.e(this.owner.owner.owner.initializer.tag, e);
      }

   }

   @Override
   public void onFail() {
   }
}
