/*
 * Exchanges JSON-encoded string messages with Flutter over a BasicMessageChannel and forwards
 * login-state events to it. The constructor subscribes to the RxBus at once, so login events can
 * arrive before setup() creates the channel. Sends are posted to the main thread and use the
 * channel only when they run. Each outgoing message wraps an id and a body, and each kind of send
 * has its own reply handler that logs Flutter's answer. dispose() ends the bus subscription.
 */
package com.jalvivel.club.flutter.channel;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.event.EventMessage;
import com.jalvivel.club.event.RxBus;
import com.zaltavel.component.apm.common.utils.LogUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StringCodec;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageChannelManager {

    /**
     * Package-private so that SendMessageTask can reach it; it stays null until setup() runs.
     */
    BasicMessageChannel channel;
    private Disposable loginSubscription;

    public MessageChannelManager() {
        registerLoginEvents();
    }

    final void notifyLoginOut() {
        BasicMessageChannel.Reply<String> reply
                = new LoginOutReplyHandler(MessageChannelManager.this);
        sendToFlutter("user_login_out", new JSONObject(), reply);
    }

    private void registerLoginEvents() {
        loginSubscription = RxBus.getInstance().subscribe(EventMessage.class,new LoginEventConsumer(this));
    }

    final void notifyLogin() {
        BasicMessageChannel.Reply<String> reply
                = new LoginReplyHandler(MessageChannelManager.this);
        sendToFlutter("user_login", new JSONObject(), reply);
    }

    public void setup(@NonNull BinaryMessenger engine) {
        channel = new BasicMessageChannel<String>(engine, "leka_message_channel", StringCodec.INSTANCE);
        channel.setMessageHandler(new MessageReceiveHandler(MessageChannelManager.this));
    }


    public void sendToFlutter(String msgId, JSONObject msgBody, BasicMessageChannel.Reply<String> reply) {
        String sendMsg = buildMessage(msgId, msgBody);
        LogUtils.i("MessageChannelManager", "send msg to flutter msg:" + sendMsg);
        // Posted to the main thread, because Flutter channel messages from the platform side must
        // be sent on that thread.
        MainThreadUtils.runOnMainThread(new SendMessageTask(MessageChannelManager.this,sendMsg,reply));
    }

    /**
     * For example, "user_login" with an empty body gives {"msgId":"user_login","msg":{}}; if
     * building fails, the empty string is returned and still sent.
     */
    private String buildMessage(String msgId, JSONObject msgBody) {
        String sendMsg = "";
        try {
            JSONObject json = new JSONObject();
            json.put("msgId", msgId);
            json.put("msg", msgBody);
            return json.toString();
        } catch (Throwable e) {
            LogUtils.e("MessageChannelManager", e);
        }
        return sendMsg;
    }

    public void sendPageResume(String routerName) {
        BasicMessageChannel.Reply<String> reply
                = new PageResumeReplyHandler(MessageChannelManager.this);
        JSONObject extra = new JSONObject();
        try {
            extra.put("routerName", routerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToFlutter("user_page_resume", extra, reply);
    }

    /** Disposes this manager's own login subscription, not the bus's latest one. */
    public void dispose() {
        loginSubscription.dispose();
    }

}
