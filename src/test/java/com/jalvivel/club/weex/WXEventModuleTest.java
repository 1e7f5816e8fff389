package com.jalvivel.club.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LoadingHelper;
import com.zaltavel.component.approuter.AppRouterManager;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * weex-9, weex-15..17, weex-24, weex-25, weex-30, weex-31, WEB-73, WEB-75: the rendered page's "event" module, called as the
 * engine calls a JSMethod, acts on the page screen and answers through its JSCallback; the page's
 * FqlWeexText takes its properties and the text that the module sets by its ref.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEventModuleTest {
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @After
    public void clear() {
        AppRouterManager.deleteAll();
    }

    private static WXPageActivity renderedPage() throws Exception {
        final WXPageActivity page = WeexPagesTest.openRoutedPage(WeexPagesTest.DEMO_MD5);
        WeexPagesTest.waitFor(() -> page.getWeexFragment().getViewContainer().getChildCount() > 0);
        return page;
    }

    @Test
    public void theModuleSetsTitleBackKeyErrorPageAndToastAndCallsByName() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");

        module.setTitle("{\"title\":\"Orders\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orders", ((TextView) page.getRootView().findViewById(com.zaltavel.component.baseui.R.id.mTvTitle)).getText().toString());

        module.setReturnClickListener("{\"listenerFlag\":1}", callback);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(page.isFinishing());

        LoadingHelper loading = page.getWeexFragment().getWeexLoadingHelper();
        module.showErrPage("{\"info\":\"Nothing here\",\"status\":3}");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((TextView) loading.findViewById(R.id.m_Tv_ErrorInfo)).getText().toString().contains("Nothing here"));
        module.showErrPage("not json");
        module.hideErrPage();
        assertEquals(View.GONE, loading.getVisibility());

        // invokeJSAPI calls a method by its name, with or without its parameter.
        module.invokeJSAPI("{\"methodName\":\"toast\",\"parameter\":{\"message\":\"Saved\"}}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        module.invokeJSAPI("{\"methodName\":\"getScreenHeight\"}", callback);
        assertEquals(page.getResources().getDisplayMetrics().heightPixels, ((Map<?, ?>) answers.get(1)).get("ScreenHeight"));
        module.invokeJSAPI("{\"methodName\":\"\"}", callback);
        assertEquals(2, answers.size());
    }

    @Test
    public void theTextComponentTakesItsPropsAndTheTextSetByItsRef() throws Exception {
        WXPageActivity page = renderedPage();
        WXSDKInstance instance = page.getWeexFragment().getInstance();
        WXComponent<?> text = instance.createComponent(new BasicComponentData("t1", "FqlWeexText", "_root"));
        TextView view = (TextView) text.getHostView();
        Map<String, Object> props = new HashMap<>();
        props.put("color", "#FF0000");
        props.put("textAlign", "center");
        props.put("lines", 0);
        props.put("max_length", 5);
        props.put("placeholder", "Count");
        text.updateProperties(props);
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Gravity.CENTER, view.getGravity());
        assertEquals(1, view.getMaxLines());
        assertEquals("Count", view.getHint().toString());

        WXEventModule module = (WXEventModule) instance.getModule("event");
        module.setFqlWeexTextValue("{\"ref\":\"t1\",\"textValue\":\"42 items\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42 it", view.getText().toString());
        // Without a ref no component is found and the text stays.
        module.setFqlWeexTextValue("{\"textValue\":\"0 items\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42 it", view.getText().toString());
    }

    /** weex-24: the scan that the module starts answers the scanner's refused licence as an SDK failure. */
    @Test
    public void anIdCardScanRefusedByItsLicenceAnswersTheSdkFailure() throws Exception {
        WXPageActivity page = renderedPage();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");

        module.startIDCardIdentify("{\"order_id\":\"o-1\"}", callback);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // The scan screen ends with its licence-refused result (see FqlIDCardScanActivityTest).
        shadowOf(page).receiveResult(scan, 90110004, null);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = new JSONObject((String) answers.get(0));
        assertEquals("20", answer.getString("retcode"));
        assertEquals("90110004", answer.getString("errcode"));
    }

    /** WEB-73: the previous screen blurred into the page background fades out and goes. */
    @Test
    public void thePreviousScreenBlurredIntoTheBackgroundFadesOutAndGoes() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");
        View background = page.getWeexFragment().getBgView();

        module.setBlurStyle("{\"showBlur\":true,\"bitmapScale\":0.25,\"blurLevel\":0.2}", callback);
        WeexPagesTest.waitFor(() -> answers.size() == 1);
        assertEquals(1, new JSONObject((String) answers.get(0)).getInt("resultCode"));
        assertEquals(View.VISIBLE, background.getVisibility());
        assertTrue(background.getBackground() instanceof BitmapDrawable);

        module.playBlurAlphaAnimation("{\"duration\":300}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, background.getAlpha(), 0f);

        module.setBlurStyle("{\"showBlur\":false}", callback);
        assertEquals(1, new JSONObject((String) answers.get(1)).getInt("resultCode"));
        assertNull(background.getBackground());
    }

    /** WEB-75: the page hears of the components it asked for once they are loaded. */
    @Test
    public void thePageHearsOfTheComponentsItAskedFor() throws Exception {
        WXPageActivity page = renderedPage();
        WXSDKInstance instance = page.getWeexFragment().getInstance();
        WXEventModule module = (WXEventModule) instance.getModule("event");
        instance.createComponent(new BasicComponentData("price", "FqlWeexText", "_root")).getHostView();
        instance.createComponent(new BasicComponentData("title", "FqlWeexText", "_root")).getHostView();

        module.componentLoaded("{\"ref\":\"price\"}", callback);
        WeexPagesTest.waitFor(() -> !answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("price", new JSONObject((String) answers.get(0)).getString("ref"));
    }
}
