/*
 * Test button that builds a sample payment order as JSON and sends it to PayManager. The result
 * comes back through PayResultCallback as a toast.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.module.pay.PayManager;

import org.json.JSONObject;

class PayTestClickListener implements View.OnClickListener {
    final AppTestActivity activity;

    PayTestClickListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If building the JSON throws, the order stays an empty string and pay is still called
        // with it.
        String order = "";
        try {
            JSONObject orderJson = new JSONObject();
            // The current time in milliseconds, as a string, gives each click a different order
            // ID.
            orderJson.put("orderId", System.currentTimeMillis() + "");
            // The amount is the number 1, not a string.
            orderJson.put("amount", 1);
            orderJson.put("attachInfo", "attachInfo");
            orderJson.put("productName", "productName");
            orderJson.put("productDesc", "productDesc");
            orderJson.put("serverCallbackUrl", "serverCallbackUrl");
            order = orderJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PayManager.getInstance().pay(activity, order, new PayResultCallback(this));
    }
}
