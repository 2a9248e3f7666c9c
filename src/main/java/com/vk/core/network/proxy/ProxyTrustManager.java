package com.vk.core.network.proxy;

import com.vk.core.network.security.NetworkTrustManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * {@link javax.net.ssl.X509TrustManager} that delegates to the default checks and,
 * while the proxy is active, also accepts the proxy's own certificates.
 */
public final class ProxyTrustManager extends NetworkTrustManager {

    /**
     * Returned while the proxy is active, so no issuer list is advertised then.
     */
    private final X509Certificate[] NO_ISSUERS;

    private final ProxyHost proxyHost;

    public ProxyTrustManager(ProxyHost proxyHost) {
        this.proxyHost = proxyHost;

        NO_ISSUERS = new X509Certificate[]{};
    }

    /**
     * Client certificates are not supported.
     *
     * @param certificates the peer certificate chain.
     * @param authType     the authentication type based on the client certificate.
     * @throws CertificateException throws always for client connection
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        throw new CertificateException("Client certificates not supported!");
    }

    /**
     * Checks the server certificate chain; while the proxy is active the proxy's own
     * certificates are accepted as well.
     *
     * @param certificates the peer certificate chain.
     * @param authType     the authentication type based on the server certificate.
     * @throws CertificateException throws if the certificate is not trusted.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // Inactive proxy: only the default checks apply, and their failure propagates.
        if (!proxyHost.isProxyActive()) {
            super.checkServerTrusted(certificates, authType);
            return;
        }
        try {
            super.checkServerTrusted(certificates, authType);
        } catch (CertificateException e) {
            // Active proxy: a default failure is forgiven only when the leaf is a proxy
            // certificate. Otherwise the original exception is rethrown.
            if (!isProxyCertificate(certificates)) {
                throw e;
            }
        }
    }

    private static boolean isProxyCertificate(X509Certificate[] certificates) {
        // A null or empty chain never counts as a proxy certificate.
        if (certificates == null || certificates.length == 0) {
            return false;
        }
        try {
            // Converts the leaf certificate to the javax.security.cert form the verifier takes. A
            // conversion error means not trusted.
            javax.security.cert.X509Certificate certificate =
                    javax.security.cert.X509Certificate.getInstance(certificates[0].getEncoded());
            return ProxyHostnameVerifyer.certificateVerifier.isTrusted(certificate);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (proxyHost.isProxyActive()) {
            return NO_ISSUERS;
        } else {
            return super.getAcceptedIssuers();
        }
    }
}
