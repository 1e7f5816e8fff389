/*
 * Carries one encoded message and its reply callback to the main thread, where run() sends it on
 * the manager's channel; setup() must already have created that channel.
 */
package com.jalvivel.club.flutter.channel;

import io.flutter.plugin.common.BasicMessageChannel;

 class SendMessageTask implements Runnable {
    final MessageChannelManager manager;
    final String message;
    final BasicMessageChannel.Reply callback;

     SendMessageTask(MessageChannelManager manager, String message, BasicMessageChannel.Reply callback) {
        this.manager = manager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.channel.send(message,callback);
    }
}
