package com.cyvotia.app357202.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose sockets validate server certificates against the
 * platform's trusted CAs.
 */

public final class TlsSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;

    /**
     * The truststore goes to the superclass. The sockets made below come from sslContext, which
     * checks against the platform CAs.
     */
    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

        super(truststore);
        TrustManager tm = new PlatformTrustManager(this);

        this.sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered. A null SecureRandom uses the
        // default.
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Layers TLS over an already connected socket, so this path also uses sslContext instead of
     * the superclass's context, and checks the host name as the superclass does.
     */
    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port,
            final boolean autoClose) throws IOException {

        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
