/*
 * Receives Flutter's answer to the logout notice sent by MessageChannelManager and only logs it; a
 * null reply is logged as the text null.
 */
package com.jalvivel.club.flutter.channel;

import androidx.annotation.Nullable;

import com.zaltavel.component.apm.common.utils.LogUtils;

import io.flutter.plugin.common.BasicMessageChannel;

 class LoginOutReplyHandler implements BasicMessageChannel.Reply<String> {
    final MessageChannelManager manager;

     LoginOutReplyHandler(MessageChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void reply(@Nullable String reply) {
        LogUtils.i("MessageChannelManager", "from flutter msg:" + reply);
    }
}
