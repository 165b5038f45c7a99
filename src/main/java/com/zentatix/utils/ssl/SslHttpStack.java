/*
 * A Volley HurlStack whose HTTPS connections use an SSLSocketFactoryCompat, so TLSv1.1 and TLSv1.2
 * get enabled. The constructor flag chooses which trust manager createFactory builds that factory
 * with.
 */
package com.zentatix.utils.ssl;

import com.android.volley.toolbox.HurlStack;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Volley 的 HTTPS 协议栈：使用 SSLSocketFactoryCompat（启用 TLSv1.1/1.2）。
 * trustAll 为 true 时不校验服务器证书（仅供测试服务器）。
 */
public class SslHttpStack extends HurlStack {

    public SslHttpStack(boolean trustAll) {
        // The null first argument means request URLs are used without rewriting.
        super(null, createFactory(trustAll));
    }

    private static SSLSocketFactory createFactory(boolean trustAll) {
        if (trustAll) {
            return new SSLSocketFactoryCompat(new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            });
        }
        // When the flag is false, the platform's own trust manager from systemTrustManager is
        // used.
        return new SSLSocketFactoryCompat(systemTrustManager());
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory with the system's default trusted
            // certificates.
            tmf.init((KeyStore) null);
            // The first X509TrustManager found is used.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup fails or finds no X509 manager, null is returned, and
        // SSLSocketFactoryCompat then leaves the SSLContext to its default trust managers.
        return null;
    }
}
