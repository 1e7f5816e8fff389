/*
 * Builds a BaseWxEventList on a live activity. Its WXSDKInstance records each global event as
 * name=value instead of reaching a page, and its JSCallback stores every answer. The first test
 * calls getters and callback methods and checks both the returned value and the callback answer.
 * The second checks that an activity result reaches a waiting event once and that check mode
 * suppresses answers. It also checks that after onActivityDestroy a getter returns empty and event
 * registration calls return without throwing.
 */
package com.zaltavel.component.jsapi.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.JsApiCore;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Weex bridge methods as the engine calls them on the module, with
 * the instance of a live page.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWxEventListTest {
    /**
     * Answers from both invoke and invokeAndKeepAlive land in the same list, so lastAnswer cannot
     * tell them apart.
     */
    private final List<Object> mAnswers = new ArrayList<>();
    /**
     * Each global event is kept as its name, an equals sign, and the params' value entry.
     */
    private final List<String> mGlobalEvents = new ArrayList<>();
    private final JSCallback mCallback = new JSCallback() {
        public void invoke(Object data) {
            mAnswers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            mAnswers.add(data);
        }
    };

    private BaseWxEventList module(Activity activity) {
        BaseWxEventList module = new BaseWxEventList();
        module.mWXSDKInstance = new WXSDKInstance(activity) {
            @Override
            public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
                mGlobalEvents.add(eventName + "=" + params.get("value"));
            }
        };
        return module;
    }

    /**
     * Throws IndexOutOfBoundsException when no answer has arrived yet.
     */
    private String lastAnswer() {
        return String.valueOf(mAnswers.get(mAnswers.size() - 1));
    }

    @Test
    public void gettersAnswerAtOnceAndCallbackEventsThroughTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWxEventList module = module(activity);

        // getNetInfo both returns its JSON and sends it through the callback, and the two must
        // match.
        String net = module.getNetInfo(mCallback);
        assertTrue(net, new JSONObject(net).has("connectState"));
        assertEquals(net, lastAnswer());
        assertTrue(new JSONObject(module.getStateBarHeight(mCallback)).has("statusBarHeight"));

        // Without callBackName the support answer goes through the callback. With one, the same
        // JSON is fired as a global event under that name.
        module.checkIsSupportMethod("{\"methodName\":\"getNetInfo\"}", mCallback);
        assertEquals("{\"isSupport\":\"1\"}", lastAnswer());
        module.checkIsSupportMethod("{\"methodName\":\"noSuchMethod\",\"callBackName\":\"onSupport\"}", mCallback);
        // Index 0, because this is the first global event fired on this module.
        assertEquals("onSupport={\"isSupport\":\"0\"}", mGlobalEvents.get(0));

        module.setClipBoard("{\"text\":\"copied\"}", mCallback);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{\"result\":\"1\"}", lastAnswer());

        // Adds an account of the type getUserQQNum reads; the account name comes back as qqNumber.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("10001", "com.tencent.mobileqq.account"));
        module.getUserQQNum(mCallback);
        assertEquals("{\"qqNumber\":\"10001\"}", lastAnswer());
    }

    @Test
    public void resultsReachTheWaitingEventAndNothingRunsInCheckModeOrAfterDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWxEventList module = module(activity);
        final List<Integer> results = new ArrayList<>();
        // An event built on the module's jsController with code 0. doEvent registers it so the
        // module routes an activity result to it.
        AbsBaseJsEvent waiting = new AbsBaseJsEvent(module.jsController, 0) {
            @Override
            protected void doEvent() {
                registerRequestCode();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(resultCode);
            }
        };
        waiting.execute();
        // Only the first result reaches the event; the second one is not delivered, so the list
        // holds one entry.
        module.onActivityResult(1, Activity.RESULT_OK, null);
        module.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(1, results.size());

        // Check mode is a flag on the JsApiCore singleton, so the finally block resets it for
        // later tests even if the assert fails.
        JsApiCore.getInstance().setCheckMethodCompleteMode(true);
        try {
            module.setClipBoard("{\"text\":\"x\"}", mCallback);
            // In check mode setClipBoard sends no answer. The list is still empty because this
            // test has made no other answering call before.
            assertTrue(mAnswers.isEmpty());
        } finally {
            JsApiCore.getInstance().setCheckMethodCompleteMode(false);
        }
        module.onActivityDestroy();
        // After destroy, getNetInfo returns an empty string.
        assertEquals("", module.getNetInfo(mCallback));
        // Called after destroy only to show that registering and unregistering still return
        // without an exception.
        module.registerEvent("{\"eventName\":\"cartChanged\"}", mCallback);
        module.unregisterEvent("{\"eventName\":\"cartChanged\"}");
    }
}
