/*
 * Apache SSLSocketFactory that makes its sockets from its own TLS SSLContext rather than the
 * parent's, while keeping the parent's host name verifier for wrapped sockets.
 */
package com.sellerex.titan;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory
	extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Null arguments make the context use the platform's default key managers, trust managers
		// and random source; the truststore goes only to the parent.
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket; connecting it is left to the caller.
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// The host name check that the parent makes on a layered socket.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

}
