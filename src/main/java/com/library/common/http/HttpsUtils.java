/*
 * Turns certificate streams into an SSLSocketFactory and X509TrustManager pair for an HTTP client.
 * Null streams are skipped; the first real one creates an empty keystore, and each certificate is
 * stored under its running index. With no keystore the TrustManagerFactory is initialised with
 * null, which makes it use the platform's default trusted certificates.
 */
package com.library.common.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSL settings of the HTTP client: the given certificates are trusted (none given: the
 * system's trusted ones).
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trusted = null;
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int index = 0;
            // A null array is treated as empty, which leaves the keystore null.
            for (InputStream certificate : certificates == null ? new InputStream[0] : certificates) {
                if (certificate == null) {
                    continue;
                }
                if (trusted == null) {
                    trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                    trusted.load(null);
                }
                trusted.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                // Each stream is closed here once its certificate is read, so the caller must not
                // reuse it.
                certificate.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLParams params = new SSLParams();
            params.trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Any failure, such as an unparseable certificate, surfaces as an unchecked
            // IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }
}
