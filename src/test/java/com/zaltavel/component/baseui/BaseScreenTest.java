/*
 * Exercises AbsActivity through two screens. FirstScreen has empty progress and toast hooks and
 * sets a bare TextView as content; SecondScreen only adds a second distinct class. The start
 * helper passes a page url under CURRENT_URL and runs the activity through setup. The tests check
 * where the content view lands in the base frame, the lifecycle events, the title back button, and
 * how ActivityStack, AppStatus and PageBrowseManager follow two started screens.
 */
package com.zaltavel.component.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/** The base screen frame, page-browse urls and the activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * The empty overrides keep the screen free of progress and toast UI. The content field lets
     * the tests find where setContentView placed the view.
     */
    public static class FirstScreen extends AbsActivity {
        TextView content;

        @Override
        public void showProgress(boolean isProgressBarHasPadding, boolean isProgressBarDimBack) {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void toastLong(String str) {
        }

        @Override
        public void toastShort(String str) {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new TextView(this);
            setContentView(content);
        }
    }

    /**
     * Gives ActivityStack.find and finishAllExcept a second class to tell apart from FirstScreen.
     */
    public static class SecondScreen extends FirstScreen {
    }

    /**
     * setup runs create, start and resume. The url may be null, as in backButtonFinishes.
     */
    private static <T extends AbsActivity> ActivityController<T> start(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CURRENT_URL", url);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void contentSitsBelowTitleAndLifecycleIsEmitted() {
        ActivityController<FirstScreen> controller = start(FirstScreen.class, "page://one");
        FirstScreen screen = controller.get();
        final List<ActivityEvent> events = new ArrayList<>();
        // Subscribed after setup has already resumed the screen. The list below still starts with
        // RESUME, so the latest event is delivered on subscribe and earlier ones are not.
        screen.lifecycle().subscribe(new Action1<ActivityEvent>() {
            @Override
            public void call(ActivityEvent event) {
                events.add(event);
            }
        });

        // The TextView's parent is the mViewContain layout, which is found inside the base frame
        // mBaseViewContain.
        RelativeLayout container = (RelativeLayout) screen.content.getParent();
        assertEquals(R.id.mViewContain, container.getId());
        assertTrue(screen.mBaseViewContain.findViewById(R.id.mViewContain) == container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.content.getLayoutParams();
        // The content's layout rule places it below the title bar mRlBaseTitle.
        assertEquals(R.id.mRlBaseTitle, params.getRules()[RelativeLayout.BELOW]);

        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(ActivityEvent.RESUME, ActivityEvent.PAUSE, ActivityEvent.STOP, ActivityEvent.DESTROY), events);
    }

    @Test
    public void backButtonFinishes() {
        FirstScreen screen = start(FirstScreen.class, null).get();
        View back = screen.findViewById(R.id.mIvTitleBack);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stackAndPageBrowseFollowStartedScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Run before any screen starts so that the stack and the started count below follow both
        // screens.
        BaseUIConfig.initActivityStack(app);
        // Later counts are compared against this baseline, not against zero.
        int startedBefore = AppStatus.activityStartedCount();

        FirstScreen first = start(FirstScreen.class, "page://one").get();
        ActivityController<SecondScreen> second = start(SecondScreen.class, "page://two");

        assertSame(second.get(), ActivityStack.getTop());
        assertSame(first, ActivityStack.find(FirstScreen.class));
        assertEquals(startedBefore + 2, AppStatus.activityStartedCount());
        assertEquals("page://two", PageBrowseManager.getInstance(app).getCurrentUrl());
        assertEquals("page://one", second.get().getReferUrl());

        // This only marks second as finishing. Its removal from the stack and from the started
        // count is checked after the controller drives it through destroy.
        ActivityStack.finishAllExcept(FirstScreen.class);
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
        assertSame(first, ActivityStack.getTop());
        // Once second is stopped and destroyed, the count is back to the baseline plus first.
        assertEquals(startedBefore + 1, AppStatus.activityStartedCount());
    }
}
