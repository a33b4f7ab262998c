package com.brirovia.fortune.face.feature.net.dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a connection whose URL names an IP in place of its host (see DnsResolver).
 * The socket goes to the IP, but SNI and certificate verification use the original host, read
 * from the connection's "host" request property when the socket is made.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    /**
     * The host the request was meant for; the given one when the connection does not say.
     */
    private String originalHost(String fallback) {
        String host = null;
        try {
            host = connection.getRequestProperty("host");
        } catch (IllegalStateException ignored) {
            // Request properties are no longer readable once connected.
        }
        return host == null || host.isEmpty() ? fallback : host;
    }

    /**
     * Runs TLS over the connected plain socket, naming and verifying the original host.
     */
    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        String peerHost = originalHost(host);
        SSLSocket socket = (SSLSocket) delegate.createSocket(plain, peerHost, port, autoClose);
        socket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(peerHost, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket plain = new Socket(host, port);
        return createSocket(plain, host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket plain = new Socket(host, port, localHost, localPort);
        return createSocket(plain, host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket plain = new Socket(address, port);
        return createSocket(plain, address.getHostAddress(), port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket plain = new Socket(address, port, localAddress, localPort);
        return createSocket(plain, address.getHostAddress(), port, true);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
