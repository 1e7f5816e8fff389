/*
 * Test button that sends a fixed report to AntiSDK: a list of the integers 0 through 16, with 999
 * and 2 passed unchanged as the other two arguments.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.zaltavel.component.antifraud.core.AntiSDK;

import java.util.ArrayList;
import java.util.List;

class AntiFraudReportListener implements View.OnClickListener {
    final AppTestActivity activity;

    AntiFraudReportListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<Integer> list = new ArrayList<>(17);
        for (int i = 0; i < 17; i++) {
            list.add(i);
        }
        AntiSDK.report(999, 2, list);
    }
}
