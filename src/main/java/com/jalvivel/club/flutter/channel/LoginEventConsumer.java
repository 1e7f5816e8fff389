/*
 * Turns RxBus events into Flutter messages: code STATE_ONE sends a login notice and STATE_TWO a
 * logout notice through the manager, while any other code is ignored.
 */
package com.jalvivel.club.flutter.channel;

import com.jalvivel.club.constants.Constants;
import com.jalvivel.club.event.EventMessage;

import io.reactivex.functions.Consumer;

 class LoginEventConsumer implements Consumer<EventMessage> {
    final MessageChannelManager manager;
     LoginEventConsumer(MessageChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(EventMessage eventMessage) throws Exception {
        if (eventMessage.getCode() == Constants.STATE_ONE) {
            manager.notifyLogin();
        } else if (eventMessage.getCode() == Constants.STATE_TWO) {
            manager.notifyLoginOut();
        }
    }
}
