/*
 * Handles OPPO data messages through the compatible callback service, giving the base class the
 * application context rather than the caller's context, then reading the content string.
 */
package com.jalvivel.club.core.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        String jsonValue = dataMessage.getContent();
    }
}
