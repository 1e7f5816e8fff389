/*
 * Sets the base URL property once per JVM before any test runs. A value already set is left alone.
 * Without backend.serve, the property points at a closed port. With it, a MockWebServer driven by
 * BackendDispatcher serves HTTPS. The constructor has the JDK's keytool make a localhost key pair
 * in a temporary PKCS12 file, which serves as both the server's key store and the JVM-wide trust
 * store. It then starts the server and completes one request, and only then publishes the server's
 * URL, so whoever reads the property finds a server already answering.
 */
package backend;

import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Surefire's run listener: before any test it points the app's base URLs (system property
 * {@link BackendDispatcher#BASE_URL_PROPERTY}) at this machine. Where backend.serve is set it
 * starts the backend stand-in there, so the app that Robolectric creates from the manifest
 * (BaseApp) gets its answers; elsewhere nothing answers. A release
 * build keeps its base URLs on https, so the stand-in answers over TLS with a certificate for
 * localhost made here, which this JVM's default trust store (the one the app checks) holds.
 */
public class BackendRun extends RunListener {

    public BackendRun() throws Exception {
        // A value given from outside, for example with -D, wins and nothing is started.
        if (System.getProperty(BackendDispatcher.BASE_URL_PROPERTY) != null) {
            return;
        }
        if (!Boolean.getBoolean("backend.serve")) {
            // Nothing answers there: the app's requests fail at once and reach no named host.
            System.setProperty(BackendDispatcher.BASE_URL_PROPERTY, "https://localhost:1/");
            return;
        }
        // Only the unique temporary name is kept; keytool creates the store itself at this path.
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        String password = "backend";
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        // Draining the merged output keeps keytool from blocking on a full pipe before waitFor can
        // return.
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the JDK defaults; only the server's own key
        // is supplied.
        tls.init(keyManagers.getKeyManagers(), null, null);
        // The JDK reads these properties when it first builds its default TLS context, so they are
        // set before the handshake below.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        MockWebServer server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), false);
        server.setDispatcher(new BackendDispatcher());
        server.start();
        // One handshake here, outside Robolectric's sandbox, initialises the JDK's TLS classes,
        // which fail to initialise from inside it.
        ((javax.net.ssl.HttpsURLConnection) server.url("/").url().openConnection()).getResponseCode();
        // The URL ends in "/", so the app's paths resolve under the server's root.
        System.setProperty(BackendDispatcher.BASE_URL_PROPERTY, server.url("/").toString());
    }
}
