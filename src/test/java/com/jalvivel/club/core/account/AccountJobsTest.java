/*
 * Exercises the AccountManager singleton: the session and token setters, what logout clears and
 * keeps, listeners that remove themselves during notification, and a login checked against a
 * MockWebServer answered by BackendDispatcher. The singleton outlives each test, so every test
 * that adds a listener removes it in finally. The server test also waits for outstanding requests
 * before shutting down. Status notifications arrive through the main looper, so each change is
 * followed by idling it.
 */
package com.jalvivel.club.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The session the network layer hands in is kept clean, the token can be cleared,
 * logout keeps the unified account; a login is checked with the server, whose answer (backend
 * stand-in: not logged in) sets the login state and tells the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void sessionTokenAndLogoutKeepWhatTheyShould() {
        AccountManager account = AccountManager.getInstance();
        // All whitespace is stripped from the session id, including tabs, carriage returns and
        // newlines: " se\tss\r\nion " is stored as "session".
        account.setSessionId("", " se\tss\r\nion ");
        // An empty session id does not overwrite the stored one, so "session" is still current
        // afterwards.
        account.setSessionId("", "");
        assertEquals("session", account.currentSessionId());
        account.setTokenId("", "token");
        // An empty string passed to updateToken does replace the token, unlike the session setter.
        account.updateToken("");
        assertEquals("", account.currentTokenId());

        account.saveAccountNumber("unified");
        account.updateUid("42");
        account.setLogin(true);
        // The asserts that follow separate what logout clears (uid and login state) from what it
        // keeps (the account number and session id).
        account.logout();
        assertEquals("", account.currentUid());
        assertFalse(account.isLoggedIn());
        assertEquals("unified", account.getAccountNumber());
        assertEquals("session", account.currentSessionId());
    }

    @Test
    public void aListenerThatUnregistersItselfLetsTheOthersHear() {
        AccountManager account = AccountManager.getInstance();
        final AtomicInteger heard = new AtomicInteger();
        // Removes itself while the manager is still notifying its listeners.
        AccountManager.AccountStatusListener once = new AccountManager.AccountStatusListener() {
            @Override
            public void onAccountStatusChanged(AccountManager accountManager) {
                heard.incrementAndGet();
                accountManager.removeStatusListener(this);
            }
        };
        // three listeners: with only two, the loop would stop silently rather than throw
        AccountManager.AccountStatusListener second = accountManager -> heard.incrementAndGet();
        AccountManager.AccountStatusListener third = accountManager -> heard.incrementAndGet();
        account.addStatusListener(once);
        account.addStatusListener(second);
        account.addStatusListener(third);
        try {
            account.logout();
            // Notifications are posted to the main looper, so idling delivers them before
            // counting.
            shadowOf(Looper.getMainLooper()).idle();
            // 3 means once, second and third each heard the first logout.
            assertEquals(3, heard.get());
            // the first one is gone, the others hear the next change
            account.logout();
            shadowOf(Looper.getMainLooper()).idle();
            // 5 is the earlier 3 plus second and third; once no longer hears.
            assertEquals(5, heard.get());
        } finally {
            // The singleton keeps listeners across tests, so the two that remain are removed; once
            // already removed itself.
            account.removeStatusListener(second);
            account.removeStatusListener(third);
        }
    }

    @Test
    public void loginIsCheckedWithTheServerAndListenersHear() throws Exception {
        // Requests go out only while the network state can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Paths are added on the server's dispatch thread and read on the test thread, hence a
        // thread-safe list.
        final List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // BackendDispatcher still produces every answer; this override only records the
                // path.
                return super.dispatch(request);
            }
        });
        server.start();
        // Points the network layer at the mock server; url("/") yields a base ending in a slash.
        FqlNetwork.init(RuntimeEnvironment.getApplication()).setBaseUrl(server.url("/").toString());
        AppRequests.answeredBy(server);
        AccountManager account = AccountManager.getInstance();
        final AtomicInteger heard = new AtomicInteger();
        AccountManager.AccountStatusListener listener = new AccountManager.AccountStatusListener() {
            @Override
            public void onAccountStatusChanged(AccountManager accountManager) {
                heard.incrementAndGet();
            }
        };
        account.addStatusListener(listener);
        try {
            account.login();
            // The login check and the SSO check each answer "not logged in" and notify.
            for (int i = 0; i < 200 && (account.isLogin() || heard.get() < 3); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The recorded paths are the failure message, so a failing assert shows which requests
            // were actually made.
            assertFalse(paths.toString(), account.isLogin());
            assertTrue(paths.toString(), paths.contains("/route0010/leka/user/check_login.json"));
            assertTrue(paths.toString(), paths.contains("/route0010/leka/sso/check_login.json"));
            // At least three, not exactly three, so any further notifications do not fail the
            // test.
            assertTrue(String.valueOf(heard.get()), heard.get() >= 3);
        } finally {
            // the login's user info and reports may still be answered
            AppRequests.awaitHandled();
            // The listener is removed before shutdown so that later tests on the singleton do not
            // feed its counter.
            account.removeStatusListener(listener);
            server.shutdown();
        }
    }
}
