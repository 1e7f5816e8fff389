/*
 * Adds an AbsFragment to a FirstScreen host borrowed from BaseScreenTest, with a url in its
 * arguments under IntentKey.URL_LINK. The test checks that the fragment reports that url both as
 * its current url and as its url-or-name, and that the host's isActivityReport is false. It then
 * checks that two starts in a row lead to only one started activity on the host.
 */
package com.zaltavel.component.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A base fragment takes its url, reports for its host, and throttles repeated starts. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void fragmentTakesUrlAndThrottlesStarts() {
        BaseScreenTest.FirstScreen host = Robolectric.buildActivity(BaseScreenTest.FirstScreen.class).setup().get();
        AbsFragment fragment = new AbsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(IntentKey.URL_LINK, "frag://tab");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so it is attached before the checks below
        // run.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();

        assertEquals("frag://tab", fragment.getCurrentUrl());
        assertEquals("frag://tab", fragment.getCrtUrlOrName());
        assertFalse(host.isActivityReport());

        // Two back-to-back starts with different request codes. The host's shadow records only the
        // first one.
        fragment.startActivityForResult(new Intent("next.page"), 1);
        fragment.startActivityForResult(new Intent("next.page"), 2);
        ShadowActivity shadow = shadowOf(host);
        assertEquals("next.page", shadow.getNextStartedActivityForResult().intent.getAction());
        // A second poll returns null because only one start reached the host.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
