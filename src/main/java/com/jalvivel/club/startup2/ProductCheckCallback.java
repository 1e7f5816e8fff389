/*
 * Receives the login-state result for ProductCheckTask. Only when the result is false does it load
 * the sidebar for the task's activity, with PreferentialProductCallback handling the outcome.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.clipboard.AccountApi;

class ProductCheckCallback implements AccountApi.LoginStateCallback {
   final ProductCheckTask owner;

   ProductCheckCallback(ProductCheckTask owner) {
      this.owner = owner;
   }

   @Override
   public void onResult(boolean result) {
      if(!result) {
         AccountApi.loadSidebar(this.owner.activity, new PreferentialProductCallback(this));
      }

   }
}
