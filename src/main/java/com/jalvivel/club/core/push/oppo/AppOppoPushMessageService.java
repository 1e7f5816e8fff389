/*
 * Receives OPPO push data messages through DataMessageCallbackService, runs the base processing,
 * then reads the message's content string.
 */
package com.jalvivel.club.core.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class AppOppoPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        //TODO 处理消息内容
        String jsonValue = dataMessage.getContent();
    }
}
