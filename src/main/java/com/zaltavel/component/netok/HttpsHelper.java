/*
 * Supplies one shared TLS setup for both OkHttp builders and HttpsURLConnection instances. The
 * eager singleton builds an SSLSocketFactory from an SSLContext whose only trust manager checks
 * each server certificate's validity dates and then hands the chain to the platform's default
 * trust managers. setHttpsBuilder and setHttpsURLConnectionArguments install that factory together
 * with a hostname verifier that defers to the default HttpsURLConnection verifier. If building the
 * factory fails, the field stays null and getSSLSocketFactory tries again on the next call.
 */
package com.zaltavel.component.netok;

import com.zaltavel.component.baseinterface.net.NetworkException;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * https证书验证
 */
public class HttpsHelper {

    private static final String TAG = "HttpsHelper";
    /**
     * Created while the class loads, so the first TLS context is built before getInstance can
     * return.
     */
    private static final HttpsHelper instance = new HttpsHelper();
    /**
     * Looks up the default verifier on every call instead of caching it, so a default later
     * replaced through HttpsURLConnection is the one used.
     */
    private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    };
    /**
     * Null until generation succeeds; a failed attempt leaves it null rather than half built.
     */
    private SSLSocketFactory mSSLSocketFactory;

    private HttpsHelper() {
        generateSSLSocketFactory();
    }

    /**
     * 生成证书验证对象
     */
    private void generateSSLSocketFactory() {
        try {
            // The array holds exactly one manager, the date-checking wrapper from getTrustManager.
            TrustManager[] trustCerts = new TrustManager[]{getTrustManager()};
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the platform choose its default source.
            sc.init(null, trustCerts, null);
            mSSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            FqlNetwork.logE("HttpsHelper----->generateSSLSocketFactory", e);
            FqlNetwork.uploadErrorMsg(90030004, e, 3);
        }
    }

    /**
     * 获取证书验证对象
     *
     * @return HttpsHelper instance
     */
    public static HttpsHelper getInstance() {
        return instance;
    }

    /**
     * 使用系统默认信任库校验服务端证书链
     *
     * @return X509TrustManager
     */
    private X509TrustManager getTrustManager() {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {

                // Every certificate is date-checked; checkValidity throws a CertificateException
                // subclass for an expired or not-yet-valid one, which aborts the handshake.
                for (X509Certificate certificate : chain) {
                    certificate.checkValidity(); // 检查证书是否在有效期内
                    try {
                        // 使用系统默认信任库校验证书链
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                                .getInstance("X509");
                        // Passing a null KeyStore makes the factory load the platform's default
                        // trust store.
                        trustManagerFactory.init((KeyStore) null);
                        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                        // The whole chain, not just the current certificate, goes to each default
                        // manager, and any of them throwing rejects the connection.
                        for (TrustManager trustManager : trustManagers) {
                            ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                        }
                    } catch (NoSuchAlgorithmException e1) {
                        FqlNetwork.logE("HttpsHelper checkServerTrusted", e1);
                        throw new NetworkException(1010);
                    } catch (KeyStoreException e2) {
                        FqlNetwork.logE("HttpsHelper checkServerTrusted", e2);
                        throw new NetworkException(1010);
                    }
                }

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Advertises no issuers; the trust decision is made in checkServerTrusted.
                return new X509Certificate[0];
            }
        };
        return trustManager;
    }

    @SuppressWarnings("unused")
    public SSLSocketFactory getSSLSocketFactory() {
        // Retries generation lazily, so a failure in the constructor can recover on later calls.
        if (mSSLSocketFactory == null) {
            generateSSLSocketFactory();
        }
        return mSSLSocketFactory;
    }

    public void setHttpsBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
        // OkHttp is only given a custom factory when one exists; otherwise it keeps its own
        // default TLS setup, while the hostname verifier below is installed in either case.
        if (sslSocketFactory != null) {
            // OkHttp needs the trust manager paired with the factory; a new wrapper is passed,
            // which performs the same checks as the one inside the factory.
            builder.sslSocketFactory(
                    sslSocketFactory,
                    getTrustManager());
        }
        builder.hostnameVerifier(hostnameVerifier);
    }

    public void setHttpsURLConnectionArguments(HttpsURLConnection httpsURLConnection) {
        if (httpsURLConnection == null) {
            return;
        }
        httpsURLConnection.setSSLSocketFactory(getSSLSocketFactory());
        httpsURLConnection.setHostnameVerifier(hostnameVerifier);
    }

}
