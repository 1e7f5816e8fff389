package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.jalvivel.club.R;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * weex-8, weex-12: the safe input takes its length property and reports each change to the page;
 * the page header shows the title and points that the page sets, and keeps them on a bad argument.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {
    private final List<String> fired = new ArrayList<>();
    private final WXSDKInstance instance = new WXSDKInstance(Robolectric.setupActivity(android.app.Activity.class));

    @Test
    public void safeInputKeepsItsMaxLengthAndReportsChanges() {
        FqlWeexSafeEditView input = new FqlWeexSafeEditView(instance, null, new BasicComponentData("in1", "FqlWeexSafeEditView", "_root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params) {
                fired.add(type + "=" + params.get("value"));
            }
        };
        EditText host = input.getHostView();
        input.updateProperties(Collections.<String, Object>singletonMap("max_length", "4"));
        host.setText("123456");
        assertEquals("1234", host.getText().toString());
        assertEquals("onChange=1234", fired.get(fired.size() - 1));
    }

    @Test
    public void pageHeaderShowsTheTitleAndPointsThatThePageSets() {
        WeexHomePageHeader header = new WeexHomePageHeader(instance, null, new BasicComponentData("h1", "LKPageHeader", "_root"));
        header.setTitle("{\"title\":\"Stars\"}");
        header.setPoint("{\"point\":120}");
        header.setPoint("not json");
        TextView points = header.getHostView().findViewById(R.id.tv_point);
        assertEquals("Stars", ((TextView) header.getHostView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("120", points.getText().toString());
    }
}
