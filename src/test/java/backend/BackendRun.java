package backend;

import org.junit.runner.notification.RunListener;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Surefire's run listener: before any test it starts the backend stand-in on this machine and
 * names its address in the system property {@link BackendDispatcher#BASE_URL_PROPERTY}, so the
 * app that Robolectric creates from the manifest (BaseApp) sends its requests there.
 */
public class BackendRun extends RunListener {

    public BackendRun() throws IOException {
        if (System.getProperty(BackendDispatcher.BASE_URL_PROPERTY) == null) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new BackendDispatcher());
            server.start();
            System.setProperty(BackendDispatcher.BASE_URL_PROPERTY, server.url("/").toString());
        }
    }
}
