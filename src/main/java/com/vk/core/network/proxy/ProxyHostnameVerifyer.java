package com.vk.core.network.proxy;

import com.vk.core.network.Network;

import java.security.cert.Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks a connection's host name: through an active proxy a server that shows one of the app's
 * own certificates passes whatever its name, otherwise the usual host name check applies.
 */
final class ProxyHostnameVerifyer implements HostnameVerifier {

    /** Whether a certificate is one of those bundled with the app. */
    static final class CertificateVerifier {
        boolean isTrusted(X509Certificate certificate) {
            try {
                // Compares the full encoded bytes, so only an exact copy of a bundled certificate
                // matches.
                byte[] encoded = certificate.getEncoded();
                for (Certificate trusted : Network.networkKeyStore().getTrustedCertificates()) {
                    if (Arrays.equals(trusted.getEncoded(), encoded)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
            // Any failure while reading the certificates counts as not bundled.
            return false;
        }
    }

    static final CertificateVerifier certificateVerifier = new CertificateVerifier();

    private final ProxyHost proxyHost;

    ProxyHostnameVerifyer(ProxyHost proxyHost) {
        this.proxyHost = proxyHost;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (proxyHost.isProxyActive()) {
            try {
                Certificate[] chain = session.getPeerCertificates();
                // Only the leaf certificate is checked, and its name is not compared with
                // hostname.
                if (chain.length > 0 && certificateVerifier.isTrusted(X509Certificate.getInstance(chain[0].getEncoded()))) {
                    return true;
                }
            } catch (SSLPeerUnverifiedException | javax.security.cert.CertificateException | java.security.cert.CertificateEncodingException ignored) {
            }
        }
        // Reached when no proxy is active, the leaf is not bundled, or reading it failed.
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
