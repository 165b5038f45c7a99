/*
 * Image downloader for Universal Image Loader that, on every construction, fills a static cache
 * with the platform default trust managers once and installs a socket factory built from the first
 * of them as the default for every later HttpsURLConnection in the process. The one-argument
 * constructor supplies a 5 s connect and 20 s read timeout, and both constructors pass their
 * timeouts to BaseImageDownloader before setting up TLS.
 */
package com.zentatix.utils.ssl;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AuthImageDownloader extends BaseImageDownloader {

    /** Default value for base {@link #connectTimeout} (in milliseconds) */
    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    /** Default value for base {@link #readTimeout} (in milliseconds) */
    private static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds

    /**
     * Shared by all instances and filled only on the first call, so later constructions reuse the
     * same array.
     */
    private static TrustManager[] trustManagers;

    /**
     * Delegates each hostname check to the verifier that was the platform default when this
     * instance was created.
     */
    final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return platformVerifier.verify(hostname, session);
        }
    };

    public AuthImageDownloader(Context context) {
        this(context, DEFAULT_HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
    }

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        sslContextForTrustedCertificates();
    }


    public void sslContextForTrustedCertificates() {
        try {
            if (trustManagers == null) {
                //使用系统默认的TrustManager
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's installed CA certificates.
                trustManagerFactory.init((KeyStore) null);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
            //HTTPS
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            //使用TrustManager对此SSLContext进行初始化。
            sslContext.init(null, trustManagers, new SecureRandom());
            //使用系统默认的TrustManager创建SSLSocketFactory
            SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(((X509TrustManager)trustManagers[0]));
            //设置为默认的HttpsScoket工厂。
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        } catch (NoSuchAlgorithmException e) {
            // Failures are only printed, so the previous default socket factory stays in place and
            // construction still succeeds.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }
}
