/*
 * Answers every message Flutter sends on the string message channel with a fixed acknowledgement
 * after logging it; the content is never parsed, and a null message is logged as a placeholder.
 */
package com.jalvivel.club.flutter.channel;

import com.zaltavel.component.apm.common.utils.LogUtils;

import io.flutter.plugin.common.BasicMessageChannel;

 class MessageReceiveHandler implements BasicMessageChannel.MessageHandler {
    final MessageChannelManager manager;

     MessageReceiveHandler(MessageChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage( Object msg, BasicMessageChannel.Reply reply) {
        LogUtils.i("MessageChannelManager", "android receive from flutter Message:"
                + (msg==null?"msg is null":msg.toString()));
        reply.reply("android reply to flutter msg");
    }
}
