/*
 * Equips HTTPS connections with a shared SSLSocketFactory and hostname verifier from one eagerly
 * created singleton. The factory comes from a TLS context whose trust manager checks each
 * certificate's validity dates and then defers to the platform's default X509 trust managers.
 * Hostnames are checked by HttpsURLConnection's default verifier. setSslAndHostVerifier is the
 * entry point; plain HTTP connections are left untouched.
 */
package com.zaltavel.component.apm.common.net.utils;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.net.HttpURLConnection;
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

/**
 *  <p> 为 HTTPS 连接设置证书校验与主机名校验 </p>
 */
public class APMHttpsHelper {

  private static final String TAG = "APMHttpsHelper";

  private static final APMHttpsHelper instance = new APMHttpsHelper();

  /**
   * The default is looked up on every check, so a later setDefaultHostnameVerifier call also takes
   * effect here.
   */
  private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
    @Override public boolean verify(String hostname, SSLSession sslSession) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
  };
  private SSLSocketFactory mSSLSocketFactory;

  private APMHttpsHelper() {
    generateSSLSocketFactory();
  }

  private void generateSSLSocketFactory() {
    try {
      TrustManager[] trustManagers = { getTrustManager() };

      SSLContext sslContext = SSLContext.getInstance("TLS");
      // Null arguments let the installed providers supply key managers and randomness. If this
      // throws, the factory stays null and getSSLSocketFactory tries again.
      sslContext.init(null, trustManagers, null);
      mSSLSocketFactory = sslContext.getSocketFactory();
    } catch (Exception e) {
      LogUtils.e(e);
    }
  }

  public static APMHttpsHelper getInstance() {

    return instance;
  }

  private X509TrustManager getTrustManager() {
    X509TrustManager tm = new X509TrustManager() {
      public void checkClientTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
      }

      @Override public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }

      public void checkServerTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {

        if (chain == null || chain.length == 0) {
          throw new IllegalArgumentException("X509Certificate cannot be null");
        }

        for (X509Certificate x509Certificate : chain) {
          // checkValidity throws when the current time is outside a certificate's dates, so every
          // certificate in the chain must be in date, not just the leaf.
          x509Certificate.checkValidity();
          try {
            // The system trust check runs on the whole chain once per element, so a 3-certificate
            // chain is checked three times.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            for (TrustManager trustManager : trustManagers) {
              ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
          } catch (NoSuchAlgorithmException e) {
            LogUtils.e(e);
            // Setup errors become CertificateException, so the handshake fails instead of
            // accepting the chain.
            throw new CertificateException(e);
          } catch (KeyStoreException e) {
            LogUtils.e(e);
            throw new CertificateException(e);
          }
        }
      }
    };
    return tm;
  }

  public SSLSocketFactory getSSLSocketFactory() {
    if (mSSLSocketFactory == null) {
      generateSSLSocketFactory();
    }
    return mSSLSocketFactory;
  }

  public void setSslAndHostVerifier(HttpURLConnection urlConnection) {
    // Must run before the connection connects, since the factory and verifier are used when it
    // opens.
    if (urlConnection != null && urlConnection instanceof HttpsURLConnection) {
      ((HttpsURLConnection) urlConnection).setSSLSocketFactory(getSSLSocketFactory());
      ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
    }
  }
}
