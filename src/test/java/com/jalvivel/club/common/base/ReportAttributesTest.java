/*
 * Writes a location into AppPreferences and a uid, session and token into AccountManager. It then
 * reads them back through the report library's public attributes and through the APM uid, session
 * and token accessors. Nothing refreshes those libraries in between, so they must read the app's
 * current values when asked.
 */
package com.jalvivel.club.common.base;

import static org.junit.Assert.assertEquals;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reports' public attributes that the app's start hands to the report and APM
 * libraries follow the app's state: the stored location and the account's uid, session and token.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAttributesTest {

    @Test
    public void theReportsCarryTheLocationAndTheAccount() {
        AppPreferences.getInstance().setCityLatitude("31.23");
        AppPreferences.getInstance().setCityLongitude("121.47");
        AccountManager account = AccountManager.getInstance();
        account.updateUid("42");
        account.updateSessionId("session42");
        account.updateToken("token42");

        // Every value is a string, so the coordinates must come back as exactly the text that was
        // stored.
        BRLPublicAttr attributes = BRLPublicAttr.getInstance();
        assertEquals("31.23", attributes.getLatitude());
        assertEquals("121.47", attributes.getLongitude());
        assertEquals("42", attributes.getUid());
        assertEquals("42", APM.getUid());
        assertEquals("session42", APMNetwork.getSession().getStringData());
        assertEquals("token42", APMNetwork.getToken().getStringData());
    }
}
