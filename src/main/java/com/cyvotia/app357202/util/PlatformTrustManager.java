/*
 * Passes every client and server certificate check, and the issuer list, straight to an
 * X509TrustManager taken from the platform's TrustManagerFactory. It builds no certificate logic
 * of its own, so acceptance and rejection follow the delegate exactly.
 */
package com.cyvotia.app357202.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that validates certificates against the platform's trusted CAs.
 */
final class PlatformTrustManager implements X509TrustManager {
	private TlsSocketFactory factory = null;
	private X509TrustManager platformManager = null;

	PlatformTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The cast picks the KeyStore overload, and a null store asks the factory for the system
		// default trust store.
		tmf.init((KeyStore) null);
		// Takes the first X509TrustManager the factory returns; if it returns none,
		// platformManager stays null.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				platformManager = (X509TrustManager) tm;
				break;
			}
		}
	}
	
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A rejected chain surfaces as the delegate's CertificateException, which ends the TLS
        // handshake.
        platformManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }
}
