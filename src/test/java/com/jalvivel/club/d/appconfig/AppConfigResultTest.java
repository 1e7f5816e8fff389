/*
 * Builds app config answers as JSON around a single static_data entry whose arguments say which
 * config they came from. Each answer is parsed with AppConfigResult and the entry is read back
 * through AppRouterManager. The router is initialised first because parsing binds into it and the
 * lookups read from it. parse wraps the rows in a success envelope; config builds a config with
 * empty routing and tab lists.
 */
package com.jalvivel.club.d.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltavel.component.approuter.AppRouterManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app config answer bound to the router: type 1 reads the new config, else the old. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigResultTest {

    /**
     * A fresh AppConfigResult is made on every call, so the router holds whatever the latest parse
     * bound.
     */
    private static boolean parse(String rows) throws Exception {
        AppConfigResult result = new AppConfigResult();
        // A cached answer: the Weex pre-download that a fresh one starts stays out of the test.
        result.isUseCache = true;
        return result.parseData(new JSONObject("{\"result\":0,\"res_info\":\"ok\",\"result_rows\":" + rows + "}"));
    }

    private static String config(String value) {
        // The value is placed inside quotes as a JSON string, so it must not contain a quote or a
        // backslash.
        return "{\"routing_data\":[],\"tab_info\":[],\"static_data\":[{\"key\":\"share_detail\",\"arguments\":\""
                + value + "\"}]}";
    }

    @Test
    public void configOfTheAnswersTypeIsBoundToTheRouter() throws Exception {
        AppRouterManager.init(RuntimeEnvironment.getApplication());

        assertTrue(parse("{\"type\":1,\"new_app_config\":" + config("new") + ",\"old_app_config\":" + config("old") + "}"));
        assertEquals("new", AppRouterManager.getStaticItemByKey("share_detail").mArguments);

        // Any type other than 1, here 2, selects old_app_config and replaces the entry bound by
        // the previous parse.
        assertTrue(parse("{\"type\":2,\"new_app_config\":" + config("new") + ",\"old_app_config\":" + config("old") + "}"));
        assertEquals("old", AppRouterManager.getStaticItemByKey("share_detail").mArguments);
    }

    @Test
    public void answerWithoutTheConfigOrWithAnErrorIsNotBound() throws Exception {
        AppRouterManager.init(RuntimeEnvironment.getApplication());

        // Type 1 with only old_app_config present fails, so the old config is not used in place of
        // a missing new one.
        assertFalse(parse("{\"type\":1,\"old_app_config\":" + config("old") + "}"));
        // Built directly rather than through parse, so isUseCache keeps its default; the error
        // result makes parseData return false.
        assertFalse(new AppConfigResult().parseData(new JSONObject("{\"result\":1008,\"res_info\":\"busy\"}")));
    }
}
