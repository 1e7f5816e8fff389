/*
 * Builds the home header component directly and reads its host view. The day field must match
 * today's day of month, and setTitle and setPoint take JSON strings that update the title and
 * points. A new point count animates and only shows its final value once the looper has moved past
 * the animation. A "text" argument replaces the count with text.
 */
package com.jalvivel.club.weex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.DateFormatter;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.view.HomeHeaderView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

/** uihome-19: the home header that a Weex page shows as its LKHomeHeader component. */
@RunWith(RobolectricTestRunner.class)
public class LKHomeHeaderViewTest {

    @Test
    public void theHeaderShowsTodayTheTitleAndThePointsThatThePageSets() {
        // The instance gets a set-up BaseActivity as its context, which the header's host view is
        // built in.
        WXSDKInstance instance = new WXSDKInstance(Robolectric.setupActivity(BaseActivity.class));
        LKHomeHeaderView header = new LKHomeHeaderView(instance, null, new BasicComponentData("h1", "LKHomeHeader", "_root"));
        HomeHeaderView view = header.getHostView();
        TextView points = view.findViewById(R.id.tv_point);
        // Formatted with "dd", so the 5th of a month is expected as "05".
        assertEquals(DateFormatter.formatDate(Calendar.getInstance(), "dd"),
                ((TextView) view.findViewById(R.id.tv_day_of_month)).getText().toString());

        header.setTitle("{\"title\":\"Picks\"}");
        header.setPoint("{\"point\":120}");
        assertEquals("Picks", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The first count shows at once, with nothing to count up from.
        assertEquals("120", points.getText().toString());
        // A new count runs up to its value within 500 ms; a text is shown as it is.
        header.setPoint("{\"point\":150}");
        // 600 ms is past the 500 ms run-up, so the final value must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("150", points.getText().toString());
        header.setPoint("{\"text\":\"Stars\"}");
        assertEquals("Stars", points.getText().toString());
    }
}
